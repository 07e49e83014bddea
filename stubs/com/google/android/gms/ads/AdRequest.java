// Stand-in for the ad service's request (not rebuilt here): it carries nothing to a server.
package com.google.android.gms.ads;

/**
 * addTestDevice ignores its id and build returns an empty request, where the real builder records
 * the settings for loading an ad.
 */
public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
