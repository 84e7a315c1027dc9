/*
 * Wraps the runtime permission API within one activity scope. It checks whether a permission is
 * granted against the context and asks for it through the activity. It then reads the first entry
 * of the grant results the activity receives back. The Permission enum limits callers to three
 * manifest permissions and maps each to its platform string.
 */
package com.dravonia.myopeninghours.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;

import javax.inject.Inject;

@MyActivityScope
public class PermissionManager {

    private final Context context;
    private final Activity activity;

    @Inject
    public PermissionManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean hasPermission(Permission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermissionStr()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the first result counts, matching the single-permission requests made below; an empty
     * array, which the platform delivers when a request is interrupted, counts as denied.
     */
    public boolean permissionGranted(@NonNull int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives later in the activity's onRequestPermissionsResult with this requestCode,
     * where permissionGranted can read it.
     */
    public void requestPermission(Permission permission, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{permission.getPermissionStr()},
                requestCode);
    }

    /**
     * Each constant carries the Manifest.permission string passed to the platform.
     */
    public enum Permission {
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        READ_CALENDAR(Manifest.permission.READ_CALENDAR);

        private final String permissionStr;

        Permission(String permissionStr) {
            this.permissionStr = permissionStr;
        }

        @NonNull
        public String getPermissionStr() {
            return permissionStr;
        }
    }
}
