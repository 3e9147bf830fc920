/*
 * Checks runtime permissions against the application context. lacksPermissions reports true as
 * soon as one listed permission is denied, and the public constants name the permissions callers
 * pass in.
 */
package com.fentetia.dyshop.store.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    //相机
    public static String CAMARE = Manifest.permission.CAMERA;

    public static String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    //拨打电话权限
    public static String CALL_PHONE = Manifest.permission.CALL_PHONE;
    //SD卡的读写权限
    public static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeping the application context lets the checker outlive the activity that created it.
        mContext = context.getApplicationContext();
    }

    /**
     * @param permissions 输入需要检测的权限(非6.0返回false)
     * @return 返回是否有权限
     */
    public boolean lacksPermissions(String... permissions) {
        // If no permissions are passed, the loop does nothing and the result is false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
