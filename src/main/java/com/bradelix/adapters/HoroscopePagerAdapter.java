/*
 * Pager adapter that shows one page per horoscope card, after sorting the cards with
 * HorizontalIdComparator at construction. A card of type HoroscopeIndex gets the index layout, and
 * any other type gets the individual layout. The index page's sign entries jump forward by fixed
 * offsets, and the back button returns to page 0. Each page is tagged with its card's newsId,
 * which shareCurrentPage uses to find and capture the visible page. setViewPager must be called
 * before any click or share, because both read viewPager.
 */
package com.bradelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ShareDialog;
import com.bradelix.utilities.ViewScreenshotSaver;

import java.util.ArrayList;
import java.util.Collections;

public class HoroscopePagerAdapter extends PagerAdapter implements ProgressCallback {
    /**
     * The constructor replaces this with the caller's list and sorts it in place, so the caller's
     * order changes too.
     */
    public ArrayList<NewsCard> items = new ArrayList<NewsCard>();
    int initialPosition;
    ViewPager viewPager;
    private BoolCallback pageListener;
    private int preloadCount = 10;
    Context context;
    Fragment fragment;
    LayoutInflater inflater;
    Activity activity;


    public void setPageListener(BoolCallback pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Page clicks and shareCurrentPage read viewPager without a null check, so this must be set
     * first.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    /**
     * Sorting runs before any page exists, so every position used by getCount and instantiateItem
     * refers to the sorted order.
     */
    public HoroscopePagerAdapter(Activity act, Fragment fragment, Context ctx, ArrayList<NewsCard> newsItems, int initialPosition) {
        this.activity = act;
        this.context = ctx;
        this.fragment = fragment;
        this.items = newsItems;
        this.initialPosition = initialPosition;
        sortItems();
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    // Number of pages
    @Override
    public int getCount() {
        return items.size();
    }

    // Whether the page view belongs to the given key object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a key matches only its own view.
        return view == object;
    }

    // Creates and adds the page at the given position
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final NewsCard newsItem = items.get(position);
        final View view;
        // Strings are compared with equals; a null type throws NullPointerException.
        switch (newsItem.type) {
            case "HoroscopeIndex":
                view = inflater.inflate(R.layout.horoscope_layout, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.horoscope_individual, container, false);
                break;
        }
        // shareCurrentPage finds this page again through findViewWithTag with the same newsId.
        view.setTag(newsItem.newsId);

        // Ids absent from the inflated layout give null, and the null checks below skip those
        // views.
        TextView newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        TextView newsBody = (TextView) view.findViewById(R.id.newsBody);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView dateRange = (TextView) view.findViewById(R.id.dateRange);
        ImageView badge = (ImageView) view.findViewById(R.id.newsImage);
        ImageView back = (ImageView) view.findViewById(R.id.back);

        LinearLayout ariesLayout = (LinearLayout) view.findViewById(R.id.ariesLayout);
        LinearLayout taurusLayout = (LinearLayout) view.findViewById(R.id.taurusLayout);
        LinearLayout geminiLayout = (LinearLayout) view.findViewById(R.id.geminiLayout);
        LinearLayout cancerLayout = (LinearLayout) view.findViewById(R.id.cancerLayout);
        LinearLayout leoLayout = (LinearLayout) view.findViewById(R.id.leoLayout);

        LinearLayout virgoLayout = (LinearLayout) view.findViewById(R.id.virgoLayout);
        LinearLayout libraLayout = (LinearLayout) view.findViewById(R.id.libraLayout);
        LinearLayout scorpioLayout = (LinearLayout) view.findViewById(R.id.scorpioLayout);
        LinearLayout saggitariusLayout = (LinearLayout) view.findViewById(R.id.saggitariusLayout);
        LinearLayout capricornLayout = (LinearLayout) view.findViewById(R.id.capricornLayout);

        LinearLayout aquariusLayout = (LinearLayout) view.findViewById(R.id.aquariusLayout);
        LinearLayout piscesLayout = (LinearLayout) view.findViewById(R.id.piscesLayout);

        // The literal text "null" marks a missing value and leaves the view unset; a Java null
        // here would throw.
        if (newsTitle != null && !newsItem.title.equalsIgnoreCase("null"))
            newsTitle.setText(newsItem.title);

        if (newsBody != null && !newsItem.text.equalsIgnoreCase("null"))
            newsBody.setText(newsItem.text);

        // Every page's date view shows the title of the first sorted card, not this card's title.
        if (date != null && !items.get(0).title.equalsIgnoreCase("null"))
            date.setText(items.get(0).title);

        // newsSource supplies the date-range text.
        if (dateRange != null && !newsItem.newsSource.equalsIgnoreCase("null"))
            dateRange.setText(newsItem.newsSource);

        if(back != null) {
            back.setOnClickListener(new FirstPageClick(this));
        }
        if (badge != null) {
            // Titles must match these spellings exactly, case included; any other title leaves the
            // badge as the layout defines it.
            switch (newsItem.title) {
                case "Aries":
                    badge.setImageResource(R.drawable.aries);
                    break;
                case "Taurus":
                    badge.setImageResource(R.drawable.taurus);
                    break;
                case "Gemini":
                    badge.setImageResource(R.drawable.gemini);
                    break;
                case "Cancer":
                    badge.setImageResource(R.drawable.cancer);
                    break;
                case "Leo":
                    badge.setImageResource(R.drawable.leo);
                    break;
                case "Virgo":
                    badge.setImageResource(R.drawable.virgo);
                    break;
                case "Libra":
                    badge.setImageResource(R.drawable.libra);
                    break;
                case "Scorpio":
                    badge.setImageResource(R.drawable.scorpio);
                    break;
                case "Saggitarius":
                    badge.setImageResource(R.drawable.saggitarius);
                    break;
                case "Capricorn":
                    badge.setImageResource(R.drawable.capricorn);
                    break;
                case "Aquarius":
                    badge.setImageResource(R.drawable.aquarius);
                    break;
                case "Pisces":
                    badge.setImageResource(R.drawable.pisces);
                    break;
            }
        }
        // Offsets count from this page: with the index page at position 0, Aries opens page 1 and
        // Pisces opens page 12. The twelve sign pages must therefore follow the index page
        // directly in sorted order.
        if (ariesLayout != null) {
            ariesLayout.setOnClickListener(new SwitchPlus1Click(this, position));
        }
        if (taurusLayout != null) {
            taurusLayout.setOnClickListener(new SwitchPlus2Click(this, position));
        }
        if (geminiLayout != null) {
            geminiLayout.setOnClickListener(new SwitchPlus3Click(this, position));
        }
        if (cancerLayout != null) {
            cancerLayout.setOnClickListener(new SwitchPlus4Click(this, position));
        }
        if (leoLayout != null) {
            leoLayout.setOnClickListener(new SwitchPlus5Click(this, position));
        }
        if (virgoLayout != null) {
            virgoLayout.setOnClickListener(new SwitchPlus6Click(this, position));
        }
        if (libraLayout != null) {
            libraLayout.setOnClickListener(new SwitchPlus7Click(this, position));
        }
        if (scorpioLayout != null) {
            scorpioLayout.setOnClickListener(new SwitchPlus8Click(this, position));
        }
        if (saggitariusLayout != null) {
            saggitariusLayout.setOnClickListener(new SwitchPlus9Click(this, position));
        }
        if (capricornLayout != null) {
            capricornLayout.setOnClickListener(new SwitchPlus10Click(this, position));
        }
        if (aquariusLayout != null) {
            aquariusLayout.setOnClickListener(new SwitchPlus11Click(this, position));
        }
        if (piscesLayout != null) {
            piscesLayout.setOnClickListener(new SwitchPlus12Click(this, position));
        }
        view.setOnClickListener(new ToggleChromeClick(this));
        // The view is returned as its own key, which isViewFromObject and destroyItem depend on.
        container.addView(view, 0);
        return view;
    }

