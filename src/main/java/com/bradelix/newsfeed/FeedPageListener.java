/*
 * Reacts to the news fragment's vertical card pager and reads and writes fields on that fragment.
 * Scroll callbacks toggle the go-to-top item, hide the tab's new-item badge, save the list size
 * and latest date to preferences, count scroll events, and show a toast at the last position.
 * Selection callbacks show or hide the tab strip and may scroll back to a rate-us or tell-friends
 * card after a delay. They also pass the current card's source, read time and type to the
 * fragment's listener.
 */
package com.bradelix.newsfeed;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.bradelix.activity.MainActivity;
import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.analytics.NewsDao;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.doubleviewpager.PageChangeCallback;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

class FeedPageListener implements PageChangeCallback {
	/**
	 * Last selected position; a larger new position means the reader moved down, and the tab strip
	 * is hidden.
	 */
	int currentPage;
	private boolean rightPrompted;
	private boolean leftPrompted;
	final NewsFragment host;
	
	FeedPageListener(NewsFragment host) {
		this.host = host;
		this.leftPrompted = false;
    	this.rightPrompted = false;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (position == 0) {
			if (host.optionsMenu != null) {
				MenuItem goUpItem = host.optionsMenu.findItem(R.id.goToTop);
        		if (goUpItem != null) {
        			goUpItem.setVisible(false);
        		}
        		host.showGoToTop = false;
			}
			host.pageCount++;
		}
		if (position >= 1) {
			host.showGoToTopItem();
			host.showGoToTop = true;
			((MainActivity)host.activity).tabStrip.getTabView(host.pageIndex)
					.findViewById(R.id.countNew).setVisibility(View.INVISIBLE);
			// Only the first tab saves the list size, under previous_data_size_ plus the category
			// id.
			if (host.pageIndex == 0) {
    			PreferenceUtils.saveInt(host.activity, 
    					"previous_data_size_" + host.categoryId, 
    					host.newsByGroup.size());
    		}
			PreferenceUtils.saveString(host.activity, 
					"app_closing_time_" + host.categoryId, 
					new NewsDao().getLatestDate(host.categoryId));
			host.pageCount++;
		}
		// pageCount grows once per scroll callback at position 0 or at least 1, and it must pass 3
		// at the last position before a toast is shown; it is then reset to 0.
		if (position == (host.newsByGroup.size() - 1) && host.pageCount > 3) {
			if (host.canLoadMore && host.newsByGroup.size() != 1) {
				((MainActivity)host.activity).showToast("Please wait.. Loading more News for You");
				host.sizeSavePending = true;
			} else {
				((MainActivity)host.activity).showToast("No more news available");
			}
			host.pageCount = 0;
		}
		
		// Each time position reaches newsCount + 4, newsCount moves up to it and loadTimeSaved
		// runs; starting from 0 this fires at positions 4, 8 and 12.
		if (position == host.newsCount + 4) {
			host.newsCount = position;
			host.loadTimeSaved();
		}
	}

	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		AnalyticsLogger.logCardViews(true);
		AnalyticsLogger.logVerticalCardViews();
		if (position == 0) {
			((MainActivity)host.activity).setTabStripVisible(true);
		} else if (position > currentPage) {
			((MainActivity)host.activity).setTabStripVisible(false);
		}
		currentPage = position;
		// Both flags count as no when they have never been saved.
		String rated = PreferenceUtils.getString(host.activity, "is_app_rated", "no");
		String rated_friends = PreferenceUtils.getString(host.activity, "told_FRIENDS", "no");
		if ((rated.equalsIgnoreCase("no") || rated_friends.equalsIgnoreCase("no"))
				&& (!leftPrompted && position == CardPagerAdapter.rateUsPosition + 1
						&& CardPagerAdapter.rateUsShown
					|| !rightPrompted && position == CardPagerAdapter.tellFriendPosition + 1
						&& CardPagerAdapter.tellFriendShown)) {
			if (position == CardPagerAdapter.rateUsPosition + 1
					|| position == CardPagerAdapter.rateUsPosition - 1) {
				leftPrompted = true;
			} else if (position == CardPagerAdapter.rateUsPosition + 1
					|| position == CardPagerAdapter.tellFriendPosition + 1) {
				rightPrompted = true;
			}
	    	// PageScrollRunnable moves the pager back to this position after 100 ms.
	    	new Handler().postDelayed(new PageScrollRunnable(this, position), 100);
		}
		
		// Outer pages are tagged with their position, and each holds an inner ViewPager whose
		// NewsPagerAdapter supplies the card data.
		View view = host.pager.findViewWithTag(position);
		if (view != null) {
			
			ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
			if (pager != null) {
				PagerAdapter adapter = pager.getAdapter();
				if (adapter != null && adapter instanceof NewsPagerAdapter) {
					NewsPagerAdapter pagerAdapter = (NewsPagerAdapter) adapter;
					// Source and read time come from the inner adapter's first story, and type
					// comes from the story at the inner pager's current item.
					host.currentSource = pagerAdapter.news.get(0).newsSource;
					host.currentReadTime = pagerAdapter.news.get(0).srcReadTime;
					host.currentType = pagerAdapter.news.get(pager.getCurrentItem()).type;
					// Only the tab selected in MainActivity reports to the listener and marks the
					// card viewed.
					if (host.pageIndex == MainActivity.selectedTabPosition) {
						if (host.newsSelectionListener != null) {
							host.newsSelectionListener.onStrings(host.currentSource, 
									host.currentReadTime, host.currentType);
							
							host.latestNewsId = pagerAdapter.news.get(0).newsId;
							host.markCardViewed(host.latestNewsId, pagerAdapter.news.get(0).appId,
									pagerAdapter.news.get(0).verticalId);
						}
					}
					
					if (host.itemListener != null) {
                    	host.itemListener.onResult(pagerAdapter.hasWebCard);
                    }
				}
			}
		}
		
	}
}
