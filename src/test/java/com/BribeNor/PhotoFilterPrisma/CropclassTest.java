/*
 * Drives Cropclass under Robolectric on a generated 400x300 PNG passed as "pathnew". The tests
 * cover the initial display and deletion of that file, rotation, saving a snapshot of mainlayout,
 * the failure when the save folder can't be made, cancelling, and the static blur and resize
 * helpers. writePhoto and open are reused by the other screens' tests to build their inputs.
 */
package com.BribeNor.PhotoFilterPrisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropclassTest {

	/** Writes a width x height PNG to file, as a picked or saved photo would be. */
	static File writePhoto(File file, int width, int height) throws Exception {
		// Creates any missing parent folders first, so callers can target external-storage
		// subfolders that don't exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(
				Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Opens the crop screen on a new 400x300 photo, as the launcher hands it on. */
	static Cropclass open() throws Exception {
		// Every test writes over the same cache file, so each open starts from a fresh 400x300
		// image.
		File photo = writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"), 400, 300);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Cropclass.class);
		intent.putExtra("pathnew", photo.getPath());
		return Robolectric.buildActivity(Cropclass.class, intent).setup().get();
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static void assertSize(int width, int height, Bitmap bitmap) {
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	@Test
	public void showsThePhotoAndDeletesTheTemporaryFile() throws Exception {
		Cropclass crop = open();

		assertSize(400, 300, shown(crop.image));
		// Cropclass deletes the temporary file once it has decoded it, so the path from its intent
		// no longer exists.
		assertFalse(new File(crop.getIntent().getStringExtra("pathnew")).exists());
	}

	@Test
	public void turnsAddUpAndFourLeftTurnsGiveTheStartBack() throws Exception {
		Cropclass crop = open();

		// Each turn swaps the shown width and height. Two right turns give 300x400 and then
		// 400x300 again.
		crop.rightrotate.performClick();
		assertSize(300, 400, shown(crop.image));
		crop.rightrotate.performClick();
		assertSize(400, 300, shown(crop.image));

		for (int i = 0; i < 4; i++) {
			crop.leftrotate.performClick();
			// Left turns alternate: i=0 gives 300x400, i=1 gives 400x300, and so on. After four
			// turns the kept photo field is back to 400x300.
			assertSize(i % 2 == 0 ? 300 : 400, i % 2 == 0 ? 400 : 300, shown(crop.image));
		}
		assertSize(400, 300, crop.photo);
	}

	@Test
	public void nextSavesTheSnapshotRegistersItAndOpensTheEditor() throws Exception {
		Cropclass crop = open();

		crop.next.performClick();

		File saved = new File(Environment.getExternalStorageDirectory(), "Prisma_Filter/Image.jpg");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), options);
		// The saved JPEG's bounds must match mainlayout's measured size, so the file is a snapshot
		// of the layout rather than the source photo. The width check above makes sure the layout
		// was really laid out.
		assertTrue(crop.mainlayout.getWidth() > 0);
		assertEquals(crop.mainlayout.getWidth(), options.outWidth);
		assertEquals(crop.mainlayout.getHeight(), options.outHeight);

		ContentValues values = shadowOf(crop.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));

		Intent editor = shadowOf(crop).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(saved.getPath(), editor.getStringExtra("path"));
	}

	@Test
	public void nextStaysWhenTheFolderCannotBeMade() throws Exception {
		Cropclass crop = open();
		// A plain file at the folder's path stops the folder from being created, so next must
		// neither register anything with the media store nor open the editor.
		new File(Environment.getExternalStorageDirectory(), "Prisma_Filter").createNewFile();

		crop.next.performClick();

		assertTrue(shadowOf(crop.getContentResolver()).getInsertStatements().isEmpty());
		assertNull(shadowOf(crop).getNextStartedActivity());
	}

	@Test
	public void cancelFinishes() throws Exception {
		Cropclass crop = open();

		crop.back.performClick();

		assertTrue(crop.isFinishing());
	}

	@Test
	public void blurKeepsTheSizeAndRecyclesTheInput() {
		Bitmap input = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);

		// The output size must match the 1000x800 input, and the input is recycled by blur.
		Bitmap blurred = Cropclass.blur(RuntimeEnvironment.getApplication(), input, 10);

		assertSize(1000, 800, blurred);
		assertTrue(input.isRecycled());
	}

	@Test
	public void resizeFitsTheWidthOrTheHeightLess150() throws Exception {
		Cropclass crop = open();
		int w = crop.width;
		// Height is fitted against the screen height less 150, while width uses the full screen
		// width.
		int h = crop.height - 150;

		// A 2:1 bitmap is width-bound and becomes w by w/2. A 1:4 bitmap is height-bound and
		// becomes h/4 by h. A small w/4 by w/8 bitmap is scaled up to w by w/2.
		assertSize(w, w / 2, crop.resize(Bitmap.createBitmap(w * 2, w, Bitmap.Config.ARGB_8888)));
		assertSize(h / 4, h, crop.resize(Bitmap.createBitmap(w / 2, w * 2, Bitmap.Config.ARGB_8888)));
		assertSize(w, w / 2, crop.resize(Bitmap.createBitmap(w / 4, w / 8, Bitmap.Config.ARGB_8888)));
	}
}
