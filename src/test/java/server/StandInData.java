package server;

import java.util.ArrayList;
import java.util.List;

/** Lets tests read and set what the backend stand-in holds but has no endpoint for. */
public final class StandInData {

	private StandInData() {
	}

	/** The call-to-action clicks recorded so far, each "deviceId|cardId|time". */
	public static synchronized List<String> callToActions() {
		// Returns a copy, so the caller can keep iterating it while more clicks are recorded.
		return new ArrayList<String>(BackendStandIn.store.callToActions);
	}

	/** Points a card's picture at another address (e.g. one the test serves). */
	public static synchronized void setMediaUrl(int cardId, String url) {
		BackendStandIn.card(cardId).mediaUrl = url;
	}

	/** Records a user's vote on a post's option, as one cast before the poll closed. */
	public static synchronized void vote(int userId, long postId, long optionId) {
		// The key is userId|postId; for example, user 7 on post 12 is stored as "7|12". A later
		// vote by the same user on the same post replaces the earlier one.
		BackendStandIn.store.postVotes.put(userId + "|" + postId, optionId);
	}

	/** When the device's session that began at begin ended (0 while open, -1 when unknown). */
	public static synchronized long sessionEnd(String deviceId, String begin) {
		// The lookup key joins the two values with |; for example, device "d1" with begin "100" is
		// looked up as "d1|100".
		return BackendStandIn.store.sessions.getOrDefault(deviceId + "|" + begin, -1L);
	}
}
