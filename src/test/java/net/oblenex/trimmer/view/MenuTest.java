package net.oblenex.trimmer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.axion.videocutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		for (int id : new int[] { R.id.llShareForSetting, R.id.tvShareForSetting }) {
			Intent share = open(id);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=com.axion.videocutter"));
		}
	}

	@Test
	public void beforeTheAdLoadsTheActionRunsAtOnce() {
		StartApplicationAct menu = Robolectric.buildActivity(StartApplicationAct.class).create().get();
		menu.findViewById(R.id.tvConvert).performClick();
		assertEquals(VideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
