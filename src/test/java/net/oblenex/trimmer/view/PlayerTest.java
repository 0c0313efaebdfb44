/*
 * Two player checks. One fills VideoActivity.APP_PATH with a single empty file and taps it in
 * DisplayCompressVideo's list. The other drives PlayVideoActivity through Robolectric's shadow
 * VideoView: prepare, seek, play and pause, a drag on the bar, pausing and resuming the activity,
 * and completion. It reads the label, bar and position after each step.
 */
package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.axion.videocutter.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Test
	public void trimmedVideosListedAndTappedPlay() throws Exception {
		File folder = new File(VideoActivity.APP_PATH);
		folder.mkdirs();
		// Emptying the folder first makes the single row asserted below the new file.
		for (File old : folder.listFiles())
			old.delete();
		File video = new File(folder, "cut.mp4");
		video.createNewFile();
		DisplayCompressVideo list = Robolectric.buildActivity(DisplayCompressVideo.class).setup().get();
		ListView videos = (ListView) list.findViewById(R.id.PhoneVideoList);
		assertEquals(1, videos.getCount());
		shadowOf(videos).performItemClick(0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(video.getPath(), play.getStringExtra("video_path"));
	}

	@Test
	public void playerFollowsPlayPauseSeekCompletionAndComingBack() {
		Intent intent = new Intent().putExtra("video_path", "/cut.mp4");
		ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
		PlayVideoActivity player = controller.get();
		VideoView video = (VideoView) player.findViewById(R.id.videoView);
		ShadowVideoView shadow = shadowOf(video);
		TextView label = (TextView) player.findViewById(R.id.tvDuration);
		SeekBar seekBar = (SeekBar) player.findViewById(R.id.sbVideo);
		assertEquals("/cut.mp4", shadow.getVideoPath());
		shadow.setDuration(125000);
		shadow.getOnPreparedListener().onPrepared(null);
		video.seekTo(30500);
		// Advances the main looper 100 ms, so work the player posted runs before the label and bar
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("0:30 / 2:05", label.getText().toString());
		// The expected value matches whole seconds taken as a percent: 30 of 125 s gives 24.
		assertEquals(24, seekBar.getProgress());

		player.findViewById(R.id.vPlaypause).performClick();
		assertFalse(video.isPlaying());
		player.findViewById(R.id.vPlaypause).performClick();
		assertTrue(video.isPlaying());

		seekBar.setProgress(50);
		player.onStopTrackingTouch(seekBar);
		// The other way round: 50 % of 125 s is 62.5 s, kept as 62 whole seconds, so 62000.
		assertEquals(62000, video.getCurrentPosition());

		controller.pause();
		assertFalse(video.isPlaying());
		// Moving the view to 0 while paused checks that resume restores the activity's own saved
		// position, 62000, and not the view's position.
		video.seekTo(0);
		controller.resume();
		assertEquals(62000, video.getCurrentPosition());
		assertTrue(video.isPlaying());

		shadow.getOnCompletionListener().onCompletion(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("2:05 / 2:05", label.getText().toString());
		assertEquals(0, video.getCurrentPosition());
		assertEquals(0, seekBar.getProgress());
	}
}
