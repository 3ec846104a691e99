package com.jalsavan.splitcamera

import android.os.Environment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/** The device's shared storage volume, which Robolectric leaves out: the app's media folders live there. */
@Implements(className = "android.os.Environment\$UserEnvironment", isInAndroidSdk = false)
class DeviceStorage {
    @Implementation
    protected fun getExternalDirs(): Array<File> = arrayOf(Environment.getExternalStorageDirectory())
}
