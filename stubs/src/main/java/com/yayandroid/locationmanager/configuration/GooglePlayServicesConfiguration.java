// Stand-in for the location manager library's GooglePlayServicesConfiguration (not served by any registry here).
package com.yayandroid.locationmanager.configuration;

public class GooglePlayServicesConfiguration {

    public static class Builder {
        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration();
        }
    }
}
