/*
 * Stand-in for Umeng analytics' MobclickAgent (an analytics service, not rebuilt here): only the
 * members the app calls; it collects nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
