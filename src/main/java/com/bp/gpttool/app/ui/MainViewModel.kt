/*
 * Sends chat queries while streaming partial answers, and runs WeChat and Alipay payments that are
 * then confirmed by polling the server. chat starts two coroutines that share a local isLoading
 * flag: one waits for the full answer, and the other fetches fragments once a second until the
 * first clears the flag. Both payment paths fetch an order from ChatUseCase and hand it to the
 * payment SDK; on reported success they call checkOrderStatus. WeChat results arrive later as a
 * local broadcast, so registerWxResult must be called before weChatPay, and the order number
 * reaches the receiver through mOrderNo.
 */
package com.bp.gpttool.app.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.bp.gpttool.app.data.model.AliPayResult
import com.bp.gpttool.app.data.model.AppException
import com.bp.gpttool.app.data.model.WeChatResult
import com.bp.gpttool.app.data.retrofit.response.ApiErrCode
import com.bp.gpttool.app.data.retrofit.response.OrderStatus
import com.bp.gpttool.app.domain.IResult
import com.bp.gpttool.app.domain.onFailure
import com.bp.gpttool.app.domain.onSuccess
import com.bp.gpttool.app.domain.usecase.ChatUseCase
import com.bp.gpttool.app.ext.Promise
import com.bp.gpttool.app.ext.ioExecute
import com.bp.gpttool.app.ui.viewmodel.BaseViewModel
import com.bp.gpttool.app.utils.CommonUtil
import com.bp.gpttool.app.utils.ContextProvider
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.UUID
import kotlinx.coroutines.delay

class MainViewModel : BaseViewModel() {

    val mPayLoadingLiveData = MutableLiveData<Boolean>()
    /**
     * Receives the error code itself (OPEN_VIP or RENEWAL) when a chat fails for a membership
     * reason, so observers can tell which prompt to show.
     */
    val mOpenVipLiveData = MutableLiveData<Int>()
    val mTextFragment = MutableLiveData<String>()
    private val chatUseCase by lazy { ChatUseCase.newInstance() }
    private val mPkgId by lazy { ContextProvider.context.packageName }
    private val mUserId by lazy { CommonUtil.deviceId }
    val mAnswerLiveData = MutableLiveData<String>()
    /**
     * Holds the WeChat order number between weChatPay and the later broadcast. Each payment clears
     * it first, so a callback that arrives before the order is fetched checks an empty number.
     */
    private var mOrderNo = ""

