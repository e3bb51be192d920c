/*
 * Gson model that maps a JSON "opinions" array to a list of PollOption through the SerializedName
 * key.
 */
package com.bradelix.services;

import com.google.gson.annotations.SerializedName;
import com.bradelix.utilities.JsonModel;
import com.bradelix.utilities.PollOption;

import java.util.ArrayList;

class OpinionsResponse extends JsonModel {
    @SerializedName("opinions")
    ArrayList<PollOption> opinions;
}
