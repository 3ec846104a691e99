package app.ads.banner

import com.jalsavan.splitcamera.R

/** The home screen's banner slider pages. */
object HomeBannerImages {
    val categories: List<Int> = listOf(R.drawable.img_splash, R.drawable.ic_camera, R.drawable.ic_mirror, R.drawable.ic_video_main)
}
