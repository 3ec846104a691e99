/*
 * Shows a promotional screen built from app data stored in a file and parsed with Gson into
 * AdDataResponse, whose changeStatus supplies the logo, description and button texts. The navigate
 * button hands the store URL to an outside viewer, and skip opens MainActivity and closes this
 * screen. Back closes the whole task instead of returning.
 */
package com.jalsavan.splitcamera.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import callbacks.ActivityCallback
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.model.ChangeStatus
import com.google.gson.Gson
import com.jalsavan.splitcamera.R
import app.binding.ActivityDemoBinding
import app.ads.banner.FileUtils

class DemoActivity : ActivityLifecycleState<ActivityDemoBinding>(ActivityDemoBinding::inflate),
    View.OnClickListener {

    private var adDataResponse: AdDataResponse? = null

    private fun init() {
        val fileData = FileUtils.readAppDataFile(this)
        adDataResponse = Gson().fromJson(fileData, AdDataResponse::class.java)

        // When parsing gives null, the views keep their layout values and navigate clicks do
        // nothing.
        adDataResponse?.let { response ->
            val changeStatus: ChangeStatus = response.changeStatus
            // A logo loading failure is only logged, so the texts below still get filled.
            try {
                Glide.with(this).load(changeStatus.appLogo)
                    .into(binding.ivLogo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.tvDescription.text = changeStatus.description
            // Exactly one "##" splits the text: "Photo Editor##Install" puts "Photo Editor" in
            // tvName and "Install" on the button; any other count leaves tvName as it is and puts
            // the whole text on the button.
            if (changeStatus.buttonText.split("##").size == 2) {
                val parts = changeStatus.buttonText.split("##")
                binding.tvName.text = parts.first()
                binding.tvNavigate.text = parts.last()
            } else
                binding.tvNavigate.text = changeStatus.buttonText
        }

        binding.tvNavigate.setOnClickListener(this)
        binding.tvSkip.setOnClickListener(this)
    }

    private fun openUrl(url: String) {
        // Empty URLs are skipped, and a failure to start the viewer, such as no app handling the
        // URI, is swallowed.
        if (url.isNotEmpty()) {
            try {
                val openAppIntent = Intent(Intent.ACTION_VIEW)
                openAppIntent.data = Uri.parse(url)
                startActivity(openAppIntent)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onBackPressed() {
        // finishAffinity closes this screen and those below it in the same task, so back leaves
        // the app.
        finishAffinity()
    }

    private fun goToMain() {
        val intent = Intent(this@DemoActivity, MainActivity::class.java)
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvNavigate -> {
                adDataResponse?.let { openUrl(it.changeStatus.playStoreUrl) }
            }

            R.id.tvSkip -> {
                goToMain()
            }
        }
    }

    override val completionListener: ActivityCallback?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
