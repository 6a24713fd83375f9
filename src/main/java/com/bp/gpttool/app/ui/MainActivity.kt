/*
 * Runs a single-screen chat: the text typed in etContent is sent to MainViewModel, and the reply
 * is shown in a RecyclerView backed by the in-place list mData. A send appends two entries, the
 * user's text (sender 1) and a sender-0 placeholder, then calls chat. LiveData observers then
 * rewrite that last entry, first with streamed fragments (APPENDING) and then with the final
 * answer (COMPLETED), and after each change every row is rebound. The same activity also handles
 * VipDialog payment callbacks by choosing WeChat or Alipay, and a TypeWriterListener callback
 * keeps the list scrolled to the bottom as the text grows.
 */
package com.bp.gpttool.app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.bp.gpttool.R
import com.bp.gpttool.app.data.model.ChatBean
import com.bp.gpttool.app.data.model.ChatState
import com.bp.gpttool.app.ext.hideKeyboard
import com.bp.gpttool.app.ext.setOnDebouncedClickListener
import com.bp.gpttool.app.ext.setVisible
import com.bp.gpttool.app.ext.showKeyboard
import com.bp.gpttool.app.ui.dialog.VipDialog
import com.bp.gpttool.app.ui.recyclerview.BindingAdapter
import com.bp.gpttool.app.ui.widget.TypeWriterListener
import com.bp.gpttool.app.utils.BottomSmoothScroller
import com.bp.gpttool.app.utils.CommonUtil
import com.bp.gpttool.app.utils.TopSmoothScroller
import com.bp.gpttool.databinding.ActivityMainBinding
import com.bp.gpttool.databinding.ItemChatBinding
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar

class MainActivity : AppCompatActivity(), VipDialog.VipCallBack, TypeWriterListener {

