package jj.app.wallpaper.helpers

import android.app.Activity
import android.util.Log
import android.widget.Toast
import java.io.IOException

object Messages {

    fun log(message: String) {
        Log.d("Wallpaper", message)
    }

    /**
     * Safe from any thread: the toast is shown on the activity's UI thread.
     */
    fun toast(activity: Activity, message: String) {
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * The text shown when a request gets no usable answer.
     */
    fun onFailureMessageRetrofit(t: Throwable): String {
        log("Request failed: $t")
        return if (t is IOException) "Unable to reach the server. Please check your internet connection."
        else "Something went wrong. Please try again."
    }
}
