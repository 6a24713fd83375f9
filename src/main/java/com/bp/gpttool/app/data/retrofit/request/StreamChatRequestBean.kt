/*
 * Holds a user id and an optional uuid for a streamed chat request, packed into a Parcel as two
 * strings.
 */
package com.bp.gpttool.app.data.retrofit.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 流式聊天 请求bean
 */
data class StreamChatRequestBean(
    val userId: String,
    val uuid: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(uuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreamChatRequestBean> {
        override fun createFromParcel(parcel: Parcel): StreamChatRequestBean {
            // Reads back in the order writeToParcel wrote, userId then uuid; a null string makes
            // !! throw.
            return StreamChatRequestBean(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StreamChatRequestBean?> {
            return arrayOfNulls(size)
        }
    }
}
