/*
 * Groups the numeric result codes of API responses, with SUCCESS as 1000; SOURCE retention keeps
 * the annotation out of compiled classes.
 */
package com.bp.gpttool.app.data.retrofit.response

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ApiErrCode {
    companion object {
        const val SUCCESS = 1000
        const val UN_KNOW = 1001
        const val INTERFACE = 1002
        const val OPEN_VIP = 1100
        const val RENEWAL = 1101

    }
}
