/*
 * Runs the full chain from the crop screen's next button through EditorActivity to ShareActivity's
 * chooser. It checks that the image saved by Cropclass is the one shown and the one handed on.
 */
package com.BribeNor.PhotoFilterPrisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

	@Test
	public void showsTheSavedImageAndHandsItToTheShareScreen() throws Exception {
		// The FileProvider root cache is cleared first, because the share step below must resolve
		// this test's external storage folder.
		ShareActivityTest.forgetFileProviderRoots();
		Cropclass crop = CropclassTest.open();
		crop.next.performClick();
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
				shadowOf(crop).getNextStartedActivity()).setup().get();

		// The displayed bitmap has the size of the crop screen's layout snapshot, which shows that
		// the editor decoded the file Cropclass wrote.
		CropclassTest.assertSize(crop.mainlayout.getWidth(), crop.mainlayout.getHeight(),
				CropclassTest.shown(editor.image));
		editor.next.performClick();
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(editor.path, share.getStringExtra("path"));

		ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		shareActivity.share.performClick();
		Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
		// The chooser wraps the real send intent, which must carry a content URI from the app's
		// provider.
		ShareActivityTest.assertSendsContentUri((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));

		editor.back.performClick();
		assertTrue(editor.isFinishing());
	}
}
