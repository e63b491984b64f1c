// Stand-in for the ads SDK's AdRequest: the builder's settings go nowhere, since no ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
