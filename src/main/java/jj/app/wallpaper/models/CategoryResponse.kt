/*
 * Gson model of a list reply: a success flag read from "response", a list of strings under "data"
 * and a "msg" text.
 */
package jj.app.wallpaper.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryResponse {

    @Expose
    @SerializedName("response")
    var isSuccess: Boolean = false

    @Expose
    @SerializedName("data")
    var data: List<String> = ArrayList()

    @Expose
    @SerializedName("msg")
    var message: String = ""
}
