/*
 * Base ViewModel that exposes loading and error-message state as read-only LiveData and runs work
 * in viewModelScope. apiCall turns an IResult into a nullable value and sends failure messages
 * through toast into mErrMsgLiveData for the UI to observe.
 */
package com.bp.gpttool.app.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bp.gpttool.app.data.model.AppException
import com.bp.gpttool.app.domain.IResult
import com.bp.gpttool.app.ext.asLiveData
import com.bp.gpttool.app.utils.ContextProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    private val loadingMutableLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val mLoadingLiveData: LiveData<Boolean> = loadingMutableLiveData.asLiveData()

    private val errMsgMutableLiveData: MutableLiveData<String> = MutableLiveData<String>()
    val mErrMsgLiveData: LiveData<String> = errMsgMutableLiveData.asLiveData()

    fun setLoading(isLoading: Boolean) {
        // postValue lets this be called from any thread; if several values are posted quickly,
        // observers may see only the last.
        loadingMutableLiveData.postValue(isLoading)
    }

    open fun loadData() {

    }

    fun launch(block: suspend () -> Unit) {
        viewModelScope.launch {
            block.invoke()
        }
    }

    /**
     * Runs [block] and returns the success value, or null on failure,
     * optionally posting the error message.
     */
    suspend fun <T> apiCall(showToast: Boolean = true, block: suspend () -> IResult<T>): T? {
        return try {
            when (val result = block()) {
                is IResult.Success -> result.value
                is IResult.Failure -> {
                    if (showToast) {
                        // A null or blank message is dropped, so such a failure shows nothing.
                        result.throwable?.message?.takeIf { it.isNotBlank() && it.isNotEmpty() }?.let {
                            toast(it)
                        }
                    }
                    null
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (showToast) {
                // Other exceptions are wrapped in AppException to get their message, and the call
                // still returns null.
                toast(AppException(e).message)
            }
            null
        }
    }

    fun toast(msg: String) {
        errMsgMutableLiveData.postValue(msg)
    }

    fun toast(stringRes: Int) {
        // The string resource is resolved through the context held by ContextProvider.
        errMsgMutableLiveData.postValue(ContextProvider.context.getString(stringRes))
    }
}
