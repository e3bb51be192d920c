/*
 * Gson-mapped wrapper for a JSON object whose "opinions" array holds poll options.
 */
package com.bradelix.utilities;

import java.io.Serializable;
import java.util.ArrayList;

public class OpinionsResponse extends JsonModel implements Serializable {
    @com.google.gson.annotations.SerializedName("opinions")
    public ArrayList<PollOption> opinions = new ArrayList<PollOption>();
}
