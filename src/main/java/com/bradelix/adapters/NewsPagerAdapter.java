/*
 * Turns a list of news cards into ViewPager pages: an optional first page that loads the first
 * card's source page in a WebView, then one native page per card whose layout and colors come from
 * the card's template string and optional color JSON. instantiateItem fills each native page with
 * text, date, media, bookmark, call-to-action and poll rows, and tags the page with the card's id
 * so later calls can find the live view again. The poll methods find the live page by that tag,
 * change the card's options and answer, and redraw its rows through renderOpinions, which takes
 * its percentages from distributePercentages. Call-to-action values are routed by handleAction to
 * send, dial, market, app-launch or URL intents, and destroyItem recycles bitmaps before a page is
 * dropped.
 */
package com.bradelix.adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.activity.BookmarkActivity;
import com.bradelix.activity.MainActivity;
import com.bradelix.activity.OpinionActivity;
import com.bradelix.callback.BoolCallback;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.doubleviewpager.CardPagerAdapter;
import com.bradelix.model.ColorScheme;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.JsonModel;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PollOption;
import com.bradelix.utilities.PollState;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;
import com.bradelix.utilities.ShareDialog;
import com.bradelix.utilities.ViewScreenshotSaver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Pages are keyed by their own root view. The pager field is read without a null check by
 * shareCurrentItem, refreshOpinions, animateCardOut, applyOpinionUpdate and updateOpinionsView, so
 * setViewPager must run before any of them. Both ProgressCallback overloads are empty, so progress
 * reports sent to this adapter have no effect.
 */
public class NewsPagerAdapter extends PagerAdapter implements ProgressCallback {

