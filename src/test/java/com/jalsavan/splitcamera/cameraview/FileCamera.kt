package com.jalsavan.splitcamera.cameraview

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.media.CamcorderProfile
import android.os.Bundle
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.engine.Camera1Engine
import com.otaliastudios.cameraview.engine.CameraEngine
import com.otaliastudios.cameraview.size.Size
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/**
 * Stand-in for the camera device under Robolectric: a back and a front camera on the shadow camera
 * service, and an engine whose shutter hands CameraView's picture callback the JPEG of the next of
 * [shots] (the last one again when they run out) instead of a sensor frame, so the app's own
 * CameraListener.onPictureTaken receives it; the shutter sound's player plays anything.
 */
class FileCamera(callback: CameraEngine.Callback, private val shots: List<File>) : Camera1Engine(callback) {
    private var taken = 0

    override fun takePicture(stub: PictureResult.Stub) {
        val bytes = shots[minOf(taken++, shots.size - 1)].readBytes()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        stub.data = bytes
        stub.format = PictureFormat.JPEG
        stub.facing = facing
        stub.size = Size(bounds.outWidth, bounds.outHeight)
        callback.dispatchOnPictureTaken(stub)
    }

    companion object {
        /** Every split camera screen created from now on shoots [shots]; the camera permission is granted. */
        fun plugIn(shots: List<File>) {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            for (id in 0..1) {
                ShadowCamera.addCameraInfo(id, Camera.CameraInfo().apply { facing = id })
                for (quality in CamcorderProfile.QUALITY_LOW..CamcorderProfile.QUALITY_2160P) {
                    ShadowCamcorderProfile.addProfile(id, quality,
                        ShadowCamcorderProfile.createProfile(10, quality, 30, 1000000, 2, 640, 480, 2, 3, 96000, 44100, 1))
                }
            }
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPostCreated(activity: Activity, state: Bundle?) {
                    if (activity is CameraActivity) install(activity.binding.camImage, shots)
                }
                override fun onActivityCreated(activity: Activity, state: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }

        /** Puts the stand-in under [view], before the screen opens it, with the view's settings. */
        private fun install(view: CameraView, shots: List<File>) {
            val field = CameraView::class.java.getDeclaredField("mCameraEngine").apply { isAccessible = true }
            val old = field.get(view) as CameraEngine
            val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(view)
            field.set(view, FileCamera(callbacks as CameraEngine.Callback, shots).apply {
                facing = old.facing
                flash = old.flash
                mode = old.mode
                audio = old.audio
                whiteBalance = old.whiteBalance
                hdr = old.hdr
                pictureFormat = old.pictureFormat
            })
        }
    }
}
