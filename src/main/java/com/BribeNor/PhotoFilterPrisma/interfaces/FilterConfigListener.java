/*
 * Callback interface with a single no-argument method, so implementers get the notification
 * without any data.
 */
package com.BribeNor.PhotoFilterPrisma.interfaces;

public interface FilterConfigListener {

    void onFilterConfigChanged();
}
