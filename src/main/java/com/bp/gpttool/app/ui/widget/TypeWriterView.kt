/*
 * Types text out one character at a time with a trailing underscore, then blinks a cursor, all
 * through runnables posted to one main-looper Handler. animateText or setComplete set the text and
 * post mCharacterAdder, which reposts itself every mDelay ms, reports each step to the listener
 * and calls callBlink at the end. Each entry point clears the handler queue first, so only one
 * chain runs at a time. mIndex, mEndOffset and animating decide what resumes when the view is
 * attached again.
 */
package com.bp.gpttool.app.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView

class TypeWriterView : AppCompatTextView {

    private var animating = false

    private var mText: CharSequence = ""
    private var mPrintingText: String = ""
    /**
     * One more than the length of the prefix on screen; it stops at the text length plus one, and
     * appending keeps its value.
     */
    private var mIndex = 0
    private var logIndex = 0
    private var mDelay: Long = 100
    /**
     * Blinking goes on while mIndex is below this, so Int.MAX_VALUE blinks until setComplete
     * lowers it.
     */
    private var mEndOffset = Int.MAX_VALUE

    private val mHandler = Handler(Looper.getMainLooper())
    private var mBlinker: Runnable? = null

    private var mTypeWriterListener: TypeWriterListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h ,oldw, oldh)

        mTypeWriterListener?.onContentHeightChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Typing or blinking stopped at detach goes on where it was.
        mHandler.removeCallbacksAndMessages(null)
        if (animating) {
            mHandler.postDelayed(mCharacterAdder, mDelay)
        } else if (mIndex < mEndOffset) {
            mBlinker?.let { mHandler.postDelayed(it, 150) }
        }
    }

    override fun onDetachedFromWindow() {
        // The main looper would otherwise keep typing or blinking, and keep this view, after it
        // has left the screen.
        mHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Alternates mText plus " _" and mText plus three spaces every 150 ms, blank first since
     * logIndex starts at 0, and leaves the bare text once mIndex reaches mEndOffset.
     */
    private fun callBlink() {
        mBlinker = Runnable {
            if (mIndex < mEndOffset) {
                Log.e("TAG", "callBlink: $mEndOffset,$logIndex")
                if (logIndex++ % 2 != 0) {
                    text = String.format("%s _", mText)
                    mHandler.postDelayed(mBlinker!!, 150)
                } else {
                    text = String.format("%s   ", mText)
                    mHandler.postDelayed(mBlinker!!, 150)
                }
            } else {
                text = mText
            }
        }
        mHandler.postDelayed(mBlinker!!, 150)
    }

    /**
     * Appending adds to mText and types on from mIndex, even mid-animation and without
     * onTypingStart; after "ab" finishes (mIndex 3), appending "cd" next shows "abc_". A call
     * without append is ignored while animating.
     */
    fun animateText(text: String, append: Boolean = false) {
        if (append) {
            mHandler.removeCallbacksAndMessages(null)
            mText = mText.toString() + text
            mPrintingText = mText.toString()
            animating = true
            mHandler.postDelayed(mCharacterAdder, mDelay)
        } else {
            if (!animating) {
                animating = true
                mText = text
                mPrintingText = mText.toString()
                mEndOffset = Int.MAX_VALUE
                mIndex = 0
                setText("")
                mHandler.removeCallbacksAndMessages(null)
                mTypeWriterListener?.onTypingStart(mPrintingText)
                mHandler.postDelayed(mCharacterAdder, mDelay)
            }
        }
    }

    /**
     * mIndex is not reset, so typing continues from where it was; with mEndOffset at the text
     * length, the blink started at the end shows the bare text once and stops.
     */
    fun setComplete(text: String) {
        mHandler.removeCallbacksAndMessages(null)
        mText = text
        mEndOffset = text.length
        mPrintingText = mText.toString()
        animating = true
        mHandler.postDelayed(mCharacterAdder, mDelay)
    }

    fun isTyping(): Boolean {
        return animating
    }

    /**
     * Values outside 20..150 are ignored and the previous delay stays.
     */
    fun setDelay(delay: Int) {
        if (delay in 20..150) mDelay = delay.toLong()
    }

    fun removeAnimation() {
        mHandler.removeCallbacksAndMessages(null)
        animating = false
        text = mPrintingText
        mTypeWriterListener?.onTypingRemoved(mPrintingText)
    }

    fun setTypeWriterListener(typeWriterListener: TypeWriterListener?) {
        mTypeWriterListener = typeWriterListener
    }

    /**
     * For "ab" the runs show "_", "a_" and "ab_"; the third leaves mIndex at 3, past the length,
     * and ends typing. onCharacterTyped gets the index after the increment.
     */
    private val mCharacterAdder: Runnable = object : Runnable {
        override fun run() {
            if (!animating)
                return
            text = mText.subSequence(0, mIndex++.coerceAtMost(mText.length)).toString() + "_"
            mTypeWriterListener?.onCharacterTyped(mPrintingText, mIndex)
            if (mIndex <= mText.length) {
                Log.d("TAG", "run() called 111")
                mHandler.postDelayed(this, mDelay)
            } else {
                Log.d("TAG", "run() called 2222")
                mTypeWriterListener?.onTypingEnd(mPrintingText)
                animating = false
                callBlink()
            }
        }
    }
}
