/*
 * Decodes the image file named by the launching intent's "path" extra and shows it. The path is
 * kept in a field so the next button can pass the same string to ShareActivity under the same key.
 * The back button only closes this screen.
 */
package com.BribeNor.PhotoFilterPrisma;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the image that Cropclass saved, from the "path" extra, and hands the same path on to
 * ShareActivity.
 */
public class EditorActivity extends Activity {

	ImageView back, image;
	TextView next;

	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);

		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		image = (ImageView) findViewById(R.id.image);

		path = getIntent().getStringExtra("path");
		// The whole file is decoded at full size with no sampling. If the path can't be decoded,
		// decodeFile returns null and the view shows no bitmap.
		image.setImageBitmap(BitmapFactory.decodeFile(path));

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(EditorActivity.this, ShareActivity.class);
				// The path is passed on unchanged, so ShareActivity reads the same file that is
				// shown here.
				ii.putExtra("path", path);
				startActivity(ii);
			}
		});
	}
}
