/*
 * Shows one closed user group's stories in a vertical pager. onCreateView reads the group and an
 * optional story from the fragment arguments, starts a background load of stored stories and a
 * network fetch of new posts, and attaches the page listener. onResume registers a receiver for
 * the group's notification action, and onDestroy unregisters it and cancels the pending action bar
 * hide. Paging to the end asks the server for older posts, guarded by canLoadMore and loading. The
 * receiver, page listener, runnables and request callbacks are each built with a reference to this
 * fragment and reach its package-visible fields and methods.
 */
package com.bradelix.newsfeed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.adapters.CugNewsAdapter;
import com.bradelix.adapters.CugNewsListener;
import com.bradelix.analytics.CugDao;
import com.bradelix.animation.PageTransformer;
import com.bradelix.doubleviewpager.VerticalViewPager;
import com.bradelix.model.Cug;
import com.bradelix.model.Story;
import com.bradelix.model.UserAccount;
import com.bradelix.model.UserProfile;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.MessageUtils;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;
import com.bradelix.utilities.ShareDialog;
import com.bradelix.utilities.ViewScreenshotSaver;

import java.util.ArrayList;

/**
 * Implements CugNewsListener so the adapter built in updateAdapter, which receives this fragment,
 * can report exit-circle, headline and end-of-list events here.
 */
public class CugContentFragment extends Fragment implements CugNewsListener {
    android.support.v7.app.ActionBar navigation;
	/**
	 * True from registration in onResume until unregistration in onDestroy, so onDestroy
	 * unregisters only a receiver that is registered.
	 */
	private boolean receiverRegistered;
	private Handler handler;
	/**
	 * Posted with a 10 second delay by scheduleActionBarHide and removed again in onDestroy.
	 */
	private Runnable actionBarHide;
	/**
	 * Registered in onResume for the action com.mynit.CUG_NOTIFICATION_ followed by the group id.
	 */
	BroadcastReceiver notificationReceiver = new BulletinBroadcastReceiver(this);
	
    VerticalViewPager viewPager;
	