    private lateinit var mBinding: ActivityMainBinding
    private lateinit var mAdapter: BindingAdapter<ChatBean, ItemChatBinding>
    private var mLoadingDialog: MaterialDialog? = null
    /**
     * Handler on the main looper, used only to delay the scroll in onContentHeightChanged.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * The factory ignores modelClass and always builds a MainViewModel; ViewModelProvider returns
     * the instance already held in this activity's store when there is one.
     */
    private val mViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return MainViewModel() as T
                }
            }).get(MainViewModel::class.java)
    }

    /**
     * Seeded with one sender-0 welcome entry. The adapter shares this same list, and every
     * mData.last() call below relies on it not being empty.
     */
    private val mData: ArrayList<ChatBean> by lazy {
        arrayListOf(ChatBean(0, "欢迎使用ChatGPT"))
    }

    private val mSmoothScroller by lazy {
        TopSmoothScroller(this)
    }
    private val mBottomSmoothScroller by lazy {
        BottomSmoothScroller(this)
    }
    private val mLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        mBinding = ActivityMainBinding.inflate(layoutInflater)

        initTitle()
        supportActionBar?.title = "ChatGPT"
        setContentView(mBinding.root)

        // The observers set up here use mAdapter, which is only assigned in initRecyclerView.
        // LiveData does not dispatch until the owner is STARTED, which happens after onCreate
        // returns.
        initViewModel()
        initRecyclerView()
        initClick()
    }

    private fun initTitle() {
        // init() applies the settings configured so far, so the second call is what applies the
        // status bar colour.
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(false)
            init()
            statusBarColor(R.color.main_color)
            init()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        mBinding.apply {
            recyclerView.layoutManager = mLayoutManager
            // With no animator, the frequent full-range change notifications rebind rows in place
            // instead of cross-fading them.
            recyclerView.itemAnimator = null

            val mRecBgColor = ContextCompat.getColor(this@MainActivity, R.color.white_f7)
            val mBgColor = ContextCompat.getColor(this@MainActivity, R.color.white)
            val mAnswerColor = ContextCompat.getColor(this@MainActivity, R.color.answer_color)
            val mMainColor = ContextCompat.getColor(this@MainActivity, R.color.main_color)

            mAdapter = BindingAdapter(
                ItemChatBinding::inflate,
                mData
            ) { holder, position, item ->
                Glide.with(holder.binding.ivLoading).asGif().load(R.mipmap.loading1)
                    .into(holder.binding.ivLoading)
                holder.binding.ivLoading.setVisible(item.isLoading())
                holder.binding.idIvHeadimg.setImageResource(if (item.sender == 0) R.mipmap.ic_ai else R.mipmap.ic_ap)
                holder.binding.idRlBg.setBackgroundColor(if (item.sender == 0) mAnswerColor else mMainColor)
                holder.binding.idTvContent.setTypeWriterListener(this@MainActivity)

                // COMPLETED either finishes a typing animation that is running with the full
                // content, or sets the text directly. APPENDING animates only the newest fragment
                // and passes along whether typing is already in progress. LOADING shows the
                // placeholder text.
                when (item.chatState) {
                    ChatState.COMPLETED -> {
                        if (holder.binding.idTvContent.isTyping()) {
                            holder.binding.idTvContent.setComplete(item.content)
                        } else {
                            holder.binding.idTvContent.setText(item.content)
                        }
                    }

                    ChatState.APPENDING -> {
                        holder.binding.idTvContent.animateText(
                            item.appendText,
                            holder.binding.idTvContent.isTyping()
                        )
                    }

                    ChatState.LOADING -> {
                        holder.binding.idTvContent.setText(item.content)
                    }

                    else -> {}
                }
            }
            recyclerView.adapter = mAdapter

            etContent.setOnClickListener {
                etContent.showKeyboard()
                bottomSmoothScrollToPosition(mData.size - 1)
            }
            // Returning false leaves the touch unconsumed, so the list still scrolls while the
            // keyboard is dismissed.
            recyclerView.setOnTouchListener { _, _ ->
                etContent.hideKeyboard()
                false
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initViewModel() {
        mViewModel.run {
            registerWxResult(this@MainActivity)
            mErrMsgLiveData.observe(this@MainActivity) {
                Toast.makeText(this@MainActivity, it, Toast.LENGTH_SHORT).show()
                // Error messages also run cancelOpenVip, so a trailing sender-0 entry that is still
                // waiting for its answer is dropped on failure.
                cancelOpenVip()
            }

            mAnswerLiveData.observe(this@MainActivity) {
                val chatBean = mData.last()
                // An answer is applied only when the last entry passes isAI(); otherwise it is
                // dropped. appendText is cleared so the fragment is not replayed on a later bind.
                if (chatBean.isAI()) {
                    chatBean.content = it
                    chatBean.appendText = ""
                    chatBean.chatState = ChatState.COMPLETED
                    // Every row is rebound, not just the last, on each answer.
                    mAdapter.notifyItemRangeChanged(0, mData.size)
                    smoothScrollToPosition(mData.size - 1)
                }
            }

            mLoadingLiveData.observe(this@MainActivity) {
                if (it) {
                    mBinding.idIvSend.alpha = 0.5f
                } else {
                    mBinding.idIvSend.alpha = 1f
                }
            }

            mPayLoadingLiveData.observe(this@MainActivity) {
                if (it) {
                    showLoadingDialog("正在支付...")
                } else {
                    dismissLoadingDialog()
                }
            }

            mOpenVipLiveData.observe(this@MainActivity) {
                VipDialog(it).show(supportFragmentManager)
            }

            mTextFragment.observe(this@MainActivity) {
                val lastChatBean = mData.last()
                if (lastChatBean.isAI()) {
                    // Each fragment replaces appendText rather than adding to it, so the bind
                    // animates only the latest piece.
                    lastChatBean.chatState = ChatState.APPENDING
                    lastChatBean.appendText = it
                    mAdapter.notifyItemRangeChanged(0, mData.size)
                }
            }
        }


    }

    private fun chat() {
        // A null loading value counts as not loading.
        if (mViewModel.mLoadingLiveData.value == true) {
            Toast.makeText(this, "正在回答中,请稍后", Toast.LENGTH_SHORT).show()
            return
        }
        val content = mBinding.etContent.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入聊天内容", Toast.LENGTH_SHORT).show()
        } else {
            // For example, with only the welcome entry (size 1), two adds make the size 3, and the
            // insert is reported as range (1, 2).
            mData.add(ChatBean(1, content))
            mData.add(ChatBean(0, "ChatGPT回复中   ", ChatState.LOADING))
            mAdapter.notifyItemRangeInserted(mData.size - 2, 2)
            bottomSmoothScrollToPosition(mData.size - 1)
            // The input is cleared only after the trimmed content has been passed to the view
            // model.
            mViewModel.chat(content)
            mBinding.etContent.setText(null)
        }
    }

    private fun initClick() {
        // The keyboard is hidden before chat(), even when chat() then rejects the send.
        mBinding.idIvSend.setOnDebouncedClickListener {
            mBinding.etContent.hideKeyboard()
            chat()
        }
    }

    private fun smoothScrollToPosition(pos: Int) {
        // One scroller instance is reused, so its target has to be reset before each start.
        mSmoothScroller.targetPosition = pos
        mLayoutManager.startSmoothScroll(mSmoothScroller)
    }

    private fun bottomSmoothScrollToPosition(pos: Int) {
        //从底部开始
        mBottomSmoothScroller.targetPosition = pos
        mLayoutManager.startSmoothScroll(mBottomSmoothScroller)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerWxResult in initViewModel.
        mViewModel.unRegisterWxResult(this)
    }

    override fun openVip() {
        // If CommonUtil.isWXInstalled reports true, WeChat pay is used; otherwise Alipay.
        if (CommonUtil.isWXInstalled(this)) {
            mViewModel.weChatPay(this)
        } else {
            mViewModel.aliPay(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun cancelOpenVip() {
        val chatBean = mData.last()
        // Acts only when the last entry is a sender-0 entry that has not completed, such as the
        // placeholder left by chat().
        if (chatBean.sender == 0 && chatBean.chatState != ChatState.COMPLETED) {
            mData[mData.size - 1] = ChatBean(0, "未知错误，请重新尝试")
            mData.removeAt(mData.size - 1)
            // After the removal, mData.size equals the removed index. For example, with a size of
            // 3 the entry at index 2 is removed, and notifyItemRemoved(2) is sent.
            mAdapter.notifyItemRemoved(mData.size)
            smoothScrollToPosition(mData.size - 1)
        }
    }

    private fun showLoadingDialog(msg: String) {
        // Each call builds a new dialog and overwrites the field, so dismissLoadingDialog only
        // reaches the most recent one.
        mLoadingDialog = MaterialDialog(this).customView(R.layout.dialog_loading)
        if (mLoadingDialog != null) {
            val root = mLoadingDialog!!.getCustomView()
            root.findViewById<TextView>(R.id.tv_msg)?.text = msg
            mLoadingDialog!!.apply {
                // Both back-press and outside taps are disabled, so only the payment-loading
                // LiveData going false closes the dialog.
                cancelable(false)
                cancelOnTouchOutside(false)
                show()
            }
        }
    }

    private fun dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
        }
    }

    /**
     * These TypeWriterListener callbacks are empty; only onContentHeightChanged does any work.
     */
    override fun onTypingStart(text: String) {
    }

    override fun onTypingEnd(text: String) {
    }

    override fun onCharacterTyped(text: String, position: Int) {
    }

    override fun onContentHeightChanged() {
        // The target index is read when the task runs 20 ms later, so entries added in between are
        // still reached.
        mHandler.postDelayed({
            bottomSmoothScrollToPosition(mData.size - 1)
        }, 20)
    }

    override fun onTypingRemoved(text: String) {
    }

}
