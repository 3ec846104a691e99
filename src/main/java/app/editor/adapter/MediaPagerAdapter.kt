/*
 * Pages through a list of files, showing each one either as an image loaded with Glide or as a
 * video in a VideoPlayView, chosen for the whole adapter by isImage. For videos, instantiateItem
 * builds a URI and keeps the prepared MediaPlayer and the view for each position. Tapping the
 * video toggles playback, a chronometer of elapsed time and the play/pause icon. destroyItem
 * forgets the entries for that position, setFiles swaps the list and refreshes it, and
 * pauseCurrent stops the video that was started last.
 */
package app.editor.adapter

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.viewpager.widget.PagerAdapter
import app.ads.banner.Constants
import com.bumptech.glide.Glide
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.utils.view.VideoPlayView
import java.io.File

class MediaPagerAdapter(private var context: Context?, lstImages: ArrayList<File>?, private val isImage:Boolean) :
    PagerAdapter() {
    private var files: ArrayList<File>? = lstImages
    private val inflater: LayoutInflater
    private val videoViews: HashMap<Int,VideoPlayView> = HashMap<Int, VideoPlayView>()
    private val mediaPlayers: HashMap<Int,MediaPlayer> = HashMap<Int, MediaPlayer>()
    private var currentVideoView: VideoPlayView? = null

    // Hides the play/pause icon shortly after playback starts
    class HidePlayTimer(private val playPause: AppCompatImageView?, private val player: MediaPlayer) : CountDownTimer(500, 500) {
        /**
         * Ticks are ignored; with interval equal to total time, only onFinish matters.
         */
        override fun onTick(millisUntilFinished: Long) {}

        /**
         * The icon is hidden only if the video is still playing after 500 ms, so a pause within
         * that window leaves it visible.
         */
        override fun onFinish() {
            if(playPause != null){
                if(player.isPlaying)
                    playPause.visibility = View.GONE
            }
        }
    }

    init {
        // A null context throws here through the non-null assertion, at construction.
        inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * files must be non-null whenever the pager asks for the count.
     */
    override fun getCount() = files!!.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object` as View

    /**
     * Dropping both map entries lets the next instantiate of this position store fresh ones.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        videoViews.remove(position)
        mediaPlayers.remove(position)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Any page object not found in files yields POSITION_NONE, which makes the pager destroy
        // and recreate that page on notifyDataSetChanged.
        val index = files!!.indexOf(`object`)
        return if (index == -1)
            POSITION_NONE
        else
            index
    }
    fun setFiles(lstImages: ArrayList<File>){
        files = lstImages
        notifyDataSetChanged()
    }
    fun pauseCurrent() {
        // Pause current video
        if (currentVideoView != null) {
            if (currentVideoView!!.isPlaying)
                // Pauses by simulating a tap, so the same click handler that starts playback also
                // stops the chronometer and shows the play icon.
                currentVideoView!!.callOnClick()
        }
    }



    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent; it is attached to the container below.
        val v = inflater.inflate(R.layout.item_preview_pager, null)
        val vpvVideo = v.findViewById<VideoPlayView>(R.id.vpvVideo)
        val ivImagePreview =  v.findViewById<AppCompatImageView>(R.id.ivImagePreview)
        val rlVideo =  v.findViewById<RelativeLayout>(R.id.rlVideo)
        val cmVideoSize =  v.findViewById<Chronometer>(R.id.cmVideoSize)
        val ivPlayPause =  v.findViewById<AppCompatImageView>(R.id.ivPlayPause)
        container.addView(v)
        if (context != null) {
            if (isImage) {
                ivImagePreview.visibility = View.VISIBLE
                Glide.with(context!!).load(files!![position].absolutePath).into(ivImagePreview)
            } else {
                rlVideo.visibility = View.VISIBLE

                // From API 24 the URI comes from FileProvider with authority package name plus
                // Constants.providerSuffix; older versions use a plain file URI.
                val uri: Uri  = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        context!! ,
                        context!!.packageName + Constants.providerSuffix,
                        files!![position]
                    )
                } else {
                    Uri.fromFile(files!![position])
                }
                vpvVideo.setVideoURI(uri)
                vpvVideo.requestFocus()

                vpvVideo.setOnPreparedListener { player ->
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    // The click handler looks up the player by position, so taps before
                    // preparation finishes do nothing.
                    mediaPlayers[position] = player
                    vpvVideo.setVideoSize(player.videoWidth, player.videoHeight)
                    // Moves to 1 ms before any tap, so playback starts from there.
                    vpvVideo.seekTo(1)
                    // Setting the base duration milliseconds in the past makes the stopped
                    // chronometer show the full length, e.g. 65000 ms reads 01:05.
                    cmVideoSize.base = SystemClock.elapsedRealtime() - player.duration
                }

                vpvVideo.setOnCompletionListener {player->
                    ivPlayPause.setImageResource(R.drawable.ic_play_preview)
                    ivPlayPause.visibility = View.VISIBLE
                    // On completion the display returns to the full length and stops counting.
                    cmVideoSize.base = SystemClock.elapsedRealtime() - player.duration
                    cmVideoSize.stop()
                }
                videoViews[position] = vpvVideo

                vpvVideo.setOnClickListener {
                    ivPlayPause.callOnClick()
                }

                vpvVideo.setOnClickListener {
                    // Returns silently until onPrepared has stored a player for this position.
                    val player = mediaPlayers[position] ?: return@setOnClickListener
                    if (player.isPlaying) {
                        player.pause()
                        cmVideoSize.stop()
                        ivPlayPause.setImageResource(R.drawable.ic_play_preview)
                        ivPlayPause.visibility = View.VISIBLE
                    } else {
                        ivPlayPause.setImageResource(R.drawable.ic_pause_preview)

                        try {
                            player.start()
                            // The base is moved back by the current position so counting resumes
                            // there, e.g. paused at 12000 ms it shows 00:12 and counts up.
                            cmVideoSize.base = SystemClock.elapsedRealtime() - player.currentPosition
                            cmVideoSize.start()
                            cmVideoSize.visibility = View.VISIBLE

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Remembered so that pauseCurrent can stop this video later.
                        currentVideoView = vpvVideo
                        ivPlayPause.visibility = View.VISIBLE
                        // The pause icon appears and HidePlayTimer hides it after 500 ms if
                        // playback continues.
                        HidePlayTimer(ivPlayPause, player).start()
                    }

                }


            }
        }
        // The view was already added above, so it is detached first; adding a child that still has
        // a parent throws.
        if (v.parent != null) {
            (v.parent as ViewGroup).removeView(v )
        }

        container.addView(v)
        return v
    }
}
