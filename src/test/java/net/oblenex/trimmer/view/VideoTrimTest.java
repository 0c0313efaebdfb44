/*
 * Runs the pick-and-trim flow over a test media store provider and a real MP4. seed() copies the
 * clip resource before each test and registers MediaStoreRows under the "media" authority, so
 * VideoActivity's query gets its four rows. pick() taps a row, opens the trim screen with the
 * intent that tap started and prepares its player. The tests check which rows are listed, the
 * length of a real cut, and that refusals leave APP_PATH unchanged.
 */
package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.axion.videocutter.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimTest {

	/**
	 * Static because Robolectric creates the provider itself, and seed() sets it before any query
	 * reads it.
	 */
	static String clip;

	/** The device's media store: a nameless row, a ".3gp" row, the clip and a file that is no MP4. */
	public static class MediaStoreRows extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The column names match MediaStore's, and the cursor ignores projection, selection
			// and order, so any row missing from the list was dropped by the reader.
			MatrixCursor rows = new MatrixCursor(new String[] { "_id", "_data", "_display_name", "duration", "date_added" });
			rows.addRow(new Object[] { 1, "/a.mp4", null, "1000", "1" });
			rows.addRow(new Object[] { 2, "/b.3gp", "b.3gp", "1000", "2" });
			rows.addRow(new Object[] { 3, clip, "clip.mp4", "4000", "3" });
			rows.addRow(new Object[] { 4, "/broken.mp4", "broken.mp4", "65000", "4" });
			return rows;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void seed() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		// REPLACE_EXISTING lets each test copy over the file the previous test left.
		Files.copy(getClass().getResourceAsStream("/clip.mp4"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		clip = file.getPath();
		Robolectric.setupContentProvider(MediaStoreRows.class, "media");
	}

	/** Taps a row of VideoActivity's list and returns the trim screen it opens, prepared. */
	private static ViewVideoUpdate pick(int position) {
		VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
		shadowOf((ListView) videos.findViewById(R.id.PhoneVideoList)).performItemClick(position);
		ViewVideoUpdate trim = Robolectric.buildActivity(ViewVideoUpdate.class, shadowOf(videos).getNextStartedActivity()).setup().get();
		ShadowVideoView player = shadowOf((VideoView) trim.findViewById(R.id.videoView));
		// With 4000 ms, onPrepared sets both bars' maximum to 4000 and moves the end bar to 4000,
		// so a picked screen starts with the span 0 to 4000.
		player.setDuration(4000);
		player.getOnPreparedListener().onPrepared(null);
		return trim;
	}

	@Test
	public void listsNamedVideosButThreeGpAndOpensTheTappedOne() {
		VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
		ListView list = (ListView) videos.findViewById(R.id.PhoneVideoList);
		// Of the four rows, the nameless one and the .3gp one are expected to drop, which leaves
		// the clip at 0 and broken.mp4 at 1.
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("broken.mp4", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// The expected text for 65000 ms is "1:5", with unpadded seconds, unlike the trim screen's
		// "1:05".
		assertEquals("1:5", ((TextView) row.findViewById(R.id.tvDuration)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent trim = shadowOf(videos).getNextStartedActivity();
		assertEquals(ViewVideoUpdate.class.getName(), trim.getComponent().getClassName());
		assertEquals("/broken.mp4", trim.getStringExtra("videofilename"));
		// Tapping is expected to finish the list as it opens the trim screen.
		assertTrue(videos.isFinishing());
	}

	@Test
	public void trimWritesTheChosenPartFromItsSyncSampleAndPlaysIt() throws Exception {
		ViewVideoUpdate trim = pick(0);
		// The clip has a sync sample each second: a cut from 1.5 s starts at 1 s.
		((SeekBar) trim.findViewById(R.id.sbStart)).setProgress(1500);
		((SeekBar) trim.findViewById(R.id.sbEnd)).setProgress(3000);
		// Progress set by code still updates the label, and 1500 ms shows as whole seconds,
		// "0:01".
		assertEquals("0:01", ((TextView) trim.findViewById(R.id.tvStart)).getText().toString());
		assertEquals("0:03", ((TextView) trim.findViewById(R.id.tvEnd)).getText().toString());
		trim.findViewById(R.id.btnTrim).performClick();
		Intent play = shadowOf(trim).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		File out = new File(play.getStringExtra("video_path"));
		assertEquals(new File(VideoActivity.APP_PATH), out.getParentFile());
		MovieHeaderBox header = new IsoFile(out.getPath()).getMovieBox().getMovieHeaderBox();
		// The cut runs from the sync sample at 1 s to 3 s, so it lasts 2 s within 0.05 s and not
		// the 1.5 s the bars span.
		assertEquals(2.0, (double) header.getDuration() / header.getTimescale(), 0.05);
		assertTrue(out.length() < new File(clip).length());
	}

	@Test
	public void endNotAfterStartOrNoMp4WritesNothing() {
		ViewVideoUpdate trim = pick(0);
		// Counting before both refusals lets the last assertion see that neither of them left a
		// file behind, not even a partial one.
		int files = new File(VideoActivity.APP_PATH).list().length;
		((SeekBar) trim.findViewById(R.id.sbStart)).setProgress(3000);
		((SeekBar) trim.findViewById(R.id.sbEnd)).setProgress(3000);
		trim.findViewById(R.id.btnTrim).performClick();
		assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(trim).getNextStartedActivity());
		// Row 1 points at "/broken.mp4", which is no MP4, so trimVideo fails and the screen shows
		// its message instead of playing.
		ViewVideoUpdate broken = pick(1);
		broken.findViewById(R.id.btnTrim).performClick();
		assertEquals("This video can't be trimmed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(broken).getNextStartedActivity());
		assertEquals(files, new File(VideoActivity.APP_PATH).list().length);
	}
}
