/*
 * Builds GET request URLs for two HTTP services from an ApiMethod and positional string arguments.
 * Methods about news cards, sessions and card opinions go to the news root, while user, group,
 * circle, post and login methods go to the second root. Each call writes its result into the
 * static field url and also returns it, so that field holds whatever the last call built. A method
 * without a case yields a string starting with "error:" rather than an exception, so callers must
 * check for that prefix before fetching.
 */
package com.bradelix.utilities;

import android.net.Uri;

public class ServiceUrls {
	/**
	 * Shared by every call; it holds the last URL built, or null before the first call.
	 */
	static String url = null;

	/**
	 * Both host:port values read the same system property, so setting mynit.server points the news
	 * service and the second service at one server. Each default applies only while the property
	 * is unset.
	 */
	private static final String nytIpPort = System.getProperty("mynit.server", "news.example:8080");
	private static final String newsServicesRoot = nytIpPort + "/" + "servemysql/service";

	private static final String cugIpPort = System.getProperty("mynit.server", "203.0.113.10:8080");
	private static final String cugServicesRoot = cugIpPort + "/" + "mynit/service";

	/**
	 * Arguments are positional and their count depends on the method. CARD_LIKED, for example,
	 * reads args[0..2] as card id, device id and app id. Passing too few throws
	 * ArrayIndexOutOfBoundsException, and extra arguments are ignored.
	 */
	public static String buildUrl(ApiMethod methodName, String... args) {
		// Each value is percent-encoded, so a space, '&' or '+' in it reaches the server as typed.
		args = args.clone();
		// Encoding works on a clone, so the caller's varargs array keeps its raw values.
		for (int i = 0; i < args.length; i++) args[i] = Uri.encode(args[i]);

		switch (methodName) {
		case CARD_LIKED:
			url = "http://" + newsServicesRoot + "/cardLike?id=" + args[0] + "&"
					+ "deviceId=" + args[1] + "&appId=" + args[2];
			break;
		case CARD_VIEWED:
			url = "http://" + newsServicesRoot + "/cardView?id=" + args[0] + "&"
					+ "deviceId=" + args[1] + "&appId=" + args[2];
			break;
		case CATEGORY:
			url = "http://" + newsServicesRoot + "/getAllApps";
			break;
		case DE_SELECT_APP:
			url = "http://" + newsServicesRoot + "/deregisterUser?appId=" + args[0]
					+ "&deviceId=" + args[1];
			break;
		case GET_NEWS_BEFORE:
			url = "http://" + newsServicesRoot + "/getNewsBefore?time=" + args[0]
					+ "&appId=" + args[1] + "&cardCount=" + args[2];
			break;
		case GET_NEWS_SINCE:
			url = "http://" + newsServicesRoot + "/getNewsSince?time=" + args[0]
					+ "&appId=" + args[1];
			break;
		case SAVE_USER:
			url = "http://" + newsServicesRoot + "/saveUser?deviceId=" + args[0]
					+ "&gcmId=" + args[1] + "&name=" + args[2] + "&referrerId="
					+ args[3] + "&appId=" + args[4];
			break;
		// The app id is fixed in the query, so only args[0] is read.
		case SESSION_BEGIN:
			url = "http://" + newsServicesRoot + "/sessionBegin?deviceId=" + args[0]
					+ "&appId=1";
			break;
		// args[1] is the session begin value, passed through as text.
		case SESSION_END:
			url = "http://" + newsServicesRoot + "/sessionEnd?deviceId=" + args[0]
					+ "&begin=" + args[1] + "&appId=1";
			break;
		case USER_APP_REGISTRATION_AND_DEREGISTRATION:
			url = "http://" + newsServicesRoot + "/userAppRegistration?deviceId="
					+ args[0] + "&addApps=" + args[1] + "&removeApps=" + args[2];
			break;
		// Takes no arguments; the key is fixed in the query.
		case GET_META_INFO:
			url = "http://" + newsServicesRoot + "/getMetaInfo?key=apk_version";
			break;
		// Reuses the getNewsSince endpoint with a fixed appId, so only args[0], the time, is read.
		case TEST_SERVER:
			url = "http://" + newsServicesRoot + "/getNewsSince?time=" + args[0]
					+ "&appId=3";
			break;
		case TIME_SAVED:
			url = "http://" + newsServicesRoot + "/getReadTimeSaved?deviceId=" + args[0];
			break;
		case USER_OPINION:
			url = "http://" + newsServicesRoot + "/addUserOpinion?deviceId=" + args[0]
					+ "&opinionId=" + args[1] + "&cardId=" + args[2];
			break;
		case OPINION_COUNT_FOR_CARD:
			url = "http://" + newsServicesRoot + "/getOpinionCountForCard?cardId="
					+ args[0];
			break;
		case OPINION_COUNT_FOR_DEVICE_ID:
			url = "http://" + newsServicesRoot + "/getOpinionCountForDeviceId?"
					+ "deviceId=" + args[0];
			break;
		case CALL_TO_ACTION_CLICK:
			url = "http://" + newsServicesRoot + "/userCallToAction?time=" + args[0]
					+ "&deviceId=" + args[1] + "&cardId=" + args[2];
			break;
		case GET_LATEST_QUESTION:
			url = "http://" + newsServicesRoot + "/getLatestQuestions?appId=" + args[0]
					+ "&cardCount=" + args[1];
			break;

		case GET_TOP_NEWS_BEFORE:
			url = "http://" + newsServicesRoot + "/getTopNewsBefore?time=" + args[0]
					+ "&cardCount=" + args[1];
			break;
		case GET_TOP_NEWS_SINCE:
			url = "http://" + newsServicesRoot + "/getTopNewsSince?time=" + args[0]
					+ "&cardCount=" + args[1];
			break;
			
		// This is the first case on the second root; every case from here on builds on
		// cugServicesRoot.
		case REGISTER_USER:
			url = "http://" + cugServicesRoot + "/registerUser?email=" + args[0]
					+ "&name=" + args[1] + "&phoneNo=" + args[2]
					+ "&deviceId=" + args[3];
			break;
			
		case GET_CUG_CATEGORIES:
			url = "http://" + cugServicesRoot + "/getCategories";
			break;
		
		case GET_USER_CUGS:
			url = "http://" + cugServicesRoot + "/getUserCugs?email=" + args[0];
			break;	
			
		case GET_MATCHING_CUG:
			url = "http://" + cugServicesRoot + "/getMatchingCug?categoryId=" + args[0]+ "&cug=" + args[1];
			break;
			
		case GET_CUG_IN_CATEGORY:
			url = "http://" + cugServicesRoot + "/getCugs?categoryId=" + args[0];
			break;	
			
		case GET_CIRCLES:
			url = "http://" + cugServicesRoot + "/getCircles?cugId=" + args[0];
			break;	
			
		case GET_USER:
			url = "http://" + cugServicesRoot + "/getUser?email=" + args[0];
			break;	
			
		case GET_USER_CIRCLES:
			url = "http://" + cugServicesRoot + "/getUserCircles?email=" + args[0];
			break;	
			
		case GET_USER_CUGS_AND_CIRCLES	:
			url = "http://" + cugServicesRoot + "/getUserCugsAndCircles?email=" + args[0];
			break;
			
		// Example: args ("1000", "a@b", "7", "20") give
		// .../getPostsBefore?time=1000&email=a%40b&cugId=7&count=20, with '@' percent-encoded.
		case GET_POSTS_BEFORE:
			url = "http://" + cugServicesRoot + "/getPostsBefore?time=" + args[0] 
					+"&email="+ args[1] + "&cugId="+ args[2]+"&count="+ args[3];
			break;
			
		case  GET_POSTS_SINCE:
			url = "http://" + cugServicesRoot + "/getPostsSince?time=" + args[0]
					+"&email="+ args[1]+ "&cugId="+ args[2];
			break;
			
		case CUG_ADD_USER_OPINION:
			url = "http://" + cugServicesRoot + "/addUserOpinion?userId=" + args[0] + "&opinionId=" + args[1];
			break;
			
		case CUG_USER_VIEW:
			url = "http://" + cugServicesRoot + "/addUserView?userId=" + args[0] + "&newsId=" + args[1];
			break;
		
		case GET_CUG_OPINION_COUNT:
			url = "http://" + cugServicesRoot + "/getOpinionCountForCard?cardId=" + args[0];
			break;
			
		case SOCIAL_LOGIN:
			url = "http://" + cugServicesRoot + "/login?email=" + args[0] +"&name=" + args[1]
					+ "&gcmId=" + args[2] + "&phoneNo=" + args[3];
			break;

		case EMAIL_REGISTER:
			url = "http://" + cugServicesRoot + "/registerEmail?email=" + args[0] +"&name=" 
					+ args[1] + "&gcmId=" + args[2] + "&phoneNo=" + args[3];
			break;
			
		// The password comes first and the email second, unlike the other email-keyed calls.
		case EMAIL_LOGIN:
			url = "http://" + cugServicesRoot + "/signin?password=" + args[0] 
					+ "&email=" + args[1] + "&gcmId=" + args[2];
			break;	
			
		case FORGOT_PASSWORD:
			url = "http://" + cugServicesRoot + "/forgotPassword?email=" + args[0];
			break;	
			
		case CHANGE_PASSWORD:
			url = "http://" + cugServicesRoot + "/changePassword?email=" + args[0] 
					+ "&oldPassword=" + args[1] + "&newPassword=" + args[2];
			break;	
						
		case EXIT_CIRCLE:
			url = "http://" + cugServicesRoot + "/exitCircle?userId=" + args[0]+ "&circleId=" + args[1];
			break;
			
		case  EXIT_CUG:
			url = "http://" + cugServicesRoot + "/exitCug?userId=" + args[0]+ "&cugId="+ args[1];
			break;
			
		// Any ApiMethod constant without a case lands here, and the returned text is not a usable
		// URL.
		default:
			url = "error:Action " + methodName + " is undefined";
		}

		return url;
	}
}
