/*
 * Serializable holder tying a card id and answer id to poll options.
 */
package com.bradelix.utilities;

import java.io.Serializable;
import java.util.ArrayList;

public class CardStats implements Serializable {
	public ArrayList<PollOption> items = new ArrayList<PollOption>();
	public long cardId;
	public long answerId;
}
