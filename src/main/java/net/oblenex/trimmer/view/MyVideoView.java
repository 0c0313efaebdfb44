/*
 * Wraps VideoView's start and pause so that one registered PlayPauseListner hears of each call,
 * after the player call itself has run.
 */
package net.oblenex.trimmer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListner when it starts or pauses.
 */
public class MyVideoView extends VideoView {

	private PlayPauseListner mListener;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the earlier listener, and null turns the notices off.
	 */
	public void setOnPlayPauseListner(PlayPauseListner listener) {
		mListener = listener;
	}

	@Override
	public void pause() {
		super.pause();
		if (mListener != null)
			mListener.onVideoPause();
	}

	@Override
	public void start() {
		super.start();
		if (mListener != null)
			mListener.onVideoPlay();
	}

	public interface PlayPauseListner {
		void onVideoPause();

		void onVideoPlay();
	}
}
