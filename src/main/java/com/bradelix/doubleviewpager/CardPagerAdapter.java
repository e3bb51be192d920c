/*
 * Outer vertical pager adapter whose regular pages each host a nested horizontal ViewPager, driven
 * by the entry of pages at that position. instantiateItem inflates each page and wires its nested
 * pager, indicator, PageChangeListener and delayed transformer. It tags the page view with its
 * position so showWebCard can find it later. At two positions that depend on the session count it
 * returns a rate-us or tell-a-friend prompt instead; their click listeners edit pages and install
 * a fresh adapter. The show-once flags, the prompt positions and indicatorHidden are static, so
 * every instance shares them for the life of the process.
 */
package com.bradelix.doubleviewpager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelix.activity.MainActivity;
import com.bradelix.adapters.HoroscopePagerAdapter;
import com.bradelix.adapters.NewsPagerAdapter;
import com.bradelix.analytics.NewsDao;
import com.bradelix.callback.BoolCallback;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.newsfeed.NewsFragment;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;
import com.bradelix.widget.CircleIndicator;

import java.util.ArrayList;

public class CardPagerAdapter extends PagerAdapter {

    /**
     * Static, so an adapter built after a prompt was shown still sees true and skips that prompt.
     */
    public static boolean rateUsShown = false;
    public static boolean tellFriendShown = false;
    /**
     * These are only defaults: every constructor overwrites both with 10/15, 20/30 or 50/70
     * depending on sessionCount, and all instances share the result.
     */
    public static int rateUsPosition = 40;
    public static int tellFriendPosition = 60;
    public ArrayList<PagerAdapter> pages;
    public String tellFriendScreen = "tell_a_friend";
    public String rateUsScreen = "rate_us";
    /**
     * Every PageChangeListener reads this on scroll to hide or show its indicator; showWebCard
     * sets it and leaving the web card clears it.
     */
    public static boolean indicatorHidden = false;
    View promptView;
    Activity activity;
    String isAppRated;
    BoolCallback listener;
    /**
     * Kept per instance, so each new adapter built by a prompt click can request older news once
     * more.
     */
    private boolean loadMoreRequested = false;
    DoubleViewPager viewPager;
    Fragment fragment;
    PagerAdapter currentPage;
    String toldFriends;
    String screenToShow;

    public CardPagerAdapter(Activity activity, ArrayList<PagerAdapter> pages, DoubleViewPager viewPager, Fragment fragment) {
        this.pages = pages;
        this.activity = activity;
        isAppRated = PreferenceUtils.getString(activity, "is_app_rated", "no");
        this.viewPager = viewPager;
        this.fragment = fragment;
        screenToShow = PreferenceUtils.getString(activity, "screen_to_show", rateUsScreen);
        // toldFriends is read only here, unlike isAppRated, which instantiateItem rereads on every
        // call.
        toldFriends = PreferenceUtils.getString(activity, "told_FRIENDS", "no");

        // The rate-us and tell-a-friend prompts appear earlier in the first sessions
        int sessionCount = PreferenceUtils.getInt(activity, "sessionCount", 0);
        // Example: sessionCount 0 puts rate-us at 10 and tell-a-friend at 15; sessionCount 1 gives
        // 20 and 30; 2 or more gives 50 and 70.
        if (sessionCount < 1) {
            rateUsPosition = 10;
            tellFriendPosition = 15;
        } else if (sessionCount == 1) {
            rateUsPosition = 20;
            tellFriendPosition = 30;
        } else {
            rateUsPosition = 50;
            tellFriendPosition = 70;
        }
    }

