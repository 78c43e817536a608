// Stand-in for the StartApp SDK's SplashConfig: the look of a splash ad (none is shown here).
package com.startapp.android.publish.splash;

public class SplashConfig {
    private Theme mTheme;
    private int mCustomScreen;

    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        this.mTheme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        this.mCustomScreen = layoutId;
        return this;
    }
}
