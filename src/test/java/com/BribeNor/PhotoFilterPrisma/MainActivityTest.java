/*
 * Starts the app through its manifest launch intent and follows MainActivity through the picker
 * round trip. It feeds back a cancelled result, an OK result with no data, and finally a real file
 * URI. Only the last result may open Cropclass, and the file handed on must be a byte-for-byte
 * copy of the picked photo.
 */
package com.BribeNor.PhotoFilterPrisma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theLauncherPicksAnImageAndOpensTheCropScreenOnACopy() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This confirms that the manifest's launcher entry is MainActivity, not just any activity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		main.pick.performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());

		// Neither a cancel nor an OK result without a URI may start anything, so the
		// started-activity queue stays empty.
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
		assertNull(shadowOf(main).getNextStartedActivity());

		File photo = CropclassTest.writePhoto(new File(context.getFilesDir(), "photo.png"), 400, 300);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals(Cropclass.class.getName(), crop.getComponent().getClassName());
		File copy = new File(crop.getStringExtra("pathnew"));
		// Comparing raw bytes shows the copy is exact and was not re-encoded.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
	}
}
