package com.jalsavan.splitcamera.cameraview

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.media.CamcorderProfile
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.engine.Camera1Engine
import com.otaliastudios.cameraview.engine.CameraEngine
import com.otaliastudios.cameraview.size.Size
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/**
 * Stand-in for the camera device under Robolectric: a back and a front camera on the shadow camera
 * service, and an engine whose shutter hands CameraView's picture callback the JPEG of [jpeg]
 * instead of a sensor frame, so the app's own CameraListener.onPictureTaken receives it; the
 * shutter sound's player plays anything.
 */
class FileCamera(callback: CameraEngine.Callback) : Camera1Engine(callback) {
    var jpeg: File? = null

    override fun takePicture(stub: PictureResult.Stub) {
        val bytes = jpeg!!.readBytes()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        stub.data = bytes
        stub.format = PictureFormat.JPEG
        stub.facing = facing
        stub.size = Size(bounds.outWidth, bounds.outHeight)
        callback.dispatchOnPictureTaken(stub)
    }

    companion object {
        /** Puts the stand-in under [view] (reopening it) and returns it; set [jpeg] before each shot. */
        fun install(activity: Activity, view: CameraView): FileCamera {
            shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            for (id in 0..1) {
                ShadowCamera.addCameraInfo(id, Camera.CameraInfo().apply { facing = id })
                for (quality in CamcorderProfile.QUALITY_LOW..CamcorderProfile.QUALITY_2160P) {
                    ShadowCamcorderProfile.addProfile(id, quality,
                        ShadowCamcorderProfile.createProfile(10, quality, 30, 1000000, 2, 640, 480, 2, 3, 96000, 44100, 1))
                }
            }
            // The shutter sound plays on a media player that knows every source.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
            view.close()
            val field = CameraView::class.java.getDeclaredField("mCameraEngine").apply { isAccessible = true }
            val old = field.get(view) as CameraEngine
            val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(view) as CameraEngine.Callback
            val camera = FileCamera(callbacks)
            camera.facing = old.facing
            camera.flash = old.flash
            camera.mode = old.mode
            camera.audio = old.audio
            camera.whiteBalance = old.whiteBalance
            camera.hdr = old.hdr
            camera.pictureFormat = old.pictureFormat
            field.set(view, camera)
            view.open()
            return camera
        }
    }
}
