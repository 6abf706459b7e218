// Stand-in for vivo's ad SDK: what a splash ad is fetched with.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String appTitle;
    final String appDesc;
    final int orientation;

    SplashAdParams(Builder b) {
        appTitle = b.appTitle;
        appDesc = b.appDesc;
        orientation = b.orientation;
    }

    public static class Builder {
        final String posId;
        int fetchTimeout;
        String appTitle;
        String appDesc;
        int orientation;

        public Builder(String posId) {
            this.posId = posId;
        }

        public void setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
        }

        public void setAppTitle(String appTitle) {
            this.appTitle = appTitle;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public void setSplashOrientation(int orientation) {
            this.orientation = orientation;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
