/*
 * Static holder for the download address and file name of the app package.
 */
package com.fentetia.dyshop.store.module.center.setting.version;

public final class VersionHelper {
    public static String downLoadUrl = "http://downloads.example/soft/store_app_1.0.1.apk";
    public static String apkName = "store_app_1.0.1.apk";

}