    /**
     * Cards in page order. The constructor swaps in the caller's list and sorts it in place, so
     * the caller's own list is reordered as well.
     */
    public ArrayList<NewsCard> news = new ArrayList<NewsCard>();
    public Context context;
    public Activity activity;
    /**
     * When true, page 0 is a WebView for news[0] and native page p shows news[p - 1], so news[0]
     * appears twice: as the web page and again as native page 1.
     */
    public boolean hasWebCard = false;
    public int mode;
    /**
     * Progress bar colors
     */
    public static int[] progressColors = new int[]{
            R.drawable.custom_progress_bar_green,
            R.drawable.custom_progress_bar_red,
            R.drawable.custom_progress_bar_yellow,
            R.drawable.custom_progress_bar_magenta
    };
    Fragment fragment;
    /**
     * Gets every bookmark icon as its card is built; being a HashSet, adding the same view twice
     * keeps one entry.
     */
    Set<View> bookmarkViews;
    ViewPager pager;
    /**
     * Tap target on the web page; replaced each time page 0 is instantiated, and its click handler
     * receives this adapter.
     */
    LinearLayout lessLayout;
    /**
     * Progress bar of the most recently built web page, overwritten each time page 0 is
     * instantiated.
     */
    ProgressBar gifProgressBar;
    BoolCallback listener;
    private int firstPageSize = 10;
    private int pageSize = 20;
    private ArrayList<String> tagNames = new ArrayList<String>();
    /**
     * Set to true by createCardView when it inflates any of the five voice templates, and nothing
     * in this class sets it back. instantiateItem checks it after createCardView, so a voice card
     * sees it already set, while any card built before the first voice card keeps its voice icon
     * hidden.
     */
    boolean hasVoiceCard = false;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    /**
     * Order matters: the sort runs first, then, inside an OpinionActivity only, the first card
     * with a voice template is moved to index 0, so that move overrides the comparator's order for
     * that one card.
     */
    public NewsPagerAdapter(Activity activity, Fragment fragment, Context context,
                            ArrayList<NewsCard> news,
                            int mode) {
        this.activity = activity;
        this.context = context;
        this.news = news;
        sortByHorizontalId();
        if (this.activity instanceof OpinionActivity) {
            // A card whose type is null makes the string switch in isVoiceLayout throw
            // NullPointerException; the catch ends the search there and keeps the sorted order.
            try {
                for (int i = 0; i < news.size(); i++) {
                    if (isVoiceLayout(news.get(i).type)) {
                        NewsCard opinion = news.get(i);
                        news.remove(opinion);
                        news.add(0, opinion);
                        // The break ends the loop right after the move; continuing by index over
                        // the shifted list would visit cards again at new positions.
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.fragment = fragment;
        this.mode = mode;

        // One option set is shared by every ImageLoader call below: memory and disk caching,
        // RGB_565 bitmaps at two bytes per pixel instead of four, EXIF rotation applied, exact
        // scaling to the view, and a zero-millisecond fade so images appear at once.
        imageOptions = new Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).build();
        bookmarkViews = new HashSet<View>();
        // Taken from the activity once and reused for every page; refreshOpinions and the opinion
        // update methods use LayoutInflater.from(context) instead.
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(BoolCallback listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any method that looks up pages by tag or reads the current item, since
     * those dereference pager directly.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * Example: three cards plus a web card give four pages, page 0 for the web view and pages 1 to
     * 3 for news[0] to news[2]; with no web card the same cards give three pages.
     */
    @Override
    public int getCount() {
        if (hasWebCard) {
            return news.size() + 1;
        } else {
            return news.size();
        }
    }

    /**
     * instantiateItem returns the page view itself as the key object, so a reference comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds one page. Page 0 with a web card becomes a WebView; every other page becomes a native
     * card whose layout comes from createCardView and whose views are then filled one by one.
     * Because layouts differ per template, almost every view lookup may return null and is checked
     * before use.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;

        // Show web view
        if (position == 0 && hasWebCard) {
            itemView = inflater.inflate(R.layout.layout_webview, container, false);
            gifProgressBar = (ProgressBar) itemView.findViewById(R.id.webVewProgress);
            WebView webView = (WebView) itemView.findViewById(R.id.webView1);
            // JavaScript and DOM storage are turned on so the loaded source page can run scripts
            // and keep local storage; the SuppressLint on the method covers this.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebCardViewClient(this));
            // The web page always shows news[0]'s source URL, which must be non-null for loadUrl
            // to have a target.
            webView.loadUrl(news.get(0).newsSourceUrl);
            // Only these three host activity types get their bars toggled when the web page is
            // built; any other host is left as it is.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).toggleTabStrip();
            } else if (activity instanceof BookmarkActivity) {
                ((BookmarkActivity) activity).toggleActionBar();
            } else if (activity instanceof OpinionActivity) {
                ((OpinionActivity) activity).toggleActionBar();
            }
            lessLayout = (LinearLayout) itemView.findViewById(R.id.lessLayout);
            lessLayout.setOnClickListener(new ResetPagerClick(this));
        } else {
            // newsPosition is one-based so that both cases end in the same news.get(newsPosition -
            // 1). Example: without a web card, position 2 gives newsPosition 3 and news[2]; with a
            // web card, position 2 gives newsPosition 2 and news[1].
            int newsPosition = 0;
            // Show native card
            if (hasWebCard) {
                newsPosition = position;
            } else {
                newsPosition = position + 1;
            }

            NewsCard newsItem = news.get(newsPosition - 1);
            // parseCardStyle returns null for an empty color string, and createCardView then falls
            // back to its built-in defaults.
            itemView = createCardView(newsItem.type, parseCardStyle(newsItem.cardLayoutColors), container);

            // The tag is the boxed newsId. findViewWithTag matches tags with equals, so the share,
            // poll and animation methods find this page only while the tag stays this value and
            // the page is still attached.
            itemView.setTag(newsItem.newsId);
            CardPagerAdapter.indicatorHidden = false;

            // Each of these may be null for templates whose layout lacks the view.
            ImageView newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            ImageView imageInfo = (ImageView) itemView.findViewById(R.id.imageInfo);
            TextView newsTitle = (TextView) itemView.findViewById(R.id.newsTitle);
            TextView newsBody = (TextView) itemView.findViewById(R.id.newsBody);
            View youtubeFragment = itemView.findViewById(R.id.youtube_fragment);
            ImageView playYoutube = (ImageView) itemView.findViewById(R.id.ivYoutube);
            ImageView bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
            ImageView voice = (ImageView) itemView.findViewById(R.id.voice);
            TextView callToAction = (TextView) itemView.findViewById(R.id.btnCallToAction);
            ImageView nextPager = (ImageView) itemView.findViewById(R.id.nextPage);

            // The next-page arrow is shown only when MainActivity.autoSelectTab is false; the
            // check below runs after it, so on the last page the arrow is hidden either way.
            if (nextPager != null && MainActivity.autoSelectTab == false) {
                nextPager.setVisibility(View.VISIBLE);
            }
            if (nextPager != null && position == getCount() - 1) {
                nextPager.setVisibility(View.GONE);
            }

            if (nextPager != null) {
                // The listener receives this page's position.
                nextPager.setOnClickListener(new NextPageClick(this, position));
            }

            if (callToAction != null) {
                // The literal text "null" is treated as absent here and throughout this adapter,
                // alongside a real null and the empty string.
                if (newsItem.callToActionType != null &&
                        !newsItem.callToActionType.equalsIgnoreCase("") &&
                        !newsItem.callToActionType.equalsIgnoreCase("null")) {
                    callToAction.setVisibility(View.VISIBLE);
                    // AppUtils.getActionLabel turns the action type into the button text; the
                    // click handler receives the whole card.
                    callToAction.setText(AppUtils.getActionLabel(newsItem.callToActionType));
                    callToAction.setOnClickListener(new CallToActionClick(this, newsItem));
                } else {
                    callToAction.setVisibility(View.GONE);
                }
            }

            if (bookmark != null) {
                bookmarkViews.add(bookmark);
                // The icon mirrors the card's bookmarked flag at build time; the click listener
                // receives the icon view so it can change it later.
                if (newsItem.bookmarked) {
                    bookmark.setBackgroundResource(R.drawable.icon_bookmark);
                } else {
                    bookmark.setBackgroundResource(R.drawable.icon_unbookmark);
                }
                bookmark.setOnClickListener(new BookmarkToggleClick(this, newsItem, bookmark));
            }

            if (newsTitle != null) {
                // title must be non-null, because equalsIgnoreCase is called on it; Html.fromHtml
                // renders any markup it contains, and the text "null" hides the title view.
                if (!newsItem.title.equalsIgnoreCase("null")) {
                    newsTitle.setText(Html.fromHtml(newsItem.title));
                } else {
                    newsTitle.setVisibility(View.GONE);
                }
            }

            if (newsBody != null) {
                // The same rule as the title: text must be non-null, and "null" hides the body
                // view.
                if (!newsItem.text.equalsIgnoreCase("null")) {
                    newsBody.setText(Html.fromHtml(newsItem.text));
                } else {
                    newsBody.setVisibility(View.GONE);

                }
            }

            TextView postDate = (TextView) itemView.findViewById(R.id.postDate);
            TextView postMonth = (TextView) itemView.findViewById(R.id.postMonth);

            if (postDate != null) {
                // formatDay and formatMonth split the one timestamp into day number and month
                // abbreviation for two separate views.
                postDate.setText(formatDay(newsItem.date));
            }

            if (postMonth != null) {
                postMonth.setText(formatMonth(newsItem.date));
            }

            // Three separate conditions each hide the voice icon: an OpinionActivity host, a list
            // with a single card, or no voice card built yet. These lines only ever hide it, so
            // otherwise it keeps the layout's visibility.
            if (voice != null && (activity instanceof OpinionActivity)) {
                voice.setVisibility(View.INVISIBLE);
            }

            if (news.size() == 1 && voice != null) {
                voice.setVisibility(View.INVISIBLE);
            }

            if (voice != null && !hasVoiceCard) {
                voice.setVisibility(View.INVISIBLE);
            }

            // Detect gif and display
            if (!news.get(newsPosition - 1).mediaUrl.equalsIgnoreCase("null") &&
                    news.get(newsPosition - 1).mediaUrl.endsWith(".gif") && newsImage != null) {
                if (playYoutube != null) {
                    // A gif card has no video, so the play button is hidden before the gif is
                    // handed to Fresco.
                    playYoutube.setVisibility(View.INVISIBLE);
                }

                // endsWith is case-sensitive, so a mediaUrl ending in ".GIF" goes to the other
                // branch and loads through ImageLoader.
                loadGifInto(itemView, news.get(newsPosition - 1).mediaUrl);
            } else {
                // Show video on youtube
                if (!TextUtils.isEmpty(news.get(newsPosition - 1).videoRef) &&
                        !news.get(newsPosition - 1).videoRef.equalsIgnoreCase("null") && !news.get(newsPosition - 1).videoRef.endsWith(".gif")) {

                    // This branch runs when videoRef is non-empty, is not "null" and does not end
                    // in ".gif"; the play button is shown and opens the video through a listener
                    // that receives the card.
                    if (playYoutube != null) {
                        playYoutube.setVisibility(View.VISIBLE);
                    }
                    if (youtubeFragment != null) {
                        // Give the view an ID, derived from the newsItem ID.
                        youtubeFragment.setId((int) newsItem.newsId);
                    }
                    if (playYoutube != null) {
                        playYoutube.setOnClickListener(new VideoOpenClick(this, newsItem));
                    }
                    if (imageInfo != null) {
                        // The source-info icon is hidden for video cards and shown again below
                        // only for the FullImageVideoLayout and GifVideo templates.
                        imageInfo.setVisibility(View.INVISIBLE);
                    }
                    if (news.get(newsPosition - 1).type.equalsIgnoreCase("FullImageVideoLayout")) {
                        // FullImageVideoLayout shows the card's own media image rather than a
                        // video thumbnail.
                        ImageLoader.getInstance().displayImage(newsItem.mediaUrl, newsImage, imageOptions, null);
                        if (imageInfo != null) {
                            imageInfo.setVisibility(View.VISIBLE);
                        }
                    } else if (news.get(newsPosition - 1).type.equalsIgnoreCase("GifVideo")) {

                        ImageLoader.getInstance().displayImage(newsItem.mediaUrl, newsImage, imageOptions, null);
                        if (imageInfo != null) {
                            imageInfo.setVisibility(View.VISIBLE);
                        }

                        // Load the thumbnail in newsImage2 image view.
                        ImageView newsImage2 = (ImageView) itemView.findViewById(R.id.newsImageVid);
                        try {
                            // videoRef is placed into the thumbnail URL as the video id, and that
                            // thumbnail goes into the second image view while newsImage keeps
                            // mediaUrl.
                            String thumbnailVideoUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", newsItem.videoRef);
                            if (newsImage2 != null) {
                                ImageLoader.getInstance().displayImage(thumbnailVideoUrl, newsImage2, imageOptions, null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        try {
                            // Other video templates show the thumbnail built from videoRef in
                            // newsImage itself.
                            String thumbnailVideoUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", newsItem.videoRef);

                            ImageLoader.getInstance().displayImage(thumbnailVideoUrl, newsImage, imageOptions, null);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // No video found. Hide controls.
                } else {
                    // No usable video: the play button and the video view are hidden.
                    if (playYoutube != null) {
                        playYoutube.setVisibility(View.GONE);
                    }
                    if (youtubeFragment != null) {
                        youtubeFragment.setVisibility(View.GONE);
                    }

                    try {
                        // The blur listener receives this adapter, the one-based position, the
                        // image view and the page, so it can act once the bitmap is ready.
                        ImageLoader.getInstance().displayImage(newsItem.mediaUrl, newsImage, imageOptions, new BlurImageListener(this, newsPosition, newsImage, itemView));


                        // Check if Image card also has video ref
                        if (!TextUtils.isEmpty(news.get(newsPosition - 1).videoRef) &&
                                !news.get(newsPosition - 1).videoRef.equalsIgnoreCase("null") && news.get(newsPosition - 1).videoRef.endsWith(".gif")) {
                            // A videoRef ending in ".gif" on an image card is played through
                            // Fresco on top of the loaded image.
                            loadGifInto(itemView, news.get(newsPosition - 1).videoRef);
                        }

                    } catch (Exception e) {
                        // Any exception thrown while starting the loads puts a pattern image in
                        // place of the media.
                        newsImage.setImageResource(R.drawable.image_pattern_full_screen);
                    }

                    if (imageInfo != null) {
                        imageInfo.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (imageInfo != null) {
                // The info icon's listener receives the card and the icon, so the popup it opens
                // can be placed near that icon.
                imageInfo.setOnClickListener(new SourceInfoClick(this, newsItem, imageInfo));
            }

            if (!(activity instanceof OpinionActivity)) {
                if (voice != null) {
                    // The voice icon gets a click handler only outside OpinionActivity and only if
                    // the checks above left it visible.
                    if (voice.getVisibility() == View.VISIBLE) {
                        voice.setOnClickListener(new LastPageClick(this));
                    }
                }
            }

            LinearLayout llOpinions = (LinearLayout) itemView.findViewById(R.id.llOpinions);
            // Voice template
            if (llOpinions != null) {
                // Only voice templates have the opinions container, so poll rows are drawn only
                // for them.
                renderOpinions(newsItem, inflater, llOpinions);
            }

            if (!hasWebCard) {
                // With a web card present, native pages get no whole-card click listener.
                itemView.setOnClickListener(new ActivityMenuClickListener(this));
            }
        }

        // Each page build, web or native, hands MainActivity a new reset callback, replacing the
        // one given before.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setCallback(new ResetViewPagerListener(this));
        }
        // Both branches end here, so a page is added to the container exactly once and its view
        // becomes the key for isViewFromObject and destroyItem.
        container.addView(itemView, 0);
        return itemView;
    }

    /**
     * Serves both a gif mediaUrl and a gif videoRef. It shows the play/pause icon, clears any
     * animation and drawing cache left on the Fresco view, then attaches a new controller; the
     * controller listener receives the icon, which may be null if the layout lacks it.
     */
    private void loadGifInto(View itemView, String gifUrl) {
        // Display gif play pause icon
        ImageView gifPlay = (ImageView) itemView.findViewById(R.id.gifPlayPause);
        if (gifPlay != null) {
            gifPlay.setVisibility(View.VISIBLE);
        }

        // Load gif into image view
        SimpleDraweeView gifImage = (SimpleDraweeView) itemView.findViewById(R.id.gifImage);
        if (gifImage != null) {
            gifImage.clearAnimation();
            gifImage.destroyDrawingCache();
            Uri gifUri = Uri.parse(gifUrl);
            DraweeController controller = Fresco.newDraweeControllerBuilder().
                    setUri(gifUri).
                    setControllerListener(new AnimatedImageListener(this, gifPlay)).build();
            gifImage.setController(controller);
        }
    }

    /**
     * Rebuilds the poll rows from scratch. removeAllViews runs first, so repeated calls from
     * refreshOpinions, applyOpinionUpdate and updateOpinionsView replace the rows instead of
     * stacking them. Each row shows either the tap-to-answer view or the result view, depending on
     * whether the card has an answer.
     */
    private void renderOpinions(NewsCard newsItem, LayoutInflater inflater, LinearLayout llOpinions) {
        llOpinions.removeAllViews();

        int total = 0;

        long[] votes = new long[newsItem.opinions.size()];
        int i = 0;

        for (PollOption opinionOption : newsItem.opinions) {
            // total and votes[] are filled in one pass, so votes[i] and total always describe the
            // same option list.
            total += opinionOption.votes;
            votes[i] = opinionOption.votes;
            i++;
        }

        // Integer percentages come back in option order; for exactly three options any leftover
        // from rounding down is already given to the largest share.
        long[] percentages = distributePercentages(votes, total);

        long sumPercentages = 0;

        // Each row is inflated with a null parent, so the root layout parameters in
        // voice_option_layout are dropped and llOpinions applies its own defaults on addView.
        // percentages[i] lines up with newsItem.opinions.get(i) because both were filled in list
        // order.
        for (i = 0; i < newsItem.opinions.size(); i++) {
            PollOption opinionOption = newsItem.opinions.get(i);

            /**
             * To count poll votes, do the following:
             * a) When you create your viewmodel for the poll Option, calculate the percentage by
             * percentage = voteCount/totalCountofVotes * 100
             * b) To update UI. set the value to the corresponding progress bar and set the text
             * for the caption.
             */

            View row = inflater.inflate(R.layout.voice_option_layout, null);
            // Initialize custom progress bar and associate color
            ProgressBar progress = (ProgressBar) row.findViewById(R.id.opinion_progress);
            TextView option = (TextView) row.findViewById(R.id.optionText);
            TextView selectedOption = (TextView) row.findViewById(R.id.opinionOption);

            TextView percentage = (TextView) row.findViewById(R.id.opinionPercentage);
            LinearLayout unAnswered = (LinearLayout) row.findViewById(R.id.unAnswered);
            RelativeLayout answered = (RelativeLayout) row.findViewById(R.id.answered);

            // answerId 0 means no answer yet: the tap target shows and the results stay invisible;
            // any other value shows the results.
            if (newsItem.answerId == 0) {
                unAnswered.setVisibility(View.VISIBLE);
                answered.setVisibility(View.INVISIBLE);
            } else {
                unAnswered.setVisibility(View.INVISIBLE);
                answered.setVisibility(View.VISIBLE);
            }
            // Row i takes color i from progressColors, which has four entries, so a poll with more
            // than four options goes past the end of that array.
            progress.setProgressDrawable(context.getResources().getDrawable(progressColors[i]));
            option.setText(Html.fromHtml(opinionOption.text));
            selectedOption.setText(Html.fromHtml(opinionOption.text));

            // Get the percent by dividing votes for each Option by the total
            int optionPercent = (int) percentages[i];
            sumPercentages += optionPercent;

            // If the rounded shares still do not add up to 100 and there were votes, the last row
            // takes the difference. Example: votes 1 and 2 give 33 and 66, which sum to 99, so the
            // second row shows 67%. With no votes at all, every row shows 0%.
            if (i == newsItem.opinions.size() - 1 && sumPercentages != 100 && total > 0) {
                long additionalUnit = 100 - sumPercentages;
                percentage.setText((optionPercent + additionalUnit) + "%");
                progress.setProgress((int) (optionPercent + additionalUnit));
            } else {
                percentage.setText(optionPercent + "%");
                progress.setProgress(optionPercent);
            }

            // Mark on tap voice click
            row.setOnClickListener(new OpinionShareClickListener(this, newsItem,
                    opinionOption, unAnswered, answered));

            llOpinions.addView(row);
        }
    }

    /**
     * Called by the pager when a page leaves the offscreen window.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Bitmaps are recycled before the view leaves the container, except one the image
        // loader's memory cache still holds, since it hands that bitmap to other cards too. A
        // drawable that is not a BitmapDrawable throws ClassCastException, which the catch
        // absorbs. removeView sits outside the try, so the page is removed in every case.
        try {
            ImageView newsImage = (ImageView) ((View) view).findViewById(R.id.newsImage);
            if (newsImage != null) {
                Bitmap bitmap = ((BitmapDrawable) newsImage.getDrawable()).getBitmap();
                MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
                boolean cached = false;
                for (String key : memoryCache.keys()) {
                    // The check uses reference equality, because what matters is whether this
                    // exact Bitmap object is held in the cache; every key is scanned on each page
                    // removal.
                    cached |= memoryCache.get(key) == bitmap;
                }
                if (bitmap != null && !bitmap.isRecycled() && !cached) {
                    WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
                    bitmap = ref.get();
                    bitmap.recycle();
                }
            }
            SimpleDraweeView gifImage = (SimpleDraweeView) ((View) view).findViewById(R.id.gifImage);
            if (gifImage != null) {
                // The Fresco view's drawing cache is recycled separately from the media image.
                Bitmap gifImageBitmap = gifImage.getDrawingCache();
                if (gifImageBitmap != null && !gifImageBitmap.isRecycled()) {
                    WeakReference<Bitmap> ref = new WeakReference<Bitmap>(gifImageBitmap);
                    gifImageBitmap = ref.get();
                    gifImageBitmap.recycle();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ((ViewPager) container).removeView((View) view);
    }

    /**
     * The screenshot is saved before the dialog is created, so the dialog receives the file path;
     * videoUrl is empty for cards without a video.
     */
    private void shareItem(View item, long newsId, String videoUrl) {
        // 0. Save the screenshot first
        String path = ViewScreenshotSaver.saveScreenshot(item, newsId);

        // 1. Initialize the dialog with Context
        ShareDialog shareDialog = new ShareDialog(activity, path, videoUrl);

        // 2. Launch the share dialog.
        shareDialog.share();
    }

    /**
     * Does nothing when no view carries the current card's tag. With a web card, page p shows
     * news[p - 1], and the web page itself shares news[0], whose article it shows. The branding
     * layout must exist in the card, since it is not null-checked. The branding is shown only
     * around the synchronous screenshot call.
     */
    public void shareCurrentItem() {
        // Show branding, hide timestamp and bookmark layouts
        int currentPage = pager.getCurrentItem();
        // Example: with a web card and current page 3, news[2] is shared; page 0 clamps to
        // news[0]. Without a web card the page index is used directly.
        NewsCard newsItem = news.get(hasWebCard ? Math.max(currentPage - 1, 0) : currentPage);
        View item = pager.findViewWithTag(newsItem.newsId);
        if (item != null) {
            LinearLayout llBranding = (LinearLayout) item.findViewById(R.id.branding);
            LinearLayout llTimeStamp = (LinearLayout) item.findViewById(R.id.postedTimeLayout);
            LinearLayout llBookmark = (LinearLayout) item.findViewById(R.id.bookmarkAndImageInfoLayout);
            // Branding appears and the timestamp and bookmark rows are hidden only during the
            // screenshot, so the saved image differs from what is on screen.
            llBranding.setVisibility(View.VISIBLE);
            if (llTimeStamp != null) {
                llTimeStamp.setVisibility(View.INVISIBLE);
            }
            if (llBookmark != null) {
                llBookmark.setVisibility(View.INVISIBLE);
            }
            // Screenshot current page
            if (newsItem.videoRef.equalsIgnoreCase("null")) {
                shareItem(item, newsItem.newsId, "");
            } else {
                shareItem(item, newsItem.newsId, newsItem.title + ":" + newsItem.videoRef);
            }
            // Hide branding and show timestamp and bookmark layouts again
            llBranding.setVisibility(View.GONE);
            if (llTimeStamp != null) {
                llTimeStamp.setVisibility(View.VISIBLE);
            }
            if (llBookmark != null) {
                llBookmark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when the card's page is currently attached and has an opinions container;
     * false tells the caller nothing was redrawn, although the card data may still have been
     * changed.
     */
    public boolean refreshOpinions(NewsCard item) {
        View card = pager.findViewWithTag(item.newsId);
        if (card != null) {
            LinearLayout llOpinions =
                    (LinearLayout) card.findViewById(R.id.llOpinions);
            if (llOpinions != null) {
                renderOpinions(item, LayoutInflater.from(context),
                        llOpinions);
                return true;
            }
        }
        
        return false;
    }

    public void loadOpinionCount(NewsCard item) {
        // Does nothing when offline. The request carries only the card id as a string, and the
        // callback receives this adapter and the card.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String deviceId = AppUtils.getDeviceId2(context);
            RequestTask task = new RequestTask(context,
                    new CardOpinionCountCallback(this, item),
                    ApiMethod.OPINION_COUNT_FOR_CARD, 1000,
                    10);
            // THREAD_POOL_EXECUTOR lets this request run in parallel rather than queue behind
            // other AsyncTasks on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{String.valueOf(item.newsId)});
        }
    }

    /**
     * Progress reports are ignored; this overload and the one below have empty bodies.
     */
    @Override
    public void onUpdate(Object object, int op, int totalcount) {
    }

    @Override
    public void onUpdate(String message, int op, int totalcount) {
    }

    private void sortByHorizontalId() {
        // Sorts news in place with a comparator that receives this adapter, so the caller's list
        // changes too.
        Collections.sort(news, new CardOrderComparator(this));
    }

    /**
     * Reads the day of the month, 1 to 31, in the device's default time zone, and returns it as
     * plain digits without padding, so the 5th gives "5".
     */
    public String formatDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date date = cal.getTime();
        int d = date.getDate();
        return d + "";
    }

    /**
     * Date.getMonth is zero-based, so 0 maps to "Jan" and 10 to "Nov"; 11 falls to the default
     * branch as "Dec". Like formatDay, it uses the default time zone.
     */
    public String formatMonth(long time) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date date = cal.getTime();

        String month = "";
        int m = date.getMonth();
        switch (m) {
            case 0:
                month = "Jan";
                break;
            case 1:
                month = "Feb";
                break;
            case 2:
                month = "Mar";
                break;
            case 3:
                month = "Apr";
                break;
            case 4:
                month = "May";
                break;
            case 5:
                month = "Jun";
                break;
            case 6:
                month = "Jul";
                break;
            case 7:
                month = "Aug";
                break;
            case 8:
                month = "Sep";
                break;
            case 9:
                month = "Oct";
                break;
            case 10:
                month = "Nov";
                break;
            default:
                month = "Dec";
                break;
        }
        return month;
    }

    /**
     * Rounds down. Example: part 2 of total 3 gives 200 / 3 = 66. Multiplying in long keeps large
     * vote counts from overflowing before the division. The zero-over-zero case returns 0, and
     * distributePercentages calls it only when total is non-zero.
     */
    private int percentOf(long part, long total) {

        if (part == 0 && total == 0) {
            return 0;
        }

        return ((int) (part * 100L / total));
    }

    /**
     * Each share starts as a rounded-down percentage, and available tracks what is left of 100.
     * Only a poll with exactly three options gets that remainder here, and it goes to the largest
     * share. Example: votes 1, 1, 1 give 33, 33, 33 with 1 left over; the ties lead to index 2,
     * giving 33, 33, 34. Other option counts keep the remainder for renderOpinions' last-row
     * adjustment.
     */
    private synchronized long[] distributePercentages(long[] votes, long total) {
        long[] percentages = new long[votes.length];

        long available = 100;

        for (int i = 0; i < votes.length; i++) {
            if (0L != total) {
                percentages[i] = percentOf(votes[i], total);
                available -= percentages[i];
            } else {
                percentages[i] = 0L;
            }
        }

        // The strict comparisons send a tie for the largest share to the later index: equal first
        // and second shares go to the second/third comparison, and equal first and third shares go
        // to the third.
        if (total > 0 && available > 0 && votes.length == 3) {
            if (percentages[0] > percentages[1]) {
                if (percentages[0] > percentages[2]) {
                    // Add to zero
                    percentages[0] = percentages[0] + available;
                } else {
                    // Add to two
                    percentages[2] = percentages[2] + available;
                }
            } else {
                if (percentages[1] > percentages[2]) {
                    percentages[1] = percentages[1] + available;
                } else {
                    // Add to two
                    percentages[2] = percentages[2] + available;
                }
            }
        }

        return percentages;
    }

    private void broadcastVoiceUpdate(NewsCard opinionCard) {
        // Tell home card to update QOD answer
        Intent broadcast = new Intent("com.mynit.VOICE_UPDATE_" + opinionCard.appId);
        // Each broadcast carries the whole card under the extra "news". The action name ends in
        // the card's appId, so only receivers registered for that app id get it.
        broadcast.putExtra("news", opinionCard);
        context.sendBroadcast(broadcast);

        // Cards flagged top are sent a second time on the action that ends in 0, so two receiver
        // groups can update from one vote.
        if (opinionCard.top) {
            Intent topBroadcast = new Intent("com.mynit.VOICE_UPDATE_0");
            topBroadcast.putExtra("news", opinionCard);
            context.sendBroadcast(topBroadcast);
        }
    }

    /**
     * The host activity must be a BaseProgressActivity, or the cast throws ClassCastException
     * before any request is made. The request arguments go in this order: device id, answer id,
     * card id. The progress dialog is opened here, and the callback receives this adapter, the
     * card and the answer.
     */
    void submitOpinion(NewsCard opinionItem, long answerId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ((BaseProgressActivity) activity).showProgressDialog("Please wait...");
            String deviceId = AppUtils.getDeviceId2(context);
            RequestTask task = new RequestTask(context,
                    new OpinionSubmitCallback(          // Submit opinion response
                            this, opinionItem, answerId), ApiMethod.USER_OPINION, 1000,
                    10);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                    deviceId, String.valueOf(answerId), String.valueOf(opinionItem.newsId)
            });
        } else {
            ((BaseProgressActivity) activity).showToast("Please check  your internet " +
                    "connection.");
        }
    }

    /**
     * An empty "qod" preference means nothing is stored, so nothing happens. When the stored card
     * has the same id, the live page is animated out and the stored copy is written back with the
     * new answerId; other fields stay as they were stored.
     */
    final void updateQodAnswer(NewsCard opinionItem, long answerId) {
        String json = PreferenceUtils.getString(context,
                "qod", "");
        if (!TextUtils.isEmpty(json)) {
            NewsCard qodItem = JsonModel.fromJson(json,
                    NewsCard.class);
            // If current poll id matches with the poll id in shared prefs.. we update answer id
            if (opinionItem.newsId == qodItem.newsId) {
                animateCardOut(opinionItem.newsId);
                qodItem.answerId = answerId;
                // Update shared prefs
                PreferenceUtils.putString(context, "qod",
                        qodItem.toJson());
            }
        }
    }

    /**
     * Missing position preferences fall back to the defaults given here. The page moves by left +
     * 50 horizontally and top vertically while it shrinks to nothing about its top-left corner,
     * both over 1000 ms. AnimationSet(false) keeps each animation's own interpolator. If the
     * card's page is not attached, nothing animates.
     */
    private void animateCardOut(long newsId) {
        float left = PreferenceUtils.getFloat(activity,
                "X_POSITION", 480);
        float top = PreferenceUtils.getFloat(activity,
                "Y_POSITION", 1110);
        TranslateAnimation animMove = new TranslateAnimation(0, left + 50, 0, top);
        animMove.setDuration(1000);
        View item = pager.findViewWithTag(newsId);
        ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        shrink.setDuration(1000);
        shrink.setFillEnabled(true);

        AnimationSet mFireSet = new AnimationSet(false);
        mFireSet.addAnimation(shrink);
        mFireSet.addAnimation(animMove);
        if (item != null) {
            item.startAnimation(mFireSet);
        }
    }

    /**
     * Method to apply opinion selection
     */
    final void applyOpinionUpdate(long newsId, ArrayList<PollOption> opinions,
                            boolean opinionDisabled, long answerId) {
        // After the votes are adjusted, the rows are redrawn when the card is instantiated, then
        // saved on a new thread and broadcast.
        View item = pager.findViewWithTag(newsId);
        // Only the first card with this id is updated.
        for (NewsCard card : news) {
            if (card.newsId == newsId) {
                // De-select previous option
                for (PollOption option : card.opinions) {
                    // One vote is taken from the previous answer in the old option list before
                    // that list is replaced. The decrement carries over only if the new list holds
                    // the same PollOption objects.
                    if (option.id == card.answerId) {
                        option.votes -= 1;
                        break;
                    }
                }
                // Replace with new options
                card.opinions = opinions;
                card.opinionDisabled = opinionDisabled;
                card.answerId = answerId;
                // Apply new option
                for (PollOption option : card.opinions) {
                    // The new answer gets one vote in the new list. If no option id matches
                    // answerId, no count changes.
                    if (option.id == card.answerId) {
                        option.votes += 1;
                        break;
                    }
                }

                // Render UI
                LinearLayout llOpinions = item == null ? null
                        : (LinearLayout) item.findViewById(R.id.llOpinions);
                if (llOpinions != null) {
                    renderOpinions(card, LayoutInflater.from(context),
                            llOpinions);
                }
                // Save opinions in background
                saveOpinionsInBackground(card.newsId, card.answerId, card.opinions);
                // Broadcast voice update
                broadcastVoiceUpdate(card);
                break;
            }
        }
    }

    /**
     * Unlike applyOpinionUpdate, vote counts are taken as given, and nothing is saved or
     * broadcast.
     */
    void updateOpinionsView(long newsId, ArrayList<PollOption> opinions,
                                    boolean opinionDisabled) {
        View item = pager.findViewWithTag(newsId);
        for (NewsCard card : news) {
            if (card.newsId == newsId) {
                card.opinions = opinions;
                card.opinionDisabled = opinionDisabled;
                // If the page is not attached, item is null and findViewById throws; the catch
                // absorbs it, and the options and disabled flag assigned above stay updated.
                try {
                    // Render UI
                    LinearLayout llOpinions =
                            (LinearLayout) item.findViewById(R.id.llOpinions);
                    if (llOpinions != null) {
                        renderOpinions(card, LayoutInflater.from(context),
                                llOpinions);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }

    void sortOptions(ArrayList<PollOption> opinions) {
        // Sorts the given list in place with a comparator that receives this adapter.
        Collections.sort(opinions, new ItemIdComparator(this));
    }

    private void saveOpinionsInBackground(long newsId, long answerId,
                                          ArrayList<PollOption> opinions) {
        // Each call starts its own thread, so two saves made close together have no guaranteed
        // order.
        new Thread(new SaveOpinionsRunnable(this, newsId,
                answerId, opinions)).start();
    }

    void savePollStateInBackground(long newsId, PollState state) {
        // Like saveOpinionsInBackground, each call runs on a new thread with no ordering between
        // calls.
        new Thread(new SavePollStateTask(this, newsId, state)).start();
    }

    /**
     * These five names match the createCardView cases that set hasVoiceCard. The switch is
     * case-sensitive, unlike the equalsIgnoreCase checks elsewhere, and a null template throws
     * NullPointerException.
     */
    public boolean isVoiceLayout(String template) {
        switch (template) {
            case "VoiceFullScrTransWhite":
            case "VoiceFullImageTransBlack":
            case "VoiceHalfImage":
            case "VoiceBlack":
            case "VoiceWhite":
                return true;
            default:
                return false;
        }
    }

    /**
     * Seven templates, including the two call-to-action layouts. The match is case-sensitive, and
     * a null template throws.
     */
    public boolean isBlurTextLayout(String template) {
        switch (template) {
            case "FullScrBlurrTextBGRedLine":
            case "FullScrBlurrTextBGBlueLine":
            case "FullScrBlurrTextBGPurpleLine":
            case "FullScrBlurrTextBGYellowLine":
            case "FullScrBlurrTextBGGreenLine":
            case "CalltoActionTravel":
            case "Plan_My_Trip":
                return true;
            default:
                return false;
        }
    }

    // Create card rendering according to template
    private View createCardView(String template, ColorScheme colorScheme, ViewGroup container) {
        // A null template gets the brown layout with no color changes, while an unknown template
        // gets the same layout with colors applied. Every color block shares one rule: when
        // colorScheme is null or a field is the text "null", a fixed default color is used. A
        // color field that is a real null throws, and the surrounding catch absorbs it.
        View itemView = null;

        if (template == null) {
            itemView = inflater.inflate(R.layout.full_screen_body_trans_brown, container, false);
        } else {
            switch (template) {
                case "FullScrPicTNBTransBrown":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_brown, container, false);
                    try {
                        // A nine-character value such as "#AARRGGBB" is used as is. A
                        // seven-character "#RRGGBB" gets alpha d0 (208 of 255, about 82% opaque),
                        // so "#336699" becomes "#d0336699". Any other length leaves the layout's
                        // own background.
                        if (colorScheme != null && !colorScheme.titleBgColor.equalsIgnoreCase("null")) {
                            if (colorScheme.titleBgColor.length() == 9) {
                                itemView.findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor(colorScheme.titleBgColor));
                            } else if (colorScheme.titleBgColor.length() == 7) {
                                String colorValue = "#d0" + colorScheme.titleBgColor.split("#")[1];
                                itemView.findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor(colorValue));
                            }
                        } else {
                            itemView.findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor("#d0ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.bodyBgColor.equalsIgnoreCase("null")) {
                            if (colorScheme.bodyBgColor.length() == 9) {
                                itemView.findViewById(R.id.textLayout).setBackgroundColor(Color.parseColor(colorScheme.bodyBgColor));
                            } else if (colorScheme.bodyBgColor.length() == 7) {
                                String colorValue = "#d0" + colorScheme.bodyBgColor.split("#")[1];
                                itemView.findViewById(R.id.textLayout).setBackgroundColor(Color.parseColor(colorValue));
                            }
                        } else {
                            itemView.findViewById(R.id.textLayout).setBackgroundColor(Color.parseColor("#d0ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.bodyTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor(colorScheme.bodyTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "FullScrPicTNBTransPurple":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_purple, container, false);
                    break;
                case "FullScrPicTNBTransBlue":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_blue, container, false);
                    break;
                case "FullScrPicTNBTransSeablue":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_skyblue, container, false);
                    break;
                case "FullScrPicTNBTransRed":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_red, container, false);
                    break;
                case "FullScrPicTNBTransMaroon":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_maroon, container, false);
                    break;
                case "FullScrPicTNBTransLemon":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_lemon, container, false);
                    break;
                case "FullScrPicTNBTransGreen":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_green, container, false);
                    break;
                case "FullScrPicTNBTransBlack":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_black, container, false);
                    break;
                case "FullScrPicTNBTransWhite":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_white, container, false);
                    break;
                case "FullScrPicTNBTransYellow":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_yellow, container, false);
                    break;
                case "FullScreenPicTitleNBodyTrans":
                    itemView = inflater.inflate(R.layout.full_screen_image_body_trans, container, false);
                    break;
                case "FullScrPicTNBTransBurgandy":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_burgandy, container, false);
                    break;
                case "FullScrPicTNBTransTeal":
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_teal, container, false);
                    break;
                // The plain news card colors its whole background and its divider line, and has
                // defaults of white background and black text.
                case "news": // Typical news card
                    itemView = inflater.inflate(R.layout.news_item, container, false);
                    try {
                        if (colorScheme != null && !colorScheme.titleBgColor.equalsIgnoreCase("null")) {
                            itemView.findViewById(R.id.news).setBackgroundColor(Color.parseColor(colorScheme.titleBgColor));
                        } else {
                            itemView.findViewById(R.id.news).setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.lineColor.equalsIgnoreCase("null")) {
                            itemView.findViewById(R.id.line).setBackgroundColor(Color.parseColor(colorScheme.lineColor));
                        } else {
                            itemView.findViewById(R.id.line).setBackgroundColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.bodyTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor(colorScheme.bodyTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // The title-only card defaults to white text on black, the reverse of most other
                // templates.
                case "NewsCardShortTitleOnly":
                    itemView = inflater.inflate(R.layout.news_screen_short_title, container, false);
                    try {
                        if (colorScheme != null && !colorScheme.titleBgColor.equalsIgnoreCase("null")) {
                            itemView.findViewById(R.id.newsLayout).setBackgroundColor(Color.parseColor(colorScheme.titleBgColor));
                        } else {
                            itemView.findViewById(R.id.newsLayout).setBackgroundColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#ffffff"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // The same seven- and nine-character alpha rule as the brown card applies to the
                // background; the title defaults to red and the body to black.
                case "Tall80PImageCardTitleNBody":
                    itemView = inflater.inflate(R.layout.new_screen_80_image, container, false);
                    try {
                        if (colorScheme != null && !colorScheme.titleBgColor.equalsIgnoreCase("null")) {
                            if (colorScheme.titleBgColor.length() == 9) {
                                itemView.findViewById(R.id.newsLayout).setBackgroundColor(Color.parseColor(colorScheme.titleBgColor));
                            } else if (colorScheme.titleBgColor.length() == 7) {
                                String colorValue = "#d0" + colorScheme.titleBgColor.split("#")[1];
                                itemView.findViewById(R.id.newsLayout).setBackgroundColor(Color.parseColor(colorValue));
                            }
                        } else {
                            itemView.findViewById(R.id.newsLayout).setBackgroundColor(Color.parseColor("#d0ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#c2001a"));
                        }

                        if (colorScheme != null && !colorScheme.bodyTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor(colorScheme.bodyTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "Tall80PImageCardTitleNBodyBlack":
                    itemView = inflater.inflate(R.layout.new_screen_80_black, container, false);
                    break;
                case "NewsCardTitleOnlyGreen":
                    itemView = inflater.inflate(R.layout.new_screen_80_green_title, container, false);
                    break;
                // Only the line, title and body colors are set here; the background comes from the
                // layout.
                case "BusinessNewsWhite":
                    itemView = inflater.inflate(R.layout.business_news_plain, container, false);

                    try {
                        if (colorScheme != null && !colorScheme.lineColor.equalsIgnoreCase("null")) {
                            itemView.findViewById(R.id.dummy1).setBackgroundColor(Color.parseColor(colorScheme.lineColor));
                        } else {
                            itemView.findViewById(R.id.dummy1).setBackgroundColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.bodyTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor(colorScheme.bodyTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case "TrendyVideo":
                    itemView = inflater.inflate(R.layout.trendy_video, container, false);
                    try {
                        if (colorScheme != null && !colorScheme.titleBgColor.equalsIgnoreCase("null")) {
                            itemView.findViewById(R.id.news).setBackgroundColor(Color.parseColor(colorScheme.titleBgColor));
                        } else {
                            itemView.findViewById(R.id.news).setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.bodyTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor(colorScheme.bodyTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "JustImageWithNewsSource":
                    itemView = inflater.inflate(R.layout.image_with_news_source, container, false);
                    break;
                case "GifVideo":
                    itemView = inflater.inflate(R.layout.gif_video, container, false);
                    break;
                case "FullImageVideoLayout":
                    itemView = inflater.inflate(R.layout.full_image_video_layout, container, false);
                    break;
                case "VoiceHalfImage":
                    itemView = inflater.inflate(R.layout.voice_image_50, container, false);
                    // Every voice template sets hasVoiceCard once it is inflated, which
                    // instantiateItem reads right after this method returns.
                    hasVoiceCard = true;
                    break;
                case "VoiceFullScrTransWhite":
                    itemView = inflater.inflate(R.layout.voice_full_trans_white, container, false);
                    hasVoiceCard = true;
                    break;
                case "VoiceFullImageTransBlack":
                    itemView = inflater.inflate(R.layout.voice_full_trans_black, container, false);
                    hasVoiceCard = true;
                    break;
                case "VoiceWhite":
                    itemView = inflater.inflate(R.layout.voice_white, container, false);
                    hasVoiceCard = true;
                    break;
                case "VoiceBlack":
                    itemView = inflater.inflate(R.layout.voice_black, container, false);
                    hasVoiceCard = true;
                    break;
                case "FullScrBlurrTextBGGreenLine":
                    itemView = inflater.inflate(R.layout.full_screen_text_bg_green_line, container, false);
                    break;
                case "FullScrBlurrTextBGBlueLine":
                    itemView = inflater.inflate(R.layout.full_screen_text_bg_blue_line, container, false);
                    break;
                // Among the blur-text templates, only the red-line one is recolored, with white
                // text by default.
                case "FullScrBlurrTextBGRedLine":
                    itemView = inflater.inflate(R.layout.full_screen_text_bg_red_line, container, false);
                    try {
                        if (colorScheme != null && !colorScheme.lineColor.equalsIgnoreCase("null")) {
                            itemView.findViewById(R.id.line).setBackgroundColor(Color.parseColor(colorScheme.lineColor));
                        } else {
                            itemView.findViewById(R.id.line).setBackgroundColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.bodyTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor(colorScheme.bodyTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor("#ffffff"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                case "FullScrBlurrTextBGYellowLine":
                    itemView = inflater.inflate(R.layout.full_screen_text_bg_yellow_line, container, false);
                    break;
                case "FullScrBlurrTextBGPurpleLine":
                    itemView = inflater.inflate(R.layout.full_screen_text_bg_purple_line, container, false);
                    break;
                case "CalltoActionTravel":
                    itemView = inflater.inflate(R.layout.call_to_action_travel, container, false);
                    break;
                case "Plan_My_Trip":
                    itemView = inflater.inflate(R.layout.call_to_action_plan_my_trip, container, false);
                    break;
                default:
                    // Unknown templates use the same layout and color rules as
                    // FullScrPicTNBTransBrown.
                    itemView = inflater.inflate(R.layout.full_screen_body_trans_brown, container, false);
                    try {
                        if (colorScheme != null && !colorScheme.titleBgColor.equalsIgnoreCase("null")) {
                            if (colorScheme.titleBgColor.length() == 9) {
                                itemView.findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor(colorScheme.titleBgColor));
                            } else if (colorScheme.titleBgColor.length() == 7) {
                                String colorValue = "#d0" + colorScheme.titleBgColor.split("#")[1];
                                itemView.findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor(colorValue));
                            }
                        } else {
                            itemView.findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor("#d0ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.bodyBgColor.equalsIgnoreCase("null")) {
                            if (colorScheme.bodyBgColor.length() == 9) {
                                itemView.findViewById(R.id.textLayout).setBackgroundColor(Color.parseColor(colorScheme.bodyBgColor));
                            } else if (colorScheme.bodyBgColor.length() == 7) {
                                String colorValue = "#d0" + colorScheme.bodyBgColor.split("#")[1];
                                itemView.findViewById(R.id.textLayout).setBackgroundColor(Color.parseColor(colorValue));
                            }
                        } else {
                            itemView.findViewById(R.id.textLayout).setBackgroundColor(Color.parseColor("#d0ffffff"));
                        }
                        if (colorScheme != null && !colorScheme.titleTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor(colorScheme.titleTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsTitle)).setTextColor(Color.parseColor("#000000"));
                        }
                        if (colorScheme != null && !colorScheme.bodyTextColor.equalsIgnoreCase("null")) {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor(colorScheme.bodyTextColor));
                        } else {
                            ((TextView) itemView.findViewById(R.id.newsBody)).setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
        // Return item view
        return itemView;
    }

    /**
     * API 17 is needed for ScriptIntrinsicBlur. The source bitmap is drawn into an overlay the
     * size of blurView and shifted by blurView's left and top, so the blurred part lines up with
     * the area behind the view. With BITMAP_SCALE at 1 nothing is downscaled, and the blur radius
     * of 12 is within the intrinsic's limit of 25. A view not yet measured has size 0, which makes
     * createBitmap throw; the catch absorbs that.
     */
    @TargetApi(17)
    void blurBackground(Bitmap bitmap, View blurView) {
        try {
            final float BITMAP_SCALE = 1f;
            final float BLUR_RADIUS = 12f;
            Bitmap overlay = Bitmap.createBitmap(
                    (int) (blurView.getMeasuredWidth() / BITMAP_SCALE),
                    (int) (blurView.getMeasuredHeight() / BITMAP_SCALE),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            canvas.translate(-blurView.getLeft() / BITMAP_SCALE, -blurView.getTop() / BITMAP_SCALE);
            canvas.scale(1 / BITMAP_SCALE, 1 / BITMAP_SCALE);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            RenderScript rs =
                    RenderScript.create(activity);
            Allocation overlayAlloc = Allocation.createFromBitmap(
                    rs, overlay);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(
                    rs, overlayAlloc.getElement());
            blur.setInput(overlayAlloc);
            blur.setRadius(BLUR_RADIUS);
            blur.forEach(overlayAlloc);
            // The blur writes its result back into the same allocation, and copyTo moves it into
            // overlay before overlay becomes the view's background.
            overlayAlloc.copyTo(overlay);
            BitmapDrawable background = new BitmapDrawable(
                    activity.getResources(), overlay);
            blurView.setBackground(background);
            rs.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ignores a null value or the text "null". type must be non-null, because a switch on a null
     * string throws. Codes 2 and 4 both dial; 3, 5, 7 and 8 all go to openAppOrUrl; 6 opens the
     * market page; any other code does nothing.
     */
    void handleAction(String type, String value) {
        if (value == null || value.equalsIgnoreCase("null")) {
            return;
        }

        switch (type) {
            case "1": // SendEmail
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("plain/text");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"to@email.com"});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Text");
                // With no app able to handle ACTION_SEND, startActivity throws
                // ActivityNotFoundException, which is not caught here.
                activity.startActivity(sendIntent);
                break;
            case "2": // Dial Number
                dialNumber(value);
                break;
            case "3": // Open App with Intent Or Open Url
                openAppOrUrl(value);
                break;
            case "4": // Open Number With Dialer
                dialNumber(value);
                break;
            case "5": // Open any Url
                openAppOrUrl(value);
                break;
            case "6": // Open Google Play Page
                openMarketPage(value);
                break;
            case "7":
                openAppOrUrl(value);
                break;
            case "8": // Open App or page with component url and android package id
                openAppOrUrl(value);
                break;
            default:
                break;
        }
    }


    /**
     * Drops the first eight characters of the value and opens the dialer with the rest as a tel:
     * number. ACTION_DIAL only fills in the number and places no call. A value shorter than eight
     * characters throws inside the try and is only printed.
     */
    private void dialNumber(String string) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + string.substring(8, string.length())));
            activity.startActivity(callIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value is split on a literal "||" (escaped for the regex) into a URL part and a package
     * part, and each part is split on "::" with its second piece used. Example: "k::U||k::P"
     * launches package P if it is installed, otherwise opens U; a single part "k::U" opens U only
     * when U is non-empty.
     */
    private void openAppOrUrl(String string) {
        String[] val = string.split("\\|\\|");
        if (val.length > 1) {
            String[] url = val[0].split("::");
            String[] componentUrl = val[1].split("::");
            if (AppUtils.isPackageInstalled(context, componentUrl[1])) {
                Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(componentUrl[1]);
                activity.startActivity(LaunchIntent);
            } else {
                openUrl(url[1]);
            }
        } else if (val.length == 1) {
            String[] url = val[0].split("::");
            if (url.length > 1 && url[1].length() > 0) {
                openUrl(url[1]);
            }
        }
    }

    private void openMarketPage(String string) {
        // Drops the first six characters and opens the rest as a market details id. A short value
        // throws to the caller; without a handler for market: URIs nothing opens.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + string.substring(6, string.length()))));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any failure to open, such as no handler for the URI, is caught and printed, so the caller
     * continues.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports the click with the current time, the device id and the card id, in that order.
     * Unlike loadOpinionCount and submitOpinion, it sends without checking the network first.
     */
    void trackCallToAction(long newsId) {
        RequestTask task = new RequestTask(context,
                new PlaceholderCallback(this),
                ApiMethod.CALL_TO_ACTION_CLICK, 10, 0);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{AppUtils.getCurrentTimeMillis() + "",
                        AppUtils.getDeviceId2(context), newsId + ""
                });
    }

    /**
     * TextUtils.isEmpty covers both null and "", and either gives null, which createCardView
     * treats as use defaults.
     */
    public ColorScheme parseCardStyle(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            return ColorScheme.fromJson(jsonData, ColorScheme.class);
        }
        return null;
    }

    /**
     * API 21 is required by Activity.getDrawable. The popup is a fixed 300 by 100 pixels and sits
     * 30 pixels right of and below the image's window position. Being focusable, it takes key
     * input such as back while shown, and a tap on its content goes to a listener that receives
     * the popup.
     */
    @TargetApi(21)
    public void showPopup(String sourceUrl, String readString, View newsImage) {
        LayoutInflater Li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = Li.inflate(R.layout.popup_over, null);

        ((TextView) popupView.findViewById(R.id.newsSource)).setText(sourceUrl);
        ((TextView) popupView.findViewById(R.id.timeToRead)).setText(readString + " min read");

        final int[] location = new int[2];
        newsImage.getLocationInWindow(location);


        PopupWindow popup = new PopupWindow(activity);
        popup.setHeight(100);
        popup.setWidth(300);
        popup.setContentView(popupView);

        popup.setBackgroundDrawable(activity.getDrawable(
                R.drawable.popup_background));

        popup.setFocusable(true);
        popup.showAtLocation(popupView, Gravity.NO_GRAVITY, location[0] + 30, location[1] + 30);


        popupView.setOnClickListener(new SourcePopupClick(this, popup));
    }

}
