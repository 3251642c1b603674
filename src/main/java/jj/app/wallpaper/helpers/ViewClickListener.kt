/*
 * Callback that adapters use to report a tapped view with its adapter position.
 */
package jj.app.wallpaper.helpers

import android.view.View

interface ViewClickListener {
    fun onViewClick(view: View, position: Int)
}
