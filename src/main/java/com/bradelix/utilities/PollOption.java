/*
 * Gson-mapped poll option carrying an id, text, total votes and the user's own votes. Its natural
 * order sorts by descending id.
 */
package com.bradelix.utilities;

import java.io.Serializable;

public class PollOption extends JsonModel implements Serializable, Comparable {

    @com.google.gson.annotations.SerializedName("id")
    public long id;
    @com.google.gson.annotations.SerializedName("text")
    public String text;
    @com.google.gson.annotations.SerializedName("votes")
    public long votes;
    @com.google.gson.annotations.SerializedName("myvotes")
    public int myVotes;

    @Override
    public int compareTo(Object pollOption) {

        // The cast means comparing against anything other than a PollOption throws
        // ClassCastException.
        return compareIds((PollOption)pollOption);
    }

    // Orders options by descending id.
    public int compareIds(PollOption pollOption) {

        // Comparing explicitly avoids subtracting longs for an int result. Example: ids 5 and 3
        // give -1, so 5 sorts first.
        if(id < pollOption.id)
            return 1;
        else if(id > pollOption.id)
            return -1;
        else
            return 0;

    }
}
