/*
 * Shows a photo decoded from the path in the launching intent's "pathnew" extra, lets the user
 * turn it in quarter steps, and on "next" snapshots the rendered main layout. That snapshot is
 * written as a JPEG into a folder on external storage, added to the media store, and its path is
 * handed to EditorActivity. Both rotate listeners read and replace the shared photorotate field,
 * so turns add up. The screen size saved in onCreate feeds resize, and blur is a standalone static
 * helper that blurs a downscaled copy.
 */
package com.BribeNor.PhotoFilterPrisma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Cropclass extends Activity {


	ImageView back, leftrotate, rightrotate;
	TextView next;
	RelativeLayout mainlayout;

	ImageView image;

	Bitmap photo;
	Bitmap photorotate;

	/**
	 * Screen size in pixels, filled in onCreate; resize reads these, so it only gives sensible
	 * sizes after onCreate has run.
	 */
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.croppage);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();

		mAdView.loadAd(adRequest);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);

		back = (ImageView) findViewById(R.id.cancel);
		leftrotate = (ImageView) findViewById(R.id.leftrotate);
		rightrotate = (ImageView) findViewById(R.id.rightrotate);
		next = (TextView) findViewById(R.id.next);
		image = (ImageView) findViewById(R.id.image);

		String path = getIntent().getStringExtra("pathnew");
		photo = BitmapFactory.decodeFile(path);
		// photorotate starts as the same bitmap as photo; each rotation replaces only photorotate,
		// so photo keeps the unrotated image.
		photorotate=photo;
		image.setImageBitmap(photo);

		// the source file is only a temporary copy, so remove it once decoded
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightrotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix(); 
				// createBitmap with this matrix returns a new bitmap with width and height
				// swapped, e.g. 400x300 becomes 300x400, and filtering smooths the resampled
				// pixels.
				matrix.postRotate(90);
				photorotate=Bitmap.createBitmap(photorotate,0,0,photorotate.getWidth(),photorotate.getHeight(), matrix, true);
				
				image.setImageBitmap(photorotate);

			}
		});

		leftrotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix(); 
				// A 270 degree turn is a quarter turn the other way, so one left press after one
				// right press restores the first orientation.
				matrix.postRotate(270);
				photorotate=Bitmap.createBitmap(photorotate,0,0,photorotate.getWidth(),photorotate.getHeight(), matrix, true);
				
				image.setImageBitmap(photorotate);

			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// getDrawingCache only renders the layout while the cache is on, so the snapshot
				// has to be taken between enabling and disabling it.
				mainlayout.setDrawingCacheEnabled(true);
				Bitmap mBitmap = Bitmap.createBitmap(mainlayout
						.getDrawingCache());
				mainlayout.setDrawingCacheEnabled(false);// clear drawing cache

				File dir = new File(Environment.getExternalStorageDirectory()
						.toString(), "Prisma_Filter");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File ff;

				// The name is fixed, so every press overwrites the same Image.jpg.
				ff = new File(dir.getAbsolutePath() + File.separator
						+ "Image.jpg");
				try {
					// A failure here is only printed; opening the stream below decides whether
					// saving goes on.
					ff.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The whole JPEG is encoded into memory at the top quality of 100, then written
				// with a single call.
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(ff);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					return;
				}
				// The stream is closed whatever the write result, but the media store entry and
				// the editor launch only happen when the write succeeded.
				boolean written = false;
				try {
					fout.write(ostream.toByteArray());
					written = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (!written) {
					return;
				}
				ContentValues values = new ContentValues();

				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				// DATA points the new media store row at the file just written.
				values.put(MediaStore.MediaColumns.DATA, ff.getAbsolutePath());

				Cropclass.this.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				// Only the file path is passed on, so the snapshot bitmap is freed before leaving.
				if (mBitmap != null) {
					if (!mBitmap.isRecycled()) {
						mBitmap.recycle();
					}
				}

				Intent ii = new Intent(Cropclass.this, EditorActivity.class);
				ii.putExtra("path", ff.getPath());
				startActivity(ii);
			}
		});
	}

	/**
	 * Shrinks the image to 30% per side, e.g. 1000x800 to 300x240, blurs it with
	 * ScriptIntrinsicBlur, then scales back up with filtering, so the visible blur is wider than
	 * BLUR_RADIUS alone. ScriptIntrinsicBlur accepts radii above 0 up to 25. The passed image is
	 * recycled, so callers must not use it afterwards.
	 */
	@SuppressLint("NewApi")
	public static Bitmap blur(Context context, Bitmap image, int BLUR_RADIUS) {

		int width = Math.round(image.getWidth() * 0.3f);
		int height = Math.round(image.getHeight() * 0.3f);
		Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height,
				false);
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		// The blurred pixels are copied out of the allocation before the upscale reads
		// outputBitmap.
		tmpOut.copyTo(outputBitmap);
		outputBitmap = Bitmap.createScaledBitmap(outputBitmap,
				image.getWidth(), image.getHeight(), true);
		image.recycle();
		rs.destroy();
		return outputBitmap;
	}

	/**
	 * Fits the bitmap to the screen width and to the screen height minus 150 pixels, keeping its
	 * aspect ratio. With a 1080x1920 screen the height limit is 1770: 2000x1500 becomes 1080x810,
	 * 600x2400 becomes 442x1770, and 500x400 is enlarged to 1080x864.
	 */
	public Bitmap resize(Bitmap bitmap) {
		float wd = bitmap.getWidth();
		float he = bitmap.getHeight();

		float wr = width;
		float hr = height - 150;

		float rat1 = wd / he;
		float rat2 = he / wd;

		if (wd > wr) {
			wd = wr;
			he = wd * rat2;
		} else {
			if (he > hr) {
				he = hr;
				wd = he * rat1;
			} else {
				wd = wr;
				he = wd * rat2;
			}
		}
		return Bitmap.createScaledBitmap(bitmap, (int) wd, (int) he, false);
	}
}
