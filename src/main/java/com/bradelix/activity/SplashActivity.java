package com.bradelix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bradelix.adapters.CategoryAdapter;
import com.bradelix.animation.MynitProgressbar;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.analytics.CategoryStore;
import com.bradelix.analytics.CugDao;
import com.bradelix.analytics.NewsDao;
import com.bradelix.gcm.GcmRegistry;
import com.bradelix.model.Choice;
import com.bradelix.model.UserProfile;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.RequestTask;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.CardStats;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.SelectableItem;
import com.bradelix.utilities.Bounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends android.support.v7.app.AppCompatActivity implements ProgressCallback {

	/**
	 * Ids of categories selected by user
	 */
	ArrayList<Integer> selectedCategoryIds;

	/**
	 * Progress bar shown on the splash screen.
	 */
	MynitProgressbar progressBar;

	/**
	 * Two actions that user can take on this screen
	 */
	TextView takeToCug, takeToNews;

	com.google.android.gms.gcm.GoogleCloudMessaging gcmInstance;
	String gcmRegId;
	/**
	 * These values are the request codes given to RequestTask and matched in onUpdate. They must stay
	 * final with constant initializers, because switch case labels accept only compile-time
	 * constants.
	 */
	private final int registrationCode = 20, newsCode = 30,
			sessionCode = 40, opinionCountCode = 50;
	final int timeSavedCode = 60;
	private final int questionCode = 70, topNewsCode=80, userCugsCode=90;

	private boolean topNewsRequested = false;

	RelativeLayout splashScreen;
	GridView categoryGrid;
	/**
	 * Root {@link ViewGroup} of selection view.
	 */
	FrameLayout explainView, selectionView,selectLayout;

	CategoryAdapter categoryAdapter;
	boolean isFirstRun=false;
	/**
	 * Airloyal call back url
	 */
	private final String airloyalCallbackUrl = "http://app.airloyal.com/airloyal/earn/callback/sampleapp?clickMomentId=",
			airloyalAppIdParam = "&appId=YOUR_APP_ID", cashOnAppsUrl = "http://track.cashonapps.com/aff_lsr?offer_id=YOUR_OFFER_ID&transaction_id=", freePaisaUrl = "http://freepaisa.co/v1/postback57?entry=install&click=", clickZootUrl="http://cztrk.com/p.ashx?o=YOUR_OFFER_ID&e=YOUR_EVENT_ID&f=pb&r=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		startBackgroundTask();
		splashScreen = (RelativeLayout) findViewById(R.id.splash_screen);
		categoryGrid = (GridView) findViewById(R.id.gridCategory);
		/**
		 * Initialize root view for selection
		 */
		selectionView = (FrameLayout) findViewById(R.id.selectionView);
		explainView = (FrameLayout) findViewById(R.id.explainView);


		explainView.setVisibility(View.GONE);

		ImageView leftIcon = (ImageView) selectionView
				.findViewById(R.id.select_news), rightIcon = (ImageView) selectionView
				.findViewById(R.id.select_cug);
		progressBar = (MynitProgressbar) findViewById(R.id.progressbar);
		progressBar.findViewById(R.id.tv1).setVisibility(View.VISIBLE);
		progressBar.findViewById(R.id.tv2).setVisibility(View.INVISIBLE);
		selectLayout = (FrameLayout) findViewById(R.id.selectLayout);

		if (leftIcon != null)
			leftIcon.setOnClickListener(new SplashContinueClickListener(this));

		if (rightIcon != null)
			rightIcon.setOnClickListener(new ShowExplainClickListener(this));

		takeToCug = (TextView) findViewById(R.id.takeToCug);
		takeToNews = (TextView) findViewById(R.id.takeToNews);

		if (takeToCug != null) {
			takeToCug.setOnClickListener(new LoginOrDataClickListener(this));
		}
		if (takeToNews != null)
			takeToNews.setOnClickListener(new PerformClickListener(this,
					leftIcon));

		// automatically open the option the user used last time

		String lastActivity = PreferenceUtils.getString(this, "last_activity", "");
		if (lastActivity.equalsIgnoreCase("NEWS"))
			leftIcon.performClick();
		else if (lastActivity.equalsIgnoreCase("CUG"))
			takeToCug.performClick();
		fetchTimeSaved();
		PreferenceUtils.putBoolean(this, "is_new_opinion_available",
				false);

		AppUtils.saveInstallDate(this);

		// Section for calculating time stamps and subscriptions start
		boolean calculationRequired = false;
		int appId = PreferenceUtils.getInt(this, "app_id", 0);
		// app_id is reset to 0 before it is used, so the mapping below runs once per stored id.
		if (appId != 0) {
			PreferenceUtils.putInt(this, "app_id", 0);
			// An unknown id maps to "". That splits to a single empty entry, so all three
			// categories are saved as unselected.
			String subscriptions = idToSubscriptionString(appId);
			PreferenceUtils.putString(this, "app_subs_ids",
					subscriptions);
			// applySubscriptions clears "app_subs_ids" once it has saved, so the value just stored
			// is kept only if saving throws.
			applySubscriptions(subscriptions);
			calculationRequired = true;
		} else {
			String app_subs_ids = PreferenceUtils.getString(this, "app_subs_ids",
					"");
			if (!app_subs_ids.equalsIgnoreCase("")) {
				applySubscriptions(app_subs_ids);
			}
		}
		// Only after a fresh app_id mapping. A timestamp of "0" means there is none, so it never
		// overwrites a stored minimum for categories 1 to 3.
		if (calculationRequired) {
			NewsDao dao = new NewsDao();
			String ts = dao.getEarliestDate(1);
			if (!ts.equalsIgnoreCase("0")) {
				PreferenceUtils.putString(this, "min_time_stamp_1", ts);
			}

			ts = dao.getEarliestDate(2);
			if (!ts.equalsIgnoreCase("0")) {
				PreferenceUtils.putString(this, "min_time_stamp_2", ts);
			}

			ts = dao.getEarliestDate(3);
			if (!ts.equalsIgnoreCase("0")) {
				PreferenceUtils.putString(this, "min_time_stamp_3", ts);
			}
		}
		// Section ends

		beginSession();

		if (checkPlayServices()) {
			gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(MynitApplication
					.getAppContext());
			gcmRegId = GcmRegistry
					.getRegistrationId(this);
			// A GCM registration starts only when Play Services is available and no registration
			// id has been stored yet.
			if (gcmRegId.equalsIgnoreCase(""))
				runInitTask();
		}
		/**
		 * Run the delayed task after 3 seconds
		 */
		new Handler().postDelayed(new HideViewRunnable(this), 3000);
		//Fetching old time indicator if stored in preferences
		String indicator=PreferenceUtils.getString(this,"time_indicator","");
		// The indicator is stored per day. On the first launch of a new day, title becomes today
		// and every flag is cleared.
		if(!indicator.isEmpty()){
			//getting back the stored object
			SelectableItem timeIndicator=SelectableItem.fromJson(indicator, SelectableItem.class);
			//Checking if the last use day is same as today or not
			String today=AppUtils.getTodayDate();
			if(!timeIndicator.title.equalsIgnoreCase(today)){
				timeIndicator.title=today;
				timeIndicator.selected = false;
				timeIndicator.visible = false;
				timeIndicator.enabled = false;
				timeIndicator.pinned = false;
				PreferenceUtils.putString(this,"time_indicator",timeIndicator.toJson());
			}
		}else{
			//new indicator
			SelectableItem timeIndicator=new SelectableItem();
			timeIndicator.title=AppUtils.getTodayDate();
			PreferenceUtils.putString(this,"time_indicator",timeIndicator.toJson());
		}

		//checking if intent was from cug for fetching news
		Bundle intentBundle=getIntent().getExtras();
		// A launch with fromCug set jumps straight into the news option.
		if(intentBundle!=null){
			boolean fromCug=intentBundle.getBoolean("fromCug");
			if(fromCug){
				leftIcon.performClick();
			}
		}
		TextView check = (TextView) findViewById(R.id.next);
		check.setOnClickListener(new VerticalSelectClickListener(this));
		AnalyticsLogger.logTimeOfDay();

		//Fetching cugs for user.
		loadUserCugs();
	}

	public void fetchTimeSaved() {
		String deviceId = AppUtils.getDeviceId2(this);
		// execute() uses AsyncTask's serial executor, shared with beginSession. Most other
		// requests here use the thread pool and can finish in any order.
		new RequestTask(this, this, ApiMethod.TIME_SAVED, timeSavedCode,
				0).execute(deviceId);
	}

	private void applySubscriptions(String subscriptions) {
		List<String> subsList = Arrays.asList(subscriptions.split(","));
		ArrayList<Choice> list = new ArrayList<Choice>();
		// A category is selected when its id appears as a whole entry, e.g. "1,3" selects
		// Entertainment and Venture.
		list.add(new Choice(1, "Entertainment", subsList.contains("1")));
		list.add(new Choice(2, "Business", subsList.contains("2")));
		list.add(new Choice(3, "Venture", subsList.contains("3")));
		new CategoryStore().saveCategories(list);
		MynitApplication.setCards(list);
		PreferenceUtils.putString(this, "app_subs_ids", "");
	}

	/**
	 * Fetch categories for news from the server when connected.
	 */
	void fetchCategories(boolean selectEnabledOnesOnly) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Code 102 goes to FeedResultListener, not to onUpdate here.
			RequestTask task = new RequestTask(this,
					new FeedResultListener(this,
							selectEnabledOnesOnly), ApiMethod.CATEGORY, 102,
					102);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Enables the default category (id 0).
	 */
	void selectDefaultCategories(ArrayList<Choice> original) {
		for (Choice categoryContent : original)
			if (categoryContent.index == 0) {
				categoryContent.enabled = true;
			}
	}

	ArrayList<Choice> filterSelectedCategories(
			ArrayList<Choice> original) {
		ArrayList<Choice> filtered = new ArrayList<Choice>();
		for (Choice categoryContent : original)
			if (categoryContent.enabled)
				filtered.add(categoryContent);
		return filtered;
	}

	/**
	 * Returns the entries of exclude whose index is absent from original, in exclude's order, e.g.
	 * original {0,1} and exclude {1,2} give {2}.
	 */
	final ArrayList<Choice> excludeCategories(
			ArrayList<Choice> original, ArrayList<Choice> exclude) {
		ArrayList<Choice> filtered = new ArrayList<Choice>();
		for (Choice category : exclude) {
			boolean exists = false;
			for (Choice existingCategories : original) {
				if (category.index == existingCategories.index) {
					exists = true;
					break;
				}
			}
			if (!exists)
				filtered.add(category);
		}
		return filtered;
	}

	/**
	 * Handles the categories selected by the user.
	 */
	public void onSelectionChanged(final ArrayList<Integer> selectedIds) {
		/**
		 * A registered user outside the selection layout goes straight to the
		 * main activity.
		 */
		String userRegistered = PreferenceUtils.getString(this, "userRegistered",
				"false");
		// Any stored value other than "false" counts as registered. onUpdate writes "true" only
		// when the save-user reply is "OK".
		if (!userRegistered.equalsIgnoreCase("false")
				&& (selectLayout == null || selectLayout.getVisibility() != View.VISIBLE)) {
			openMainActivity();
			return;
		}

		handleSelection(selectedIds);
		registerUser(selectedIds);
	}

	public String idToSubscriptionString(int id) {
		// Ids 4 to 7 are combinations, e.g. 5 gives "1,3" and 7 gives all three.
		switch (id) {
		case 1:
			return "1";
		case 2:
			return "2";
		case 3:
			return "3";
		case 4:
			return "1,2";
		case 5:
			return "1,3";
		case 6:
			return "2,3";
		case 7:
			return "1,2,3";
		default:
			return "";
		}
	}

	private void startBackgroundTask() {
		Thread thread = new Thread(new InitDatabaseRunnable(this));
		thread.run();
	}

	/**
	 * A new registration id goes out with the saved category selection; before a selection it
	 * goes out with SAVE_USER when the user picks.
	 */
	void sendRegistrationIdToBackend(String regId) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Choice choice : MynitApplication.getSelectedCards())
			ids.add(choice.index);
		if (ids.size() > 0)
			registerUser(ids);
	}

	private void registerUser(ArrayList<Integer> selectedIds) {
		// Reads the id from the preferences file named after this class, not through
		// PreferenceUtils. Without it the user is not registered.
		String regId = getSharedPreferences(SplashActivity.class.getSimpleName(),
				Context.MODE_PRIVATE).getString("gcm_reg_id", "");
		if (!regId.isEmpty()) {
			String unregistered = null;
			String deviceId = AppUtils.getDeviceId2(this);
			String referralString = PreferenceUtils.getString(this,
					"referralString", "null");
			// selectedIds must be non-empty: get(0) and the trailing-comma trim below both need at
			// least one id.
			RequestTask task = new RequestTask(this, this, ApiMethod.SAVE_USER, registrationCode, 10);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deviceId,
					regId,
					unregistered + "", referralString,
					selectedIds.get(0) + "");


			// Builds a comma list, e.g. [0,2] gives "0,2".
			String subsCodes = "";
			for (int subsCode : selectedIds)
				subsCodes += subsCode + ",";
			subsCodes = subsCodes.substring(0, subsCodes.length() - 1);
			RequestTask userregistration = new RequestTask(this, this,
					ApiMethod.USER_APP_REGISTRATION_AND_DEREGISTRATION, registrationCode, 10);
			userregistration
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deviceId,
							subsCodes, "");

		}
	}

	private void handleSelection(final ArrayList<Integer> selectedIds) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Must be set before any top-news reply arrives, because the topNewsCode branch reads
			// its size.
			selectedCategoryIds = selectedIds;
			fetchNewsAndQuestions(selectedIds);
			AnalyticsLogger.logAppsSelected(selectedIds.size());
		} else // Offline loading

		{
			/**
			 * Open the main activity unless cached data is present.
			 */
			boolean exist = !new NewsDao().isEmpty();

			// Offline with cached news, the splash stays and no fetch starts.
			if(!exist)
				openMainActivity();
		}
	}

	private void fetchNewsAndQuestions(final ArrayList<Integer> selectedIds) {
		/**
		 * Fetch latest news before re-loading
		 */
		{
			// Fetch top news as well
			fetchTopNews(selectedIds);

			String subsCodes = "";
			for (int subsCode : selectedIds)
				subsCodes += subsCode + ",";
			subsCodes = subsCodes.substring(0, subsCodes.length() - 1);

			// Requests 20 news items older than now. Its failure (code 30) is the only error that
			// moves on to the main activity.
			RequestTask task = new RequestTask(this, this, ApiMethod.GET_NEWS_BEFORE, newsCode,
					20);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppUtils.getCurrentTimeMillis()
					+ "", subsCodes, "20");
			RequestTask questionLoader = new RequestTask(this, this,
					ApiMethod.GET_LATEST_QUESTION, questionCode, 20);
			questionLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					subsCodes, "5");
		}
	}

	private void loadUserCugs() {
		if(NetworkUtils.isNetworkAvailable(this)){
			String userCredentials=PreferenceUtils.getString(this, "user_details","");
			// User circles load only when online and user details are stored. The email from those
			// details is the request parameter.
			if(!userCredentials.isEmpty()){
				//Getting back the stored user details
				UserProfile userData= UserProfile.fromJson(userCredentials,UserProfile.class);
				RequestTask task=new RequestTask(this,this,ApiMethod.GET_USER_CUGS_AND_CIRCLES,userCugsCode,0);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userData.userEmail);
			}
		}
	}

	private void fetchTopNews(final ArrayList<Integer> selectedIds) {
		// check if categories includes CAT 0
		if (selectedIds.contains(0)) {
			topNewsRequested = true;
			long currentTime = AppUtils.getCurrentTimeMillis();
			RequestTask task = new RequestTask(this, this, ApiMethod.GET_TOP_NEWS_BEFORE,
					topNewsCode, 20);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentTime
					+ "", "20");
		}
	}

	public void beginSession() {
		String deviceId = AppUtils.getDeviceId2(this);
		RequestTask task = new RequestTask(this, this, ApiMethod.SESSION_BEGIN, sessionCode,
				30);
		task.execute(deviceId);
	}

	public void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);

		// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task instead of stacking
		// a new one. finish() then removes the splash from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Zero resources turn off the transition animation.
		overridePendingTransition(0, 0);
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// 9000 is the request code the error dialog reports back with.
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						9000).show();
			} else {
				Log.i("GPS", "This device is not supported.");
				// The activity finishes on unsupported devices, but onCreate still runs the rest
				// of its steps after this returns.
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Following function will initiate the login (social or local) when user
	 * gives data for his profile
	 * 
	 * @param provider
	 */
	private void socialLogin(String provider) {
		ArrayList<Choice> allCugs = MynitApplication.getCards();
		ArrayList<Integer> selectedCugIdList = new ArrayList<Integer>();
		// Only categories that are both enabled and selected are registered. An empty result skips
		// registration, but login still runs.
		if (allCugs != null)
			for (Choice cug : allCugs)
				if (cug.enabled && cug.selected)
					selectedCugIdList.add(cug.index);
		if (selectedCugIdList.size() > 0) {
			registerUser(selectedCugIdList);
		}

		UserProfile profile = MynitApplication.getUserDetails();
		if (profile != null) {

			// The login result goes to EmptyFeedListener, so this activity never handles it.
			RequestTask loginTask = new RequestTask(SplashActivity.this, new EmptyFeedListener(this),
					ApiMethod.SOCIAL_LOGIN, 0, 0);
			loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					profile.userEmail, profile.userName, provider,
					profile.userPhoneNo);
		}
	}

	/**
	 * Starts GCM registration.
	 */
	public void runInitTask() {
		new GcmRegisterTask(SplashActivity.this)
				.execute(null, null, null);
	}

	@Override
	public void onUpdate(Object data, int requestCode, int fallbackCode) {
		switch (requestCode) {
		case sessionCode:
			if (data instanceof String) {
				PreferenceUtils.putString(this, "session", (String) data);
			}
			break;
		// Save-user and app registration both use code 20, but the registration's reply has no
		// parser and arrives as an error at onUpdate(String, ...), so only save-user's runs this.
		case registrationCode:
			if (data instanceof String) {
				if (((String) data).equalsIgnoreCase("OK")) {
					PreferenceUtils.putString(this,
							"userRegistered", "true");
				}
			}

			String createUserReferrer = PreferenceUtils.getString(
					this, "createUserReferrer", "");

			String referralString = PreferenceUtils.getString(this,
					"referralString", "");

			// Runs only with a non-empty createUserReferrer. The referral string must then contain
			// "=", since the text after the first "=" picks the callback.
			if (createUserReferrer.length() > 0) {
				if (referralString.split("=")[1].startsWith("ladooo")) {
					new SendTokenLoggingThread(this,
							airloyalCallbackUrl + createUserReferrer
									+ airloyalAppIdParam).start();
				} else if (referralString.split("=")[1].startsWith("freepaisa")) {
					// send the install callback to freepaisa
					new SendTokenDebugThread(this, freePaisaUrl
							+ createUserReferrer).start();
				} else if (referralString.split("=")[1].startsWith("cashonapps")) {
					// send the install callback to cashonapps
					new SendTokenThread(this, cashOnAppsUrl
							+ createUserReferrer).start();
				} else if (referralString.split("=")[1].startsWith("clickzoot")) {
					// send the install callback to clickzoot
					new SendTokenSilentThread(this, clickZootUrl
							+ createUserReferrer).start();
				}

			}
			break;
		case newsCode:
			// after saving data show this
			if (data != null) {
				// rawData[0] holds the news list and rawData[1] the stories. Saving runs on a
				// worker thread, and only for a non-empty stories list.
				Object[] rawData = (Object[]) data;
				ArrayList newsData = (ArrayList) rawData[0];
				Object fetchedStories = rawData[1];
				if (fetchedStories instanceof ArrayList<?>) {
					if (((ArrayList<?>) fetchedStories).size() > 0) {
						Thread storiesSaver = new Thread(
								new SaveTimeStampsRunnable(this,
										fetchedStories, newsData));
						storiesSaver.start();
					}
				}
			}
			break;
		case opinionCountCode:
			if (data != null && data instanceof ArrayList<?>) {
				processItems((ArrayList<CardStats>) data);
			}
			break;
		case timeSavedCode:
			if (data instanceof Bounds) {
				// Each stored value is 60 times the reply, e.g. today = 5 is stored as 300.
				PreferenceUtils.putInt(this, "time_saved",
						((Bounds) data).day * 60);
				PreferenceUtils.putInt(this, "time_saved_week",
						((Bounds) data).week * 60);
				PreferenceUtils.putInt(this, "time_saved_month",
						((Bounds) data).month * 60);
				PreferenceUtils.putInt(this, "time_saved_life",
						((Bounds) data).life * 60);
				MynitApplication.visibleCount = ((Bounds) data).day * 60;
			}
			break;
		case questionCode:
			// A String reply is ignored. Otherwise the first element is saved off the UI thread
			// when it is a list.
			if (data != null && !(data instanceof String)) {
				Object[] rawData = (Object[]) data;
				Object cugData = rawData[0];
				if (cugData instanceof ArrayList<?>) {
					Thread storiesSaver = new Thread(
							new SaveDataRunnable(this, cugData));
					storiesSaver.start();
				}
			}
			break;
		case topNewsCode:
			if(data!=null && !(data instanceof String)){
				Object[] rawData = (Object[]) data;
				String strTimeStamp= rawData[0].toString();
				Object fetchedStories=rawData[1];
				Thread storiesSaver = new Thread(new SaveTimeStampZeroRunnable(this, fetchedStories,strTimeStamp));
				storiesSaver.start();
				// With exactly one category selected, the opinion count is fetched on the second
				// top-news reply, not the first.
				if(selectedCategoryIds.size()==1){
					loadDone();
				}
			}
			break;
		case userCugsCode:

			if(data!=null && data instanceof ArrayList<?>){
				ArrayList cugs=(ArrayList)data;
				// An empty list leaves the cached circles untouched.
				if(cugs.size()>0){
					new CugDao().saveCugList(cugs);
				}
			}
			break;
		}
	}

	private void processItems(ArrayList<CardStats> list) {
		Thread thread = new Thread(new SaveAnswersRunnable(this, list));
		thread.start();
	}

	@Override
	public void onUpdate(String result, int requestCode, int fallbackCode) {
		// Only failures of the news request are handled. Other errors leave the splash as it is.
		switch (requestCode) {
		case newsCode:
			openMainActivity();
			break;
		}
	}
	/**
	 * Set by the first top-news reply so that the next reply triggers fetchOpinionCount.
	 */
	boolean firstLoadDone=false;
	final void fetchOpinionCount(){
		RequestTask fetchTask=new RequestTask(this,this,ApiMethod.OPINION_COUNT_FOR_DEVICE_ID,opinionCountCode,0);
		fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,AppUtils.getDeviceId2(this));
	}
	/**
	 * The two saves and the top-news reply run on different threads; the test and the set of
	 * firstLoadDone are made as one, so exactly one later caller fetches the opinion count.
	 */
	synchronized void loadDone(){
		if(firstLoadDone)
			fetchOpinionCount();
		else
			firstLoadDone=true;
	}

	void showToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflates the custom toast layout so the message uses this app's styling instead of the
		// default toast view.
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text123);
		// The actual message
		text.setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
