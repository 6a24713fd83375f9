/*
 * Runs the wrapped action only when more than 600 ms have passed since the previous notifyAction,
 * timed with SystemClock.elapsedRealtime.
 */
package com.bp.gpttool.app.ext

import android.os.SystemClock

/**
 * 事件防抖调用器
 */
internal class ActionDebouncer(private val action: () -> Unit) {
    private var lastActionTime = 0L

    /**
     * 发布事件通知
     */
    fun notifyAction() {
        val current = SystemClock.elapsedRealtime()
        // 600 毫秒之内多次调用 notifyAction 只有第一次会生效
        val canPerformAction = current - lastActionTime > DEBOUNCE_INTERVAL_MILLISECONDS
        // This is stamped even on skipped calls, so taps at 0, 400 and 800 ms fire only the first,
        // because each gap is 400.
        lastActionTime = current

        if (canPerformAction) {
            action()
        }
    }

    companion object {
        /**
         * 防抖间隔时间 600 毫秒
         */
        const val DEBOUNCE_INTERVAL_MILLISECONDS = 600L
    }
}
