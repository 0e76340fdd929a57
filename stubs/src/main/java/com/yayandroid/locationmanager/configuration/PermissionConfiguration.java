// Stand-in for the location manager library's PermissionConfiguration (not served by any registry here).
package com.yayandroid.locationmanager.configuration;

public class PermissionConfiguration {

    public static class Builder {
        /**
         * Ignored; the library shows this rationale.
         */
        public Builder rationaleMessage(String message) {
            return this;
        }

        public PermissionConfiguration build() {
            return new PermissionConfiguration();
        }
    }
}
