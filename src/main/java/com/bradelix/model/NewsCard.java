/*
 * Gson model of one news card, with each @SerializedName giving the JSON key. Several keys differ
 * from their Java names, for example imgSource for imageSource and isTop for top. A Java field can
 * therefore be renamed without touching the JSON, but a key cannot change.
 */
package com.bradelix.model;

import com.google.gson.annotations.SerializedName;
import com.bradelix.utilities.JsonModel;
import com.bradelix.utilities.PollOption;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsCard extends JsonModel implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("mediaUrl")
    public String mediaUrl;
    @SerializedName("videoRef")
    public String videoRef;
    @SerializedName("imgSource")
    public String imageSource;
    @SerializedName("newsSource")
    public String newsSource;
    @SerializedName("newsSourceUrl")
    public String newsSourceUrl;
    /**
     * Passed to NewsPagerAdapter.isVoiceLayout to decide whether opinion counts load when the card
     * is selected.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("options")
    public String options;
    @SerializedName("date")
    public long date;
    /**
     * Passed to NewsDao.markReadByVertical when the card is viewed.
     */
    @SerializedName("verticalId")
    public int verticalId;
    @SerializedName("horizontalId")
    public int horizontalId;
    /**
     * Sent with CARD_VIEWED and checked with NewsDao.isRead.
     */
    @SerializedName("newsId")
    public long newsId;
    @SerializedName("tag")
    public String tag;
    @SerializedName("relatedTags")
    public String relatedTags;
    @SerializedName("liked")
    public boolean liked;
    @SerializedName("appId")
    public int appId;
    @SerializedName("srcReadTime")
    public String srcReadTime;
    @SerializedName("mynitReadTime")
    public String mynitReadTime;
    @SerializedName("isBookmarked")
    public boolean bookmarked = false;
    @SerializedName("answerId")
    public long answerId;
    @SerializedName("isOpinionDiable")
    public boolean opinionDisabled = false;
    @SerializedName("callToActionType")
    public String callToActionType;
    @SerializedName("callToActionParams")
    public String callToActionParams;
    @SerializedName("cardLayoutColors")
    public String cardLayoutColors;
    /**
     * Starts as an empty list; CardPagerAdapter loads opinion counts for a page's first card only
     * when this list is non-empty.
     */
    @SerializedName("opinion")
    public ArrayList<PollOption> opinions = new ArrayList<>();
    @SerializedName("isTop")
    public boolean top = false;

}
