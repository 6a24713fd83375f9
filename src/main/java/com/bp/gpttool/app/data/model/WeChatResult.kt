/*
 * A result record with a type, error code, code, open ID and error message, made Parcelable by
 * hand so it can be passed between Android components.
 */
package com.bp.gpttool.app.data.model

import android.os.Parcel
import android.os.Parcelable

data class WeChatResult(
    var type: Int = 0,
    var errCode: Int = 0,
    var code: String? = null,
    var openId: String? = null,
    var errMsg: String? = null
) : Parcelable {

    /**
     * The fields are written in the same order that createFromParcel reads them, so changing the
     * order on either side would put values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(errCode)
        parcel.writeString(code)
        parcel.writeString(openId)
        parcel.writeString(errMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeChatResult> {
        override fun createFromParcel(parcel: Parcel): WeChatResult {
            return WeChatResult(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WeChatResult?> {
            // Every slot in the new array starts as null.
            return arrayOfNulls(size)
        }
    }
}
