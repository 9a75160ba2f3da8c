/*
 * Stand-in for the outside filter library's FilterType, which no registry serves. It holds only
 * what FilterSelectorListener needs: the type itself.
 */
package com.ajscape.pixatoon.lib;

public enum FilterType {
}
