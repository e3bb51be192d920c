package com.bradelix.model;

import com.bradelix.utilities.OpinionsResponse;

import java.io.Serializable;

/**
 * caption, note and meta start non-null. The other object fields start null, and the numeric
 * fields start at 0.
 */
public class Story implements Serializable {

    public String summary;
    public String sourceUrl;
    public String sourceName;
    public String author;
    public String imageUrl;
    public long startTime, endTime;
    public String category;
    public String subCategory;
    public int rank;
    public long expiry;
    public String keyword;
    public long readTime;
    public Caption caption = new Caption();
    public String note = "";

    public OpinionsResponse meta = new OpinionsResponse();
}
