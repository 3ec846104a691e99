/*
 * Settings screen wiring three rows. The privacy policy row opens PrivacyPolicyActivity with the
 * policy URL from string resources under the "url" extra. The share row sends the app link with a
 * message. The rate row shows a rating dialog whose callback opens the store listing, and the
 * toolbar's back icon finishes the activity.
 */
package com.jalsavan.splitcamera.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads.banner.MediaUtils
import com.common.module.activity.PrivacyPolicyActivity
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.databinding.ActivitySettingBinding
import com.module.utils.showRateAppDialog

/** Settings: privacy policy, share the app, rate us. */
class SettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tbMain.title = getString(R.string.settings)
        binding.tbMain.setNavigationIcon(R.drawable.ic_back)
        // finish returns to whichever screen opened settings.
        binding.tbMain.setNavigationOnClickListener { finish() }

        binding.tvPrivacyPolicy.setOnClickListener {
            startActivity(
                Intent(this, PrivacyPolicyActivity::class.java)
                    .putExtra("url", getString(R.string.privacy_policy_url))
            )
        }
        binding.tvShareApp.setOnClickListener {
            MediaUtils.shareAppLink(this, getString(R.string.share_app_message))
        }
        binding.tvRateUs.setOnClickListener {
            showRateAppDialog(this) { MediaUtils.openPlayStoreListing(this) }
        }
    }
}
