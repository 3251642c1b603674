/*
 * Gson model of the status reply: a success flag read from "response", an optional "msg" text and
 * an optional "data" list of entries that each hold one status string.
 */
package jj.app.wallpaper.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StatusResponse {

    @Expose
    @SerializedName("response")
    var isSuccess: Boolean = false

    @Expose
    @SerializedName("msg")
    var message: String? = null

    @Expose
    @SerializedName("data")
    var statusList: ArrayList<MyStatus>? = null


    inner class MyStatus {

        @Expose
        @SerializedName("status")
        var status: String? = null
    }
}
