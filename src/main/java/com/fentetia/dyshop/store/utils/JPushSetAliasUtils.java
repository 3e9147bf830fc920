/*
 * Declares an empty public class with no fields or methods.
 */
package com.fentetia.dyshop.store.utils;

public class JPushSetAliasUtils {
}
