/*
 * Stores bookmarked news cards in the tbl_book_mark SQLite table and reads them back.
 * saveBookmarks inserts or updates each card by newsId, binding all 26 columns by position.
 * loadGroupedBookmarks rebuilds cards from those same positions, joined with tbl_opinions and
 * grouped by vertical id. deleteByVerticalId and hasBookmarks work on the table as a whole. Only
 * deleteByVerticalId holds MynitApplication.lock, and exceptions raised inside the try blocks are
 * printed, not rethrown.
 */
package com.bradelix.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bradelix.database.DatabaseHelper;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.utilities.PollOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BookmarkStore {

	/**
	 * The count query picks insert or update for each card. If a newsId appears twice in the list,
	 * the first copy is inserted and the second is updated, because the next count already sees
	 * that insert. Null strings are stored as empty strings, and a null or empty list does
	 * nothing.
	 */
	public void saveBookmarks(ArrayList<NewsCard> bookmarks) {
		try {
			if (bookmarks != null && bookmarks.size() > 0) {
				SQLiteDatabase db = DatabaseHelper.getDatabase();

				SQLiteStatement selectStatement = db
						.compileStatement("SELECT COUNT(title) from tbl_book_mark WHERE newsId = ? collate nocase");
				// The insert has no column list, so slot n fills column n-1 in table order, and
				// loadGroupedBookmarks reads the columns back by those same indexes.
				SQLiteStatement insertStatement = db.compileStatement("INSERT INTO tbl_book_mark VALUES(" + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				SQLiteStatement updateStatement = db
						.compileStatement("UPDATE tbl_book_mark SET  title = ?, text = ?, mediaUrl = ?, videoRef = ?, "
								+ "imgSource = ?, newsSource = ?, newsSourceUrl = ?, type = ?, options = ?, "
								+ "verticalId = ?, horizontalId = ?, tag = ?, relatedTags = ?, app_id=? WHERE newsId = ?");

				for (NewsCard b : bookmarks) {
					selectStatement.bindLong(1, b.newsId);
					if (selectStatement.simpleQueryForLong() == 0) {
						insertStatement.bindString(1, b.title == null ? "" : b.title);
						insertStatement.bindString(2, b.text == null ? "" : b.text);
						insertStatement.bindString(3, b.mediaUrl == null ? "" : b.mediaUrl);
						insertStatement.bindString(4, b.videoRef == null ? "" : b.videoRef);
						insertStatement.bindString(5, b.imageSource == null ? "" : b.imageSource);
						insertStatement.bindString(6, b.newsSource == null ? "" : b.newsSource);
						insertStatement.bindString(7, b.newsSourceUrl == null ? "" : b.newsSourceUrl);
						insertStatement.bindString(8, b.type == null ? "" : b.type);
						insertStatement.bindString(9, b.options == null ? "" : b.options);
						insertStatement.bindLong(10, b.date);
						insertStatement.bindLong(11, b.verticalId);
						insertStatement.bindLong(12, b.horizontalId);
						insertStatement.bindLong(13, b.newsId);
						// New rows start with column 13, read back as liked, set to 0.
						insertStatement.bindLong(14, 0);
						insertStatement.bindString(15, b.tag == null ? "" : b.tag);
						insertStatement.bindString(16, b.relatedTags == null ? "" : b.relatedTags);
						insertStatement.bindLong(17, b.appId);
						// Every new row gets a constant 0 in slot 18.
						insertStatement.bindLong(18, 0);
						insertStatement.bindString(19, b.srcReadTime == null ? "" : b.srcReadTime);
						insertStatement.bindString(20, b.mynitReadTime == null ? "" : b.mynitReadTime);
						insertStatement.bindLong(21, b.answerId);
						insertStatement.bindLong(22, b.opinionDisabled ? 1 : 0);
						insertStatement.bindString(23, b.callToActionType == null ? "" : b.callToActionType);
						insertStatement.bindString(24, b.callToActionParams == null ? "" : b.callToActionParams);
						insertStatement.bindLong(25, b.top ? 1 : 0);
						insertStatement.bindString(26, b.cardLayoutColors == null ? "" : b.cardLayoutColors);
						insertStatement.executeInsert();
					} else {
						// The update leaves date, liked and everything from insert slot 18 onward
						// unchanged, so those keep the values from the first insert.
						updateStatement.bindString(1, b.title == null ? "" : b.title);
						updateStatement.bindString(2, b.text == null ? "" : b.text);
						updateStatement.bindString(3, b.mediaUrl == null ? "" : b.mediaUrl);
						updateStatement.bindString(4, b.videoRef == null ? "" : b.videoRef);
						updateStatement.bindString(5, b.imageSource == null ? "" : b.imageSource);
						updateStatement.bindString(6, b.newsSource == null ? "" : b.newsSource);
						updateStatement.bindString(7, b.newsSourceUrl == null ? "" : b.newsSourceUrl);
						updateStatement.bindString(8, b.type == null ? "" : b.type);
						updateStatement.bindString(9, b.options == null ? "" : b.options);
						updateStatement.bindLong(10, b.verticalId);
						updateStatement.bindLong(11, b.horizontalId);
						updateStatement.bindString(12, b.tag == null ? "" : b.tag);
						updateStatement.bindString(13, b.relatedTags == null ? "" : b.relatedTags);
						updateStatement.bindLong(14, b.appId);
						updateStatement.bindLong(15, b.newsId);
						updateStatement.execute();
					}
				}
				insertStatement.close();
				selectStatement.close();
				updateStatement.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Removes every bookmark of one vertical, which is one group of loadGroupedBookmarks, while
	 * holding the shared application lock.
	 */
	public void deleteByVerticalId(long verticalId) {
		synchronized (MynitApplication.lock) {
			try {
				SQLiteDatabase db = DatabaseHelper.getDatabase();
				db.delete("tbl_book_mark", "verticalId = ?", new String[] { String.valueOf(verticalId) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts rows instead of fetching them. It returns false when the table is empty, when the
	 * cursor is null, or when the query throws inside the try.
	 */
	public boolean hasBookmarks() {
		boolean hasBookMarks = false;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select count(*) from tbl_book_mark", null);
			if(c != null){
				if (c.moveToNext()) {
					hasBookMarks = c.getInt(0) > 0;
				}
				
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasBookMarks;
	}
	
	// Loads the bookmarked cards grouped by vertical id, with their joined opinions attached
	public LinkedHashMap<Integer, ArrayList<NewsCard>> loadGroupedBookmarks() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		LinkedHashMap<Integer, ArrayList<NewsCard>> finalList = new LinkedHashMap<Integer, ArrayList<NewsCard>>();

		Cursor c = null;
		try {
			StringBuilder builder = new StringBuilder();
			// SELECT * puts the 26 bookmark columns first, at indexes 0 to 25, and the joined
			// tbl_opinions columns after them; the opinion reads at 26 to 29 rely on this.
			builder.append("SELECT * from tbl_book_mark b");
			// The left join keeps bookmarks that have no opinions and repeats a bookmark once for
			// each matching opinion row.
			builder.append(" left join tbl_opinions op on b.newsId = op.news_id ");
			// Because finalList is a LinkedHashMap, groups keep the order in which their vertical
			// id first appears, so the group with the newest bookmark comes first. For example,
			// rows dated 300 (vertical 2), 200 (vertical 5) and 100 (vertical 2) give the keys 2
			// then 5.
			builder.append(" ORDER BY date desc, verticalId desc, horizontalId asc");

			c = db.rawQuery(builder.toString(), null);
			if (c != null) {
				while (c.moveToNext()) {
					NewsCard card = new NewsCard();

					card.title = c.getString(0);
					card.text = c.getString(1);
					card.mediaUrl = c.getString(2);
					card.videoRef = c.getString(3);
					card.imageSource = c.getString(4);
					card.newsSource = c.getString(5);
					card.newsSourceUrl = c.getString(6);
					card.type = c.getString(7);
					card.options = c.getString(8);
					card.date = c.getLong(9);
					card.verticalId = c.getInt(10);
					card.horizontalId = c.getInt(11);
					card.newsId = c.getInt(12);
					card.liked = c.getInt(13) == 1;
					card.appId = c.getInt(16);
					// bookmarked is set rather than read, because every row here comes from the
					// bookmark table.
					card.bookmarked = true;
					card.srcReadTime = c.getString(18);
					card.mynitReadTime = c.getString(19);
					card.answerId = c.getLong(20);
					card.opinionDisabled = c.getInt(21) == 1;
					card.callToActionType = c.getString(22);
					card.callToActionParams = c.getString(23);
					card.cardLayoutColors = c.getString(25);

					ArrayList<NewsCard> cards = finalList.get(card.verticalId);
					if (cards == null) {
						cards = new ArrayList<NewsCard>();
						finalList.put(card.verticalId, cards);
					}

					// A joined opinion row goes to the card with the same news id
					if (c.getInt(26) > 0) {
						PollOption pollOption = new PollOption();
						pollOption.id = c.getInt(26);
						long optionNewsId = c.getLong(27);
						pollOption.text = c.getString(28);
						pollOption.votes = c.getLong(29);

						// A bookmark with N opinions arrives as N rows with the same newsId and
						// vertical id. The first row's card is kept, and later rows only add their
						// opinion to it. For example, newsId 7 with opinions 11 and 12 gives one
						// card holding both, and the card built from the second row is dropped.
						boolean attached = false;
						if (cards.size() > 0) {
							for(NewsCard listed : cards) {
								if(listed.newsId == optionNewsId) {
									listed.opinions.add(pollOption);
									attached = true;
									break;
								}
							} 
						}
						if (!attached) {
							card.opinions.add(pollOption);
							cards.add(card);
						}
					} else {
						// Reached when no opinion matched: the null column 26 reads as 0 through
						// getInt, so the card is added with no opinions.
						cards.add(card);
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return finalList;
	}
}
