/*
 * Payment tests through the UI. With no free questions, the first question opens VipDialog, whose
 * buttons either close it or start a payment. PayTask.answerForTest decides what Alipay reports,
 * and running WXPayEntryActivity.onResp delivers a WeChat result. The backend records lastOrder,
 * and confirmPaid marks an order paid for the app's status polls to find.
 */
package com.bp.gpttool

import android.content.pm.PackageInfo
import android.widget.Button
import android.widget.TextView
import backend.ChatBackend
import com.afollestad.materialdialogs.MaterialDialog
import com.alipay.sdk.app.PayTask
import com.bp.gpttool.AppDriver.rows
import com.bp.gpttool.AppDriver.send
import com.bp.gpttool.AppDriver.toastShown
import com.bp.gpttool.AppDriver.waitUntil
import com.bp.gpttool.app.ui.MainActivity
import com.bp.gpttool.app.ui.dialog.VipDialog
import com.bp.gpttool.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private lateinit var backend: ChatBackend
    private lateinit var main: MainActivity

    /**
     * With free = 0 the first question hits the limit; paid = 1 allows one question after paying.
     */
    private fun start(free: Int = 0, paid: Int = 1) {
        backend = AppDriver.startBackend(free, paid)
        main = AppDriver.launchMain()
    }

    @After
    fun stop() {
        AppDriver.destroyActivities()
        backend.stop()
        // Reset to the cancelled answer, so the next test starts unpaid.
        PayTask.answerForTest("6001")
    }

    private fun vipDialog() = main.supportFragmentManager.fragments.filterIsInstance<VipDialog>().firstOrNull()

    private fun askUntilVipDialog(): VipDialog {
        send(main, "may I ask?")
        waitUntil("the VIP dialog") { vipDialog() != null }
        return vipDialog()!!
    }

    /**
     * Title, content, cancel button and open button, in that order.
     */
    private fun VipDialog.texts() = listOf(R.id.idTitle, R.id.idTvContent, R.id.idIvClose, R.id.idRlOpen)
        .map { requireView().requireViewById<TextView>(it).text.toString() }

    private fun VipDialog.tap(id: Int) {
        requireView().requireViewById<Button>(id).performClick()
        AppDriver.idle(100)
    }

    /**
     * The pay dialog is recognised by its message; if the latest dialog is not a MaterialDialog,
     * this gives false.
     */
    private fun payDialogShowing() = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let {
        it.isShowing && it.requireViewById<TextView>(R.id.tv_msg).text == "正在支付..."
    } ?: false

    @Test
    fun limitShowsVipDialogAndCancelRemovesTheLoadingRow() {
        start()
        val dialog = askUntilVipDialog()
        assertEquals(listOf("提问限制", "非会员无法畅聊，开通会员后解除限制", "取消", "立即解除"), dialog.texts())
        dialog.tap(R.id.idIvClose)
        assertNull(vipDialog())
        // The question row stays, but its loading row is gone.
        assertEquals(listOf("AI: 欢迎使用ChatGPT", "我: may I ask?"), rows(main))
    }

    @Test
    fun vipDialogComesBackAfterARestoreAndItsCancelKeepsTheWelcomeRow() {
        start()
        askUntilVipDialog()
        // restore ends the activity as a background process kill would; the dialog comes back from
        // the saved state.
        main = AppDriver.restore(main)
        val dialog = vipDialog()!!
        assertEquals(listOf("提问限制", "非会员无法畅聊，开通会员后解除限制", "取消", "立即解除"), dialog.texts())
        dialog.tap(R.id.idIvClose)
        // After the restore, cancelling leaves only the welcome row, without the question.
        assertEquals(listOf("AI: 欢迎使用ChatGPT"), rows(main))
    }

    @Test
    fun alipayUnpaidIsCancelled() {
        start()
        askUntilVipDialog().tap(R.id.idRlOpen)
        // Under the default "6001" answer, Alipay reports a cancellation.
        waitUntil("the toast") { toastShown("取消支付") }
        assertEquals(TestGptApplication.ANDROID_ID to "ali", backend.lastOrder!!.let { it.userId to it.payType })
        AppDriver.idle(100)
        val payDialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("正在支付...", payDialog.requireViewById<TextView>(R.id.tv_msg).text)
        // The pay dialog was shown and has been dismissed.
        assertFalse(payDialog.isShowing)
    }

    @Test
    fun alipayPaidAndConfirmedLetsTheMemberAskUntilThePaidQuestionsAreUsed() {
        start(free = 0, paid = 1)
        PayTask.answerForTest("9000")
        askUntilVipDialog().tap(R.id.idRlOpen)
        waitUntil("the order") { backend.lastOrder != null }
        // confirmPaid makes the order paid, so the status poll that follows "9000" succeeds.
        backend.confirmPaid(backend.lastOrder!!.orderNo)
        waitUntil("the payment") { toastShown("支付成功") }

        send(main, "now as a member")
        // Index 2: the first question stays at 1 without an answer, so the new one follows it.
        assertEquals("我: now as a member", rows(main)[2])
        waitUntil("the answer") { rows(main).last() == "AI: " + backend.compose("now as a member") }
        AppDriver.idle(1000)
        val dialog = askUntilVipDialog()
        // Once the single paid question is used, the dialog shows another title and button.
        assertEquals("次数已用完", dialog.texts()[0])
        assertEquals("立即增加", dialog.texts()[3])
    }

    @Test
    fun alipayPaidButNeverConfirmedFailsAfterThePolls() {
        start()
        PayTask.answerForTest("9000")
        askUntilVipDialog().tap(R.id.idRlOpen)
        waitUntil("the pay dialog") { payDialogShowing() }
        // The order is never confirmed, so the polls end in a failure toast and the pay dialog
        // closes.
        waitUntil("the polls to end") { toastShown("支付失败") }
        AppDriver.idle(100)
        assertFalse(payDialogShowing())
    }

    private fun wechatResult(errCode: Int) {
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // onResp is called directly, as the OpenSDK would call it, on an activity built without a
        // WeChat intent.
        activity.onResp(PayResp().apply { this.errCode = errCode })
        assertTrue(activity.isFinishing)
        // The local broadcast is delivered through the main looper, so the looper must run before
        // the toast can appear.
        AppDriver.idle(100)
    }

    /** WeChat's package is there, so openVip takes WeChat Pay, but the OpenSDK does not accept it. */
    private fun openWeChatPay() {
        start()
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        askUntilVipDialog().tap(R.id.idRlOpen)
        waitUntil("the SDK's answer") { toastShown("微信未安装或版本不支持") }
        // The order is placed with payType "wx" before the SDK refuses.
        assertEquals(TestGptApplication.ANDROID_ID to "wx", backend.lastOrder!!.let { it.userId to it.payType })
        AppDriver.idle(100)
        assertFalse(payDialogShowing())
    }

    @Test
    fun wechatPayOkPollsTheOrderItMade() {
        openWeChatPay()
        // The order is confirmed before the result arrives, so the poll finds it paid.
        backend.confirmPaid(backend.lastOrder!!.orderNo)
        wechatResult(BaseResp.ErrCode.ERR_OK)
        waitUntil("the payment") { toastShown("支付成功") }
    }

    @Test
    fun wechatPayCancelAndErrorAreReported() {
        openWeChatPay()
        wechatResult(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals(true, toastShown("取消支付"))
        Thread.sleep(600) // MainViewModel drops a result within 500 ms (wall clock) of the last one
        // ERR_COMM is reported as a payment failure.
        wechatResult(BaseResp.ErrCode.ERR_COMM)
        assertEquals(true, toastShown("支付失败"))
    }
}
