/*
 * Builds a list of the entries in VideoActivity.APP_PATH, shows it through VideoCursorAdapter and,
 * on a tap, starts PlayVideoActivity with that entry's path under "video_path".
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.axion.videocutter.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import net.oblenex.trimmer.util.ContactData;

/**
 * Lists the trimmed videos in VideoActivity.APP_PATH and plays the chosen one.
 */
public class DisplayCompressVideo extends Activity {

	/**
	 * Backs both the adapter and the click listener, so a tapped position indexes the same entry
	 * that was drawn.
	 */
	ArrayList<ContactData> data = new ArrayList<ContactData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		AdView ad = (AdView) findViewById(R.id.adView);
		ad.loadAd(new AdRequest.Builder().build());

		// A missing folder gives null, and so an empty list.
		File[] files = new File(VideoActivity.APP_PATH).listFiles();
		if (files != null) {
			// listFiles gives no guaranteed order, so rows follow the folder listing as it comes.
			for (File file : files) {
				// Only the name and path are set, so the row's duration text stays empty because
				// duration is null.
				ContactData temp = new ContactData();
				temp.fileName = file.getName();
				temp.data = file.getPath();
				data.add(temp);
			}
		}
		ListView videolist = (ListView) findViewById(R.id.PhoneVideoList);
		videolist.setAdapter(new VideoCursorAdapter(this, data));
		videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DisplayCompressVideo.this, PlayVideoActivity.class);
				intent.putExtra("video_path", data.get(position).data);
				startActivity(intent);
			}
		});
	}
}