    public void setListener(BoolCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    /**
     * The key is the page view, so destroying an item just detaches that view from the outer
     * DoubleViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((DoubleViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;
        // Reread on every call so a rating recorded by RateUsClickListener suppresses the prompt
        // at once.
        isAppRated = PreferenceUtils.getString(activity, "is_app_rated", "no");

        // The prompt takes a position only on an exact match, only if it has not been shown in
        // this process and only while the user has not acted on it; the entry in pages at that
        // index is then not displayed.
        if (position == rateUsPosition && !rateUsShown && isAppRated.equalsIgnoreCase("no")) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            promptView = inflater.inflate(R.layout.rate_us, null);
            rateUsShown = true;
            TextView rateUs = (TextView) promptView.findViewById(R.id.rateUs);
            rateUs.setOnClickListener(new RateUsClickListener(this, position));
            promptView.setTag(position);
            container.addView(promptView);
            v = promptView;

        } else if (position == tellFriendPosition && !tellFriendShown && toldFriends.equalsIgnoreCase("no")) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            promptView = inflater.inflate(R.layout.tell_a_friend, null);
            tellFriendShown = true;
            TextView tellAFriend = (TextView) promptView.findViewById(R.id.tellAFriend);
            tellAFriend.setOnClickListener(new TellFriendClickListener(this, position));
            promptView.setTag(position);
            container.addView(promptView);
            v = promptView;

        } else {

            isAppRated = PreferenceUtils.getString(activity, "is_app_rated", "no");
            // Inflated with attachToRoot false so the view comes back unattached and is added to
            // the container only after setup.
            v = LayoutInflater.from(activity).inflate(R.layout.view_pager_with_indicator, container, false);
            ViewPager pager = (ViewPager) v.findViewById(R.id.view_pager);
            final CircleIndicator indicator = (CircleIndicator) v.findViewById(R.id.indicator);
            try {
                currentPage = pages.get(position);
            } catch (IndexOutOfBoundsException e) {
                // Fall back to the previous page when the list shrank
                currentPage = pages.get(position - 1);
            }
            if (currentPage instanceof NewsPagerAdapter) {
                ((NewsPagerAdapter) currentPage).setViewPager(pager);
                // Only the first card's opinion count is loaded here; later cards load theirs in
                // PageChangeListener when they are selected and use a voice layout. news.get(0)
                // needs a non-empty list.
                if (((NewsPagerAdapter) currentPage).news.get(0).opinions.size() > 0) {
                    ((NewsPagerAdapter) currentPage).loadOpinionCount(((NewsPagerAdapter) currentPage).news.get(0));
                }
            }
            if (currentPage instanceof HoroscopePagerAdapter) {
                ((HoroscopePagerAdapter) currentPage).setViewPager(pager);
            }
            pager.setAdapter(currentPage);

            // The indicator is bound only when the nested pager has more than one item; with a
            // single card it just gets the white background and shows no dots.
            if ((currentPage instanceof NewsPagerAdapter && ((NewsPagerAdapter) currentPage).news.size() > 1) || (currentPage instanceof HoroscopePagerAdapter && ((HoroscopePagerAdapter) currentPage).items.size() > 1)) {
                indicator.setViewPager(pager);
            } else {
                indicator.setBackgroundResource(R.drawable.indicator_white_background);
            }

            // When autoSelectTab is false, the white background is applied even if the indicator
            // was bound above.
            if (!MainActivity.autoSelectTab) {
                indicator.setBackgroundResource(R.drawable.indicator_white_background);
            }
            // showWebCard finds this page through this tag.
            v.setTag(position);
            container.addView(v);

            // Posted to the current thread's Looper, so the transformer is set 10 ms later, after
            // the page has been added to the container.
            new Handler().postDelayed(new SetTransformerRunnable(this, pager), 10);
            // Each nested pager gets its own listener, which reads the shared indicatorHidden flag
            // and reports card views.
            pager.setOnPageChangeListener(new PageChangeListener(this, indicator, pager));
            // Keeps one card on each side of the current one alive in the nested pager.
            pager.setOffscreenPageLimit(1);
            // Request older news once, shortly before the end of the list
            if (position == (pages.size() - 5) && !loadMoreRequested && currentPage instanceof NewsPagerAdapter && fragment instanceof NewsFragment && NetworkUtils.isNetworkAvailable(activity)) {
                // Example: with 25 pages the request fires when position 20 is instantiated, and
                // only for a news page in a NewsFragment with a network. The flag is set before
                // the call, so instantiating the same position again does not repeat it.
                loadMoreRequested = true;
                ((NewsFragment) fragment).loadOlderNews();
            }

        }

        return v;
    }


    public void shareCurrentItem() {
        // The outer pager's current position selects the nested adapter; adapter types other than
        // news and horoscope share nothing.
        int position = viewPager.getCurrentItem();
        PagerAdapter adapter = pages.get(position);
        if (adapter instanceof NewsPagerAdapter) {
            ((NewsPagerAdapter) adapter).shareCurrentItem();
        } else if (adapter instanceof HoroscopePagerAdapter) {
            ((HoroscopePagerAdapter) adapter).shareCurrentPage();
        }
    }


    /**
     * Sends CARD_VIEWED on the thread pool without waiting; CardViewedCallback ignores the reply.
     * The read check uses newsId, but marking is done by verticalId.
     */
    public void trackCardViewed(long newsId, int appId, int verticalId) {
        // The string arguments go in the order news id, device id, app id.
        new RequestTask(activity, new CardViewedCallback(this), ApiMethod.CARD_VIEWED, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(newsId), AppUtils.getDeviceId2(activity), "" + appId);
        if (!new NewsDao().isRead(newsId)) {
            new NewsDao().markReadByVertical(verticalId);
        }
    }


    /**
     * Offers the card to the news adapter of the current page, then of the next page, then of the
     * previous page, stopping at the first refreshOpinions that returns true. Pages that are not
     * NewsPagerAdapter are skipped, so at position 0 only pages 0 and 1 are tried.
     */
    public void applyOpinion(NewsCard card) {
        boolean applied = false;
        int position = viewPager.getCurrentItem();
        PagerAdapter adapter = pages.get(position);
        if (adapter instanceof NewsPagerAdapter) {
            applied = ((NewsPagerAdapter) adapter).refreshOpinions(card);
        }
        if (!applied) {
            // The next page exists only when the size exceeds position + 1.
            if (pages.size() > position + 1) {
                PagerAdapter nextAdapter = pages.get(position + 1);
                if (nextAdapter instanceof NewsPagerAdapter) {
                    applied = ((NewsPagerAdapter) nextAdapter).refreshOpinions(card);
                }
            }
        }
        if (!applied) {
            // True only from position 1 upward.
            if (position - 1 > -1) {
                PagerAdapter previousAdapter = pages.get(position - 1);
                if (previousAdapter instanceof NewsPagerAdapter) {
                    ((NewsPagerAdapter) previousAdapter).refreshOpinions(card);
                }
            }
        }

    }


    /**
     * Puts the current page's nested news pager into web-card mode and hides indicators through
     * the static flag; PageChangeListener undoes this when item 1 is selected.
     */
    public void showWebCard() {
        int position = viewPager.getCurrentItem();
        PagerAdapter adapter = pages.get(position);
        // Relies on the tag set in instantiateItem; the boxed Integer tag matches the autoboxed
        // position through equals.
        View containingPager = viewPager.findViewWithTag(position);
        ViewPager pager = (ViewPager) containingPager.findViewById(R.id.view_pager);

        if (adapter instanceof NewsPagerAdapter) {
            NewsPagerAdapter newsPagerAdapter = (NewsPagerAdapter) adapter;
            MynitApplication.locationSent = true;
            newsPagerAdapter.hasWebCard = true;
            // Setting the same adapter again makes the nested pager drop and re-create its items,
            // now with hasWebCard true.
            pager.setAdapter(newsPagerAdapter);
            pager.setCurrentItem(0, true);
            if (listener != null)
                listener.onResult(true);
            indicatorHidden = true;
            // Logs the source URL of the page's first card.
            AnalyticsLogger.logOriginalUrl(newsPagerAdapter.news.get(0).newsSourceUrl);
        }

    }

}
