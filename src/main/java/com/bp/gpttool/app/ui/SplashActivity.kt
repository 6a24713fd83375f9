/*
 * Shows the splash layout under a green status bar, then after 1500 ms on the main looper starts
 * MainActivity and closes itself; onDestroy drops the pending callback so nothing fires once the
 * activity is gone.
 */
package com.bp.gpttool.app.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bp.gpttool.R
import com.bp.gpttool.databinding.ActivitySplashBinding
import com.gyf.immersionbar.ImmersionBar

class SplashActivity : AppCompatActivity() {

    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this, false).apply {
            statusBarColor(R.color.green_0AA27F)
            init()
        }.init()

        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // finish() takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        mHandler.postDelayed({
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }, 1500)
    }

    override fun onDestroy() {
        // Back within the 1500 ms leaves the app, so MainActivity must not open afterwards.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


}
