/*
 * Listens to one nested horizontal pager built by CardPagerAdapter. It keeps that pager's
 * indicator in step with the shared indicatorHidden flag and leaves web-card mode when the user
 * moves past the web card. Otherwise it reports each selected news card as viewed.
 */
package com.bradelix.doubleviewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.widget.CircleIndicator;

import java.util.ArrayList;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final CardPagerAdapter owner;
    final CircleIndicator indicator;
    final ViewPager pager;

    PageChangeListener(CardPagerAdapter owner, CircleIndicator indicator, ViewPager pager) {
        this.owner = owner;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
        // Checked on every scroll callback, so a flag set by showWebCard reaches the indicators of
        // all nested pagers on their next scroll.
        if (CardPagerAdapter.indicatorHidden) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {

        PagerAdapter adapter = pager.getAdapter();
        if (adapter instanceof NewsPagerAdapter) {
            NewsPagerAdapter newsPagerAdapter = (NewsPagerAdapter) adapter;
            if (newsPagerAdapter.hasWebCard) {
                // In web-card mode, reaching item 1 restores normal mode: the flags are cleared,
                // the adapter is set again to rebuild its items, the pager jumps back to card 0
                // and the owner's listener is told false.
                if (position == 1) {
                    newsPagerAdapter.hasWebCard = false;
                    CardPagerAdapter.indicatorHidden = false;
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(0, true);
                    if (owner.listener != null) {
                        owner.listener.onResult(false);
                    }
                }
            } else {
                // Outside web-card mode, pager indices match news indices, so news.get(position)
                // picks the selected card.
                ArrayList<NewsCard> news = newsPagerAdapter.news;

                if (newsPagerAdapter.isVoiceLayout(news.get(position).type)) {
                    newsPagerAdapter.loadOpinionCount(news.get(position));
                }
                owner.trackCardViewed(news.get(position).newsId, news.get(position).appId, news.get(position).verticalId);
            }
        }

        // Logged on every selection, whatever the adapter type or mode.
        AnalyticsLogger.logCardViews(false);
        AnalyticsLogger.logHorizontalCardViews();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
