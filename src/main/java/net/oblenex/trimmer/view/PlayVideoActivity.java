/*
 * Plays one video file with a seek bar, a time label and a fading play/pause icon, and also shows
 * a banner ad and an interstitial ad. The file path comes from the launching intent's "video_path"
 * extra. Playback starts once the player reports it is prepared. From then on a Handler runnable
 * redraws the label and seek bar every 100 ms until it is removed or the completion flag is set.
 * The fields currentVideoPos and isComplate are shared by the lifecycle callbacks, the click
 * handler, the seek-bar callbacks and the completion listener, so each of these saves or resets
 * them before it touches the player or the ticker.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.axion.videocutter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.oblenex.trimmer.util.FileUtils;

public class PlayVideoActivity extends Activity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener,MyVideoView.PlayPauseListner {

	private MyVideoView videoView;
	private String videoPath;
	private SeekBar sbVideo;
	private TextView tvVideoDuration;
	/**
	 * Last saved playback position in milliseconds; written on pause, seek and completion, and
	 * read by onResume to seek back.
	 */
	private int currentVideoPos = 0;
	private ImageView ivPlayPause;
	/**
	 * Created with the activity on the UI thread, so the runnable it posts can update views
	 * directly.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set on completion so the update runnable stops rescheduling itself; cleared whenever
	 * playback is started again.
	 */
	private boolean isComplate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadAd and bindView both look up views, so the layout must be set before either runs.
		setContentView(R.layout.activity_view_video);
		
		loadAd();
		
		bindView();
		init();
		addListner();

		// Playback starts only once the player is prepared; the icon is then faded out over 500 ms
		// and hidden when the fade ends.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
				updateProgressBar();
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500);
				animation.setFillAfter(true);
				ivPlayPause.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						ivPlayPause.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						ivPlayPause.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}
	
	private void bindView() {
		videoView = (MyVideoView) findViewById(R.id.videoView);
		sbVideo = (SeekBar) findViewById(R.id.sbVideo);
		tvVideoDuration = (TextView) findViewById(R.id.tvDuration);
		ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
	}

	private void init() {
		// Clearing the flag lets the update runnable keep rescheduling from its first tick.
		isComplate = false;
		videoPath = getIntent().getStringExtra("video_path");
		videoView.setVideoPath(videoPath);
	}
	
	private void loadAd() {
		// Declared final so the listener can show this same instance; no tap is involved, because
		// the ad is shown as soon as it finishes loading.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		// The banner in the layout is requested separately from the interstitial.
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest req = new AdRequest.Builder().build();
		ad.loadAd(req);
	}

	private void addListner() {
		videoView.setOnPlayPauseListner(this);
		sbVideo.setOnSeekBarChangeListener(this);
		findViewById(R.id.vPlaypause).setOnClickListener(this);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the label shows total / total, the ticker is removed and the flag
				// is set so any queued tick exits, and the player and seek bar are rewound to 0 so
				// the next start plays from the beginning.
				long totalDuration = videoView.getDuration();
				isComplate = true;
				tvVideoDuration.setText(""+ FileUtils.milliSecondsToTimer(totalDuration) + " / "+ FileUtils.milliSecondsToTimer(totalDuration));
				mHandler.removeCallbacks(mUpdateTimeTask);
				currentVideoPos = 0;
				videoView.seekTo(currentVideoPos);
				sbVideo.setProgress(0);
			}
		});
		
		findViewById(R.id.btnGetMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentG = new Intent(Intent.ACTION_VIEW);
				// Opens the store's search for the publisher name in Utility; if no activity
				// handles the market URI, a toast is shown instead.
				intentG.setData(Uri.parse("market://search?q=pub:"+ Utility.DEV_ACC_NAME));
				try {
					startActivity(intentG);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(PlayVideoActivity.this, "No app can open the store", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vPlaypause:
			// Tapping the overlay toggles playback: when playing, the position is saved before
			// pausing; otherwise playback starts, the completion flag is cleared and the ticker is
			// restarted.
			if (videoView.isPlaying()) {
				currentVideoPos = videoView.getCurrentPosition();
				videoView.pause();

			} else {
				videoView.start();
				isComplate = false;
				updateProgressBar();
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes from the saved position only when nothing is playing; on first launch the saved
		// position is 0.
		if (!videoView.isPlaying()) {
			videoView.seekTo(currentVideoPos);
			videoView.start();
			isComplate = false;
			updateProgressBar();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Saves the position before pausing so onResume can return to it, and removes the pending
		// tick so no updates run while the activity is in the background.
		currentVideoPos = videoView.getCurrentPosition();
		videoView.pause();
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		videoView.stopPlayback();
	}
	
	/**
	 * Both times are cut to whole seconds before dividing, so the result is truncated: 30,500 ms
	 * of 125,400 ms gives 30 / 125 × 100 = 24.
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);
		percentage = (((double) currentSeconds) / totalSeconds) * 100;
		return percentage.intValue();
	}

	/**
	 * Function to change progress to timer
	 * @param progress -
	 * 			progress percentage of the seek bar
	 * @param totalDuration -
	 * 			total duration in milliseconds
	 * returns current duration in milliseconds
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// Works in whole seconds and then scales back: progress 50 of 125,400 ms gives 125 s × 0.5
		// = 62.5, truncated to 62, returned as 62,000 ms.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double) progress) / 100) * totalDuration);
		return currentDuration * 1000;
	}
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromTouch) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the ticker while the thumb is dragged so that ticks don't overwrite the user's
		// position.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);	
		// The progress is treated as a percentage, matching what the ticker writes, and is mapped
		// back to milliseconds before seeking.
		int totalDuration = videoView.getDuration(); 
		currentVideoPos = progressToTimer(seekBar.getProgress(), totalDuration);
		videoView.seekTo(currentVideoPos);
		updateProgressBar();
	}

	public void updateProgressBar() {
		// The first tick runs after 100 ms; after that the runnable reposts itself.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// Each tick refreshes the "current / total" label and the seek bar, then reposts
			// itself 100 ms later. Once isComplate is set it returns without reposting, which ends
			// the loop.
			if (!isComplate) {
				long totalDuration = videoView.getDuration();
				long currentDuration = videoView.getCurrentPosition();
				tvVideoDuration.setText(""+ FileUtils.milliSecondsToTimer(currentDuration) + " / "+ FileUtils.milliSecondsToTimer(totalDuration));
				int progress = getProgressPercentage(currentDuration,totalDuration);
				sbVideo.setProgress(progress);
				mHandler.postDelayed(this, 100);
			}
		}
	};

	@Override
	public void onVideoPause() {
		// Called through the play/pause listener registered in addListner. It stops the ticker and
		// fades the icon in over 500 ms; the icon stays visible because fillAfter keeps the final
		// alpha and the end callback does nothing.
		if(mHandler!=null && mUpdateTimeTask!=null)
			mHandler.removeCallbacks(mUpdateTimeTask);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		ivPlayPause.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				ivPlayPause.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	@Override
	public void onVideoPlay() {
		// Restarts the ticker and fades the icon out, hiding it when the fade ends, in the same
		// way onPrepared does.
		updateProgressBar();
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		ivPlayPause.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				ivPlayPause.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				ivPlayPause.setVisibility(View.INVISIBLE);
			}
		});
	}
}
