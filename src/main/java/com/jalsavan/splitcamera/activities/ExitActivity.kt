/*
 * A full-screen exit confirmation: Yes closes every activity of the task, while No or back closes
 * only this screen.
 */
package com.jalsavan.splitcamera.activities

import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.jalsavan.splitcamera.R
import app.ads.banner.MediaUtils

class ExitActivity : AppCompatActivity() {

    private var yesButton: AppCompatButton? = null
    private var noButton: AppCompatButton? = null

    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exit)

        bindViews()
        // Stretches the window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setupListeners()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun bindViews() {
        yesButton = findViewById(R.id.btnYes)
        noButton = findViewById(R.id.btnNo)
        toolbar = findViewById(R.id.tbMain)

        MediaUtils.makeStatusBarTransparent(this, toolbar)
    }

    private fun setupListeners() {
        yesButton?.setOnClickListener { finishAffinity() }
        noButton?.setOnClickListener { finish() }
    }
}
