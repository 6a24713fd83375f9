/*
 * Sets up the app process: it stores the application context, then starts Umeng analytics and
 * gives it a channel name read from the manifest meta-data.
 */
package com.bp.gpttool

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.bp.gpttool.app.utils.CommonUtil
import com.bp.gpttool.app.utils.ContextProvider
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

open class GptApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ContextProvider.init(applicationContext)
        umInit()
    }

    private fun umInit() {
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            getAppMetaData(this, "VOL_CHANNEL"),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        CommonUtil.initDeviceId(this)
        // Umeng's crash capture is turned off, so uncaught exceptions are left to whatever other
        // handler is installed.
        MobclickAgent.setCatchUncaughtExceptions(false)
        UMConfigure.setProcessEvent(true) //支持在子进程中统计自定义事件
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO) //统一设置为自动模式
    }

    /**
     * Reads a string value stored under key in this app's own manifest meta-data. It returns null
     * when the key is empty, the app has no meta-data, or the key is absent, and also when any
     * exception is thrown, after printing it.
     */
    private fun getAppMetaData(ctx: Context, key: String?): String? {
        if (TextUtils.isEmpty(key)) {
            return null
        }
        var resultData: String? = null
        try {
            if (ctx.packageManager != null) {
                val ai =
                    ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
                if (ai != null && ai.metaData != null) {
                    resultData = ai.metaData.getString(key)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultData
    }
}
