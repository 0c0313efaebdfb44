/*
 * Home screen that routes taps to five actions: the video picker, the list of compressed videos,
 * the store search for the publisher, the app's own store page and a share intent. Each tap
 * records its action in the id field, then either shows the interstitial if one is loaded or runs
 * the action at once. When the ad is closed, its listener reads id and runs the recorded action,
 * so the action happens either way. The interstitial and the banner are each requested once, in
 * onCreate.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.axion.videocutter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class StartApplicationAct extends Activity implements View.OnClickListener {

	private InterstitialAd interstitial;
	/**
	 * View id of the action to run after the interstitial closes; it is 0 until the first tap, and
	 * 0 matches no case in the ad listener.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_apps);
		loadAd();
		// Each action has a container and a text view wired to the same handler, so a tap on
		// either one runs it.
		findViewById(R.id.llList).setOnClickListener(this);
		findViewById(R.id.tvList).setOnClickListener(this);

		findViewById(R.id.llConvert).setOnClickListener(this);
		findViewById(R.id.tvConvert).setOnClickListener(this);

		findViewById(R.id.llGetMore).setOnClickListener(this);
		findViewById(R.id.tvGetMore).setOnClickListener(this);
		findViewById(R.id.ivGetMoreForSetting).setOnClickListener(this);
		
		findViewById(R.id.llRateUsForSetting).setOnClickListener(this);
		findViewById(R.id.tvRateUs).setOnClickListener(this);
		
		findViewById(R.id.llShareForSetting).setOnClickListener(this);
		findViewById(R.id.tvShareForSetting).setOnClickListener(this);

		// setOnClickListener replaces the listener set above for this icon, so this handler is the
		// one used; it does the same as the get-more case in onClick.
		findViewById(R.id.ivGetMoreForSetting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						id = R.id.llGetMore;
						if (interstitial != null && interstitial.isLoaded()){
							interstitial.show();
						}else{
							loadGetMore();
						}
					}
				});

	}

	private void loadAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Runs the action recorded by the last tap. Only container ids appear here because
				// onClick maps every alias to its container id.
				switch (id) {
				case R.id.llConvert:
					loadVideoAct();
					break;
				case R.id.llList:
					loadDisp();
					break;
				case R.id.llGetMore:
					loadGetMore();
					break;
				case R.id.llRateUsForSetting:
					loadRate();
					break;
				case R.id.llShareForSetting:
					loadShare();
					break;
				default:
					break;
				}
			}
		});
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest req = new AdRequest.Builder().build();
		ad.loadAd(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.llGetMore:
		case R.id.tvGetMore:
		case R.id.ivGetMoreForSetting:
			// The image, text and container views are all mapped to one id, so the ad listener
			// needs only one case per action.
			id = R.id.llGetMore;
			if (interstitial != null && interstitial.isLoaded()){
				interstitial.show();
			}else{
				loadGetMore();
			}
			break;

		case R.id.llList:
		case R.id.tvList:
			id = R.id.llList;
			if (interstitial != null && interstitial.isLoaded()){
				interstitial.show();
			}else{
				loadDisp();
			}
			break;

		case R.id.llConvert:
		case R.id.tvConvert:
			id = R.id.llConvert;
			if (interstitial != null && interstitial.isLoaded()){
				interstitial.show();
			}else{
				loadVideoAct();
			}
			break;
			
		case R.id.llRateUsForSetting:
		case R.id.tvRateUs:
			id = R.id.llRateUsForSetting;
			if (interstitial != null && interstitial.isLoaded()){
				interstitial.show();
			}else{
				loadRate();
			}
			break;
			
		case R.id.llShareForSetting:
		case R.id.tvShareForSetting:
			id = R.id.llShareForSetting;
			if (interstitial != null && interstitial.isLoaded()){
				interstitial.show();
			}else{
				loadShare();
			}
			break;

		default:
			break;
		}
	}

	private void loadRate() {
		final Intent i = new Intent(Intent.ACTION_VIEW);
	    // Opens this app's page in the store app via its market URI, and shows a toast if nothing
	    // can handle it.
	    i.setData(Uri.parse("market://details?id=" + getPackageName()));
	    try {
	    	startActivity(i);
	    } catch (ActivityNotFoundException e) {
	    	Toast.makeText(this, "No app can open the store", Toast.LENGTH_SHORT).show();
	    }
	}
	
	private void loadShare() {
		Intent i = new Intent(Intent.ACTION_SEND);
		// Sends a plain-text message with the app name and its store web link to any app that
		// accepts text/plain.
		i.putExtra(Intent.EXTRA_TEXT, "Get free  " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id="+getPackageName());
		i.setType("text/plain");
		startActivity(i);
	}

	private void loadGetMore() {
		Intent intentG = new Intent(Intent.ACTION_VIEW);
		// Searches the store for apps by the publisher name held in Utility.DEV_ACC_NAME.
		intentG.setData(Uri.parse("market://search?q=pub:"+ Utility.DEV_ACC_NAME));
		try {
			startActivity(intentG);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app can open the store", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadDisp() {
		Intent intent = new Intent(this, DisplayCompressVideo.class);
		startActivity(intent);
	}

	private void loadVideoAct() {
		Intent intent = new Intent(this, VideoActivity.class);
		startActivity(intent);
	}
}
