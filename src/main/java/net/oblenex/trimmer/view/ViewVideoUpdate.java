/*
 * Previews a video and lets two seek bars pick a span to cut with FileUtils.trimVideo. Both bars
 * hold 0 until the player is prepared. At that point both get the video's length as their maximum
 * and the end moves to it. Every change rewrites its label, and a touch also seeks the preview.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.axion.videocutter.R;

import java.io.File;

import net.oblenex.trimmer.util.FileUtils;

/**
 * Previews "videofilename". The two seek bars choose the start and the end in ms, and Trim writes
 * that part as a new MP4 into VideoActivity.APP_PATH, then plays it.
 */
public class ViewVideoUpdate extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private MyVideoView videoView;
	private String videoPath;
	private SeekBar sbStart;
	private SeekBar sbEnd;
	private TextView tvStart;
	private TextView tvEnd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_video_update);
		videoView = (MyVideoView) findViewById(R.id.videoView);
		sbStart = (SeekBar) findViewById(R.id.sbStart);
		sbEnd = (SeekBar) findViewById(R.id.sbEnd);
		tvStart = (TextView) findViewById(R.id.tvStart);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		sbStart.setOnSeekBarChangeListener(this);
		sbEnd.setOnSeekBarChangeListener(this);
		findViewById(R.id.btnTrim).setOnClickListener(this);

		videoPath = getIntent().getStringExtra("videofilename");
		videoView.setVideoPath(videoPath);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The duration is known only now. The end starts at the whole length.
				int duration = videoView.getDuration();
				sbStart.setMax(duration);
				sbEnd.setMax(duration);
				// Setting progress here also calls onProgressChanged with fromTouch false, so the
				// end label shows the full length without a seek.
				sbEnd.setProgress(duration);
				videoView.start();
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		(seekBar == sbStart ? tvStart : tvEnd).setText(FileUtils.milliSecondsToTimer(progress));
		if (fromTouch) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		int start = sbStart.getProgress();
		int end = sbEnd.getProgress();
		// Equal values are refused too. Before the player is prepared both bars sit at 0, so Trim
		// stops here.
		if (end <= start) {
			Toast.makeText(this, "The end must come after the start", Toast.LENGTH_SHORT).show();
			return;
		}
		// Strips only the last extension: "my.clip.mp4" gives "my.clip", and a name with no dot
		// stays whole.
		String name = new File(videoPath).getName().replaceFirst("\\.[^.]*$", "");
		// The name records the chosen span, so start 1500 and end 3000 give
		// "my.clip_1500_3000.mp4", even when the cut itself begins at an earlier sync sample.
		File out = new File(VideoActivity.APP_PATH, name + "_" + start + "_" + end + ".mp4");
		try {
			FileUtils.trimVideo(videoPath, out.getPath(), start, end);
		} catch (Exception e) {
			// Removes whatever part of the output was written before the failure.
			out.delete();
			Toast.makeText(this, "This video can't be trimmed", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, PlayVideoActivity.class);
		intent.putExtra("video_path", out.getPath());
		startActivity(intent);
	}
}
