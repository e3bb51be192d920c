/*
 * Processes push messages handed over by GcmBroadcastReceiver on the IntentService worker thread,
 * one intent at a time. After the syleza check, GCM data messages with an empty or missing
 * "notificationType" go to the news path and all others to the CUG path. The news path builds a
 * NewsCard, drops it for an inactive category, may post a notification, prefetches its picture
 * into the disk cache through ImageSaveListener, stores it and may broadcast it. The CUG path
 * stores a Story and notifies and broadcasts only for a new id. Broadcasts depend on
 * isOtherAppInForeground, and both notification kinds share one notification id.
 */
package com.bradelix.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NotificationCompat.BigPictureStyle;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.JsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bradelix.activity.MainActivity;
import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.analytics.CategoryStore;
import com.bradelix.analytics.CugDao;
import com.bradelix.analytics.NewsDao;
import com.bradelix.model.Cug;
import com.bradelix.model.NewsCard;
import com.bradelix.model.Story;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.OpinionsResponse;
import com.bradelix.utilities.PollOption;
import com.bradelix.utilities.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GcmIntentService extends IntentService {

	private static int SECONDARY_NOTIFICATION_ID = 2;
	/**
	 * Used by both showNewsNotification and showCugNotification, so a new news or CUG notification
	 * replaces whichever one is currently shown.
	 */
	private static int NOTIFICATION_ID = 1;

	/**
	 * The name labels the worker thread on which onHandleIntent runs.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Runs on the worker thread, so the blocking picture downloads in the notification methods can
	 * run here; both return paths release the wake lock the receiver took.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// When the syleza check accepts the "message" extra, the SDK handles it, and handling
		// stops here after releasing the wake lock.
		if(extras.containsKey("message")){
			String msg = extras.getString("message");
			if(com.syleza.sdk.QGManager.isQGSource(msg)){
				GcmBroadcastReceiver.completeWakefulIntent(intent);
				return;
			}
		}
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Only regular data messages are handled; any other type, or an empty bundle, skips
        // straight to the release below.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)) {
			// Defaulting to "" sends a message without "notificationType" to the news path, for
			// example a bundle holding only "id" and "title".
			final String notificationType = extras.getString("notificationType", "");
			if(notificationType.isEmpty()) {
				handleNewsMessage(extras);
			} else {
				handleCugMessage(extras);
			}
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void handleNewsMessage(Bundle extras) {
		NewsCard news = parseNews(extras);
		// Checked first: a card whose appId category is inactive is not notified, cached, saved or
		// broadcast.
		boolean categoryActive = new CategoryStore().isCategoryActive(news.appId);

		if(!categoryActive) return;

		final String isLoud = extras.getString("isLoud");
			// Only a parsed value of 1 can notify; any other value, including a missing "isLoud",
			// stores the card without a notification.
			switch (AppUtils.safeParseInt(isLoud)) {
				case 1:
					// The "is_notification" preference counts as true when never set, and hasNews
					// runs before saveNews below, so a repeated newsId is stored again but not
					// notified again.
					if (PreferenceUtils.getBoolean(GcmIntentService.this,
							"is_notification", true) && !new NewsDao().hasNews(news.newsId)) {
						showNewsNotification(GcmIntentService.this, news);
					}
					break;
			}
		if(NetworkUtils.isNetworkAvailable(this)) {
			// Picture choice: mediaUrl unless it is empty, the text "null" or a .gif, else a
			// thumbnail URL built from videoRef, where videoRef "abc" fills the %s in front of
			// /hqdefault.jpg. With neither, testUrl stays empty and no prefetch runs.
			String testUrl = "";
			if (!TextUtils.isEmpty(news.mediaUrl) && !news.mediaUrl.equalsIgnoreCase("null") && !news.mediaUrl.endsWith(".gif")) {
				testUrl = news.mediaUrl;
			} else if (!TextUtils.isEmpty(news.videoRef) && !news.videoRef.equalsIgnoreCase("null")) {
				testUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", news.videoRef);
			}
			final Md5FileNameGenerator generator = new Md5FileNameGenerator();
			// Same directory and MD5 naming that ImageSaveListener uses when writing, so a picture
			// already saved there is not fetched again.
			final File cached = new File(MynitApplication.getAppContext().getExternalCacheDir(),
					"uil-images/" + generator.generate(testUrl));
			if (!testUrl.isEmpty() && !cached.exists()) {
				// loadImage returns at once; the bitmap arrives later on the listener, which
				// writes it to the path checked above.
				ImageLoader.getInstance().loadImage(testUrl, new ImageSaveListener(this));
			}
		}
		// Read before saveNews so it tells whether the vertical held any card before this one.
		final boolean hasNewsInVertical = new NewsDao().hasNewsInVertical(news.verticalId);
		final ArrayList<NewsCard> newsCards = new ArrayList<>();
		newsCards.add(news);
		final NewsDao newsDao = new NewsDao();
		newsDao.saveNews(newsCards);

		// This runs when this app's task is on top or no task is reported.
		if (!isOtherAppInForeground()) {
			MynitApplication.isLoading = true;
		}

		// A broadcast goes out only when this card is the first stored in its vertical.
		if(!hasNewsInVertical) {
			broadcastNews(news);
		}
	}

	/**
	 * A message for an unknown cugId is dropped, and a missing cugId reads as 0. The "newsid"
	 * extra (id) is checked before saving, so a repeated newsid is saved again but neither
	 * notifies nor broadcasts.
	 */
	private void handleCugMessage(Bundle extras) {
		Story story = parseCugNews(extras);
		final long cugId = AppUtils.safeParseLong(extras.getString("cugId", "0"));
		final Cug cug = new CugDao().getCug(cugId);
		if(cug != null) {
			final boolean hasNews = new CugDao().newsExists(story.id);
			final ArrayList<Story> stories = new ArrayList<Story>();
			stories.add(story);
			final CugDao cugDao = new CugDao();
			cugDao.saveNews(stories);

			if(!hasNews) {
				showCugNotification(this, story, cug);
			}

			if(!hasNews) {
				broadcastCugNews(story, cugId);
			}
		}
	}

	/**
	 * Sends up to three broadcasts: "com.mynit.NEWS_NOTIFICATION_" plus appId carrying the card
	 * (appId 7 gives "com.mynit.NEWS_NOTIFICATION_7"), the bare prefix with no extras, and the TOP
	 * action with the card when news.top is set. Receivers must register the exact action strings.
	 */
	private void broadcastNews(NewsCard news) {
		if(!isOtherAppInForeground()) {
			Intent newsIntent = new Intent("com.mynit.NEWS_NOTIFICATION_" + news.appId);
			newsIntent.putExtra("news", news);
			sendBroadcast(newsIntent);
			Intent intent = new Intent("com.mynit.NEWS_NOTIFICATION_");
			sendBroadcast(intent);
			if(news.top){
				Intent topNewsIntent = new Intent("com.mynit.NEWS_NOTIFICATION_TOP");
				topNewsIntent.putExtra("news", news);
				sendBroadcast(topNewsIntent);
			}
		}
	}

	/**
	 * Same scheme keyed by cugId: the prefix plus the id carries the story, for example cugId 12
	 * gives "com.mynit.CUG_NOTIFICATION_12", then the bare prefix goes out without extras.
	 */
	private void broadcastCugNews(Story news, long cugId) {
		if(!isOtherAppInForeground()) {
			Intent newsIntent = new Intent("com.mynit.CUG_NOTIFICATION_" + cugId);
			newsIntent.putExtra("news", news);
			sendBroadcast(newsIntent);
			Intent intent = new Intent("com.mynit.CUG_NOTIFICATION_");
			sendBroadcast(intent);
		}
	}

	/**
	 * When "pollOfTheDay" is "true" in any case, the card, with its opinions, is stored as JSON
	 * under "qod".
	 */
	private NewsCard parseNews(Bundle extra) {
		NewsCard newsCard = new NewsCard();
		// Numeric extras arrive as strings and go through AppUtils.safeParseLong or safeParseInt;
		// string fields stay null when their extra is missing.
		newsCard.newsId = AppUtils.safeParseLong(extra.getString("id"));
		newsCard.title = extra.getString("title");
		newsCard.text = extra.getString("text");
		newsCard.mediaUrl = extra.getString("mediaUrl");
		newsCard.videoRef = extra.getString("videoRef");
		newsCard.imageSource = extra.getString("imgSource");
		newsCard.newsSource = extra.getString("newsSource");
		newsCard.type = extra.getString("type");
		newsCard.options = extra.getString("options");
		newsCard.date = AppUtils.safeParseLong(extra.getString("date"));
		newsCard.verticalId = AppUtils.safeParseInt(extra.getString("verticalId"));
		newsCard.horizontalId = AppUtils.safeParseInt(extra.getString("horizontalId"));
		newsCard.appId = AppUtils.safeParseInt(extra.getString("appId"));
		newsCard.srcReadTime = extra.getString("srcReadTime");
		newsCard.mynitReadTime = extra.getString("mynitReadTime");
		newsCard.callToActionType = extra.getString("callToActionType");
		newsCard.callToActionParams = extra.getString("callToActionParams");
		// Comparing against "true" ignoring case makes "TRUE" true and a missing "topNews" false.
		newsCard.top = "true".equalsIgnoreCase(extra.getString("topNews"));
		newsCard.cardLayoutColors = extra.getString("cardLayoutColors");
		// A missing "opinions" extra reads as "" and yields an empty list.
		newsCard.opinions = parseOpinions(extra.getString("opinions", ""));
		if("true".equalsIgnoreCase(extra.getString("pollOfTheDay", ""))) {
			// A later poll-of-the-day message overwrites the stored "qod" value.
			PreferenceUtils.saveString(this, "qod", newsCard.toJson());
		}
		return newsCard;
	}

	/**
	 * Extras fill the fields of the same names, except "newsid" into id and "primary" into
	 * primaryEntity; showCugNotification reads image and videoRef for its picture.
	 * Missing strings become "".
	 */
	private Story parseCugNews(Bundle bundle) {
		Story story = new Story();
		story.id = AppUtils.safeParseLong(bundle.getString("newsid", "0"));
		story.timestamp = AppUtils.safeParseLong(bundle.getString("timestamp"));
		story.title = bundle.getString("title", "");
		story.text = bundle.getString("text", "");
		story.image = bundle.getString("image", "");
		story.videoRef = bundle.getString("videoRef", "");
		story.layout = bundle.getString("layout", "");
		story.attachment = bundle.getString("attachment", "");
		story.circleId = AppUtils.safeParseLong(bundle.getString("circleId", "0"));
		story.circleName = bundle.getString("circleName", "");
		story.primaryEntity = bundle.getString("primary", "");
		story.validTill = AppUtils.safeParseLong(bundle.getString("validTill", "0"));
		story.visibility = bundle.getString("visibility", "");
		String pollOptions = bundle.getString("opinions", "");
		// Empty or the text "null" leaves story.meta as Story sets it; any other value must be a
		// JSON array in the form parseOpinionList reads.
		if(!pollOptions.isEmpty() && !pollOptions.equalsIgnoreCase("null")) {
			story.meta = parseOpinionList(pollOptions);
		}
		return story;
	}

    /**
     * Wraps the raw array so OpinionsResponse.fromJson can bind it to the "opinions" field, for
     * example [{...}] becomes {"opinions":[{...}]}. Empty or null input, or a null parse result,
     * returns a new empty list.
     */
    public static ArrayList<PollOption> parseOpinions(String opinions) {
        ArrayList<PollOption> pollOptions = new ArrayList<PollOption>();
        if(!TextUtils.isEmpty(opinions)) {
            OpinionsResponse opinionsResponse =  OpinionsResponse.fromJson("{\"opinions\":" + opinions + "}", OpinionsResponse.class);
            if(opinionsResponse != null) pollOptions = opinionsResponse.opinions;
        }
        return pollOptions;
    }

	/**
	 * Parses by hand with JsonParser: each array element must be an object with a string
	 * "opinionText" and a numeric "opinionid", which become one PollOption appended in array
	 * order. A string that is not an array, or an element lacking either key, throws, and
	 * parseCugNews does not catch it.
	 */
	public static OpinionsResponse parseOpinionList(String opinions) {
		OpinionsResponse opinionList =  new OpinionsResponse();
		final JsonArray pollArray = new JsonParser().parse(opinions)
				.getAsJsonArray();
		for(int i=0;i<pollArray.size();i++) {
			final PollOption pollOption = new PollOption();
			final JsonObject pollObject = pollArray.get(i).getAsJsonObject();
			pollOption.text = pollObject.get("opinionText").getAsString();
			pollOption.id = pollObject.get("opinionid").getAsLong();
			opinionList.opinions.add(pollOption);
		}

		return opinionList;
	}

	/**
	 * The picture comes from videoRef as a video thumbnail when set, else from image. Empty or
	 * "null" means no picture. The download blocks the calling thread, and an IOException leaves a
	 * text-only notification.
	 */
	public static void showCugNotification(Context context, Story story, Cug cug) {
		Bitmap bitmap = null;
		try {
			String testUrl = story.image;
			if (!TextUtils.isEmpty(story.videoRef) && !story.videoRef.equalsIgnoreCase("null")) {
				testUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", story.videoRef);
			}
			if(!TextUtils.isEmpty(testUrl)) {
				if (testUrl.equalsIgnoreCase("null")) {
					bitmap = null;
				} else {
					// decodeStream gives null for data it cannot decode, which also leads to the
					// text-only branch below.
					URL url = new URL(testUrl);
					InputStream in = (InputStream) url.getContent();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
			}
		} catch (IOException e) {
            e.printStackTrace();
        }

		Intent intent = new Intent(context, CugDataActivity.class);
		intent.putExtra("news", story);
		intent.putExtra("cug", cug);
		// CLEAR_TOP with SINGLE_TOP hands the tap to a CugDataActivity already on the stack
		// instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(CugDataActivity.class);
		stackBuilder.addNextIntent(intent);
		// The parent stack gives Back a path to the activity's declared parent; request code 0
		// with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras, so a tap
		// opens the most recently posted story.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification;
		if (bitmap != null) {
			Builder builder = new Builder(
					context)
					.setSmallIcon(R.drawable.ic_notification).setAutoCancel(true)
					.setContentIntent(pendingIntent).setContentTitle(cug.name).setContentText(story.title);
			// Expanded, the notification shows the picture with the story title as summary;
			// collapsed, it shows the CUG name and title.
			BigPictureStyle style = new BigPictureStyle()
					.bigPicture(bitmap);
			style.setSummaryText(story.title);
			builder.setStyle(style);
			notification = builder.build();
		} else {
			notification = new Builder(
					context)
					.setSmallIcon(R.drawable.ic_notification).setContentIntent(pendingIntent)
					.setContentTitle(cug.name).setContentText(story.title).build();
		}
		// Lights, vibration and sound use the system defaults; FLAG_ONLY_ALERT_ONCE keeps a
		// replacement posted while the previous notification is still showing from alerting again.
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * With no videoRef, mediaUrl is opened as given; an empty or "null" value makes new URL throw
	 * MalformedURLException, an IOException, so bitmap stays null. The download blocks the calling
	 * thread.
	 */
	public static void showNewsNotification(Context context, NewsCard newsCard) {
		Bitmap bitmap = null;
		try {
			String testUrl = newsCard.mediaUrl;
			if (!TextUtils.isEmpty(newsCard.videoRef) && !newsCard.videoRef.equalsIgnoreCase("null")) {
				testUrl = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", newsCard.videoRef);
			}
			URL url = new URL(testUrl);
			InputStream in = (InputStream) url.getContent();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("news", newsCard);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(intent);
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews surveyNotification = new RemoteViews(context.getPackageName(), R.layout.notification_for_ask_survey);
		surveyNotification.setTextViewText(R.id.tvQuestion, newsCard.title);
		// The expanded layout gets the card title and the bitmap, which is null after a failed
		// download.
		surveyNotification.setImageViewBitmap(R.id.ivMediaUrl, bitmap);
		Notification notification = null;
		notification = new Builder(
				context)
				.setSmallIcon(R.drawable.ic_notification).setAutoCancel(true)
				.setContentIntent(pendingIntent).setContentTitle("Mynit").setContentText(newsCard.title)
				.build();

		// bigContentView exists from API 16, hence SDK_INT > 15; older versions show only the
		// collapsed title and text.
		if (Build.VERSION.SDK_INT > 15)
			notification.bigContentView = surveyNotification;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	// True only when the top running task belongs to another package.
	private boolean isOtherAppInForeground() {
		final List<ActivityManager.RunningTaskInfo> activityManager = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1);
		return !(activityManager == null
				|| activityManager.isEmpty()
				|| (activityManager.get(0).topActivity.getPackageName()
				.equals(getApplicationContext().getPackageName())));
	}

}
