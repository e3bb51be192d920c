/*
 * Gson model of a user's id, name, email, phone and picture. The groups list of Cug has no
 * @SerializedName, so its JSON key is groups, and it stays null when absent.
 */
package com.bradelix.model;

import com.google.gson.annotations.SerializedName;
import com.bradelix.utilities.JsonModel;

import java.util.ArrayList;

public class UserProfile extends JsonModel {

    @SerializedName("userId")
    public int userId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("userEmail")
    public String userEmail;
    @SerializedName("userPhoneNo")
    public String userPhoneNo;
    @SerializedName("profilePic")
    public String profilePic;
    public ArrayList<Cug> groups;


}
