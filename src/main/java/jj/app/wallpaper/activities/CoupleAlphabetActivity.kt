/*
 * Collects one letter for each partner and forwards both to the preview screen in couple-search
 * mode, with a banner ad loaded at creation. searchClick checks partner 1 and then partner 2,
 * stopping at the first empty field and handing ValidationUtil that field's prompt. Only when both
 * checks pass does nextActivity build the intent with isCoupleSearch true and the two trimmed-free
 * raw texts.
 */
package jj.app.wallpaper.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import jj.app.wallpaper.R
import jj.app.wallpaper.helpers.ValidationUtil

import kotlinx.android.synthetic.main.activity_couple_alphabet.*

class CoupleAlphabetActivity : AppCompatActivity() {
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_couple_alphabet)

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    fun searchClick(view: View) {
        if (ValidationUtil.isEmptyEditText(
                txt_partner_1,
                "Enter Partner-1 Letter"
            )
        ) {
            return
        }
        if (ValidationUtil.isEmptyEditText(
                txt_partner_2,
                "Enter Partner-2 Letter"
            )
        ) {
            return
        }
        nextActivity()
    }

    private fun nextActivity() {
        val intent = Intent(
            applicationContext,
            PreviewActivity::class.java
        )
        intent.putExtra("isCoupleSearch", true)
        intent.putExtra("partner1", txt_partner_1.text.toString())
        intent.putExtra("partner2", txt_partner_2.text.toString())
        startActivity(intent)
        // Closing this screen after starting the preview means going back from the preview does
        // not return to this form.
        finish()
    }
}
