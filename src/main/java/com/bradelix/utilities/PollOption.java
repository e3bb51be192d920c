package com.bradelix.utilities;

import java.io.Serializable;

public class PollOption extends JsonModel implements Serializable, Comparable {

    @com.google.a.a.c(a = "id")
    public long id;
    @com.google.a.a.c(a = "text")
    public String text;
    @com.google.a.a.c(a = "votes")
    public long votes;
    @com.google.a.a.c(a = "myvotes")
    public int myVotes;

    @Override
    public int compareTo(Object pollOption) {

        return compareIds((PollOption)pollOption);
    }

    // Orders options by descending id.
    public int compareIds(PollOption pollOption) {

        if(id < pollOption.id)
            return 1;
        else if(id > pollOption.id)
            return -1;
        else
            return 0;

    }
}
