/*
 * Serves as a menu screen: on creation it starts the mobile ads SDK and loads a banner into the ad
 * view. Three click handlers each open another screen through an explicit Intent. Two others hand
 * rating and sharing to MyUtil.
 */
package jj.app.wallpaper.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import jj.app.wallpaper.R
import jj.app.wallpaper.helpers.MyUtil

class SelectionActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate, so reading it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAdView : AdView;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection)
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    /**
     * The View argument is never read; the handler takes a View so it matches the shape of a click
     * callback.
     */
    fun alphabetClick(view: View) {
        val intent = Intent(applicationContext, AlphabetActivity::class.java)
        startActivity(intent)
    }

    fun coupleAlphabetClick(view: View) {
        val intent = Intent(applicationContext, CoupleAlphabetActivity::class.java)
        startActivity(intent)
    }

    fun statusMessageClick(view: View) {
        val intent = Intent(applicationContext, StatusTextActivity::class.java)
        startActivity(intent)
    }

    fun rateMyAppClick(view: View) {
        MyUtil.rateMyApp(this)
    }

    fun shareMyAppClick(view: View) {
        MyUtil.shareApp(this)
    }
}
