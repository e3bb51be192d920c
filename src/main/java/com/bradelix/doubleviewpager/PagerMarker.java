package com.bradelix.doubleviewpager;

/**
 * Declares no methods; implementing it adds no behaviour.
 */
interface PagerMarker {
}
