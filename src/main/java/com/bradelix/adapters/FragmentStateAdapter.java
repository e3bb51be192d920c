/*
 * Pager adapter that creates page fragments on demand through createFragment and, when a page is
 * destroyed, keeps only its saved state so the page can be rebuilt later. Two lists, indexed by
 * page position and padded with nulls, hold the live fragments and their saved states. The adds
 * and removes of one pager update share a single transaction, which finishUpdate commits and runs
 * at once. saveState writes both lists to a Bundle, and restoreState reads them back.
 */
package com.bradelix.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStateAdapter extends android.support.v4.view.PagerAdapter {

    private final android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Non-null only from the first add or remove of an update pass until finishUpdate commits it.
     */
    private android.support.v4.app.FragmentTransaction curTransaction = null;

    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The page that currently has its menu shown and the user-visible hint set; setPrimaryItem
     * compares against it by reference.
     */
    private Fragment currentPrimary = null;

    public FragmentStateAdapter(android.support.v4.app.FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Must return a fresh fragment for the position; any saved state for that position is applied
     * to it afterwards.
     */
    public abstract Fragment createFragment(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A live fragment already held for this position is returned as it is and is not added to
        // the transaction again.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        // One transaction object is reused by every call until finishUpdate(ViewGroup) runs and clears it.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        final Fragment fragment = createFragment(position);
        if (savedStates.size() > position) {
            final Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                // setInitialSavedState only works on a fragment that has not been added yet, so it
                // has to come before the add below.
                fragment.setInitialSavedState(savedState);
            }
        }
        // Pads with nulls so set(position) is valid; for example, with two entries and position 4,
        // nulls are added at indices 2, 3 and 4.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start with the menu and visibility hint off. setPrimaryItem(ViewGroup, int, Object) turns
        // them on only for the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        // The position, as a string, becomes the fragment's tag.
        curTransaction.add(container.getId(), fragment, String.valueOf(position));

        return fragment;
    }

    /**
     * Assumes instantiateItem already filled this position, because fragments is not padded here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // The saved-state list is padded here, because a position may be destroyed before it has
        // any entry in this list.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // The state is kept and the live slot is cleared, so the next instantiateItem for this position
        // rebuilds from that state.
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        fragments.set(position, null);

        // The removal waits in the shared transaction until finishUpdate commits it.
        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only when the primary page changes; a null object just clears the old page.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Committing with state loss allowed avoids an exception after the activity has saved
            // its state, and executePendingTransactions applies the change right away instead of
            // later.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A view belongs to the page whose fragment root view is that same instance.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Stays null when there are no saved states and no added fragments to record.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Live fragments are stored under the key f plus their index, for example f3 for
                // page 3, which restoreState parses back.
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A null state leaves both lists unchanged.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are cleared before they are refilled, so any position missing from the
            // bundle comes back empty and is rebuilt when needed.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // Only the fragment entries start with f; the states key does not, so it is
                // skipped here.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored fragments start with their menu hidden, and setPrimaryItem
                        // shows it again for the current page.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    }
                }
            }
        }
    }
}
