package com.bradelix.services;

import com.google.a.a.c;
import com.bradelix.utilities.JsonModel;
import com.bradelix.utilities.PollOption;

import java.util.ArrayList;

/**
 * This is the target of parseOpinions, which wraps the raw array under "opinions".
 */
class OpinionsResponse extends JsonModel {
    @c(a = "opinions")
    ArrayList<PollOption> opinions;
}
