/*
 * Tests ShareActivity on a 400x300 image written where Cropclass saves, with chosen app packages
 * installed in the fake package manager. The tests cover the grey or coloured buttons for each
 * app, direct sends to installed apps, the chooser path while no interstitial is loaded, closing
 * the screen, and reading a video duration. The shared helpers check that every send uses a
 * content URI from the app's FileProvider with read permission granted.
 */
package com.BribeNor.PhotoFilterPrisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/**
	 * The authority prefix that every shared stream URI must start with.
	 */
	static final String PROVIDER = "content://com.BribeNor.PhotoFilterPrisma.myfileprovider/";

	/**
	 * FileProvider keeps the roots it resolved in a static cache, which outlives each test's own
	 * external storage folder; a new test must resolve them again.
	 */
	static void forgetFileProviderRoots() throws Exception {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/**
	 * Each name given is installed as a bare package, which is enough for the screen's
	 * installed-app checks.
	 */
	static ShareActivity open(String... installed) throws Exception {
		forgetFileProviderRoots();
		for (String pac : installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = pac;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		// The image goes to the same external-storage path that Cropclass writes to, so the share
		// URI resolves inside the provider's root.
		File saved = CropclassTest.writePhoto(
				new File(Environment.getExternalStorageDirectory(), "Prisma_Filter/Image.jpg"), 400, 300);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
		intent.putExtra("path", saved.getPath());
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	static void assertShows(int drawable, ImageButton button) {
		// The button's drawable is compared by the resource id it was created from, which tells
		// the grey variant apart from the coloured one.
		assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	static void assertSendsContentUri(Intent send) {
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(stream.toString(), stream.toString().startsWith(PROVIDER));
		// Without the read-grant flag, the receiving app could not open the content URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void appsNotInstalledShowTheGreyButtonAndIgnoreTaps() throws Exception {
		ShareActivity share = open();

		CropclassTest.assertSize(400, 300, share.bitmap);
		assertShows(R.drawable.facebook1, share.facebook);
		assertShows(R.drawable.instagram1, share.instagram);
		assertShows(R.drawable.twitter1, share.twiter);
		share.facebook.performClick();
		share.instagram.performClick();
		share.twiter.performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void installedAppsGetTheImageStraight() throws Exception {
		String[] packages = { "com.facebook.katana", "com.instagram.android", "com.twitter.android" };
		ShareActivity share = open(packages);

		assertShows(R.drawable.facebook, share.facebook);
		assertShows(R.drawable.instagram, share.instagram);
		assertShows(R.drawable.twitter, share.twiter);
		ImageButton[] buttons = { share.facebook, share.instagram, share.twiter };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			Intent send = shadowOf(share).getNextStartedActivity();
			assertSendsContentUri(send);
			// Each button's send intent is aimed at its own app's package, in the same order as
			// the packages array.
			assertEquals(packages[i], send.getPackage());
		}
	}

	@Test
	public void shareAndShareVideoOpenAChooserWithoutALoadedInterstitial() throws Exception {
		ShareActivity share = open();

		share.share.performClick();
		share.shareVideo();

		for (int i = 0; i < 2; i++) {
			Intent chooser = shadowOf(share).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertSendsContentUri((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
		}
	}

	@Test
	public void doneAndBackFinish() throws Exception {
		ShareActivity share = open();
		share.done.performClick();
		assertTrue(share.isFinishing());

		share = open();
		share.back.performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void lengthOfVideoIsTheReportedDuration() throws Exception {
		ShareActivity share = open();
		// The fake retriever reports a duration of "73500" ms for this path only. A path with no
		// duration makes the parse throw NumberFormatException.
		ShadowMediaMetadataRetriever.addMetadata("/clip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "73500");

		assertEquals(73500, share.lengthofvideo("/clip.mp4"));
		assertThrows(NumberFormatException.class, () -> share.lengthofvideo("/no-duration.mp4"));
	}
}
