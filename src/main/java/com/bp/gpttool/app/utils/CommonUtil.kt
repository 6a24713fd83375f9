/*
 * Holds app-wide identity values: a device id and a WeChat app id read and written through the
 * Preference delegate, plus a channel name taken from manifest meta-data. initDeviceId sets
 * channelName on every call but looks up an id only while deviceId is empty, so the first stored
 * value is kept. isWXInstalled checks for WeChat through the SDK when an app id is set, and by
 * scanning installed packages otherwise.
 */
package com.bp.gpttool.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.bp.gpttool.app.delegate.Preference
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure

object CommonUtil {
    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context) = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )

    internal var deviceId by Preference("deviceId", "")

    internal var weChatAppId by Preference("mWeChatAppId", "")

    internal var channelName = ""

    fun initDeviceId(context: Context) {
        channelName = getMetaData(context)
        if (deviceId.isEmpty()) {
            // deviceId is assigned only inside this callback, not by initDeviceId itself.
            UMConfigure.getOaid(context) { oaid ->
                if (!oaid.isNullOrEmpty()) {
                    // An OAID made only of zeros and dashes, such as
                    // 00000000-0000-0000-0000-000000000000, strips to empty and falls back to the
                    // Android ID; otherwise the unstripped OAID, dashes included, is stored.
                    oaid.replace("-", "").replace("0", "").let {
                        deviceId = if (it.isEmpty()) {
                            getAndroidId(context)
                        } else {
                            oaid
                        }
                    }
                } else {
                    deviceId = getAndroidId(context)
                }
            }
        }
    }

    /**
     * Returns the VOL_CHANNEL meta-data value, or an empty string when it is absent or the package
     * lookup fails.
     */
    private fun getMetaData(context: Context) : String {
        var result = ""
        try {
            val channel = context.getPackageManager().getApplicationInfo(
                context.getPackageName(),
                PackageManager.GET_META_DATA
            ).metaData.getString("VOL_CHANNEL")
            if (channel != null) {
                result = channel
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

    fun isWXInstalled(context: Context): Boolean {
        when {
            weChatAppId.isNotEmpty() -> {
                // 判断本地是否有微信
                val wxPayApi: IWXAPI = WXAPIFactory.createWXAPI(context, weChatAppId)
                return wxPayApi.isWXAppInstalled
            }
            else -> {
                // 判断本地是否有微信
                val packageManager = context.packageManager
                val pinfo = packageManager.getInstalledPackages(0)
                for (i in pinfo.indices) {
                    if ((pinfo[i].packageName  == "com.tencent.mm")) {
                        return true
                    }
                }
                return false
            }
        }

    }
}
