/*
 * Maps each ApiMethod to the ResponseParser method that turns that action's JSON reply into a
 * model value, and returns the value as Object. Callers must know the result type for each action:
 * lists, Object[] pairs, Boolean, String or Integer. Actions without a case get a string starting
 * with "error:", the prefix RequestTask.onPostExecute checks for.
 */
package com.bradelix.utilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ResponseDispatcher {

	/**
	 * Each cast assumes the reply's shape. A reply that is not a JSON object (or, for
	 * OPINION_COUNT_FOR_DEVICE_ID, not a JSON array) throws ClassCastException instead of
	 * returning the error string.
	 */
	public static Object dispatchResponse(ApiMethod action, JsonElement response) {
		switch (action) {
			case GET_CUG_CATEGORIES:
				return ResponseParser.parseCugCategories((JsonObject)response);

			case GET_USER_CUGS_AND_CIRCLES:
				return ResponseParser.parseUserCugsAndCircles((JsonObject)response);

			case GET_CUG_IN_CATEGORY:
				return ResponseParser.parseCugsInCategory((JsonObject)response);

			case GET_CIRCLES:
				return ResponseParser.parseCircles((JsonObject)response);

			case GET_MATCHING_CUG:
				return ResponseParser.parseMatchingCug((JsonObject)response);

			case GET_USER:
				return ResponseParser.parseUser((JsonObject)response);

			case GET_USER_CIRCLES:
				// Shares parseCircles with GET_CIRCLES, so both return a list of IdLabel read from
				// the same row layout.
				return ResponseParser.parseCircles((JsonObject) response);

			case REGISTER_USER:
				return ResponseParser.parseRegisterUser((JsonObject)response);

			case GET_USER_CUGS:
				return ResponseParser.parseUserCugs((JsonObject)response);

			// Both post paging actions share parsePosts, so their replies must have the same
			// layout.
			case GET_POSTS_SINCE:
			case GET_POSTS_BEFORE:
				return ResponseParser.parsePosts((JsonObject)response);

			case CUG_ADD_USER_OPINION:
			case CUG_USER_VIEW:
				return ResponseParser.parseSuccessFlag((JsonObject)response);

			case GET_CUG_OPINION_COUNT:
				return ResponseParser.parseCugOpinionCount((JsonObject)response);

			case SOCIAL_LOGIN:
			case EMAIL_LOGIN:
				return ResponseParser.parseSocialLoginResult((JsonObject)response);

			case EMAIL_REGISTER: 
			case FORGOT_PASSWORD: 
			case CHANGE_PASSWORD: 
				return ResponseParser.parseResultMessage((JsonObject)response);

			case EXIT_CIRCLE:
			case EXIT_CUG:
				return ResponseParser.parseExitResult((JsonObject)response);

			case SAVE_USER:
				return ResponseParser.getFirstResultValue((JsonObject)response);

			case SESSION_BEGIN:
				return ResponseParser.getSessionStartValue((JsonObject)response);
			case SESSION_END:
				return ResponseParser.getSessionEndValue((JsonObject)response);

			// This action returns [list of timestamps, cards]. The three below return [one
			// timestamp string, cards], so callers must unpack the first element differently.
			case GET_NEWS_BEFORE:
				return ResponseParser.parseNewsWithTimestamps((JsonObject)response);
			case GET_TOP_NEWS_SINCE:
			case GET_NEWS_SINCE:
			case GET_TOP_NEWS_BEFORE:
				return ResponseParser.parseNewsSince((JsonObject)response);
				
			case SAVE_CARD:
				return ResponseParser.getSavedCardValue((JsonObject)response);
				
			case CATEGORY:
				return ResponseParser.parseCategories((JsonObject)response);

			case GET_META_INFO:
				return ResponseParser.parseMetaInfo((JsonObject)response);

			case OPINION_COUNT_FOR_CARD:
				return ResponseParser.parseOpinionCountForCard((JsonObject)response);

			// The only action whose reply is a top-level JSON array.
			case OPINION_COUNT_FOR_DEVICE_ID:
				return ResponseParser.parseOpinionCountsForDevice((JsonArray)response);

			case TIME_SAVED:
				return ResponseParser.parseTimeSaved((JsonObject)response);
				
			case USER_OPINION:
				return ResponseParser.getUserOpinionValue((JsonObject)response);

			case GET_LATEST_QUESTION:
				return ResponseParser.parseLatestQuestion((JsonObject)response);

			default:
				return "error:Action " + action + " is undefined";
		}
	}
}
