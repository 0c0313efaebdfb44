package net.oblenex.trimmer.util;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

	/**
	 * Time label text, [hours:]minutes:seconds with the seconds in two digits: 65,000 ms gives
	 * "1:05".
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / 3600000;
		long minutes = milliseconds % 3600000 / 60000;
		long seconds = milliseconds % 60000 / 1000;
		return (hours > 0 ? hours + ":" : "") + minutes + (seconds < 10 ? ":0" : ":") + seconds;
	}

	/**
	 * Writes the part of the MP4 at srcPath from startMs to endMs as a new MP4 at dstPath. The
	 * part starts at the last sync sample at or before startMs, so that its video plays.
	 */
	public static void trimVideo(String srcPath, String dstPath, long startMs, long endMs) throws IOException {
		Movie movie = MovieCreator.build(srcPath);
		List<Track> tracks = movie.getTracks();
		movie.setTracks(new ArrayList<Track>());
		for (Track track : tracks) {
			long[] sync = track.getSyncSamples();
			long scale = track.getTrackMetaData().getTimescale();
			if (sync != null && sync.length > 0) {
				long[] durations = track.getSampleDurations();
				long time = 0;
				long syncTime = 0;
				for (int i = 0; i < durations.length && time * 1000 <= startMs * scale; i++) {
					// Sync sample numbers start at 1.
					if (Arrays.binarySearch(sync, i + 1) >= 0) {
						syncTime = time;
					}
					time += durations[i];
				}
				startMs = syncTime * 1000 / scale;
			}
		}
		for (Track track : tracks) {
			long scale = track.getTrackMetaData().getTimescale();
			long first = 0;
			long last = 0;
			long time = 0;
			for (long duration : track.getSampleDurations()) {
				if (time * 1000 < startMs * scale) {
					first++;
				}
				if (time * 1000 < endMs * scale) {
					last++;
				}
				time += duration;
			}
			movie.addTrack(new ClippedTrack(track, first, last));
		}
		Container out = new DefaultMp4Builder().build(movie);
		FileOutputStream fos = new FileOutputStream(dstPath);
		out.writeContainer(fos.getChannel());
		fos.close();
	}
}
