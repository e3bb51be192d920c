/*
 * Gson model of a user: numeric userId plus phone, gcmId, email, name and profile picture strings,
 * each bound to its JSON key.
 */
package com.bradelix.model;

import com.google.gson.annotations.SerializedName;
import com.bradelix.utilities.JsonModel;

import java.io.Serializable;

public class UserAccount extends JsonModel implements Serializable {

    @SerializedName("userId")
    public int userId;
    @SerializedName("userPhoneNo")
    public String userPhoneNo;
    @SerializedName("gcmId")
    public String gcmId;
    @SerializedName("userEmail")
    public String userEmail;
    @SerializedName("userName")
    public String userName;
    @SerializedName("profilePic")
    public String profilePic;

}
