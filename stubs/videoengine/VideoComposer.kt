// Stand-in for the GPU video composer (draws both halves through a filter and encodes them):
// codec work. Joining is real: one by one appends the second clip's tracks to the first's; side by
// side (parallel) puts the tracks of both clips into one file, and the filter is not drawn in.
package videoengine

import android.graphics.ColorFilter
import org.mp4parser.muxer.Movie
import org.mp4parser.muxer.Track
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.mp4parser.muxer.tracks.AppendTrack
import java.io.FileOutputStream

object VideoComposer {
    fun compose(firstPath: String, secondPath: String, parallel: Boolean, filter: ColorFilter?, outputPath: String) {
        val first = MovieCreator.build(firstPath)
        val second = MovieCreator.build(secondPath)
        val movie = Movie()
        if (parallel) {
            (first.tracks + second.tracks).forEach { movie.addTrack(it) }
        } else {
            for (track in first.tracks) {
                val next: Track? = second.tracks.firstOrNull { it.handler == track.handler }
                movie.addTrack(if (next != null) AppendTrack(track, next) else track)
            }
        }
        FileOutputStream(outputPath).use { out ->
            DefaultMp4Builder().build(movie).writeContainer(out.channel)
        }
    }
}
