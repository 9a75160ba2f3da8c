/*
 * Callback interface whose one method passes a FilterType value from the pixatoon library to
 * implementers.
 */
package com.BribeNor.PhotoFilterPrisma.interfaces;

import com.ajscape.pixatoon.lib.FilterType;

public interface FilterSelectorListener {
    void onFilterSelect(FilterType filterType);
}
