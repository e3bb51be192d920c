/*
 * Parcelable creator callbacks for VerticalViewPager.SavedState: rebuild one state from a parcel
 * using the given class loader, or allocate an empty array of the requested size.
 */
package com.bradelix.doubleviewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
    @Override
    public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
