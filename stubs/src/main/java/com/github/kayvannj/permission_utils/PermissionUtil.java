// Stand-in for the permission utilities' PermissionUtil (not served by any registry here): asks the platform for
// runtime permissions and hands the answer to the Func2 given with onResult.
package com.github.kayvannj.permission_utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    public static PermissionRequestObject with(AppCompatActivity activity) {
        return new PermissionRequestObject(activity);
    }

    public static class PermissionRequestObject {
        private final AppCompatActivity activity;
        private String[] permissions;
        private Func2 onResult;
        private int requestCode;

        PermissionRequestObject(AppCompatActivity activity) {
            this.activity = activity;
        }

        public PermissionRequestObject request(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequestObject onResult(Func2 onResult) {
            this.onResult = onResult;
            return this;
        }

        public PermissionRequestObject ask(int requestCode) {
            this.requestCode = requestCode;
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == this.requestCode && onResult != null) {
                onResult.call(requestCode, permissions, grantResults);
            }
        }
    }
}
