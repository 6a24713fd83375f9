/*
 * Base DialogFragment whose subclasses pass a ViewBinding inflater and may override hooks for
 * gravity, dim, size, cancelling, outside touches and animation. onCreate sets a no-title style,
 * onCreateView inflates the binding through the creator lambda, onStart writes the hooks into the
 * dialog window, and onViewCreated can let touches pass outside. An optional listener hears about
 * each dismiss.
 */
package com.bp.gpttool.app.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.bp.gpttool.R

/**
 * dialog 基类
 * 支持ViewBinding
 */
abstract class BaseDialog<T: ViewBinding>(val creator: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> T): DialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T
    /**
     * Filled from activity in onViewCreated.
     */
    protected var mActivity: Activity? = null

    /**
     * 弹出窗口的重力
     *
     */
    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * 弹出窗口dim 透明度,默认为0.7f
     */
    open fun getDimAmount(): Float {
        return 0.7f
    }

    /**
     * 弹出框宽度比例
     *
     * @return
     */
    open fun getScaleWidth(): Float {
        return 0.8f
    }

    /**
     * 弹出框窗口宽度值，默认按 getScaleWidth() 比例计算屏幕宽度
     *
     * @return
     */
    open fun getWindowWidth(): Int {
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Example: 1080 px wide at scale 0.8 gives 864. With no activity, dm keeps its zero width
        // and the result is 0.
        return (getScaleWidth() * dm.widthPixels).toInt()
    }

    /**
     * 弹出框窗口高度值
     *
     * 默认是-2:表示WindowManager.LayoutParams.WRAP_CONTENT
     *
     * @return
     */
    open fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    open fun getCancelable(): Boolean {
        return true
    }

    /**是否支持点击外部取消弹框*/
    open fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**设置可点击范围外*/
    open val outSideTouchable: Boolean = false

    /**动画*/
    @StyleRes
    open fun getDialogAnim(): Int {
        // -1 means no animation; onCreateView applies only other values.
        return -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            //外部点击与返回键是否可取消
            dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside())
            dialog.setCancelable(getCancelable())
            // Returns true, consuming Back, only when the dialog is not cancelable; otherwise the
            // key is handled normally.
            dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK && !getCancelable()
            })

            val window = dialog.window
            if (window != null) {
                //透明背景
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val lp = window.attributes
                lp.gravity = getGravity()
                lp.dimAmount = getDimAmount() //设置背景昏暗度

                //设置窗口高度和宽度
                lp.width = getWindowWidth()
                lp.height = getWindowHeight()
                // Assigning attributes back makes the window apply the changed gravity, dim and
                // size.
                window.attributes = lp
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (getDialogAnim() != -1) {
            if (dialog?.window != null) {
                // The dialog is created before onCreateView, so its window can normally take the
                // animation style here.
                dialog?.window?.attributes?.windowAnimations = getDialogAnim()
            }
        }
        // attachToParent is false because the DialogFragment attaches the root view itself.
        binding = creator
            .invoke(inflater,container,false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity =  activity
        if(outSideTouchable){
            //点击外部的时候也可以响应
            this.view?.post {
                dialog?.window?.let {
                    it.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        // FLAG_NOT_TOUCH_MODAL
                        // _不_ 阻止事件传递到模式窗之外的窗口
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    )
                    it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    this@BaseDialog.view?.invalidate()
                }
            }
        }
    }

    private var dismissListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal; with no listener set, nothing else happens.
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // The tag joins the class name and the current time, so repeated shows get different tags.
        show(fragmentManager, this.javaClass.simpleName + "_" + System.currentTimeMillis())
    }
}
