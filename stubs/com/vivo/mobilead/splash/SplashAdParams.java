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
        String appTitle;
        String appDesc;
        int orientation;

        // With no ad server here, the position and the fetch timeout have nothing to act on.
        public Builder(String posId) {
        }

        public void setFetchTimeout(int fetchTimeout) {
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
