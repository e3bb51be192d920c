/*
 * Runs the closed-user-group side of the app through AppDriver against the backend started once
 * for the class. It covers email sign-in, sign-up and reset, two social sign-ins, the group list
 * with badges and info, a group's post pager, polls, exits, attachments, the profile, logout and
 * the side menu. The helpers compose driver taps into flows (openSignIn, then submitSignIn or
 * signInWith, and openGroup). CugDao reads what the app stored, so the tests check both the screen
 * and the database. The signin.email and signin.name system properties set the account a social
 * sign-in answers with, and they are cleared after every test.
 */
package com.bradelix.activity.cug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelix.AppDriver;
import com.bradelix.TestBackend;
import com.bradelix.activity.MainActivity;
import com.bradelix.analytics.CugDao;
import com.bradelix.doubleviewpager.VerticalViewPager;
import com.bradelix.model.Cug;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendStandIn;
import server.StandInData;

/** The closed-user-group jobs, run from the launcher through the group screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CugTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh driver; its
	 * started list records the activities launched, which signInWith reads.
	 */
	private final AppDriver app = new AppDriver();

	@BeforeClass
	public static void startBackend() throws Exception {
		TestBackend.start();
	}

	@After
	public void noSocialAccount() {
		// Clearing both keeps a later test's social sign-in from answering with an account set
		// here; without them the sign-in is cancelled.
		System.clearProperty("signin.email");
		System.clearProperty("signin.name");
	}

	/** First run: the splash's group option, then "Go to my groups". */
	private CugLoginActivity openSignIn() throws Exception {
		Activity splash = app.launch();
		app.tap(splash.findViewById(R.id.select_cug));
		// The tap on takeToCug returns the activity that is current afterwards, which must be the
		// login screen.
		return (CugLoginActivity) app.tap(splash.findViewById(R.id.takeToCug));
	}

	/**
	 * Fills both fields and taps submit, returning the activity current afterwards; the login
	 * screen stays current when the sign-in is refused.
	 */
	private Activity submitSignIn(Activity login, String email, String password) throws Exception {
		((EditText) login.findViewById(R.id.s_email)).setText(email);
		((EditText) login.findViewById(R.id.s_password)).setText(password);
		return app.tap(login.findViewById(R.id.emailSignIn));
	}

	private CugDataActivity signIn(String email, String password) throws Exception {
		CugLoginActivity login = openSignIn();
		// The email sign-in button is tapped before the form is filled and submitted.
		app.tap(login.findViewById(R.id.emailSignInButton));
		return (CugDataActivity) submitSignIn(login, email, password);
	}

	/** Taps a social button; the sign-in stand-in answers and its result goes back to the screen. */
	private Activity signInWith(CugLoginActivity login, int button) throws Exception {
		app.tap(login.findViewById(button));
		// The social tap's launched activity is the last one started; its result code and intent
		// are handed back to the login screen by hand, because Robolectric does not pass results
		// between activities itself.
		Activity standIn = app.started.get(app.started.size() - 1);
		shadowOf(login).receiveResult(standIn.getIntent(), shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
		// settle returns whichever activity is current once the result has been handled.
		return app.settle();
	}

	private static List<String> groupNames() {
		List<String> names = new ArrayList<String>();
		// Group names come from the database rather than from the screen, so they show what was
		// saved.
		for (Cug cug : new CugDao().getAllCugs())
			names.add(cug.name);
		return names;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first row of the group list (two groups a row). */
	private static View row(CugDataActivity data) {
		return data.categoryGrid.getChildAt(0);
	}

	/** Taps a group's card in the list; returns the pager of its posts. */
	private VerticalViewPager openGroup(CugDataActivity data, int card) throws Exception {
		app.tap(row(data).findViewById(card));
		// The group's posts open as the newest fragment, so the last entry in the fragment list
		// holds the pager.
		List<Fragment> fragments = data.getSupportFragmentManager().getFragments();
		return (VerticalViewPager) fragments.get(fragments.size() - 1).getView().findViewById(R.id.verticalViewPager);
	}

	/** The post the pager shows (or is settling on). */
	private static View page(VerticalViewPager pager) {
		// Picks the child whose top lies nearest the pager's scroll offset. With scrollY 1200 and
		// child tops 0, 1200 and 2400, the child at 1200 is chosen.
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (shown == null || Math.abs(pager.getChildAt(i).getTop() - pager.getScrollY()) < Math.abs(shown.getTop() - pager.getScrollY()))
				shown = pager.getChildAt(i);
		return shown;
	}

	/** Answers the confirmation on screen. */
	private void answer(int button) throws Exception {
		// Uses the most recently shown AlertDialog, so it must follow straight after the tap that
		// raised the confirmation.
		app.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button));
	}

	private Fragment fromSideMenu(CugDataActivity data, int item) throws Exception {
		// settings_layout_a opens the side menu, and the item is then looked up anywhere in the
		// activity.
		app.tap(data.findViewById(R.id.settings_layout_a));
		app.tap(data.findViewById(item));
		return data.getSupportFragmentManager().findFragmentById(R.id.settings_layout);
	}

	@Test
	public void switchesBetweenNewsAndGroups() throws Exception {
		Activity main = app.firstRun("Business");
		// Before sign-in, moreLayout leads from the news screen to the login screen, and
		// browseNews leads back.
		Activity login = app.tap(main.findViewById(R.id.moreLayout));
		assertTrue(login instanceof CugLoginActivity);
		assertTrue(app.tap(login.findViewById(R.id.browseNews)) instanceof MainActivity);
		login = app.tap(app.current().findViewById(R.id.moreLayout));
		app.tap(login.findViewById(R.id.emailSignInButton));
		Activity data = submitSignIn(login, "vikram@example.com", "hillview2");
		assertTrue(data instanceof CugDataActivity);
		assertTrue(app.tap(data.findViewById(R.id.moreLayout)) instanceof MainActivity);
		// After sign-in, moreLayout toggles between the news screen and the group list.
		assertTrue(app.tap(app.current().findViewById(R.id.moreLayout)) instanceof CugDataActivity);
		app.close();
		// After closing, a new launch opens the group list, so the signed-in state outlives the
		// app's activities.
		assertTrue(app.launch() instanceof CugDataActivity);
	}

	@Test
	public void emailSignUpMailsAPasswordThatSignsIn() throws Exception {
		CugLoginActivity login = openSignIn();
		app.tap(login.findViewById(R.id.registerEmailButton));
		// The sign-up fields are filled through the activity's own views.
		login.emailInput.setText("tom+news@example.com");
		login.nameInput.setText("Tom Berg");
		app.tap(login.findViewById(R.id.emailSignUp));
		assertTrue(login.emailRegisteredView.isShown());
		// The greedy ".*: " removes everything up to the last colon and space, so a one-line body
		// "Your password: x1" leaves "x1".
		String password = BackendStandIn.lastMail("tom+news@example.com").replaceFirst(".*: ", "");
		app.tap(login.findViewById(R.id.takeToLogin));
		// takeToLogin carries the registered address into the sign-in form.
		assertEquals("tom+news@example.com", ((TextView) login.findViewById(R.id.s_email)).getText().toString());
		// Signed in, but in no group yet.
		submitSignIn(login, "tom+news@example.com", password);
		assertTrue(login.verificationFailedView.isShown());
	}

	@Test
	public void emailSignInSavesTheUsersGroups() throws Exception {
		CugDataActivity data = signIn("vikram@example.com", "hillview2");
		assertEquals(List.of("Riverside Residents Association", "Hillview School Parents"), groupNames());
		assertEquals("Riverside Residents Association", text(row(data), R.id.categoryName1));
		assertEquals("Hillview School Parents", text(row(data), R.id.categoryName2));
		assertTrue(PreferenceUtils.getString(data, "user_details", "").contains("vikram@example.com"));
		assertEquals("", PreferenceUtils.getString(data, "logged_in_with_password", ""));
		// time saved is started for a result in the app's own task: a new task would cancel it
		assertEquals(0, app.tap(data.findViewById(R.id.mynitTimeLayout)).getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void signInRefusesAWrongPasswordAndIncompleteForms() throws Exception {
		CugLoginActivity login = openSignIn();
		app.tap(login.findViewById(R.id.emailSignInButton));
		// A wrong password keeps the login screen current, with its own toast.
		assertEquals(login, submitSignIn(login, "vikram@example.com", "hillview3"));
		assertEquals("Please enter correct user name/password", AppDriver.toast());
		// Three forms, each empty or malformed in one field; each must keep the login screen
		// current and show the same toast.
		String[][] forms = { { "", "hillview2" }, { "v@e.com", "hillview2" }, { "vikram@example.com", " " } };
		for (String[] form : forms) {
			// Resetting the toasts makes toast() read this round's message and not the one left by
			// the previous submit.
			ShadowToast.reset();
			assertEquals(login, submitSignIn(login, form[0], form[1]));
			assertEquals("Please enter valid details", AppDriver.toast());
		}
		// No refused attempt stored any group.
		assertTrue(groupNames().isEmpty());
	}

	@Test
	public void forgotPasswordMailsANewOne() throws Exception {
		CugLoginActivity login = openSignIn();
		app.tap(login.findViewById(R.id.emailSignInButton));
		app.tap(login.findViewById(R.id.forgotPassword));
		((EditText) login.findViewById(R.id.forgotEmail)).setText("nobody@example.com");
		app.tap(login.findViewById(R.id.resetPassword));
		// An address the backend does not know is refused with a toast.
		assertEquals("Please enter a valid Email Id", AppDriver.toast());
		((EditText) login.findViewById(R.id.forgotEmail)).setText("uma@example.com");
		app.tap(login.findViewById(R.id.resetPassword));
		assertEquals("Reset Successful and Email Sent", AppDriver.toast());
		// A successful reset returns to the email sign-in form, so the mailed password can be
		// submitted straight away.
		assertTrue(login.emailSignInView.isShown());
		String password = BackendStandIn.lastMail("uma@example.com").replaceFirst(".*: ", "");
		assertTrue(submitSignIn(login, "uma@example.com", password) instanceof CugDataActivity);
	}

	@Test
	public void facebookSignInThroughTheStandInAndCancel() throws Exception {
		CugLoginActivity login = openSignIn();
		// With no signin properties set, the social sign-in is cancelled, the login screen stays
		// current and its button view is shown.
		assertEquals(login, signInWith(login, R.id.fb_login));
		assertTrue(login.loginView.isShown());
		// Setting both properties makes the next social sign-in answer with this account.
		System.setProperty("signin.email", "vikram@example.com");
		System.setProperty("signin.name", "Vikram Shah");
		assertTrue(signInWith(login, R.id.fb_login) instanceof CugDataActivity);
		// This account's two groups are stored.
		assertEquals(2, groupNames().size());
	}

	@Test
	public void googleSignInThroughTheStandInAndCancel() throws Exception {
		CugLoginActivity login = openSignIn();
		assertEquals(login, signInWith(login, R.id.google_login));
		assertTrue(login.loginView.isShown());
		System.setProperty("signin.email", "meera@example.com");
		System.setProperty("signin.name", "Meera Iyer");
		assertTrue(signInWith(login, R.id.google_login) instanceof CugDataActivity);
		// Only this account's single group is stored.
		assertEquals(List.of("Hillview School Parents"), groupNames());
	}

	@Test
	public void groupListShowsUnreadBadgesAndInfoAndIsRefreshedAtLaunch() throws Exception {
		CugDataActivity data = signIn("vikram@example.com", "hillview2");
		// Right after sign-in, the first group shows no unread badge.
		assertFalse(row(data).findViewById(R.id.countNew1).isShown());
		// Away and back: the list hears of news through one receiver, only while on screen.
		app.away();
		// Exactly one receiver for the intent may be registered after coming back, so going away
		// and back must neither leave an extra receiver nor drop it.
		assertEquals(1, shadowOf(data.getApplication()).getReceiversForIntent(new Intent("com.mynit.NEWS_NOTIFICATION_")).size());
		openGroup(data, R.id.rlCategory1);
		data.onBackPressed();
		app.settle();
		// Of the two posts, the one shown on opening has been seen.
		assertEquals("1", text(row(data), R.id.countNew1));
		assertTrue(row(data).findViewById(R.id.countNew1).isShown());
		app.tap(row(data).findViewById(R.id.cugInfo1));
		// The info dialog's fields sit inside its decor view, so they are looked up there.
		AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Address : 14 River Road", text(info.getWindow().getDecorView(), R.id.cugAddress));
		assertEquals("Admin : asha@example.com", text(info.getWindow().getDecorView(), R.id.cugEmail));
		// The stored groups are lost; the next launch fetches them again.
		new CugDao().deleteAll();
		app.close();
		assertTrue(app.launch() instanceof CugDataActivity);
		// The relaunch stores both groups again, in the same order.
		assertEquals(List.of("Riverside Residents Association", "Hillview School Parents"), groupNames());
	}

	@Test
	public void aGroupsPostsComeSinceTheLastRefreshOrBeforeNowAndOlderAtTheEnd() throws Exception {
		CugDataActivity data = signIn("ravi@example.com", "lakeside4");
		// As if the group was last refreshed when Puzzle 20 was posted: only the newer two come.
		new CugDao().updateCugTimestamp(3, 1795000000000L + 20 * 86400000L);
		VerticalViewPager pager = openGroup(data, R.id.rlCategory1);
		// Only the 2 posts after the stored timestamp come, and the page shown on opening is
		// Puzzle 22.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Puzzle 22", text(page(pager), R.id.newsTitle));
		data.onBackPressed();
		// Never refreshed: the 20 posts before now, then the older ones on nearing the end.
		new CugDao().updateCugTimestamp(3, 0);
		pager = openGroup(data, R.id.rlCategory1);
		// A zero timestamp loads 20 posts; jumping to item 15 near their end adds the older 2,
		// making 22.
		assertEquals(20, pager.getAdapter().getCount());
		pager.setCurrentItem(15);
		app.settle();
		assertEquals(22, pager.getAdapter().getCount());
	}

	@Test
	public void viewedPostsAreReportedAndNoLongerUnread() throws Exception {
		CugDataActivity data = signIn("zoe@example.com", "members10");
		VerticalViewPager pager = openGroup(data, R.id.rlCategory1);
		// One swipe down shows the second post, so two of the 20 have been viewed.
		app.swipe(pager, true);
		assertEquals("Puzzle 21", text(page(pager), R.id.newsTitle));
		data.onBackPressed();
		app.settle();
		// Of the 20 newest posts, the one shown on opening and the next have been seen.
		assertEquals("18", text(row(data), R.id.countNew1));
		// The backend kept the views: signed in afresh, with nothing stored, the same two come back seen.
		app.tap(data.findViewById(R.id.settings_layout_a));
		Activity login = app.tap(data.findViewById(R.id.logoutButton));
		app.tap(login.findViewById(R.id.emailSignInButton));
		data = (CugDataActivity) submitSignIn(login, "zoe@example.com", "members10");
		// Signed in afresh, the group shows no badge before it has been opened.
		assertFalse(row(data).findViewById(R.id.countNew1).isShown());
		openGroup(data, R.id.rlCategory1);
		data.onBackPressed();
		app.settle();
		// After opening, the count again leaves out the two posts the backend holds as viewed.
		assertEquals("18", text(row(data), R.id.countNew1));
	}

	@Test
	public void votingInAGroupPollShowsTheResult() throws Exception {
		// Casts an earlier vote on the backend before sign-in; the closed poll checked at the end
		// of this test shows results.
		StandInData.vote(2, 5104, 51042);
		CugDataActivity data = signIn("vikram@example.com", "hillview2");
		VerticalViewPager pager = openGroup(data, R.id.rlCategory1);
		assertEquals("New Year party: which evening?", text(page(pager), R.id.newsTitle));
		assertEquals("13-Dec-2026", text(page(pager), R.id.postDate));
		// Votes for the poll's second option row.
		app.tap(((ViewGroup) page(pager).findViewById(R.id.llOpinions)).getChildAt(1));
		assertEquals("Your opinion has been registered", AppDriver.toast());
		// The option row is read again after the vote, and it must carry the answered mark and
		// 100%.
		View option = ((ViewGroup) page(pager).findViewById(R.id.llOpinions)).getChildAt(1);
		assertTrue(option.findViewById(R.id.answered).isShown());
		assertEquals("100%", text(option, R.id.opinionPercentage));
		// A second tap on the same poll is refused with a toast.
		app.tap(option);
		assertEquals("You have already shared your opinion", AppDriver.toast());
		// A closed poll he voted in before it closed shows its results.
		data.onBackPressed();
		app.settle();
		pager = openGroup(data, R.id.rlCategory2);
		// Three swipes from the first post reach the fourth post of the second group.
		for (int i = 0; i < 3; i++)
			app.swipe(pager, true);
		ViewGroup rows = (ViewGroup) page(pager).findViewById(R.id.llOpinions);
		assertEquals("Should sports day move to March?", text(page(pager), R.id.newsTitle));
		// The closed poll shows its percentages, 0% and 100%, without any tap in this view.
		assertEquals("0%", text(rows.getChildAt(0), R.id.opinionPercentage));
		assertEquals("100%", text(rows.getChildAt(1), R.id.opinionPercentage));
	}

	@Test
	public void exitingACircleAndAGroupAfterConfirming() throws Exception {
		CugDataActivity data = signIn("nina@example.com", "juniors5");
		VerticalViewPager pager = openGroup(data, R.id.rlCategory2);
		assertEquals("Juniors meet on Sunday", text(page(pager), R.id.newsTitle));
		// Exiting the circle after confirming empties this group's pager, leaving 0 posts.
		app.tap(page(pager).findViewById(R.id.exitCircle));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("You have been removed from the Circle", AppDriver.toast());
		assertEquals(0, pager.getAdapter().getCount());
		data.onBackPressed();
		app.settle();
		app.tap(row(data).findViewById(R.id.cugExit1));
		// Declining the confirmation keeps both groups.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, groupNames().size());
		app.tap(row(data).findViewById(R.id.cugExit1));
		// Confirming drops the first group, and the remaining one moves into the row's first card.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Lakeside Chess Club"), groupNames());
		assertEquals("Lakeside Chess Club", text(row(data), R.id.categoryName1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPostsAttachmentIsDownloaded() throws Exception {
		// Native graphics mode makes drawing the icon write real pixels into the bitmap, which the
		// pixel check below reads.
		CugDataActivity data = signIn("vikram@example.com", "hillview2");
		VerticalViewPager pager = openGroup(data, R.id.rlCategory2);
		app.swipe(pager, true);
		assertEquals("Class 6", text(page(pager), R.id.cugCircleName));
		assertEquals("consent-form.pdf", text(page(pager), R.id.fileName));
		// The download icon shows on the white post.
		View icon = page(pager).findViewById(R.id.downloadIcon);
		// The icon is drawn over a white bitmap; a centre pixel that is not white shows the icon
		// stands out on a white post.
		Bitmap shown = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		shown.eraseColor(Color.WHITE);
		icon.draw(new Canvas(shown));
		assertNotEquals(Color.WHITE, shown.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
		app.tap(page(pager).findViewById(R.id.llAttachment));
		// Robolectric's DownloadManager shadow records each enqueued request, so the tap's request
		// can be checked without downloading.
		ShadowDownloadManager downloads = shadowOf((DownloadManager) data.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals("http://files.example/hillview/consent-form.pdf", request.getUri().toString());
		// The file is saved under a Download directory with its own file name.
		assertTrue(request.getDestination().getPath().endsWith("/Download/consent-form.pdf"));
	}

	@Test
	public void profileShowsTheUserAndChangesThePassword() throws Exception {
		CugDataActivity data = signIn("omar@example.com", "classfive6");
		// The profile fragment opened from the side menu shows the signed-in user's name and
		// email.
		View profile = fromSideMenu(data, R.id.profile_layout).getView();
		assertEquals("Omar Khan", text(profile, R.id.profileName));
		assertEquals("omar@example.com", text(profile, R.id.profileEmail));
		app.tap(profile.findViewById(R.id.changePassword));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Each row holds the old password, the new one, its confirmation, and the toast expected:
		// a wrong old password, a mismatch, then a valid change.
		String[][] tries = { { "classfive7", "rooks8", "rooks8", "Wrong Password" },
				{ "classfive6", "rooks8", "rooks9", "new passwords doesn't match." },
				{ "classfive6", "rooks8", "rooks8", "Password changed Successfully" } };
		for (String[] form : tries) {
			((EditText) dialog.findViewById(R.id.oldPassword)).setText(form[0]);
			((EditText) dialog.findViewById(R.id.newPassword)).setText(form[1]);
			((EditText) dialog.findViewById(R.id.confirmPassword)).setText(form[2]);
			app.tap(dialog.findViewById(R.id.reset));
			assertEquals(form[3], AppDriver.toast());
			// All three fields must still take focus after every attempt, so the next try can be
			// typed into the same dialog.
			for (int field : new int[] { R.id.oldPassword, R.id.newPassword, R.id.confirmPassword })
				assertTrue(dialog.findViewById(field).isFocusable());
		}
		// Only the successful change closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutClearsTheUserAndGroupsAndTheNextUserActsAsThemself() throws Exception {
		CugDataActivity data = signIn("lena@example.com", "classsix7");
		// The first user leaves a group before logging out.
		app.tap(row(data).findViewById(R.id.cugExit1));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Lakeside Chess Club"), groupNames());
		app.tap(data.findViewById(R.id.settings_layout_a));
		// Logout opens the login screen and clears both the stored groups and the user details.
		Activity login = app.tap(data.findViewById(R.id.logoutButton));
		assertTrue(login instanceof CugLoginActivity);
		assertTrue(groupNames().isEmpty());
		assertEquals("", PreferenceUtils.getString(login, "user_details", ""));
		// Another user signs in on the same phone; leaving a group leaves it as them.
		app.tap(login.findViewById(R.id.emailSignInButton));
		data = (CugDataActivity) submitSignIn(login, "kiran@example.com", "riverside8");
		// The second user leaves their second group; the first group must remain, showing the exit
		// was made under the second user's account.
		app.tap(row(data).findViewById(R.id.cugExit2));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Riverside Residents Association"), groupNames());
	}

	@Test
	public void sideMenuOpensHelpRateUsShareAndTellAFriend() throws Exception {
		CugDataActivity data = signIn("vikram@example.com", "hillview2");
		// The same screens as the news side menu, in a different order, paired by index with their
		// class names.
		int[] items = { R.id.aboutus_layout, R.id.rate_app, R.id.notification_layout, R.id.shareThisApp_layout };
		String[] screens = { "ContactFragment", "RateUsFragment", "NotificationSettingsFragment", "TellAFriendFragment" };
		for (int i = 0; i < items.length; i++) {
			Fragment screen = fromSideMenu(data, items[i]);
			assertEquals(screens[i], screen.getClass().getSimpleName());
			assertTrue(screen.getView().isShown());
			data.onBackPressed();
			app.settle();
			// Back from each screen must leave the action bar showing.
			assertTrue(data.actionBar.isShowing());
		}
		openGroup(data, R.id.rlCategory1);
		data.onBackPressed();
		app.settle();
		// Coming back from a group's posts restores the group list's title.
		assertEquals("Closed User Groups", data.titleView.getText().toString());
	}
}
