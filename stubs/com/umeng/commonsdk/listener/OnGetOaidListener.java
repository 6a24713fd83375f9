/*
 * Stand-in for Umeng analytics' OAID callback (an analytics service, not rebuilt here).
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
