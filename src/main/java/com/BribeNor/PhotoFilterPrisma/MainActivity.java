/*
 * Lets the user pick an image through the system content picker and opens Cropclass on a private
 * copy of it. The button click starts the picker under PICK_IMAGE. onActivityResult then copies
 * the returned URI's bytes into a cache file and hands that file's path on as "pathnew".
 */
package com.BribeNor.PhotoFilterPrisma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: asks the system picker for a photo, copies it to a temporary file and opens
 * Cropclass on that file, which deletes it once decoded.
 */
public class MainActivity extends Activity {

	static final int PICK_IMAGE = 1;

	Button pick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		pick = (Button) findViewById(R.id.pick);

		pick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a different request code, or a result with no URI returns here, so
		// nothing is copied and no screen opens.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		try {
			// createTempFile puts a unique part between the prefix and the suffix, so each pick
			// gets its own file in the app's cache folder.
			File f = File.createTempFile("picked", ".img", getCacheDir());
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(f);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, so the loop copies 8 KB chunks until the
			// whole image has been written.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();

			Intent ii = new Intent(MainActivity.this, Cropclass.class);
			ii.putExtra("pathnew", f.getPath());
			startActivity(ii);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
