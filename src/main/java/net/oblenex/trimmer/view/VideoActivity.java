/*
 * Lists the device's videos from the media store, newest first, and opens the chosen one in
 * ViewVideoUpdate. The list is built once in onCreate into data; the adapter shows it and the
 * click listener indexes it by position. A click saves the file path in filename and either shows
 * the interstitial or opens the video directly. The ad's close listener also opens the video, so
 * both paths end in loadViewVideo, which also finishes this activity.
 */
package net.oblenex.trimmer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.axion.videocutter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import net.oblenex.trimmer.util.ContactData;

public class VideoActivity extends Activity {
	
	ListView videolist;
	/**
	 * Rows in the order they were read; the click listener indexes into it by adapter position, so
	 * its order must match the adapter's.
	 */
	ArrayList<ContactData> data = new ArrayList<ContactData>();
	/**
	 * Path of the last clicked video, set before the ad is shown so that the ad's close listener
	 * can pass it on.
	 */
	protected String filename;
	private InterstitialAd interstitial;

	public static String APP_PATH = Environment.getExternalStorageDirectory()+File.separator+"VideoTriming";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		loadAd();

		// mkdir creates only the last directory level, and its result is not checked.
		File folder = new File(APP_PATH);
	    if (!folder.exists()) {
	      folder.mkdir();
	    }
	    
		String[] parameters = { MediaStore.Video.Media._ID,
			    MediaStore.Video.Media.DATA,
			    MediaStore.Video.Media.DISPLAY_NAME,
			    MediaStore.Video.Media.SIZE,
			    MediaStore.Video.Media.DURATION,
			    MediaStore.Video.Media.DATE_ADDED };
			// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
			// here; rows are sorted by date taken, newest first.
			Cursor videocursor = managedQuery(
			    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
			     parameters,
			    null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
			if( videocursor != null){
					if(videocursor.getCount() > 0){
						while (videocursor.moveToNext()) {
							ContactData temp = new ContactData();
							
							temp.fileName = videocursor
									.getString(videocursor
											.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
							
							// Rows with no display name, or a name ending in ".3gp", are skipped;
							// the check is case-sensitive, so ".3GP" files stay in the list.
							if (temp.fileName != null && !temp.fileName.endsWith(".3gp")) {
								temp.thumbId = videocursor
										.getInt(videocursor
												.getColumnIndex(MediaStore.Video.Media._ID));

								temp.duration = videocursor
										.getString(videocursor
												.getColumnIndex(MediaStore.Video.Media.DURATION));

								temp.addedDate=videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
								
								// The DATA column holds the file path that is passed on when the
								// row is clicked.
								int column_index_data = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
							    temp.data = videocursor.getString(column_index_data);

								data.add(temp);
							}
						}
					}
				}
			
			videolist = (ListView) findViewById(R.id.PhoneVideoList);

			videolist.setAdapter(new VideoCursorAdapter(this,data));
			videolist.setOnItemClickListener(videogridlistener);
	}
	
	private void loadAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadViewVideo();
			}
		});
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest req = new AdRequest.Builder().build();
		ad.loadAd(req);
	}

	@SuppressLint("Override")
	@Override
	public void onBackPressed(){
		finish();
	}
	
	private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener(){
		
		/**
		 * Opens the selected video, after the interstitial
		 * if one is loaded
		 */
		@Override
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ContactData d = data.get(position);

			filename = d.data;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadViewVideo();
			}
		}
	};
	
	private void loadViewVideo() {
		// Passes the path under the key "videofilename" and finishes this screen, so leaving the
		// player does not return to this list.
		Intent intent = new Intent(VideoActivity.this, ViewVideoUpdate.class);
		intent.putExtra("videofilename", filename);
		startActivity(intent);
		finish();
	}
}
