/*
 * Italic bounds from 0 to 1 with default 0; only this object can reset ITALIC_MAX.
 */
package jj.app.wallpaper.helpers

object Constants {
    val ITALIC_MIN = 0f
    var ITALIC_MAX = 1f
        private set
    val ITALIC_DEFAULT = 0f
}
