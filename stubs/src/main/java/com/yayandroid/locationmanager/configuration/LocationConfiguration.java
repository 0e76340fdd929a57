// Stand-in for the location manager library's LocationConfiguration (not served by any registry here).
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {

    public static class Builder {
        /**
         * Arguments are ignored; the library's builder keeps each configuration.
         */
        public Builder askForPermission(PermissionConfiguration permissionConfiguration) {
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration googlePlayServicesConfiguration) {
            return this;
        }

        public Builder useDefaultProviders(DefaultProviderConfiguration defaultProviderConfiguration) {
            return this;
        }

        public LocationConfiguration build() {
            return new LocationConfiguration();
        }
    }
}
