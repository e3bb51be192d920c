/*
 * Builds one full-screen page per story for a vertical pager and runs the polls on those pages.
 * instantiateItem picks a layout from the story's media and layout key, then fills in media, text,
 * dates, attachment and poll rows. When the page five from the end is built, it asks the listener
 * for more stories. A vote goes to the server through submitOpinion; OpinionVoteCallback and
 * OpinionCountCallback then update the story's options, call refreshOpinions to redraw the poll on
 * the live page, and call saveOpinions to store them. The helper listener classes read context and
 * listener and call the methods left package-visible here.
 */
package com.bradelix.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.doubleviewpager.VerticalViewPager;
import com.bradelix.model.Story;
import com.bradelix.mynit.R;
import com.bradelix.utilities.RequestTask;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.OpinionsResponse;
import com.bradelix.utilities.PollOption;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for displaying news items in a vertical ViewPager
 */
public class CugNewsAdapter extends PagerAdapter {

    /**
     * Taken from the context's system service in the constructor, and used for both pages and poll
     * rows.
     */
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list itself, so changes to that list change
     * getCount and the pages that are built.
     */
    private ArrayList<Story> newsList = new ArrayList<>();
    /**
     * Package-visible so the listeners and callbacks can use it; submitOpinion and the vote
     * callback cast it to BaseProgressActivity.
     */
    Context context;
    /**
     * May be null; instantiateItem and HeadlineClickListener check it before calling.
     */
    CugNewsListener listener;
    private DisplayImageOptions imageOptions;
    /**
     * Number of pages before the end at which the load-more request fires.
     */
    private int preloadThreshold = 5;
    /**
     * Set when onReachedEnd fires, so building the trigger page again makes no new request while
     * this stays true.
     */
    private boolean loadingMore;
    /**
     * Needed by refreshOpinions to find a live page; while it is null, poll refreshes draw
     * nothing.
     */
    private VerticalViewPager viewPager;

    /**
     * Progress drawables picked by option position after sorting; the first also marks the user's
     * own choice in hidden and closed polls.
     */
    public int progressColors[] = {
            R.drawable.custom_progress_bar_green,
            R.drawable.custom_progress_bar_red,
            R.drawable.custom_progress_bar_yellow,
            R.drawable.custom_progress_bar_magenta
    };

