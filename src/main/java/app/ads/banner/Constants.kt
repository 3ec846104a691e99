/*
 * Holds process-wide values shared by the package: permission sets chosen by platform level,
 * request codes, string keys, folder name fragments and a few mutable slots. Most members are var
 * on a singleton, so a change made anywhere is seen by every later reader in the process.
 */
package app.ads.banner

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import java.io.File
import java.util.regex.Pattern

object Constants {

    var cachedBitmap: Bitmap? = null

    /**
     * Above S_V2, meaning API 33 and up, the granular media read permissions replace the legacy
     * external storage read and write pair. The choice is made once, when the object is first
     * loaded, and the other permission sets below follow the same split.
     */
    var storagePermissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO
    ) else arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    var cameraStoragePermissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO
    ) else arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    var cameraAudioPermissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.RECORD_AUDIO
    ) else arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )

    /**
     * The four request codes 1210, 1212, 1214 and 1729 all differ, so each result can be matched
     * to its request.
     */
    val requestCodeCamera = 1210

    val requestCodeMain = 1729

    var mediaPermissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO
    ) else arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val requestCodeGallery = 1212

    val requestCodeMirror = 1214

    var flagSet = false

    var imagePathKey = "imagePath"

    var isCamKey = "isCam"

    var adDataFileKey = "adDataFile"

    var appDataFileSentKey = "appDataFileSent"

    var lastAppVersionKey = "lastAppVersion"

    var launchedFromNotifKey = "launchedFromNotif"


    /**
     * Each fragment starts with the separator so it can be appended straight onto a base directory
     * path.
     */
    var splitCamFolder = File.separator + "Split Cam"

    var splitCamImagesFolder = File.separator + "Split Cam Images"

    var tempFolder = File.separator + ".temp"

    var splitCamVideosFolder = File.separator + "Split Cam Videos"

    /**
     * Appended to the package name to form the FileProvider authority.
     */
    var providerSuffix = ".provider"

    var pendingFiles: ArrayList<File> = ArrayList()


    /**
     * Anchored at the start: with find(), "42abc" yields "42" while "abc42" finds nothing.
     */
    val digitsPattern: Pattern = Pattern.compile("^\\d+")



}
