package device

import android.media.MediaPlayer
import android.net.Uri
import android.widget.VideoView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer

/**
 * Stand-in for the device's video player, for the start (Robolectric's VideoView never opens its
 * video): a VideoView plays its file on a MediaPlayer (Robolectric's, which plays in device time)
 * that knows the file's duration from its mp4 header, so the screen is told when the video is
 * prepared and completed, and its position moves while it plays. The view's recorded state stays.
 */
@Implements(VideoView::class)
class VideoPlayer : ShadowVideoView() {
    private var player: MediaPlayer? = null
    private var prepared = false

    @Implementation
    override fun setVideoPath(path: String) {
        super.setVideoPath(path)
        open(Uri.fromFile(File(path)))
    }

    @Implementation
    override fun setVideoURI(uri: Uri) {
        super.setVideoURI(uri)
        open(uri)
    }

    private fun open(uri: Uri) {
        val app = RuntimeEnvironment.getApplication()
        val bytes = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(duration(bytes), 0))
        player?.release()
        prepared = false
        player = MediaPlayer().apply {
            setDataSource(app, uri)
            setOnPreparedListener {
                prepared = true
                onPreparedListener?.onPrepared(it)
                if (currentVideoState == START && !it.isPlaying) it.start()
            }
            setOnCompletionListener { onCompletionListener?.onCompletion(it) }
            prepareAsync()
        }
    }

    @Implementation
    override fun start() {
        super.start()
        if (prepared) player!!.start()
    }

    @Implementation
    override fun pause() {
        super.pause()
        if (prepared) player!!.pause()
    }

    @Implementation
    override fun seekTo(msec: Int) {
        super.seekTo(msec)
        if (!prepared) return
        // A device's player starts again where it was sought to, also after it completed.
        shadowOf(player).run { if (state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) state = ShadowMediaPlayer.State.PAUSED }
        player!!.seekTo(msec)
    }

    @Implementation
    override fun isPlaying() = if (prepared) player!!.isPlaying else super.isPlaying()

    @Implementation
    override fun getCurrentPosition() = if (prepared) player!!.currentPosition else super.getCurrentPosition()

    @Implementation
    override fun getDuration() = if (prepared) player!!.duration else super.getDuration()

    /** The duration in ms that an mp4's movie header (mvhd) gives. */
    private fun duration(mp4: ByteArray): Int {
        val at = String(mp4, Charsets.ISO_8859_1).indexOf("mvhd") + 4
        val header = ByteBuffer.wrap(mp4)
        val long = mp4[at].toInt() == 1
        val scale = header.getInt(at + if (long) 20 else 12)
        val units = if (long) header.getLong(at + 24) else header.getInt(at + 16).toLong() and 0xffffffffL
        return (units * 1000 / scale).toInt()
    }
}