    fun chat(content: String) {
        setLoading(true)
        val queryId = UUID.randomUUID().toString()
        // Written by the answer coroutine and read by the polling coroutine; it is the only signal
        // that stops the fragment loop.
        var isLoading = true
        launch {
            try {
                chatUseCase.chat(mUserId, queryId, content)
                    .onSuccess {
                        isLoading = false
                        setLoading(false)
                        mAnswerLiveData.postValue(it)
                    }
                    .onFailure { t ->
                        isLoading = false
                        setLoading(false)
                        if (t is AppException) {
                            when (t.errCode) {
                                ApiErrCode.OPEN_VIP, ApiErrCode.RENEWAL -> mOpenVipLiveData.postValue(t.errCode)
                                else -> toast("请求聊天失败")
                            }
                        } else {
                            toast("请求聊天失败")
                        }
                    }
                // A thrown exception becomes an error-carrying Promise, and catch_ then resets
                // both loading states as the failure branch does.
                Promise(Unit, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                Promise<Unit>(null, e)
            }.catch_ {
                isLoading = false
                setLoading(false)
                toast("请求聊天失败")
            }
        }
        // Poll partial answer fragments every second while the request is running
        launch {
            try {
                // Checked once before the first wait, so no polling starts if the answer has
                // already completed.
                if (isLoading) {
                    delay(1000)
                    // Each pass makes one request and then waits one second, so an answer that
                    // takes about 5 seconds produces about 4 fragment requests.
                    while (true) {
                        chatUseCase.getChatMessageFragment(mUserId, queryId)
                            .onSuccess {
                                // Requiring isLoading keeps a fragment that returns after the
                                // final answer from being posted.
                                if (it.isNotEmpty() && isLoading) {
                                    mTextFragment.postValue(it)
                                }
                            }
                        // Checked after the fetch rather than before it, so one more request can
                        // follow completion, but its result is filtered out above.
                        if (!isLoading) break
                        delay(1000)
                    }
                }
                Promise(Unit, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                Promise<Unit>(null, e)
            }
        }
    }

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Timestamp of the last broadcast received. A second broadcast within 500 ms is ignored, so
     * two deliveries at t=1000 and t=1300 ms handle only the first.
     */
    private var wxLastCallBackTime = 0L

    private var handleWxCallBack = false

    private val weChatCancelRunnable = Runnable {
        handleWxCallBack = false
        setLoading(false)
        toast("取消支付")
    }

    private val wxReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            mHandler.removeCallbacks(weChatCancelRunnable)
            handleWxCallBack = false
            // The timestamp is updated only for broadcasts that pass this check, so a burst is
            // measured from its first event.
            if (System.currentTimeMillis() - wxLastCallBackTime < 500) return
            wxLastCallBackTime = System.currentTimeMillis()
            val isPayCallBack = intent?.action == "ACTION_WX_RESULT"
            if (!isPayCallBack) return

            intent?.getParcelableExtra<WeChatResult>("KEY_WX_RESULT")?.run {
                // Results of other WeChat command types are ignored, which leaves the loading
                // state unchanged.
                if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    when (errCode) {
                        // ERR_OK is only the client's report. Payment loading stays on until
                        // checkOrderStatus gets confirmation from the server.
                        BaseResp.ErrCode.ERR_OK -> checkOrderStatus(mOrderNo)
                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            mPayLoadingLiveData.postValue(false)
                            toast("取消支付")
                        }
                        else -> {
                            mPayLoadingLiveData.postValue(false)
                            toast("支付失败")
                        }
                    }
                }
            }
        }
    }

    fun registerWxResult(context: Context) {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(wxReceiver, IntentFilter("ACTION_WX_RESULT"))
    }

    fun unRegisterWxResult(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(wxReceiver)
    }

    fun weChatPay(context: Context) {
        launch {
            try {
                mOrderNo = ""
                mPayLoadingLiveData.postValue(true)
                chatUseCase.getOrder(mUserId, mPkgId, "wx")
                    .onSuccess {
                        mOrderNo = it.OrderNo
                        handleWxCallBack = true
                        // The app ID comes from the order response, so the API object is created
                        // per order instead of once.
                        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, it.AppId)
                        // Minimum WeChat API level that supports payment
                        if (iwxapi.isWXAppInstalled && iwxapi.wxAppSupportAPI >= Build.PAY_SUPPORTED_SDK_INT) {
                            CommonUtil.weChatAppId = it.AppId
                            iwxapi.registerApp(it.AppId)
                            var req = PayReq()
                            req.appId = it.AppId
                            // PayReq takes string fields, so the numeric partner ID and timestamp
                            // are converted to strings.
                            req.partnerId = "${it.PartnerId}"
                            req.prepayId = it.PrepayId
                            req.nonceStr = it.Noncestr
                            req.timeStamp = "${it.TimeStamp}"
                            // WeChat app payments require this fixed package value.
                            req.packageValue = "Sign=WXPay"
                            req.sign = it.Sign
                            req.extData = ""
                            // sendReq does not wait for the payment to finish. The outcome comes
                            // back through wxReceiver, so loading is not cleared here.
                            iwxapi.sendReq(req)
                        } else {
                            toast("微信未安装或版本不支持")
                            mPayLoadingLiveData.postValue(false)
                        }
                    }
                    .onFailure {
                        toast("获取订单信息失败")
                        mPayLoadingLiveData.postValue(false)
                    }
                Promise(Unit, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                Promise<Unit>(null, e)
            }.catch_ {
                toast("获取订单信息失败")
                mPayLoadingLiveData.postValue(false)
            }
        }
    }

    fun aliPay(context: Activity) {
        launch {
            try {
                mOrderNo = ""
                mPayLoadingLiveData.postValue(true)
                chatUseCase.getOrder(mUserId, mPkgId, "ali")
                    .onSuccess { orderInfo ->
                        val aliPayResult = ioExecute {
                            val task = PayTask(context)
                            AliPayResult(task.payV2(orderInfo.Alipay, true))
                        }
                        // In Alipay's result codes, 9000 means paid and 6001 means cancelled by
                        // the user. Every other code, including pending states, is treated as a
                        // failure.
                        when (aliPayResult.resultStatus) {
                            "9000" -> checkOrderStatus(orderInfo.OrderNo)
                            "6001" -> {
                                mPayLoadingLiveData.postValue(false)
                                toast("取消支付")
                            }
                            else -> {
                                mPayLoadingLiveData.postValue(false)
                                toast("支付失败")
                            }
                        }
                    }
                    .onFailure {
                        mPayLoadingLiveData.postValue(false)
                        toast("获取订单失败")
                    }
                Promise(Unit, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                Promise<Unit>(null, e)
            }.catch_ {
                mPayLoadingLiveData.postValue(false)
                toast("获取订单失败")
            }
        }
    }

    private fun checkOrderStatus(orderNo: String) {
        launch {
            try {
                var orderStatus: OrderStatus? = null
                //最长12秒循环检查
                for (i in 0..5) {
                    val result = chatUseCase.checkOrderStatus(mUserId, orderNo)
                    // A failed request and an order that is not yet successful both count as a
                    // miss and lead to another wait.
                    if (result is IResult.Success && result.value.success()) {
                        orderStatus = result.value
                        break
                    }
                    delay(2000)
                }
                // Loading is cleared on both outcomes. The final toast depends only on whether any
                // attempt was confirmed.
                mPayLoadingLiveData.postValue(false)
                if (orderStatus != null) {
                    toast("支付成功")
                } else {
                    toast("支付失败")
                }
                Promise(Unit, null)
            } catch (e: Throwable) {
                e.printStackTrace()
                Promise<Unit>(null, e)
            }.catch_ {
                mPayLoadingLiveData.postValue(false)
                toast("支付失败")
            }
        }
    }
}
