/*
 * Callback interface whose one method hands an Android Bitmap to the implementer.
 */
package com.BribeNor.PhotoFilterPrisma.interfaces;

import android.graphics.Bitmap;

public interface FilterPictureCallback {
    void onPictureCaptured(Bitmap bitmap);
}
