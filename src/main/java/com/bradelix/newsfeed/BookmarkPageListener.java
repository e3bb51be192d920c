/*
 * Drives the bookmark fragment's bars and state from its outer pager. onPageScrolled shows the
 * action bar and tab strip at page 0 or on a backward move, hides them on a forward move, and
 * counts callbacks on the last group for the end toast. onPageSelected logs card views, may
 * re-select the page after 100 ms next to the rate-us or tell-friend cards, and copies the
 * selected group's card info into the fragment. All state lives in the fragment's fields except
 * the two one-shot flags held here.
 */
package com.bradelix.newsfeed;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.bradelix.activity.BookmarkActivity;
import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.PageChangeCallback;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

class BookmarkPageListener implements PageChangeCallback {
    final BookmarkFragment owner;
    /**
     * Once set, each flag blocks its branch of the delayed re-select for the rest of this
     * listener's life.
     */
    private boolean forwardShown;
    private boolean backwardShown;

    BookmarkPageListener(BookmarkFragment bookmarkFragment) {
        owner = bookmarkFragment;
        forwardShown = false;
        backwardShown = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Page 0 always shows the bars, hides goToTop when the menu has it, and resets currentPage
        // to 0, whatever the previous page was.
        if (position == 0) {
            if (owner.menu != null) {
                MenuItem go = owner.menu.findItem(R.id.goToTop);
                if (go != null) {
                    go.setVisible(false);
                }
            }
            owner.actionBar.show();
            owner.tabStrip.setVisibility(View.VISIBLE);
            owner.currentPage = position;
        } else if (position < owner.currentPage) {
            // A backward move shows the bars only when tabsHidden is false and then sets it, so
            // moving 5 to 4 to 3 shows them once, at 4.
            if (!owner.tabsHidden) {
                owner.actionBar.show();
                owner.tabStrip.setVisibility(View.VISIBLE);
                owner.tabsHidden = true;
            }
            owner.currentPage = position;
        } else if (position > owner.currentPage) {
            // Every forward move hides both bars and clears tabsHidden, so the next backward move
            // shows them again; an unchanged position takes no branch.
            owner.actionBar.hide();
            owner.tabStrip.setVisibility(View.GONE);
            owner.tabsHidden = false;
            owner.currentPage = position;
        }
        // This check runs on every scroll callback, which fires many times per scroll, so
        // endCounter can climb quickly while the pager rests on the last group.
        if (position == owner.cardGroups.size() - 1) {
            owner.endCounter++;
            owner.showEndOfBookmarkToast();
        }
    }

    @Override
    public void onPageSelected(int position) {
        AnalyticsLogger.logCardViews(true);
        AnalyticsLogger.logVerticalCardViews();

        // Passes when either preference still reads "no" (a missing key defaults to "no") and the
        // position sits right after a shown rate-us or tell-friend card whose flag is unset. For
        // example, with rateUsPosition 3, rateUsShown true and forwardShown false, selecting 4
        // sets forwardShown and re-selects 4 after 100 ms; a later visit to 4 does not.
        if ((PreferenceUtils.getString(owner.getActivity(), "is_app_rated",
                "no").equalsIgnoreCase("no") || PreferenceUtils
                .getString(owner.getActivity(), "told_FRIENDS", "no")
                .equalsIgnoreCase("no"))
                && ((!forwardShown && position == CardPagerAdapter.rateUsPosition + 1 && CardPagerAdapter.rateUsShown)
                || (!backwardShown && position == CardPagerAdapter.tellFriendPosition + 1 && CardPagerAdapter.tellFriendShown))) {
            if (position == CardPagerAdapter.rateUsPosition + 1
                    || position == CardPagerAdapter.rateUsPosition - 1) {
                forwardShown = true;
            } else if (position == CardPagerAdapter.rateUsPosition + 1
                    || position == CardPagerAdapter.tellFriendPosition + 1) {
                backwardShown = true;
            }
            // The Handler binds to the calling thread's Looper, so the runnable runs on the thread
            // that delivers page callbacks, about 100 ms later.
            new Handler()
                    .postDelayed(
                            new BookmarkPageSelectRunnable(this, position),
                            100);
        }
        // Finds the outer page view tagged with this position; when none matches, the fragment's
        // info is left unchanged.
        View view = owner.pager.findViewWithTag(position);
        if (view != null) {
            ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
            if (pager != null) {
                PagerAdapter adapter = pager.getAdapter();

                if (adapter != null && adapter instanceof NewsPagerAdapter) {
                    NewsPagerAdapter newsAdapter = (NewsPagerAdapter) adapter;
                    // Source and read time come from the group's first card, but the type comes
                    // from the inner pager's current card, so the three can describe different
                    // cards.
                    owner.currentSource = newsAdapter.news.get(0).newsSource;
                    owner.currentReadTime = newsAdapter.news.get(0).srcReadTime;
                    owner.currentType = newsAdapter.news.get(pager.getCurrentItem()).type;
                    // Only the fragment whose sourceId equals BookmarkActivity.selectedIndex
                    // reports and marks cards viewed. The selection listener is skipped when null,
                    // but markViewed runs either way.
                    if (owner.sourceId == BookmarkActivity.selectedIndex) {
                        if (owner.itemSelectionListener != null) {
                            owner.itemSelectionListener.onStrings(owner.currentSource, owner.currentReadTime, owner.currentType);
                        }
                        owner.markViewed(newsAdapter.news.get(0).newsId, newsAdapter.news.get(0).appId, newsAdapter.news.get(0).verticalId);
                    }

                    // scrollListener is called without a null check, so setScrollListener must
                    // come before any page holding a NewsPagerAdapter is selected.
                    owner.scrollListener.onResult(newsAdapter.hasWebCard);

                }

            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Hides both bars whenever a drag starts, before onPageScrolled decides by direction.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            owner.actionBar.hide();
            owner.tabStrip.setVisibility(View.GONE);
        }
    }

}
