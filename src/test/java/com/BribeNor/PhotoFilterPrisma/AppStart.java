package com.BribeNor.PhotoFilterPrisma;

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

/**
 * Starts the app in its host, Robolectric, and is left out of the test run. It opens the launcher
 * activity that the manifest names; given a photo (-Dphoto=FILE) it plays the system picker's part:
 * it taps the button, hands back that file's URI and opens the screen that the app asks for.
 * mvn -B -q test -Dtest=AppStart -Dphoto=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity main = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		String photo = System.getProperty("photo");
		if (photo == null) {
			return;
		}
		main.findViewById(R.id.pick).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		System.out.println("picker asked for " + request.getType() + ", given " + photo);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null) {
			open(next);
		}
	}

	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("opened " + screen.getSimpleName()
				+ (intent.getExtras() == null ? "" : " " + intent.getExtras()));
		return activity;
	}
}
