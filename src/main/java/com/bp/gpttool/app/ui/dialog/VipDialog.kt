/*
 * Non-cancelable dialog whose texts depend on an error code: it offers membership or more
 * questions. It reports the choice to the hosting activity through VipCallBack, then closes
 * itself.
 */
package com.bp.gpttool.app.ui.dialog

import android.os.Bundle
import android.view.View
import com.bp.gpttool.app.data.retrofit.response.ApiErrCode
import com.bp.gpttool.app.ext.setOnDebouncedClickListener
import com.bp.gpttool.databinding.DialogVipBinding

class VipDialog() : BaseDialog<DialogVipBinding>(DialogVipBinding::inflate) {

    // The code is kept in the arguments, so the system can create the dialog again on a restore.
    constructor(errCode: Int) : this() {
        arguments = Bundle().apply { putInt("errCode", errCode) }
    }

    /**
     * Throws if the dialog was built with the no-argument constructor and no arguments were set.
     */
    private val errCode: Int get() = requireArguments().getInt("errCode")

    interface VipCallBack{
        fun cancelOpenVip()

        fun openVip()
    }

    /**
     * Also makes BaseDialog's key listener swallow Back, so only the two buttons close the dialog.
     */
    override fun getCancelable(): Boolean {
        return false;
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement VipCallBack, or this cast throws when the view is
        // created.
        val vipCallBack = activity as VipCallBack

        // Any code other than OPEN_VIP gets the used-up-quota texts.
        if (errCode == ApiErrCode.OPEN_VIP) {
            binding.idTitle.text = "提问限制"
            binding.idTvContent.text = "非会员无法畅聊，开通会员后解除限制"
            binding.idIvClose.text = "取消"
            binding.idRlOpen.text = "立即解除"
        } else {
            binding.idTitle.text = "次数已用完"
            binding.idTvContent.text = "提问次数已用完，请增加提问次数"
            binding.idIvClose.text = "取消"
            binding.idRlOpen.text = "立即增加"
        }

        binding.idIvClose.setOnDebouncedClickListener {
            vipCallBack.cancelOpenVip()
            // dismissAllowingStateLoss still closes the dialog after the activity state has been
            // saved.
            dismissAllowingStateLoss()
        }

        binding.idRlOpen.setOnDebouncedClickListener {
            vipCallBack.openVip()
            dismissAllowingStateLoss()
        }
    }


}
