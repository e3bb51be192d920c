/*
 * Follows the same paging logic as the bookmark listener, but against OpinionCardsFragment's
 * fields: it counts last-page callbacks in noMoreCounter against bookmarksByPage and calls
 * pageListener and listener. onPageSelected takes the source, read time and type from the group's
 * second card, and only when the group has more than one card, while markViewed still gets the
 * first card's ids. Reporting needs both a matching initialPosition and a non-null listener. On
 * drag start it null-checks the action bar and tab strip, and it hides the bar only when the bar
 * is showing.
 */
package com.bradelix.newsfeed;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.bradelix.activity.OpinionActivity;
import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.PageChangeCallback;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

/**
 * Page-change callback for an OpinionCardsFragment pager. It keeps the owner's tab strip, current page
 * and end-of-list counter in step with scrolling.
 */
class OpinionPageListener implements PageChangeCallback {
    final OpinionCardsFragment owner;
    /**
     * Once set, each flag blocks its branch of the delayed re-select for this listener's lifetime.
     */
    private boolean forwardShown;
    private boolean backwardShown;

    OpinionPageListener(OpinionCardsFragment fragment) {
        owner = fragment;
        forwardShown = false;
        backwardShown = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Page 0 always shows the bars, hides goToTop when the menu has it, and resets currentPage
        // to 0.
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
            // Every forward move hides the bars and clears tabsHidden; an unchanged position takes
            // no branch.
            owner.actionBar.hide();
            owner.tabStrip.setVisibility(View.GONE);
            owner.tabsHidden = false;
            owner.currentPage = position;
        }
        // Group indices run 0 to size-1, e.g. 5 groups make 4 the last index. An empty map gives
        // -1, which never matches. This callback fires many times on the last page, so noMoreCounter
        // keeps rising and the owner decides when to show the toast.
        if (position == owner.bookmarksByPage.size() - 1) {
            owner.noMoreCounter++;
            owner.showNoMoreToast();
        }
    }

    @Override
    public void onPageSelected(int position) {
        AnalyticsLogger.logCardViews(true);
        AnalyticsLogger.logVerticalCardViews();

        // For example, with tellFriendPosition 6, tellFriendShown true, backwardShown false and
        // "told_FRIENDS" still "no", selecting 7 passes. If 7 is not rateUsPosition ± 1, the else
        // branch sets backwardShown, and the page is re-selected after 100 ms. Either preference
        // defaults to "no" when missing.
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
            // The Handler uses the calling thread's Looper, so OpinionPageSelectRunnable runs on
            // the thread that delivers these callbacks, about 100 ms later.
            new Handler()
                    .postDelayed(
                            new OpinionPageSelectRunnable(this, position),
                            100);
        }
        // The outer page is found by a tag equal to its position; without a match, the owner's
        // fields stay unchanged.
        View view = owner.pager.findViewWithTag(position);
        if (view != null) {
            ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
            if (pager != null) {
                PagerAdapter adapter = pager.getAdapter();

                if (adapter != null && adapter instanceof NewsPagerAdapter) {
                    NewsPagerAdapter newsAdapter = (NewsPagerAdapter) adapter;
                    // A group with only one card keeps the strings from the previously selected
                    // page; with two or more cards, index 1 is used.
                    if(newsAdapter.news.size() > 1) {
                        owner.currentSource = newsAdapter.news.get(1).newsSource;
                        owner.currentReadTime = newsAdapter.news.get(1).srcReadTime;
                        owner.currentType = newsAdapter.news.get(1).type;
                    }
                    // Only the fragment whose initialPosition equals the activity's selected index
                    // reports the strings and marks the card viewed.
                    if (owner.initialPosition == OpinionActivity.selectedIndex
                            && owner.listener != null) {
                        owner.listener.onStrings(owner.currentSource, owner.currentReadTime, owner.currentType);
                        // The ids come from card 0, while the reported strings come from card 1.
                        owner.markViewed(newsAdapter.news.get(0).newsId, newsAdapter.news.get(0).appId, newsAdapter.news.get(0).verticalId);

                    }
                    // pageListener must be set before any page is selected, because it is called
                    // without a null check.
                    owner.pageListener.onResult(newsAdapter.hasWebCard);

                }

            }
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Unlike the bookmark listener, this one tolerates a missing action bar or tab strip,
            // and it calls hide only on a visible bar.
            if (owner.actionBar != null && owner.actionBar.isShowing()) {
                owner.actionBar.hide();
            }

            if (owner.tabStrip != null) {
                owner.tabStrip.setVisibility(View.GONE);
            }
        }
    }

}
