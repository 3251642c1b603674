/*
 * Validates form widgets, finding text that is blank after trimming and spinners left at index 0.
 * The error-setting overloads also set or clear the widget's error as a side effect.
 */
package jj.app.wallpaper.helpers

import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import java.util.regex.Pattern

object ValidationUtil {

    /**
     * Matches a run of 10 or 11 digits; matches() requires the whole input to be those digits,
     * while find() accepts them anywhere inside.
     */
    internal var patternMobile: Pattern = Pattern.compile("\\d{10,11}")

    fun isEmptyEditText(editText: EditText, errorMessage: String): Boolean {
        // Trimming drops every char at or below space, so control characters count as blank. A
        // blank field gets the error and focus; otherwise any old error is cleared.
        if (editText.text.toString().trim { it <= ' ' }.isEmpty()) {
            editText.error = errorMessage
            editText.requestFocus()
            return true
        } else {
            editText.error = null
        }

        return false
    }

    fun isSpinnerIndexZero(spinner: Spinner, errorMessage: String): Boolean {
        // Index 0 counts as the unpicked placeholder. selectedView must be a TextView, or the cast
        // throws.
        if (spinner.selectedItemPosition == 0) {
            val selectedTextView = spinner.selectedView as TextView
            selectedTextView.error = errorMessage
            return true
        } else {
            val selectedTextView = spinner.selectedView as TextView
            selectedTextView.error = null
        }

        return false
    }

    fun isEmptyEditText(editText: EditText): Boolean {
        return editText.text.toString().trim { it <= ' ' }.isEmpty()
    }

    fun isEmptyText(editText: String): Boolean {
        return editText.trim { it <= ' ' }.isEmpty()
    }


}
