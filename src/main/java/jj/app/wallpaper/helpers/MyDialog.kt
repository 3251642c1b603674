/*
 * Manages a single ProgressDialog. show builds a new non-cancelable dialog unless one is already
 * visible, setMessage updates it on the UI thread, and close dismisses it.
 */
package jj.app.wallpaper.helpers

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

class MyDialog(private val context: Context) {
    private var dialog: ProgressDialog? = null
    fun show(message: String) {
        if (dialog != null) {
            if (dialog!!.isShowing) return
        }
        // A dismissed dialog is never reused; each show after close builds a new one.
        dialog = ProgressDialog(context)
        dialog!!.setMessage(message)
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    fun setMessage(message: String) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                (context as Activity).runOnUiThread { dialog!!.setMessage(message) }
            }
        }
    }

    fun close() {
        if (dialog != null) {
            if (dialog!!.isShowing) dialog!!.dismiss()
        }
    }

    fun show() {
        show("Please wait...")
    }
}
