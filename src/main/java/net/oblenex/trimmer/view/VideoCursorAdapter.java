/*
 * Fills a video_row view for each position from that position's ContactData: a media store mini
 * thumbnail looked up by thumbId, the file name, the duration through Utility and the file's size
 * on disk.
 */
package net.oblenex.trimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.axion.videocutter.R;

import java.io.File;
import java.util.ArrayList;

import net.oblenex.trimmer.util.ContactData;

/**
 * Shows each video of the list, in list order, with its thumbnail, name, duration and size.
 */
public class VideoCursorAdapter extends ArrayAdapter<ContactData> {

	public VideoCursorAdapter(Context context, ArrayList<ContactData> data) {
		super(context, R.layout.video_row, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A row the ListView recycles is refilled instead of inflating a new one.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.video_row, parent, false);
		}
		ContactData item = getItem(position);
		ImageView ivThumb = (ImageView) row.findViewById(R.id.ivThumb);
		TextView tvName = (TextView) row.findViewById(R.id.tvName);
		TextView tvDuration = (TextView) row.findViewById(R.id.tvDuration);
		TextView tvSize = (TextView) row.findViewById(R.id.tvSize);

		Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(getContext().getContentResolver(),
				item.thumbId, MediaStore.Video.Thumbnails.MINI_KIND, null);
		// When no thumbnail is found the row gets ic_video, so a reused row never keeps the
		// previous video's picture.
		if (thumb != null) {
			ivThumb.setImageBitmap(thumb);
		} else {
			ivThumb.setImageResource(R.drawable.ic_video);
		}
		tvName.setText(item.fileName);
		// duration holds milliseconds as text, and a null one, as DisplayCompressVideo leaves it,
		// gives an empty label.
		tvDuration.setText(item.duration == null ? "" : Utility.getDurationBreakdown(Long.parseLong(item.duration)));
		// File.length gives 0 for a path with no file behind it, so such a row shows
		// readableFileSize of 0.
		tvSize.setText(Utility.readableFileSize(new File(item.data).length()));
		Utility.setFont(getContext(), tvName);
		Utility.setFont(getContext(), tvDuration);
		Utility.setFont(getContext(), tvSize);
		return row;
	}
}