    /**
     * Both ProgressCallback updates are ignored.
     */
    @Override
    public void onUpdate(String text, int countComplete, int total) {

    }

    @Override
    public void onUpdate(Object opinionDialog, int count, int state) {

    }

    // Removes the page view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Saves a screenshot of the view under contentId, then opens the share dialog with the image
     * path and text.
     */
    private void shareView(View v, long contentId, String text) {
        String pathOfImage = ViewScreenshotSaver.saveScreenshot(v, contentId);
        new ShareDialog(activity, pathOfImage, text).share();
    }

    public void shareCurrentPage() {
        int position = viewPager.getCurrentItem();
        NewsCard newsCard = items.get(position);
        // When the current page is not attached, findViewWithTag gives null and nothing is shared.
        View view = viewPager.findViewWithTag(newsCard.newsId);
        if (view != null) {
            // The page layout must contain a branding view, since its result is used without a
            // null check.
            LinearLayout brandingLayout = (LinearLayout) view.findViewById(R.id.branding);
            // Branding is shown only around the capture and hidden right after it.
            brandingLayout.setVisibility(View.VISIBLE);
            shareView(view, items.get(position).newsId, newsCard.title);
            brandingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts in place, which also reorders the list the caller passed in.
     */
    private void sortItems() {
        Collections.sort(items, new HorizontalIdComparator(this));
    }
}