	/**
	 * Pager index captured in loadNewItems before a reload starts; it stays 0 while the pager does
	 * not exist yet.
	 */
	int currentPosition = 0;
	CugNewsAdapter adapter;
	Cug groupData;
	Activity activity;
	/**
	 * Stories behind the pager; shareCurrentItem and onReachedEnd index into it with pager
	 * positions.
	 */
	ArrayList<Story> items = new ArrayList<Story>();
	TextView newItemsText;
	Menu optionsMenu;
	/**
	 * Set when an older-posts request starts; onReachedEnd starts no new request while it is true.
	 */
	boolean loading;
	UserProfile user;
	private Story newsItem;
	TextView emptyText;
	boolean goToTopHidden = false;
	/**
	 * Must be true for onReachedEnd to request older posts; starts out true.
	 */
	boolean canLoadMore = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The cast requires the host to be a CugDataActivity; any other host throws
		// ClassCastException here.
		navigation = ((CugDataActivity) activity).getSupportActionBar();
		// newItems is looked up in the activity's layout, not this fragment's, so it may be null;
		// every later use checks for null first.
		newItemsText = (TextView) getActivity().findViewById(R.id.newItems);
		setHasOptionsMenu(true);
		handler = new Handler();
		actionBarHide = new CugActionBarHideRunnable(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_cug_content, container, false);
		activity = getActivity();
		Bundle args = getArguments();
		// The arguments must carry a Cug under CugGroupData, because its id is used below with no
		// check.
		groupData = (Cug) args.get("CugGroupData");
		// The news entry is optional; without that key newsItem is null.
		newsItem = args.containsKey("news") ? (Story) args.get("news") : null;
		emptyText = (TextView) view.findViewById(R.id.emptyText);
		if (newItemsText != null && groupData != null) {
        	newItemsText.setText(groupData.name);
        }
		// On first creation viewPager is still null here, so loadNewItems leaves currentPosition
		// unchanged.
		loadNewItems(groupData.id, true);
		// fetchPosts sends no request while there is no network.
		fetchPosts(groupData.id);
		viewPager = (VerticalViewPager) view.findViewById(R.id.verticalViewPager);
		viewPager.setPageTransformer(true, new PageTransformer());
		viewPager.setOnPageChangeListener(new BulletinPageListener(this));
        scheduleActionBarHide();
        // Parsed from the user_details preference with an empty string as the default; reportView
        // reads userId and onReachedEnd reads userEmail from it.
        user = UserProfile.fromJson(
        		PreferenceUtils.getString(getActivity(), 
        				"user_details", ""), UserProfile.class);
        return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (newItemsText != null && groupData != null) {
        	newItemsText.setText(groupData.name);
        }
		// The action carries the group id, so only broadcasts for this group reach the receiver.
		IntentFilter filter = new IntentFilter("com.mynit.CUG_NOTIFICATION_" + groupData.id);
		activity.registerReceiver(notificationReceiver, filter);
		receiverRegistered = true;
	}
	
	public void scheduleActionBarHide() {
		if (handler != null && actionBarHide != null) {
			// Each call posts one more copy; removeCallbacks in onDestroy drops every pending copy
			// of this runnable.
			handler.postDelayed(actionBarHide, 10000L);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// Clears earlier items so menu_main is not inflated twice into the same menu.
			menu.clear();
	        inflater.inflate(R.menu.menu_main, menu);
	        optionsMenu = menu;
	        if (optionsMenu != null) {
	        	MenuItem item = menu.findItem(R.id.goToTop);
	        	if (item != null) {
	        		// goToTop starts hidden; showGoToTopOption makes it visible again.
	        		item.setVisible(false);
	        		goToTopHidden = false;
	        	}
	        }
	        if (newItemsText != null && groupData != null) {
	        	newItemsText.setText(groupData.name);
	        }
	        super.onCreateOptionsMenu(menu, inflater);
	    }
	 
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case R.id.goToTop:
	        	scrollToTop();
	        	return true;
	        case android.R.id.home:
	        	// Home acts as back and then falls through to the superclass result instead of
	        	// returning true.
	        	getActivity().onBackPressed();
	        	break;
	        }
	        return super.onOptionsItemSelected(item);
	  
	    }
	    
	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	if (handler != null && actionBarHide != null) {
	    		handler.removeCallbacks(actionBarHide);
	    	}
	    	if (receiverRegistered) {
	    		activity.unregisterReceiver(notificationReceiver);
	    		receiverRegistered = false;
	    	}
	    }
	    
	    @Override
	    public void onDetach() {
	    	if (optionsMenu != null) {
	    		// Clearing the menu removes this fragment's items when it leaves the activity.
	    		optionsMenu.clear();
	    	}
	    	super.onDetach();
	    }
	    
	    public void showGoToTopOption() {
	    	if (optionsMenu != null && !goToTopHidden ) {
	    		MenuItem item = optionsMenu.findItem(R.id.goToTop);
	    		if (item != null) {
	    			item.setVisible(true);
	    		}
	    	}
	    }
	     
	    public void scrollToTop() {
	    	// viewPager must already be set by onCreateView, or this throws NullPointerException.
	    	viewPager.setCurrentItem(0);
	    	if (optionsMenu != null) {
    			MenuItem item = optionsMenu.findItem(R.id.goToTop);
    			if (item != null) {
    				item.setVisible(false);
    				goToTopHidden = false;
    			}
    		}
		}
	    
	void updateAdapter(ArrayList<Story> items) {
		// emptyText is hidden only when the list has at least one story; an empty list leaves it
		// as it is.
		if (items.size() > 0) {
			emptyText.setVisibility(View.GONE);
		}
        // A new adapter wraps the given list on every call and is then given the pager.
        adapter = new CugNewsAdapter(activity, items, this);
        viewPager.setAdapter(adapter);
        adapter.setViewPager(viewPager);
	}
	
	
	private void reportView(Story item) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// Sends the user id and then the story id to the view endpoint on the thread pool;
			// MarkReadCallback gets the result.
			new RequestTask(activity, new MarkReadCallback(this, item), ApiMethod.CUG_USER_VIEW, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
					String.valueOf(user.userId), String.valueOf(item.id));
		}
	}

	private void fetchPosts(long groupId) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			return;
		}
		CugDao dao = new CugDao();
		// With no stored timestamp (0) the request asks for the 20 posts before the current time;
		// otherwise it asks for posts since the stored timestamp, with no count.
		long timeStamp = dao.getCugTimestamp(groupId);
		UserAccount account = UserAccount.fromJson(
				PreferenceUtils.getString(activity, "user_details", ""), 
				UserAccount.class);
		RequestTask task = new RequestTask(activity,
				new BulletinFetchCallback(this), 
				timeStamp == 0 ? ApiMethod.GET_POSTS_BEFORE : ApiMethod.GET_POSTS_SINCE, 0, 0);
		if (timeStamp == 0) {
			task.execute(String.valueOf(System.currentTimeMillis()), 
					account.userEmail, String.valueOf(groupId), String.valueOf(20));
		} else {
			task.execute(String.valueOf(timeStamp), account.userEmail, 
					String.valueOf(groupId));
		}
	}
	
	void saveItemsAsync(ArrayList<Story> items, boolean resetPosition) {
		// Each call starts a new plain thread; resetPosition passes to SaveBulletinsRunnable
		// unchanged.
		new Thread(new SaveBulletinsRunnable(this, items, resetPosition)).start();
	}
	
	
	void loadNewItems(long groupId, boolean resetPosition) {
		// The item count before the load is recorded here and handed to the runnable.
		final int previousSize = items.size();
		if (viewPager != null) {
			currentPosition = viewPager.getCurrentItem();
		}
		new Thread(new LoadBulletinsRunnable(this, groupId, resetPosition, previousSize)).start();
		
	}
	
	void markItemViewed(Story item) {
		// A read below 1 marks an unseen story; setting it to 1 means the report and the read mark
		// happen once for each item object.
		if (item.read < 1) {
			item.read = 1;
			reportView(item);
			// The local read mark is written even when reportView sent nothing for lack of
			// network.
			CugDao dao = new CugDao();
			dao.markNewsRead(item.id);
		}
	}
	
	public void shareCurrentItem() {
		int currentIndex = viewPager.getCurrentItem();
		// The pager index must match items; card views are tagged with id.
		Story item = items.get(currentIndex);
		// The card is found by its tag; if it is not among the pager's current views, nothing is
		// shared.
		View view = viewPager.findViewWithTag(item.id);
		if (view != null) {
			LinearLayout brandingLayout = (LinearLayout) view.findViewById(R.id.branding);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rlDetails);
			// Branding is shown and the details hidden only for the screenshot, then both are
			// restored after shareItem returns.
			brandingLayout.setVisibility(View.VISIBLE);
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
			String shareLink = "";
			// The literal text "null" marks a missing videoRef and gives an empty link.
			if (item.videoRef.equalsIgnoreCase("null")) {
				shareLink = "";
			} else {
				// For example, a title Budget and a videoRef abc give the link Budget:abc.
				shareLink = item.title + ":" + item.videoRef;
			}
			shareItem(view, item.id, shareLink);
			brandingLayout.setVisibility(View.GONE);
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void shareItem(View view, long time, String link) {
		// The story id travels in the time parameter; the saved file name and the link go to
		// ShareDialog.
		String fileName = ViewScreenshotSaver.saveScreenshot(view, time);
		new ShareDialog(activity, fileName, link).share();
	}

	private void confirmExitCircle(long circleId) {
		// One listener holding the circle id serves both the Yes and No buttons.
		DeleteConfirmListener clickListener = new DeleteConfirmListener(this, circleId);
		new AlertDialog.Builder(activity).setMessage("Are you sure you want to exit this Circle? You will no longer receive any updates posted to this Circle")
		.setPositiveButton("Yes", clickListener).setNegativeButton("No", clickListener).show();
	}
	
	private void showMessageDialog(String title, String text) {
		DismissDialogListener listener = new DismissDialogListener(this);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		// Title and text are parsed as HTML, so markup in them is rendered and not shown
		// literally.
		dialog.setTitle(Html.fromHtml(title));
		dialog.setMessage(Html.fromHtml(text)).setPositiveButton("Ok", listener).show();
	}
	
	final void exitCircle(long circleId) {
		FragmentActivity activity = getActivity();
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// The user id comes from MynitApplication here, not from the user field;
			// CircleRemovalCallback gets the circle id and the activity.
			new RequestTask(activity, new CircleRemovalCallback(this, circleId, activity), ApiMethod.EXIT_CIRCLE, 0, 0).execute(
					String.valueOf(MynitApplication.getUserDetails().userId), String.valueOf(circleId));
		} else {
			MessageUtils.showMessage(activity, getString(R.string.no_connection));
		}
	}
	
	final void removeCircleLocally(long circleId) {
		CugDao dao = new CugDao();
		// Deletes the circle from local storage and then reloads the stored stories with the
		// position reset.
		dao.deleteCircle(circleId);
		loadNewItems(groupData.id, true);
	}

	@Override
	public void onExitCircleClicked(long circleId) {
		confirmExitCircle(circleId);
	}

	@Override
	public void onHeadlineClicked(String title, String text) {
		showMessageDialog(title, text);
	}
	
	@Override
	public void onReachedEnd() {
		// No request while offline, once canLoadMore is false, or while an earlier request is in
		// flight.
		if (!NetworkUtils.isNetworkAvailable(activity) || !canLoadMore || loading) {
			return;
		}
		loading = true;
		// Asks for the 20 posts before the last story's timestamp.
		Story lastItem = items.get(items.size() - 1);
		// items must not be empty here, since the last index is read.
		RequestTask task = new RequestTask(activity, new BulletinLoadCallback(this), ApiMethod.GET_POSTS_BEFORE, 0, 0);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(lastItem.timestamp), 
				user.userEmail, String.valueOf(groupData.id), String.valueOf(20));
	}

}
