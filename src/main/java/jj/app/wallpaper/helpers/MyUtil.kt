/*
 * Stateless helpers that start platform intents for the store page, text sharing and file viewing,
 * check a runtime permission, render HTML and copy text to the clipboard. shareApp goes through
 * shareText, so it also opens a chooser. openFileIntent takes its content URI from getUri, so the
 * FileProvider authority is set in one place.
 */
package jj.app.wallpaper.helpers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Spanned
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import jj.app.wallpaper.BuildConfig
import jj.app.wallpaper.R
import java.io.File

object MyUtil {

    private const val STORE_URL = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun rateMyApp(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)))
    }

    fun shareApp(context: Context) {
        shareText(context, "Share from \"" + context.getString(R.string.app_name) + "\".\n " + STORE_URL)
    }

    fun textToHtml(text: String?): Spanned {
        // A null text becomes an empty string, so the result is an empty Spanned rather than an
        // exception.
        return HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text))
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "Share using"))
    }

    /**
     * An intent that views the file with the app that handles its type, or null when the type is
     * unknown.
     */
    fun openFileIntent(context: Context, file: File): Intent? {
        // Lower-casing lets an extension such as PNG map the same way as png. An unknown extension
        // returns null before any URI is built.
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.toLowerCase()) ?: return null
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(getUri(context, file), type)
        // The grant lets the app that receives the intent read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    fun getUri(context: Context, file: File): Uri {
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException. PreviewActionsTest expects this exact URI in the download
        // notification.
        return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file)
    }
}
