// Stand-in for the location manager library's DefaultProviderConfiguration (not served by any registry here).
package com.yayandroid.locationmanager.configuration;

public class DefaultProviderConfiguration {

    public static class Builder {
        /**
         * Message ignored; the library shows it for GPS.
         */
        public Builder gpsMessage(String message) {
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration();
        }
    }
}