    public CugNewsAdapter(Context context, ArrayList<Story> news, CugNewsListener listener) {
        this.context = context;
        this.newsList = news;
        this.listener = listener;
        // Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel),
        // scaled exactly to the view, and faded in over 0 ms, so they appear at once.
        this.imageOptions = new Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
        loadingMore = false;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Must be called with the pager that shows these pages, or refreshOpinions cannot find them.
     */
    public void setViewPager(VerticalViewPager pager) {
        this.viewPager = pager;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key object, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Story story = newsList.get(position);
        View newsView;

        // A story with a real image or video uses its own layout key; otherwise the no-image
        // layouts apply. The string fields must be non-null, since equalsIgnoreCase is called on
        // them directly, and the text "null" counts as absent.
        if ((!story.image.equalsIgnoreCase("null") && !TextUtils.isEmpty(story.image)) || (!story.videoRef.isEmpty() && !story.videoRef.equalsIgnoreCase("null"))) {
            newsView = createNewsView(story.layout, container, story.meta);
        }
        else {
            // With no poll options this gives the report layout, so a text-only story still gets a
            // page.
            newsView = createNewsView("NO_IMAGE", container, story.meta);
        }
        // Tagged with id so refreshOpinions can find the page. The tag is a boxed Long and
        // findViewWithTag matches it with equals.
        newsView.setTag(story.id);
        ImageView ivNewsImage = (ImageView) newsView.findViewById(R.id.newsImage);
        TextView tvTitle = (TextView) newsView.findViewById(R.id.newsTitle);
        TextView tvBody = (TextView) newsView.findViewById(R.id.newsBody);
        TextView postMonth = (TextView) newsView.findViewById(R.id.postMonth);
        TextView postDate = (TextView) newsView.findViewById(R.id.postDate);
        TextView cugProfileName = (TextView) newsView.findViewById(R.id.cugProfileName);
        TextView cugCircleName = (TextView) newsView.findViewById(R.id.cugCircleName);
        ImageView youtubeIcon = (ImageView) newsView.findViewById(R.id.ivYoutube);
        ImageView exitButton = (ImageView) newsView.findViewById(R.id.exitCircle);

        // The media cases are checked in order: a GIF image wins, then a video (its image, or else
        // a thumbnail), then a plain image. The play icon is hidden, shown or removed to match.
        if ((!story.image.equalsIgnoreCase("null") && !TextUtils.isEmpty(story.image)) && (story.image.endsWith(".gif") && ivNewsImage!=null)) {
            if (youtubeIcon!=null) {
                youtubeIcon.setVisibility(View.INVISIBLE);
            }
            loadGif(newsView, story.image);
        } else if ((!TextUtils.isEmpty(story.videoRef)
                && !story.videoRef.equalsIgnoreCase("null")) && !story.videoRef.endsWith(".gif")) {
            if (youtubeIcon!=null) {
                youtubeIcon.setVisibility(View.VISIBLE);
            }
            if (ivNewsImage!=null) {
                if (!TextUtils.isEmpty(story.image)) {
                    ImageLoader.getInstance().displayImage(story.image, ivNewsImage, imageOptions, null);
                }
                else {
                    // videoRef is used as the YouTube video id in the thumbnail address.
                    String thumbUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", story.videoRef);
                    ImageLoader.getInstance().displayImage(thumbUrl, ivNewsImage, imageOptions, null);
                }
            }
            if (youtubeIcon!=null) {
                youtubeIcon.setOnClickListener(new YoutubeClickListener(this, story));
            }
        } else if (ivNewsImage!=null && !TextUtils.isEmpty(story.image)) {
            if (youtubeIcon!=null) {
                youtubeIcon.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(story.image, ivNewsImage, imageOptions, null);
        }
        // The title comes from title and the body from text, both parsed as HTML. If
        // either is the literal "null", the layout's own text stays.
        if (tvTitle!=null && !story.title.equalsIgnoreCase("null")) {
            tvTitle.setText(Html.fromHtml(story.title));
        }
        if (tvBody!=null && !story.text.equalsIgnoreCase("null")) {
            tvBody.setText(Html.fromHtml(story.text));
            tvBody.setEllipsize(TextUtils.TruncateAt.END);
            // Tapping the body sends title and text to the listener through HeadlineClickListener.
            tvBody.setOnClickListener(new HeadlineClickListener(this, story));
        }
        if (postMonth != null) {
            // Month and date both come from the same timestamp, formatted by AppUtils.
            postMonth.setText(AppUtils.getMonthAbbrev(story.timestamp));
        }
        if (postDate != null) {
            postDate.setText(AppUtils.formatDate(story.timestamp));
        }
        if (cugProfileName !=null && !story.primaryEntity.equalsIgnoreCase("null")) {
            cugProfileName.setText(story.primaryEntity);
        }
        if (cugCircleName != null && !story.circleName.equalsIgnoreCase("null")) {
            cugCircleName.setText(story.circleName);
        }
        if (exitButton!=null) {
            exitButton.setOnClickListener(new ExitCircleClickListener(this, story));
        }

        TextView closesOnText = (TextView) newsView.findViewById(R.id.validTill);
        if (closesOnText!=null) {
            // A validTill of 0 means there is no closing time. Otherwise a future time shows
            // "Closes on" and a past one shows "Closed" in red.
            if (story.validTill==0) {
                closesOnText.setVisibility(View.GONE);
            }
            else {
                if (story.validTill>System.currentTimeMillis()) {
                    closesOnText.setText("Closes on "+AppUtils.formatDate(story.validTill));
                }
                else {
                    closesOnText.setText("Closed");
                    closesOnText.setTextColor(context.getResources().getColor(R.color.line_red));
                }
            }
        }

        LinearLayout llOpinions = (LinearLayout) newsView.findViewById(R.id.llOpinions);
        if (llOpinions != null) {
            // Only poll layouts contain llOpinions, so plain news pages skip this step.
            populateOpinions(story, inflater, llOpinions);
        }

        RelativeLayout llAttachment = (RelativeLayout) newsView.findViewById(R.id.llAttachment);
        if (llAttachment!=null) {
            TextView tvFileName = (TextView) newsView.findViewById(R.id.fileName);
            ImageView ivDownloadIcon = (ImageView) newsView.findViewById(R.id.downloadIcon);
            // A blank attachment, the literal "null" or the placeholder text all count as none.
            // tvFileName and ivDownloadIcon must exist whenever llAttachment does.
            if (!TextUtils.isEmpty(story.attachment) && !story.attachment.equalsIgnoreCase("No attachment unless provided") && !story.attachment.equalsIgnoreCase("null")) {
                tvFileName.setText(AppUtils.getFileName(story.attachment));
                llAttachment.setOnClickListener(new AttachmentClickListener(this, story));
            }
            else {
                tvFileName.setVisibility(View.GONE);
                ivDownloadIcon.setVisibility(View.INVISIBLE);
            }
        }
        // The page has to be added to the container before it is returned, as PagerAdapter
        // requires.
        container.addView(newsView);
        // The match must be exact: with 20 stories the request fires when page 15 is built, and a
        // list shorter than five never matches.
        if (position == (newsList.size() - preloadThreshold)) {
            // approaching the end, so start loading more
            if (!loadingMore && listener != null) {
                loadingMore = true;
                listener.onReachedEnd();
            }
        }
        // Set last, so taps that child views don't take toggle the navigation.
        newsView.setOnClickListener(new CugDataClickListener(this));
        return newsView;
    }

    /**
     * Runs only when the layout has both the play/pause icon and the drawee view. Fresco loads the
     * URL, and GifControllerListener starts the animation once it is ready and makes the icon
     * toggle it.
     */
    private void loadGif(View rootView, String url) {
        ImageView playPauseIcon = (ImageView) rootView.findViewById(R.id.gifPlayPause);

        if (playPauseIcon != null) {
            playPauseIcon.setVisibility(View.VISIBLE);
            SimpleDraweeView draweeView = (SimpleDraweeView) rootView.findViewById(R.id.gifImage);

            if (draweeView != null) {
                // Stops any view animation and frees the drawing cache before the new controller
                // is attached.
                draweeView.clearAnimation();
                draweeView.destroyDrawingCache();

                Uri uri = Uri.parse(url);
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(new GifControllerListener(this, playPauseIcon))
                        .build();
                draweeView.setController(draweeController);
            }
        }
    }

    /**
     * Rebuilds the poll rows from story.meta. Options are sorted by id and percentages are worked
     * out once. Each row then shows as unanswered, as the user's own pick filled to 100% with no
     * figure, or with its share, depending on the story's visibility and whether the user has
     * voted.
     */
    private void populateOpinions(Story story, LayoutInflater inflater, LinearLayout llOpinions) {
        // Cleared first so that refreshOpinions can call this again without duplicating rows.
        llOpinions.removeAllViews();

        // Sorts the story's option list in place, so the indexes into votes, percentages and
        // progressColors follow ascending id.
        sortOptions(story.meta);

        // total votes
        int totalVotes = 0;
        long votes[] = new long[story.meta.opinions.size()];
        int k = 0;

        // preliminary pass to calculate number of votes
        for (PollOption option : story.meta.opinions) {
            totalVotes += option.votes;
            votes[k++] = option.votes;
        }

        long percentages[] = distributePercents(votes, totalVotes);
        // Worked out once for all rows; each row's click listener keeps this value.
        boolean voted = hasVoted(story.meta);
        long totalPercent = 0;

        for (int x = 0; x < story.meta.opinions.size(); x++) {
            final PollOption option = story.meta.opinions.get(x);
            View iView = inflater.inflate(R.layout.cug_opinion_option, null);
            final ProgressBar pb = (ProgressBar) iView.findViewById(R.id.opinion_progress);
            TextView optionTitle = (TextView) iView.findViewById(R.id.optionText);
            TextView tvOption = (TextView) iView.findViewById(R.id.opinionOption);
            TextView tvPercentage = (TextView) iView.findViewById(R.id.opinionPercentage);
            LinearLayout unAnswered = (LinearLayout) iView.findViewById(R.id.unAnswered);
            RelativeLayout answered = (RelativeLayout) iView.findViewById(R.id.answered);
            // Colour follows the sorted position, so the same option keeps its colour across
            // refreshes.
            pb.setProgressDrawable(context.getResources().getDrawable(progressColors[x]));
            optionTitle.setText(Html.fromHtml(option.text));
            tvOption.setText(Html.fromHtml(option.text));
            int percent = (int) percentages[x];
            // Running sum that includes this row, used to let the last row bring the total to 100.
            totalPercent += percent;
            if (voted) {
                // hidden: voters see only their own choice, filled to 100% with no figure, and
                // never see the counts.
                if (story.visibility.equalsIgnoreCase("hidden")) {
                    if (option.myVotes==1) {
                        answered.setVisibility(View.VISIBLE);
                        unAnswered.setVisibility(View.GONE);
                        pb.setProgressDrawable(context.getResources().getDrawable(progressColors[0]));
                        pb.setProgress(100);
                        tvPercentage.setText("");
                    }
                    else {
                        answered.setVisibility(View.GONE);
                        unAnswered.setVisibility(View.VISIBLE);
                    }
                }
                else if (story.visibility.equalsIgnoreCase("closed")) {
                    // closed: before validTill only the user's choice shows; after it, everyone
                    // who voted sees the counts.
                    if (System.currentTimeMillis() > story.validTill) {
                        // After the closing time the results show as in an open poll.
                        unAnswered.setVisibility(View.INVISIBLE);
                        answered.setVisibility(View.VISIBLE);
                        // Only the last row takes the gap to 100. Votes 1 and 2 (total 3) give
                        // shares 33 and 66, leaving 1, so the last row shows 67%. With no votes
                        // the gap stays 0.
                        long diff = x==story.meta.opinions.size()-1 && totalVotes>0 ? 100-totalPercent : 0;
                        tvPercentage.setText((percent + diff) + "%");
                        pb.setProgress((int) (percent + diff));
                    }
                    else if (option.myVotes==1) {
                        //my voted option. set 100%
                        answered.setVisibility(View.VISIBLE);
                        unAnswered.setVisibility(View.GONE);
                        pb.setProgressDrawable(context.getResources().getDrawable(progressColors[0]));
                        pb.setProgress(100);
                        tvPercentage.setText("");
                    }
                    else {
                        answered.setVisibility(View.GONE);
                        unAnswered.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // Open polls use the same rounding fix, skipped when the shares already add up
                    // to 100. For example, votes 1,1,1 arrive as 33,33,34 and are left as they
                    // are.
                    if (x==story.meta.opinions.size()-1 && totalPercent!=100 && totalVotes>0) {
                        long diff = 100-totalPercent;
                        tvPercentage.setText((percent + diff) + "%");
                        pb.setProgress((int) (percent + diff));
                    }
                    else {
                        tvPercentage.setText(percent + "%");
                        pb.setProgress(percent);
                    }
                }
            } else {
                // Not voted yet: only the choice view shows, whatever the visibility.
                unAnswered.setVisibility(View.VISIBLE);
                answered.setVisibility(View.INVISIBLE);
            }

            // A tap on the row sends a vote if voted was false here; otherwise it shows a message.
            iView.setOnClickListener(new OpinionOptionClickListener(this, voted, option, story));
            llOpinions.addView(iView);
        }
    }

    /**
     * True when any option has myVotes equal to 1.
     */
    private boolean hasVoted(OpinionsResponse opinions) {
        for (PollOption opt : opinions.opinions) {
            if (opt.myVotes == 1) {
                // user has voted
                return true;
            }
        }
        return false;
    }

    /**
     * Gives each option a truncated percent, and all zeros when there are no votes. The leftover
     * from truncation goes to the largest share only when there are exactly three options, and
     * ties go to the later option. Votes 1,1,1 give 33,33,33 with 1 left over; no share is
     * strictly larger, so the third gets it, giving 33,33,34.
     */
    private synchronized long[] distributePercents(long[] votes, long totalVotes) {
        long percentages[] = new long[votes.length];

        long remainder = 100;

        for (int i = 0; i < votes.length; i++) {
            if (0 != totalVotes) {
                percentages[i] = calculatePercent(votes[i], totalVotes);
                remainder -= percentages[i];
            } else {
                percentages[i] = 0;
            }
        }

        // distribute extra to larger
        if (totalVotes > 0 && remainder > 0 && votes.length == 3) {
            if (percentages[0] > percentages[1]) {
                if (percentages[0] > percentages[2]) {
                    percentages[0] += remainder;
                } else {
                    percentages[2] += remainder;
                }
            } else {
                if (percentages[1] > percentages[2]) {
                    percentages[1] += remainder;
                } else {
                    percentages[2] += remainder;
                }
            }
        }

        return percentages;
    }

    private int calculatePercent(long number, long total) {
        if (0 == number && 0 == total) {
            return 0;
        }
        // Integer division truncates, so 1 vote out of 3 gives 33. The caller only passes a
        // nonzero total.
        return (int) ((100 * number) / total);
    }

    /**
     * Casts the container to VerticalViewPager, so this adapter works only with that pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((VerticalViewPager) container).removeView((View) object);
    }

    /**
     * Offline, only a message is shown. Otherwise a progress dialog opens, which
     * OpinionVoteCallback dismisses, and the user and option ids are sent as strings on the thread
     * pool.
     */
    void submitOpinion(long userId, long optionId, Story story) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ((BaseProgressActivity)context).showProgressDialog("Please wait...");
            new RequestTask(context,
                    new OpinionVoteCallback(this, story, optionId),
                        ApiMethod.CUG_ADD_USER_OPINION, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(userId), String.valueOf(optionId));
        } else {
            MessageUtils.showMessage(context, context.getString(R.string.no_connection));
        }
    }

    /**
     * Redraws the poll on the page tagged with story.id. If that page is not in the pager right
     * now, nothing is drawn, and the updated model shows when the page is next built.
     */
    void refreshOpinions(Story story) {
        View view = findNewsViewByTag(story.id);
        if (view != null) {
            LinearLayout llOpinions = (LinearLayout) view.findViewById(R.id.llOpinions);
            if (llOpinions != null) {
                populateOpinions(story, inflater, llOpinions);
            }
        }
    }

    private View findNewsViewByTag(long tag) {
        if (viewPager != null) {
            return viewPager.findViewWithTag(tag);
        }
        return null;
    }

    /**
     * Asks the server for current counts; offline it does nothing and shows no message.
     * OpinionCountCallback merges the result.
     */
    public void fetchOpinionCount(Story story) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            new RequestTask(context,
                    new OpinionCountCallback(this, story),
                        ApiMethod.GET_CUG_OPINION_COUNT, 0, 0)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(story.id));
        }
    }

    /**
     * Writes the options for newsId on a new thread for each call, off the UI thread.
     */
    void saveOpinions(long newsId, OpinionsResponse opinions) {
        Thread thread = new Thread(new OpinionSaveRunnable(this, newsId, opinions));
        thread.start();
    }

    /**
     * layout is the story's layout key. "NO_IMAGE" picks the report layout when there are no
     * options and the no-image poll layout otherwise. "cug_opinion_layout" picks the poll layout,
     * and any other value gets cug_news. layout and meta must be non-null.
     */
    public View createNewsView(String layout, ViewGroup container, OpinionsResponse meta) {
        View view;
        switch (layout) {
            case "NO_IMAGE":
                // meta must be non-null here, since its option list decides between the report and
                // the no-image poll layout.
                if (meta.opinions.isEmpty()) {
                    view = inflater.inflate(R.layout.cug_user_report, container, false);
                } else {
                    view = inflater.inflate(R.layout.cug_opinion_no_image, container, false);
                }
                break;

            case "cug_opinion_layout":
                view = inflater.inflate(R.layout.cug_opinion_layout, container, false);
                break;

            default:
                view = inflater.inflate(R.layout.cug_news, container, false);
                break;
        }
        return view;
    }

    /**
     * True only for "cug_opinion_layout". layout must be non-null, because a string switch calls
     * hashCode on it.
     */
    public static boolean isOpinionLayout(String layout) {
        boolean flag = false;
        switch (layout) {

            case "cug_opinion_layout":
                flag = true;
                break;

        }
        return flag;
    }

    /**
     * Sorting changes meta.opinions itself, so the story model is reordered too.
     */
    private void sortOptions(OpinionsResponse meta) {
        Collections.sort(meta.opinions, new OptionIdComparator(this));
    }
}
