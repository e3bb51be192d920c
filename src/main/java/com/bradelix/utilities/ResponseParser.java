/*
 * Static converters from the server's Gson JSON trees into model objects, each picked by
 * ResponseDispatcher for one action. The row-based parsers read results[0].data, an array of
 * objects whose "row" array holds values by position, usually an id followed by a JSON object of
 * fields. The news parsers instead read flat article objects through the shared parseNewsList.
 * Optional fields fall back to "" or 0 through has() checks. A required field that is missing or
 * of the wrong type throws, which aborts the whole parse. Several parsers return Object[] pairs,
 * and callers depend on the element order.
 */
package com.bradelix.utilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bradelix.model.Caption;
import com.bradelix.model.Choice;
import com.bradelix.model.Contact;
import com.bradelix.model.Cug;
import com.bradelix.model.IdLabel;
import com.bradelix.model.IdName;
import com.bradelix.model.NewsCard;
import com.bradelix.model.Section;
import com.bradelix.model.Story;
import com.bradelix.model.UserBundle;
import com.bradelix.model.UserProfile;
import com.bradelix.mynit.MynitApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ResponseParser
{
	/**
	 * Returns the first element of "results" as a string; an empty results array makes get(0)
	 * throw IndexOutOfBoundsException.
	 */
	public static Object getFirstResultValue(JsonObject response)
	{
		return response.getAsJsonArray("results").get(0).getAsString();
	}

	/**
	 * Returns a two-element array with the timestamps list first and the cards second.
	 */
	public static Object parseNewsWithTimestamps(JsonObject response)
	{
		ArrayList<NewsCard> cards = new ArrayList<NewsCard>();
		// The empty list built above is replaced by the list parseNewsList returns.
		cards = parseNewsList(response.getAsJsonArray("results"));
		// Timestamps are copied as strings in array order; nothing here pairs them with individual
		// cards.
		JsonArray tArr = response.get("timestamps").getAsJsonArray();

		ArrayList<String> timestamps = new ArrayList<String>();
		for (int i = 0; i < tArr.size(); i++) {
			timestamps.add(tArr.get(i).getAsString());
		}
		return new Object[]{timestamps, cards};
	}

	/**
	 * Method to parse news pulled with timestamps
	 *
	 * @param response input response object
	 * @return array of array list of news card and a time stamp.
	 */
	public static Object parseNewsSince(JsonObject response)
	{
		ArrayList<NewsCard> cards = new ArrayList<NewsCard>();
		cards = parseNewsList(response.getAsJsonArray("results"));
		// Here "timestamp" is a single string, not an array, so the result is [timestamp, cards].
		String timestamp = response.get("timestamp").getAsString();
		return new Object[]{timestamp, cards};
	}

	public static Object parseLatestQuestion(JsonObject response)
	{
		ArrayList<NewsCard> cards = new ArrayList<NewsCard>();
		cards = parseNewsList(response.getAsJsonArray("results"));
		// Wraps the cards in a one-element array, so callers read element 0.
		return new Object[]{cards};
	}

	/**
	 * Same shape as getFirstResultValue: the first results element as a string.
	 */
	public static Object getSessionStartValue(JsonObject response)
	{
		return response.getAsJsonArray("results").get(0).getAsString();
	}

	public static Object getSessionEndValue(JsonObject response)
	{
		return response.getAsJsonArray("results").get(0).getAsString();
	}

	public static Object getSavedCardValue(JsonObject response)
	{
		return response.getAsJsonArray("results").get(0).getAsString();
	}

	public static Object parseCategories(JsonObject response)
	{
		JsonArray categories = response.getAsJsonArray("results");
		ArrayList<Choice> cats = new ArrayList<Choice>();
		for (int i = 0; i < categories.size(); i++) {
			Choice category = new Choice();
			JsonObject categoryObject = categories.get(i).getAsJsonObject();
			// Server fields map onto Choice as appId to index, displayname to key, appName to
			// label and bgimageurl to detail.
			category.index = categoryObject.get("appId").getAsInt();
			category.key = categoryObject.get("displayname").getAsString();
			category.label = categoryObject.get("appName").getAsString();
			category.detail = categoryObject.get("bgimageurl").getAsString();
			// Only an is_active value of exactly 1 enables the category; 0 or 2 both give false.
			category.enabled = categoryObject.get("is_active").getAsInt() == 1;
			cats.add(category);
		}
		return cats;
	}

	public static Object parseMetaInfo(JsonObject response)
	{
		// Here "results" is a single number rather than an array; a non-numeric value makes
		// getAsInt throw NumberFormatException.
		return response.getAsJsonPrimitive("results").getAsInt();
	}

	public static Object parseOpinionCountForCard(JsonObject response)
	{
		PollState pollState = new PollState();
		ArrayList<PollOption> options = new ArrayList<PollOption>();
		// "disabled" must be a JSON boolean; options are then added in server order, with "count"
		// read as a long.
		pollState.disabled = response.get("disabled").getAsBoolean();
		JsonArray opinions = response.get("opinions").getAsJsonArray();
		for (int i = 0; i < opinions.size(); i++) {
			PollOption option = new PollOption();
			JsonObject opinionObject = opinions.get(i).getAsJsonObject();
			option.id = opinionObject.get("id").getAsInt();
			option.text = opinionObject.get("text").getAsString();
			option.votes = opinionObject.get("count").getAsLong();
			options.add(option);
		}
		pollState.options = options;
		return pollState;
	}

	public static Object parseOpinionCountsForDevice(JsonArray opinionIndices)
	{
		// The input is a top-level array, and each element yields one CardStats in the same order.
		ArrayList<CardStats> statsList = new ArrayList<CardStats>();
		for (int i = 0; i < opinionIndices.size(); i++)
		{
			CardStats cardStat=new CardStats();
			// The card's chosen opinionId is kept as answerId.
			cardStat.cardId=opinionIndices.get(i).getAsJsonObject().get("cardId").getAsInt();
			cardStat.answerId=opinionIndices.get(i).getAsJsonObject().get("opinionId").getAsInt();
			JsonArray opinionCounts = opinionIndices.get(i).getAsJsonObject().get("opinions").getAsJsonArray();
			// With an empty opinions array the card is still added, with no items.
			if(opinionCounts.size()>0)
			{
				for (int j = 0; j < opinionCounts.size(); j++)
				{
					PollOption option = new PollOption();
					JsonObject opinionObject = opinionCounts.get(j).getAsJsonObject();
					option.id = opinionObject.get("id").getAsInt();
					option.text = opinionObject.get("text").getAsString();
					option.votes = opinionObject.get("count").getAsLong();
					cardStat.items.add(option);
				}
			}
			statsList.add(cardStat);
		}
		return statsList;
	}

	public static Object parseTimeSaved(JsonObject response)
	{
		// "results" is an object holding four numbers. Each number is divided by 60, so a value
		// below 60 becomes 0.
		JsonObject timeObject = response.getAsJsonObject("results");
		Bounds stats = new Bounds();
		// Integer division by 60 truncates, so 125 becomes 2.
		stats.day = timeObject.getAsJsonPrimitive("day").getAsInt()/60;
		stats.week = timeObject.getAsJsonPrimitive("week").getAsInt()/60;
		stats.month = timeObject.getAsJsonPrimitive("month").getAsInt()/60;
		stats.life = timeObject.getAsJsonPrimitive("life").getAsInt()/60;
		return stats;
	}

	public static Object getUserOpinionValue(JsonObject response)
	{
		return response.getAsJsonArray("results").get(0).getAsString();
	}


	public static ArrayList<IdName> parseCugCategories(JsonObject response)
	{
		ArrayList<IdName> cugCategories = new ArrayList<IdName>();

		// Each row is [categoryId, {name}], and name is required.
		JsonArray cugCategoryList = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data");
		for (int i = 0; i < cugCategoryList.size(); i++)
		{
			IdName category = new IdName();
			JsonArray cugCategoryItem = cugCategoryList.get(i).getAsJsonObject().get("row").getAsJsonArray();
			category.id = cugCategoryItem.get(0).getAsInt();
			category.name = cugCategoryItem.get(1).getAsJsonObject().get("name").getAsString();

			cugCategories.add(category);
		}
		return cugCategories;
	}


	public static ArrayList<Section> parseUserCugsAndCircles(JsonObject response)
	{
		ArrayList<Section> cugSections = new ArrayList<Section>();

		// Each row is [cugId, cugObject, circleId, circleObject]; a cug with several circles spans
		// several rows.
		JsonArray cugAndItsCircleList = response.getAsJsonArray("results").getAsJsonArray().get(0).getAsJsonObject().get("data").getAsJsonArray();
		// Rows are grouped into one section per cug id
		HashMap<Integer, Section> UserGroups = new HashMap<Integer, Section>();
		for(int i=0; i<cugAndItsCircleList.size();i++)
		{
			Section section;

			JsonArray cugAndItsCircleItem = cugAndItsCircleList.get(i).getAsJsonObject().get("row").getAsJsonArray();
			if (UserGroups.containsKey(cugAndItsCircleItem.get(0).getAsInt())) 
			{
				section = UserGroups.get(cugAndItsCircleItem.get(0).getAsInt());
			} 
			else 
			{
				section = new Section();
				UserGroups.put(cugAndItsCircleItem.get(0).getAsInt(), section);
			}
			IdLabel item = new IdLabel();
			Cug header = new Cug();
			header.id = cugAndItsCircleItem.get(0).getAsInt();
			JsonObject circleObject = cugAndItsCircleItem.get(1).getAsJsonObject();
			header.phoneNo = circleObject.has("phoneNo") ? circleObject.get("phoneNo").getAsString() : "";
			header.name = circleObject.has("name") ? circleObject.get("name").getAsString() : "";
			header.address = circleObject.has("address") ? circleObject.get("address").getAsString() : "";
			header.image = circleObject.has("image") ? circleObject.get("image").getAsString() : "";
			header.admin = circleObject.has("admin") ? circleObject.get("admin").getAsString() : "";

			item.id = cugAndItsCircleItem.get(2).getAsInt();
			item.label = cugAndItsCircleItem.get(3).getAsJsonObject().get("name").getAsString();
			// The header is replaced on every row of the same cug, so the last row's cug fields
			// are the ones kept.
			section.header = header;
			// Circles are appended in row order within their section.
			section.items.add(item);
		}
		// Sections come out in HashMap key order, not in the order the server sent them.
		Set cugIds = UserGroups.keySet();
		for(Object cugid:cugIds)
		{
			cugSections.add(UserGroups.get(cugid));
		}
		return cugSections;
	}


	public static ArrayList<Cug> parseCugsInCategory(JsonObject response)
	{
		ArrayList<Cug> cugs = new ArrayList<Cug>();

		// Only the id in row cell 0 is read; every other Cug field keeps its default.
		JsonArray cugListInCategory = response.getAsJsonArray("results").get(0).getAsJsonObject().get("data").getAsJsonArray();
		for (int i = 0; i < cugListInCategory.size(); i++)
		{
			Cug cug = new Cug();
			JsonArray cugInCategoryItem = cugListInCategory.get(i).getAsJsonObject().get("row").getAsJsonArray();
			cug.id = cugInCategoryItem.get(0).getAsInt();
			cugs.add(cug);
		}
		return cugs;
	}


	public static ArrayList<IdLabel> parseCircles(JsonObject response)
	{
		ArrayList<IdLabel> circles = new ArrayList<IdLabel>();

		// Each row is [circleId, {name}], and name is required.
		JsonArray circleList = response.getAsJsonArray("results").get(0).getAsJsonObject().get("data").getAsJsonArray();
		for(int i=0; i<circleList.size();i++)
		{
			IdLabel circle = new IdLabel();

			JsonArray cicleItem = circleList.get(i).getAsJsonObject().get("row").getAsJsonArray();
			circle.id = cicleItem.get(0).getAsInt();
			circle.label = cicleItem.get(1).getAsJsonObject().get("name").getAsString();
			circles.add(circle);
		}
		return circles;
	}


	public static ArrayList<Cug> parseMatchingCug(JsonObject response)
	{
		ArrayList<Cug> matchingGroups = new ArrayList<Cug>();

		// Like parseCugsInCategory, only the id of each matching cug is read.
		JsonArray result = response.getAsJsonArray("results").get(0).getAsJsonObject().get("data").getAsJsonArray();
		for (int i = 0; i < result.size(); i++)
		{
			Cug group = new Cug();

			JsonArray groupItem = result.get(i).getAsJsonObject().get("row").getAsJsonArray();
			group.id = groupItem.get(0).getAsInt();
			matchingGroups.add(group);
		}
		return matchingGroups;
	}


	public static UserProfile parseUser(JsonObject response)
	{
		UserProfile user = new UserProfile();
		// Empty data returns a blank UserProfile rather than null. Otherwise only the first row is
		// read.
		if (response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data").size() > 0)
		{
			JsonArray userInfo = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("row").getAsJsonArray();
			user.userId = userInfo.get(0).getAsInt();
			JsonObject userObject = userInfo.get(1).getAsJsonObject();
			user.userEmail = userObject.has("email") ? userObject.get("email").getAsString() : "";
			user.userName = userObject.has("name") ? userObject.get("name").getAsString() : "";
			user.userPhoneNo = userObject.has("phoneNo") ? userObject.get("phoneNo").getAsString() : "";
			user.profilePic = userObject.has("profilePic") ? userObject.get("profilePic").getAsString() : "";
		}
		return user;
	}


	public static UserProfile parseRegisterUser(JsonObject response) 
	{
		UserProfile user = new UserProfile();
		// Unlike parseUser, row cell 0 holds the user object itself. Its phoneNo, email and name
		// are all required.
		JsonArray userInfo = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("row").getAsJsonArray();
		JsonObject userobject = userInfo.get(0).getAsJsonObject();
		user.userPhoneNo = userobject.get("phoneNo").getAsString();
		user.userEmail = userobject.get("email").getAsString();
		user.userName = userobject.get("name").getAsString();
		// The second result set lists the user's groups.
		JsonArray groupInfo = response.getAsJsonArray("results").get(1).getAsJsonObject().getAsJsonArray("data");
		user.groups = new ArrayList<Cug>();
		for (int i=0; i<groupInfo.size(); i++)
		{
			// Stops at the first row whose cell 0 is JSON null. Each earlier row adds a blank Cug
			// with no fields copied, so only the count carries information. Example: rows [5],
			// [7], [null], [9] give 2 groups.
			if(groupInfo.get(i).getAsJsonObject().get("row").getAsJsonArray().get(0).toString().equalsIgnoreCase("null"))
			{
				break;
			}
			Cug group = new Cug();
			user.groups.add(group);
		}

		return user;
	}

	public static ArrayList<Contact> parseUserCugs(JsonObject response) 
	{
		// Each row is [id, {category, name, categoryAndName}].
		JsonArray circleList = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data");
		ArrayList<Contact> circlePickerList = new ArrayList<Contact>();
		for(int j=0; j<circleList.size();j++)
		{
			JsonArray circleRow = circleList.get(j).getAsJsonObject().get("row").getAsJsonArray();
			Contact circleItem = new Contact();
			circleItem.id=circleRow.get(0).getAsInt();
			JsonObject circleObject = circleRow.get(1).getAsJsonObject();
			// All three keys are required; a missing key makes get() return null and the chained
			// call throws.
			circleItem.category = circleObject.get("category").getAsString();
			circleItem.name = circleObject.get("name").getAsString();
			circleItem.categoryAndName = circleObject.get("categoryAndName").getAsString();
			circlePickerList.add(circleItem);
		}
		return circlePickerList;
	}


	/**
	 * This function parses the user posts.
	 *
	 * @param response JSON object containing the user posts.
	 */
	public static ArrayList<Story> parsePosts(JsonObject response)
	{
		// Each row is [postId, descObject, circleId, circleObject, primaryEntity, read marker, options].
		JsonArray postList = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data");
		ArrayList<Story> posts = new ArrayList<Story>();
		// Keyed by post id. A row whose id was already seen falls into the first branch and adds
		// nothing, so only the first row for each post counts.
		HashMap<Long, Story> userPosts = new HashMap<Long, Story>();
		for (int i = 0; i < postList.size(); i++)
		{
			Story story;
			JsonArray postRow;
			postRow = postList.get(i).getAsJsonObject().get("row").getAsJsonArray();
			if (userPosts.containsKey(postRow.get(0).getAsLong()))
			{
				story = userPosts.get(postRow.get(0).getAsInt());
			}
			else
			{
				story = new Story();
				story.id = postRow.get(0).getAsInt();
				JsonObject descObject = postRow.get(1).getAsJsonObject();
				// callToAction is set only when callToActionParams exists, and then
				// callToActionType is required as well.
				if (descObject.has("callToActionParams"))
				{
					Caption caption = new Caption();
					caption.params = descObject.get("callToActionParams").getAsString();
					caption.type = descObject.get("callToActionType").getAsString();
					story.callToAction = caption;
				}
				story.text = descObject.has("text") ? descObject.get("text").getAsString() : "";
				story.title = descObject.has("title") ? descObject.get("title").getAsString() : "";
				story.layout = descObject.has("layout") ? descObject.get("layout").getAsString() : "";
				story.image = descObject.has("image") ? descObject.get("image").getAsString() : "";
				// validTill defaults to 0 when absent, while timestamp below has no default and
				// must be present.
				story.validTill = descObject.has("validTill") ? descObject.get("validTill").getAsLong() : 0;
				story.videoRef = descObject.has("videoRef") ? descObject.get("videoRef").getAsString() : "";
				story.attachment = descObject.has("attachment") ? descObject.get("attachment").getAsString() : "";
				story.timestamp = descObject.get("timestamp").getAsLong();
				story.visibility = descObject.has("visibility") ? descObject.get("visibility").getAsString() : "";
				story.circleId = postRow.get(2).getAsInt();
				story.circleName = postRow.get(3).getAsJsonObject().get("name").getAsString();
				// A JSON null primaryEntity becomes "".
				story.primaryEntity = postRow.get(4).toString().equals("null") ? "" : postRow.get(4).getAsString();
				// read only records whether cell 5 holds a value: 0 for JSON null, 1 for anything
				// else.
				story.read = postRow.get(5) == null || postRow.get(5).toString().equals("null") ? 0 : 1;
				JsonArray options = postRow.get(6).getAsJsonArray();
				// Options are parsed only when there are at least two. A single option leaves
				// story.meta.opinions empty.
				if (options.size()>1)
				{
					for (int j=0; j<options.size(); j++)
					{
						JsonArray poll = options.get(j).getAsJsonArray();
						PollOption pollOption=new PollOption();
						// Each option is [id, text, votes, myVote marker].
						pollOption.id = poll.get(0).getAsLong();
						pollOption.text = poll.get(1).getAsString();
						pollOption.votes = poll.get(2).getAsInt();
						// myVotes is 1 when cell 3 holds any non-null value and 0 for JSON null.
						pollOption.myVotes = poll.get(3) == null || poll.get(3).toString().equals(
								"null") ? 0 : 1;
						story.meta.opinions.add(pollOption);
					}
				}
				userPosts.put(story.id,story);
				posts.add(story);
			}
		}
		return posts;
	}

	public static Boolean parseSuccessFlag(JsonObject response)
	{
		Boolean successFlag = false;
		JsonArray postRowItem = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data");
		// True only when there is at least one row and its first cell is exactly "success". This
		// check is case-sensitive, unlike parseExitResult.
		if (postRowItem.size()>0 && postRowItem.get(0).getAsJsonObject().get("row").getAsJsonArray().get(0).getAsString().equals("success"))
		{
			successFlag = true;
		}
		return successFlag;
	}

	public static OpinionsResponse parseCugOpinionCount(JsonObject response)
	{
		OpinionsResponse opinionList = new OpinionsResponse();
		JsonArray postRowItem = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data");
		// Rows are read only when there are two or more; a single row yields an empty opinions
		// list. Each row is [id, text, votes].
		if (postRowItem.size() >1)
		{
			for (int i = 0; i<postRowItem.size(); i++)
			{
				JsonArray pollItem = postRowItem.get(i).getAsJsonObject().get("row").getAsJsonArray();
				PollOption poll = new PollOption();
				poll.id = pollItem.get(0).getAsLong();
				poll.text = pollItem.get(1).getAsString();
				poll.votes = pollItem.get(2).getAsInt();
				opinionList.opinions.add(poll);
			}
		}
		return opinionList;
	}


	/**
	 * Returns [hasCat, users]. Each row is [userId, userObject, cugId, cugObject, circleId,
	 * circleObject, title].
	 */
	public static Object parseSocialLoginResult(JsonObject response) 
	{
		ArrayList<UserBundle> users = new ArrayList<UserBundle>();

		JsonArray registeredUserInfo = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data");
		for (int i = 0; i < registeredUserInfo.size(); i++) 
		{
			UserBundle user = new UserBundle();
			JsonArray registeredUserInfoItem = registeredUserInfo.get(i).getAsJsonObject().get("row").getAsJsonArray();

			user.user.userId = registeredUserInfoItem.get(0).getAsInt();
			JsonObject userObject = registeredUserInfoItem.get(1).getAsJsonObject();
			user.user.userPhoneNo = userObject.has("phoneNo") ? userObject.get("phoneNo").getAsString() : "";
			user.user.gcmId = userObject.has("gcmId") ? userObject.get("gcmId").getAsString() : "";
			user.user.userEmail = userObject.has("email") ? userObject.get("email").getAsString() : "";
			user.user.userName = userObject.has("name") ? userObject.get("name").getAsString() : "";
			user.user.profilePic = userObject.has("profilePic") ? userObject.get("profilePic").getAsString() : "";

			user.group.id = registeredUserInfoItem.get(2).getAsInt();
			JsonObject groupObject = registeredUserInfoItem.get(3).getAsJsonObject();
			user.group.phoneNo = groupObject.has("phoneNo") ? groupObject.get("phoneNo").getAsString() : "";
			user.group.address = groupObject.has("address") ? groupObject.get("address").getAsString() : "";
			user.group.admin = groupObject.has("admin") ? groupObject.get("admin").getAsString() : "";
			user.group.name = groupObject.has("name") ? groupObject.get("name").getAsString() : "";
			user.group.image  = groupObject.has("image") ? groupObject.get("image").getAsString() : "";

			user.label.id = registeredUserInfoItem.get(4).getAsInt();
			user.label.label = registeredUserInfoItem.get(5).getAsJsonObject().has("name") ? registeredUserInfoItem.get(5).getAsJsonObject().get("name").getAsString() : "";

			try
			{
			// A JSON null title makes getAsString throw UnsupportedOperationException, which is
			// caught below to give an empty title.
			user.title = registeredUserInfoItem.get(6)==null?"":registeredUserInfoItem.get(6).getAsString();
			}
			catch(UnsupportedOperationException uso)
			{
				user.title = "";
			}

			users.add(user);
		}

		// Treated as true when the additional result sets cannot be read
		boolean hasCat;
		try {
			JsonArray registeredUserCatInfo = response.getAsJsonArray("results").get(1).getAsJsonObject().getAsJsonArray("data");
			JsonArray registeredUserCugCircleInfo = response.getAsJsonArray("results").get(2).getAsJsonObject().getAsJsonArray("data");
			// hasCat is true only when results[1].data and results[2].data are both non-empty.
			hasCat = registeredUserCatInfo.size()>0 && registeredUserCugCircleInfo.size()>0;
		} catch(Exception e) {
			e.printStackTrace();
			hasCat = true;
		}
		return new Object[]{hasCat, users};
	}


	public static String parseResultMessage(JsonObject response) 
	{
		// Reads the top-level "result" key, singular, instead of the "results" array used
		// elsewhere.
		return response.get("result").getAsString();
	}


	public static Boolean parseExitResult(JsonObject response) 
	{
		JsonArray userInfo = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("data");
		// Empty data makes get(0) throw. The comparison ignores case, so "SUCCESS" also counts as
		// success.
		return userInfo.get(0).getAsJsonObject().get("row").getAsJsonArray().get(0).getAsString().equalsIgnoreCase("success");
	}

	private static ArrayList<NewsCard> parseNewsList(JsonArray articles) {
		ArrayList<NewsCard> cards = new ArrayList<NewsCard>();
		NewsCard card;

		for (int i = 0; i < articles.size(); i++) {

			card = new NewsCard();
			// "id" must be present: if it is missing, get returns null and the chained getAsString
			// throws before this comparison runs.
			if(articles.get(i).getAsJsonObject().get("id").getAsString()!=null) {
				JsonObject article = articles.get(i).getAsJsonObject();

				// Every field read without a has() check is required, and one missing or null
				// field stops the whole list with an exception.
				card.title = article.get("title").getAsString();
				card.text = article.get("text").getAsString();
				card.mediaUrl = article.get("mediaUrl").getAsString();
				card.videoRef = article.get("videoRef").getAsString();
				card.imageSource = article.get("imgSource").getAsString();
				card.newsSource = article.get("newsSource").getAsString();
				card.newsSourceUrl = article.get("newsSourceUrl").getAsString();
				card.type = article.get("type").getAsString();
				card.options = article.get("options").getAsString();
				card.date = article.get("date").getAsLong();
				card.verticalId = article.get("verticalId").getAsInt();
				card.horizontalId = article.get("horizontalId").getAsInt();
				card.newsId = article.get("id").getAsInt();
				card.tag = article.get("tags").getAsString();
				card.relatedTags = article.get("relatedTags").getAsString();
				card.appId = article.get("appId").getAsInt();
				card.srcReadTime = article.get("srcReadTime").getAsString();
				card.mynitReadTime = article.get("mynitReadTime").getAsString();
				card.opinionDisabled = article.get("opinionsDisabled").getAsBoolean();
				card.callToActionType = article.get("callToActionType").getAsString();
				card.callToActionParams = article.get("callToActionParams").getAsString();
				// Kept as raw JSON text through toString, so the value may be an object or an
				// array.
				card.cardLayoutColors = article.get("cardLayoutColors").toString();

				JsonArray opinionList = article.get("opinions").getAsJsonArray();
				card.opinions = new ArrayList<PollOption>();
				if(opinionList.size()>0) {
					for (int j = 0; j < opinionList.size(); j++) {
						PollOption opinion = new PollOption();
						JsonObject opinionObject = opinionList.get(j).getAsJsonObject();
						opinion.id = opinionObject.get("id").getAsInt();
						opinion.text = opinionObject.get("text").getAsString();
						opinion.votes = opinionObject.get("count").getAsLong();
						card.opinions.add(opinion);
					}
				}
				try
				{
					// top is true only when "topNews" exists and its string value equals "true"
					// ignoring case; on an exception the trace is printed and top keeps its
					// default.
					card.top = article.get("topNews")!=null && "true".equalsIgnoreCase(article.get("topNews").getAsString());
				} 
				catch(Exception e)
				{
					e.printStackTrace();
				}

				// The card is added before the poll-of-the-day check, so saving it does not affect
				// the returned list.
				cards.add(card);

				// A card flagged pollOfTheDay is also written as JSON to preferences under "qod",
				// using the application context; each flagged card is written in turn.
				if(article.has("pollOfTheDay") && article.get("pollOfTheDay").getAsBoolean()) {
					PreferenceUtils.save(MynitApplication.getAppContext(), "qod", card.toJson());
				}
			}
		}
		return cards;
	}
}
