/*
 * Exposes the app's custom push-message permission name as a constant.
 */
package com.fentetia.dyshop.store;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.fentetia.dyshop.store.permission.JPUSH_MESSAGE";
  }
}
