/*
 * Receives WeChat Pay's result. onCreate and onNewIntent both hand the intent to the OpenSDK,
 * which calls onResp. onResp copies type, errCode and errStr into a WeChatResult, sends it under
 * KEY_WX_RESULT, and finishes, so the activity never stays on screen.
 */
package com.bp.gpttool.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bp.gpttool.app.data.model.WeChatResult
import com.bp.gpttool.app.utils.CommonUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat hands a payment's result to this activity; it passes it on to MainViewModel as the local
 * broadcast ACTION_WX_RESULT.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, CommonUtil.weChatAppId)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later calls to getIntent return the new one.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        val result = WeChatResult(type = resp.type, errCode = resp.errCode, errMsg = resp.errStr)
        // A local broadcast reaches only receivers in this process, and it is delivered through
        // the main looper, not during this call.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("ACTION_WX_RESULT").putExtra("KEY_WX_RESULT", result))
        finish()
    }
}
