/*
 * Checks StartApplicationAct's menu: each clickable view, rows and labels alike, must start the
 * expected screen or store intent. open() builds a fresh menu for every click. One test clicks
 * before the ad can load, and another makes every store intent unresolvable.
 */
package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.axion.videocutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** setup() runs the main looper, where the interstitial loads: a click shows it first. */
	private static Intent open(int viewId) {
		StartApplicationAct menu = Robolectric.buildActivity(StartApplicationAct.class).setup().get();
		menu.findViewById(viewId).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void convertAndListOpenTheirScreensWhenTheAdCloses() {
		// Each pair is a row and its text, and both are expected to lead to the same screen.
		for (int id : new int[] { R.id.llConvert, R.id.tvConvert })
			assertEquals(VideoActivity.class.getName(), open(id).getComponent().getClassName());
		for (int id : new int[] { R.id.llList, R.id.tvList })
			assertEquals(DisplayCompressVideo.class.getName(), open(id).getComponent().getClassName());
	}

	@Test
	public void storeEntriesStartTheirIntentsWhenTheAdCloses() {
		for (int id : new int[] { R.id.llGetMore, R.id.tvGetMore, R.id.ivGetMoreForSetting })
			assertEquals("market://search?q=pub:" + Utility.DEV_ACC_NAME, open(id).getDataString());
		for (int id : new int[] { R.id.llRateUsForSetting, R.id.tvRateUs })
			assertEquals("market://details?id=com.axion.videocutter", open(id).getDataString());
		// Sharing is checked by action, type and the end of its text, which leaves the wording
		// before the store link free.
		for (int id : new int[] { R.id.llShareForSetting, R.id.tvShareForSetting }) {
			Intent share = open(id);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=com.axion.videocutter"));
		}
	}

	@Test
	public void beforeTheAdLoadsTheActionRunsAtOnce() {
		// This uses create() alone, unlike the setup() in open(), and the test expects the click
		// to start VideoActivity directly.
		StartApplicationAct menu = Robolectric.buildActivity(StartApplicationAct.class).create().get();
		menu.findViewById(R.id.tvConvert).performClick();
		assertEquals(VideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeEntriesWithoutAStoreAppShowAMessage() {
		// Robolectric then throws ActivityNotFoundException for intents that no activity resolves,
		// so the market URIs fail as on a device without a store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		StartApplicationAct menu = Robolectric.buildActivity(StartApplicationAct.class).create().get();
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, new Intent().putExtra("video_path", "/cut.mp4")).create().get();
		menu.findViewById(R.id.tvGetMore).performClick();
		menu.findViewById(R.id.tvRateUs).performClick();
		player.findViewById(R.id.btnGetMore).performClick();
		// One toast for each failed click: two from the menu and one from the player's btnGetMore.
		assertEquals(3, ShadowToast.shownToastCount());
		// The menu must record no started intent.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
