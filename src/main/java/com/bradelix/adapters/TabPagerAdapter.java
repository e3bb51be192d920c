/*
 * Pager adapter that makes one page per entry in pageIds and supplies the custom tab views for the
 * tab strip. createFragment picks the page type from the mode flags: opinion mode makes
 * BookmarkFragment pages, cug mode makes OpinionCardsFragment pages, and otherwise NewsFragment
 * pages get that position's title and subtitle. Each page gets the activity as its selection
 * listener and the BoolCallback as its scroll, page or item listener. Saving, restoring and
 * reusing pages comes from FragmentStateAdapter.
 */
package com.bradelix.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.StringTripleCallback;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;
import com.bradelix.newsfeed.BookmarkFragment;
import com.bradelix.newsfeed.NewsFragment;
import com.bradelix.newsfeed.OpinionCardsFragment;

public class TabPagerAdapter extends FragmentStateAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    /**
     * Indexed by page position, so tabTitles, and tabSubtitles in news mode, need at least as many
     * entries as pageIds.
     */
    String[] tabTitles;
    String[] tabSubtitles;
    int[] pageIds;
    /**
     * Also cast to Context when tabs are inflated, so the object passed in must be a Context.
     */
    private StringTripleCallback activity;
    boolean isOpinionMode;
    boolean isCugMode;
    private NewsCard item;
    PagerSlidingTabStrip tabStrip;
    NewsCard tabItem;
    BoolCallback callback;


    public TabPagerAdapter(StringTripleCallback activity, BoolCallback callback, android.support.v4.app.FragmentManager fm, int[] pageIds, String[] tabTitles, String[] tabSubtitles,
                           PagerSlidingTabStrip tabStrip, NewsCard tabItem,
                           boolean isOpinionMode, boolean isCugMode) {
        super(fm);
        this.pageIds = pageIds;
        this.tabTitles = tabTitles;
        this.tabSubtitles = tabSubtitles;
        this.tabStrip = tabStrip;
        this.tabItem = tabItem;
        this.isOpinionMode = isOpinionMode;
        this.isCugMode = isCugMode;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Must be set before pages are built in cug mode, since createFragment hands this item to each
     * OpinionCardsFragment; pages built earlier keep the item they were given.
     */
    public void setItem(NewsCard item) {
        this.item = item;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment destfrag;
        // Opinion mode is checked first, so when both flags are set, opinion pages are made.
        if (isOpinionMode) {
            BookmarkFragment fragment = new BookmarkFragment(tabStrip, pageIds[position], position);
            fragment.setScrollListener(callback);
            fragment.setItemSelectionListener(activity);
            destfrag = fragment;
        } else if (isCugMode) {
            OpinionCardsFragment fragment = new OpinionCardsFragment(tabStrip, pageIds[position], position, item);
            fragment.setPageListener(callback);
            fragment.setListener(activity);
            destfrag = fragment;
        } else {
            NewsFragment newsFragment = new NewsFragment(tabItem, pageIds[position], position, tabTitles[position], tabSubtitles[position]);
            newsFragment.setNewsSelectionListener(activity);
            newsFragment.setItemListener(callback);
            destfrag = newsFragment;
        }
        return destfrag;
    }

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public void tabSelected(View view) {

    }

    @Override
    public void tabUnselected(View view) {

    }

    @Override
    public View getCustomTabView(ViewGroup viewGroup, int position) {
        View tabView = LayoutInflater.from((Context) activity).inflate(R.layout.tabformat, null);
        TextView count = (TextView) tabView.findViewById(R.id.countNew);
        // Each tab starts with its unread count hidden and is tagged with its title.
        count.setVisibility(View.INVISIBLE);
        tabView.setTag(tabTitles[position]);
        return tabView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);
        return tabTitles[position];
    }
}
