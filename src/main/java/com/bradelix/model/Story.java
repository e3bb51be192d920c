package com.bradelix.model;

import com.bradelix.utilities.OpinionsResponse;

import java.io.Serializable;

/**
 * callToAction, primaryEntity and meta start non-null. The other object fields start null, and
 * the numeric fields start at 0.
 */
public class Story implements Serializable {

    public String visibility;
    public String title;
    public String text;
    public String circleName;
    public String layout;
    public long id, timestamp;
    public String image;
    public String attachment;
    public int read;
    public long circleId;
    public String videoRef;
    public long validTill;
    public Caption callToAction = new Caption();
    public String primaryEntity = "";

    public OpinionsResponse meta = new OpinionsResponse();
}
