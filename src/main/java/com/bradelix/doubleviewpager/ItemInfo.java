/*
 * Mutable per-page record: adapter item, position, offset and size factors.
 */
package com.bradelix.doubleviewpager;

class ItemInfo {
    float offset;
    float widthFactor;
    float extraOffset;
    Object item;
    int position;
    boolean scrolling;
}
