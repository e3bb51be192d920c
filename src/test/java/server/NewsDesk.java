package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The news desk behind the backend stand-in, for tests: holds stories back and publishes them later,
 * and files older stories into a category, so that a visit finds news it has not seen yet.
 */
public final class NewsDesk {

	/**
	 * These lists are static, so held cards outlive a single test. Several holdBack calls before a
	 * publishHeld add up, and publishHeld restores them all.
	 */
	private static final List<BackendStandIn.Card> held = new ArrayList<BackendStandIn.Card>();
	private static final List<BackendStandIn.View> heldViews = new ArrayList<BackendStandIn.View>();

	private NewsDesk() {
	}

	/** Takes the story's cards, with their views, off the stand-in until publishHeld. */
	public static void holdBack(int verticalId) {
		synchronized (BackendStandIn.class) {
			List<Integer> ids = new ArrayList<Integer>();
			for (BackendStandIn.Card card : BackendStandIn.store.cards)
				if (card.verticalId == verticalId) {
					held.add(card);
					ids.add(card.id);
				}
			for (BackendStandIn.View view : BackendStandIn.store.views)
				if (ids.contains(view.cardId))
					heldViews.add(view);
			// Removes everything held so far, not only this call's cards. Cards held by earlier
			// calls are already gone from the store, so this changes nothing for them.
			BackendStandIn.store.cards.removeAll(held);
			BackendStandIn.store.views.removeAll(heldViews);
		}
	}

	public static void publishHeld() {
		synchronized (BackendStandIn.class) {
			// Appends the cards at the end, so after a hold and publish the cards may sit in a
			// different order in the store than before.
			BackendStandIn.store.cards.addAll(held);
			BackendStandIn.store.views.addAll(heldViews);
			held.clear();
			heldViews.clear();
		}
	}

	/** Files count one-card stories into the category, an hour apart before the time; the first is the newest. */
	public static List<Integer> fileOlder(int appId, int count, long before) {
		List<Integer> ids = new ArrayList<Integer>();
		synchronized (BackendStandIn.class) {
			for (int i = 1; i <= count; i++) {
				BackendStandIn.Card card = new BackendStandIn.Card();
				// Ids and verticals both run from 90001 to 90000+count. For example, count 3 gives
				// 90001, 90002 and 90003, dated one, two and three hours before the given time, so
				// the first id is the newest.
				card.id = 90000 + i;
				card.verticalId = 90000 + i;
				card.horizontalId = 1;
				card.appId = appId;
				card.date = before - i * 3600000L;
				card.title = "Earlier story " + i;
				card.text = "Filed " + i + " hours before the others.";
				card.newsSource = "Desk";
				BackendStandIn.store.cards.add(card);
				ids.add(card.id);
			}
		}
		return ids;
	}

	/** Takes the filed stories off the stand-in, with the views they had. */
	public static void withdraw(List<Integer> ids) {
		synchronized (BackendStandIn.class) {
			// Views are removed before cards, the same order holdBack uses. Iterator.remove
			// deletes during the loop, where a for-each loop that removed from a JDK list would
			// throw ConcurrentModificationException.
			for (Iterator<BackendStandIn.View> it = BackendStandIn.store.views.iterator(); it.hasNext();)
				if (ids.contains(it.next().cardId))
					it.remove();
			for (Iterator<BackendStandIn.Card> it = BackendStandIn.store.cards.iterator(); it.hasNext();)
				if (ids.contains(it.next().id))
					it.remove();
		}
	}
}
