/*
 * Shows a splash layout, then moves on to SelectionActivity after a two-second delay and finishes
 * itself. On API 23 and above it first asks for external storage read and write permissions,
 * unless both are already granted. The delay starts only when that check passes, or when the
 * permission callback returns a result for this request that is not empty. The delayed Runnable is
 * posted to a Handler created in onCreate and removed in onDestroy, so leaving the screen early
 * cancels the navigation.
 */
package jj.app.wallpaper.activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import jj.app.wallpaper.R
import jj.app.wallpaper.helpers.Messages
import jj.app.wallpaper.helpers.MyUtil

class SplashActivity : AppCompatActivity() {
    private var mDelayHandler: Handler? = null
    /**
     * Milliseconds to wait before moving to the next screen.
     */
    private val SPLASH_DELAY: Long = 2000
    /**
     * Request code that onRequestPermissionsResult matches to recognise this request.
     */
    private val PERMISSION_REQUEST = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A Handler built with no argument binds to the current thread's Looper, here the main
        // thread, so the Runnable runs on the UI thread.
        mDelayHandler = Handler()
        checkPermissions()
    }

    private fun nextActivity() {
        // Relies on onCreate having created the handler first; otherwise the !! throws.
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_DELAY)
    }

    private val mRunnable: Runnable = Runnable {
        // Skips navigation if the activity is already finishing, for example after a back press
        // during the delay.
        if (!isFinishing) {
            val intent = Intent(applicationContext, SelectionActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        if (mDelayHandler != null) {
            // Drops a pending navigation so it cannot fire after the activity is destroyed.
            mDelayHandler!!.removeCallbacks(mRunnable)
        }
        super.onDestroy()
    }

    fun checkPermissions() {
        // Runtime permission prompts exist only from Marshmallow on, so older versions go straight
        // to the delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!MyUtil.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !MyUtil.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    PERMISSION_REQUEST
                )
            } else {
                nextActivity()
            }
        } else {
            nextActivity()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Proceeds for any non-empty result, whether granted or denied. An empty result, as when
        // the request is interrupted, shows a toast and keeps the splash on screen.
        if (requestCode == PERMISSION_REQUEST && grantResults.size != 0) {
            nextActivity()

        } else {
            Messages.toast(this, "Permission required")
        }
    }
}
