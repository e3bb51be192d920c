/*
 * Stores and reads news cards and their poll options in the local SQLite tables tbl_news and
 * tbl_opinions, which are reached through DatabaseHelper.getDatabase(). Writes are upsert loops:
 * each row is counted by its key and then inserted or updated, so saving the same cards again
 * refreshes them rather than duplicating them. Reads join news with bookmarks and opinions. They
 * then fold the one-row-per-option result back into cards, grouped by a key from
 * AppUtils.concatInts. Many methods hold MynitApplication.lock while they use the database, and
 * each try block prints any exception and carries on with a default result.
 */
package com.bradelix.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.bradelix.database.DatabaseHelper;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.CardStats;
import com.bradelix.utilities.PollOption;
import com.bradelix.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Has no fields, so all shared state lives in the database and in MynitApplication.lock.
 */
public class NewsDao {
	
	/**
	 * Upserts each card by newsId, then upserts its poll options; a null or empty list does
	 * nothing. The three statements are compiled once and rebound for each card, which works
	 * because every placeholder is bound again on each pass. The whole batch runs under
	 * MynitApplication.lock, and an exception stops the remaining cards and is only printed.
	 */
	public void saveNews(ArrayList<NewsCard> cards) {
		synchronized (MynitApplication.lock) {
			try {
				if(cards!=null && cards.size()>0){
					SQLiteDatabase db = DatabaseHelper.getDatabase();
					
					// A count of zero selects the insert branch; any other count selects the
					// update branch.
					SQLiteStatement existsStatement = db.compileStatement(
							"SELECT COUNT(title) from tbl_news" + 
							" WHERE newsId = ?" +
							" collate nocase");
					// The 26 positional values must follow the table's column order, because the
					// readers fetch each value at its slot minus one. For example, slot 13
					// (newsId) is read at cursor column 12 and slot 17 (app_id) at column 16.
					SQLiteStatement insertStatement = db.compileStatement("INSERT INTO tbl_news VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
					
					// Only content columns are set here. The date, the liked flag, slot 18, the
					// answer id and the opinion-disabled flag keep their stored values when an
					// existing card is refreshed.
					SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_news SET " 
							+ " title = ?, " 
							+ "text = ?, " 
							+ "mediaUrl = ?, " 
							+ "videoRef = ?, " 
							+ "imgSource = ?, " 
							+ "newsSource = ?, "
							+ "newsSourceUrl = ?, " 
							+ "type = ?, " 
							+ "options = ?, " 
							+ "verticalId = ?, "
							+ "horizontalId = ?, "
							+ "tag = ?, "
							+ "relatedTags = ?, "
							+ "app_id=?, "
							+ "src_read_time = ?, "
							+ "mynit_read_time = ?, "
							+ "callToActionType = ?, "
							+ "callToActionParams= ?, "
							+ "isTopNews = ?, "
							+ "cardLayoutColors = ?"
							+ " WHERE newsId = ?");
					 
				        for(NewsCard card: cards) { 
				        	existsStatement.bindLong(1, card.newsId);
							long count = existsStatement.simpleQueryForLong();
							
							if(count==0){
								// bindString rejects null, so every optional text field falls back
								// to an empty string.
								insertStatement.bindString(1, card.title == null?"":card.title);
								insertStatement.bindString(2, card.text == null?"":card.text);
								insertStatement.bindString(3, card.mediaUrl == null?"":card.mediaUrl);
								insertStatement.bindString(4, card.videoRef == null?"":card.videoRef);
								insertStatement.bindString(5, card.imageSource == null?"":card.imageSource);
								insertStatement.bindString(6, card.newsSource == null?"":card.newsSource);
								insertStatement.bindString(7, card.newsSourceUrl == null?"":card.newsSourceUrl);
								insertStatement.bindString(8, card.type == null?"":card.type);
								insertStatement.bindString(9, card.options == null?"":card.options);
								insertStatement.bindLong(10, card.date);
								insertStatement.bindLong(11, card.verticalId);
								insertStatement.bindLong(12, card.horizontalId);
								insertStatement.bindLong(13, card.newsId);
								// New cards start with 0 in slots 14 and 18; slot 14 is read back
								// as the liked flag.
								insertStatement.bindLong(14, 0);
								insertStatement.bindString(15, card.tag == null?"":card.tag);
								insertStatement.bindString(16, card.relatedTags==null?"":card.relatedTags);
								insertStatement.bindLong(17, card.appId);
								insertStatement.bindLong(18, 0);
								insertStatement.bindString(19, card.srcReadTime == null?"":card.srcReadTime);
								insertStatement.bindString(20, card.mynitReadTime == null?"":card.mynitReadTime);
								insertStatement.bindLong(21, card.answerId);
								insertStatement.bindLong(22, card.opinionDisabled?1:0);
								insertStatement.bindString(23, card.callToActionType == null?"":card.callToActionType);
								insertStatement.bindString(24, card.callToActionParams == null?"":card.callToActionParams);
								insertStatement.bindLong(25, card.top?1:0);
								// When layout colors are missing, a JSON object whose five color
								// keys hold the text null is stored instead, so readers get a JSON
								// string in this column.
								insertStatement.bindString(26, card.cardLayoutColors == null?"{\"titleBgColor\":\"null\",\"bodyBgColor\":\"null\",\"titleTextColor\":\"null\",\"bodyTextColor\":\"null\",\"lineColor\":\"null\"}":card.cardLayoutColors);
								
								
								insertStatement.executeInsert();
							}else{
								updateStatement.bindString(1, card.title == null?"":card.title);
								updateStatement.bindString(2, card.text==null?"":card.text);
								updateStatement.bindString(3, card.mediaUrl == null?"":card.mediaUrl);
								updateStatement.bindString(4, card.videoRef == null?"":card.videoRef);
								updateStatement.bindString(5, card.imageSource == null?"":card.imageSource);
								updateStatement.bindString(6, card.newsSource == null?"":card.newsSource);
								updateStatement.bindString(7, card.newsSourceUrl == null?"":card.newsSourceUrl);
								updateStatement.bindString(8, card.type == null?"":card.type);
								updateStatement.bindString(9, card.options == null?"":card.options);
								updateStatement.bindLong(10, card.verticalId);
								updateStatement.bindLong(11, card.horizontalId);
								
								updateStatement.bindString(12, card.tag == null?"":card.tag);
								updateStatement.bindString(13, card.relatedTags==null?"":card.relatedTags);
								updateStatement.bindLong(14, card.appId);
								updateStatement.bindString(15, card.srcReadTime == null?"":card.srcReadTime);
								updateStatement.bindString(16, card.mynitReadTime == null?"":card.mynitReadTime);
								updateStatement.bindString(17, card.callToActionType == null?"":card.callToActionType);
								updateStatement.bindString(18, card.callToActionParams == null?"":card.callToActionParams);
								updateStatement.bindLong(19, card.top?1:0);
								updateStatement.bindString(20, card.cardLayoutColors == null?"{\"titleBgColor\":\"null\",\"bodyBgColor\":\"null\",\"titleTextColor\":\"null\",\"bodyTextColor\":\"null\",\"lineColor\":\"null\"}":card.cardLayoutColors);
								// newsId is bound last because its placeholder sits in the WHERE
								// clause, after the 20 SET values.
								updateStatement.bindLong(21, card.newsId);
								updateStatement.executeUpdateDelete();
							}
							
							// Options are saved while the lock is still held, keyed by this card's
							// newsId.
							if(card.opinions!=null && card.opinions.size()>0){
								saveOpinions(card.newsId, card.opinions);
							}
				        }
				        
				        insertStatement.close();
				        existsStatement.close();
				        updateStatement.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets isDisable to 1 or 0 for one newsId; an unknown id changes nothing. This method does not
	 * take MynitApplication.lock.
	 */
	public void setDisabled(long id, boolean isDisabled){
		try {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			
			SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_news SET isDisable = ? WHERE newsId = ?");
			updateStatement.bindLong(1, isDisabled?1:0);
			updateStatement.bindLong(2, id);
			updateStatement.execute();
			
			updateStatement.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Upserts the poll options of one card, keyed by the pair (news_id, id), so the same option id
	 * can exist under different cards. votes is written to the percentage column with bindDouble,
	 * while the readers fetch it with getLong, so any fraction is truncated.
	 */
	public void saveOpinions(long newsId, ArrayList<PollOption> options) {
		try {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			
			SQLiteStatement existsStatement = db.compileStatement(
					"SELECT COUNT(*) from tbl_opinions" + 
					" WHERE news_id = ?" +
					" and id = ?" +
					" collate nocase");
			
			// Column order is id, news_id, text, percentage, matching cursor columns 27 to 30 in
			// the readers.
			SQLiteStatement insertStatement = db.compileStatement("INSERT INTO tbl_opinions" 
					+" VALUES(?,?,?,?)");
			
			SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_opinions" 
					+ " SET " 
					+ "text = ?, " 
					+ "percentage = ?" 
					+ " WHERE news_id = ? and id = ?");
			
    		 for(PollOption option: options) {
    			 existsStatement.bindLong(1, newsId);
    			 existsStatement.bindLong(2, option.id);
 				
				long count = existsStatement.simpleQueryForLong();
				
				if(count==0){
					insertStatement.bindLong(1, option.id);
					insertStatement.bindLong(2, newsId);
					insertStatement.bindString(3, option.text);
					insertStatement.bindDouble(4, option.votes);
					insertStatement.executeInsert();
				}else{
					updateStatement.bindString(1, option.text);
					updateStatement.bindDouble(2, option.votes);
					updateStatement.bindLong(3, newsId);
					updateStatement.bindLong(4, option.id);
					updateStatement.execute();
				}
			 }
    		 
    		 insertStatement.close();
    		 existsStatement.close();
    		 updateStatement.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the feed as lists of cards keyed by AppUtils.concatInts(appId, verticalId). The map
	 * keeps the order in which each group's first card appears in the date-descending query. appId
	 * 0 selects top news from every app with no date floor; afterwards the question-of-the-day
	 * group may be moved to the front.
	 */
	public LinkedHashMap<Integer, ArrayList<NewsCard>> getNewsByVertical(int appId) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		LinkedHashMap<Integer, ArrayList<NewsCard>> result = new LinkedHashMap<Integer, ArrayList<NewsCard>>();
		
		try {
			String query;
			if(appId == 0){
				query = "SELECT * from (select distinct n.*, IFNULL(b.verticalId, 0) " +
						" FROM tbl_news n left join tbl_book_mark b on n.verticalId = b.verticalId" +
						" where "
						+ " n.isTopNews = 1 "
						+ " ORDER BY n.date desc"
						+ ", n.verticalId desc"
						+", n.horizontalId asc) news " 
						+ "left join tbl_opinions op" 
						+ " on news.newsId = op.news_id";
			}
			else{
				query = "SELECT * from (select distinct n.*, IFNULL(b.verticalId, 0) " 
						+ " FROM tbl_news n left join " 
						+ "tbl_book_mark b on n.verticalId = b.verticalId" 
						+ " where"
						+ " n.app_id = " + appId
						+ " and n.date > " + PreferenceUtils.getString(MynitApplication.getAppContext(), "min_time_stamp_"+appId, "0")
						 + " ORDER BY n.date desc" 
						 + ", n.verticalId desc" 
						 + ", n.horizontalId asc) news " 
						 + "left join tbl_opinions op"
						 + " on news.newsId = op.news_id";
			}
			// Newer SQLite may drop the subquery's ORDER BY under the join, so the order is given again outside.
			query += " ORDER BY news.date desc, news.verticalId desc, news.horizontalId asc";
			Cursor cursor = db.rawQuery(query, null);
			if(cursor!=null){
				// one row per news and opinion; columns 0-25 are tbl_news, 26 the bookmark, 27-30 the opinion
				while (cursor.moveToNext()) {
					NewsCard card = new NewsCard();
					
					card.title = cursor.getString(0);
					card.text = cursor.getString(1);
					card.mediaUrl = cursor.getString(2);
					card.videoRef = cursor.getString(3);
					card.imageSource = cursor.getString(4);
					card.newsSource = cursor.getString(5);
					card.newsSourceUrl = cursor.getString(6);
					card.type = cursor.getString(7);
					card.options = cursor.getString(8);
					card.date = cursor.getLong(9);
					card.verticalId = cursor.getInt(10);
					card.horizontalId = cursor.getInt(11);
					card.newsId = cursor.getInt(12);
					card.liked = cursor.getInt(13) == 1;
					card.appId = cursor.getInt(16);
					card.srcReadTime = cursor.getString(18);
					card.mynitReadTime = cursor.getString(19);
					card.answerId = cursor.getLong(20);
					card.opinionDisabled = cursor.getInt(21) == 1;
					card.callToActionType = cursor.getString(22);
					card.callToActionParams = cursor.getString(23);
					card.top = cursor.getLong(24)==1;
					card.cardLayoutColors=cursor.getString(25);
					card.bookmarked = cursor.getInt(26) != 0;
					
					// The key is built from the card's own appId and verticalId, so every row of
					// the same newsId lands in the same list.
					int verticalPos = AppUtils.concatInts(card.appId, card.verticalId);
					ArrayList<NewsCard> cards = result.get(verticalPos);
					if(cards==null){
						cards=new ArrayList<NewsCard>();
						result.put(verticalPos, cards);
					}
					
					// A news row with no options has NULL here, which getInt reads as 0, so the
					// card is added as is. Otherwise the row carries exactly one option.
					if(cursor.getInt(27)>0){
						PollOption option = new PollOption();
						option.id = cursor.getInt(27);
						long newsId = cursor.getLong(28);
						option.text = cursor.getString(29);
						option.votes = cursor.getLong(30);
						
						// Example: card 42 with options 1 and 2 yields two rows. The first row
						// finds no card 42 in the list and adds its new card holding option 1. The
						// second row finds card 42, appends option 2, and the card object built
						// for that row is dropped.
						boolean attached = false;
						if(cards.size()>0){
							for(NewsCard c:cards){
								if(c.newsId == newsId){
									c.opinions.add(option);
									attached = true;
									break;
								}
							}
						}
						if(!attached){
							card.opinions.add(option);
							cards.add(card);
						}
					}
					else{
						cards.add(card);
					}
				}
				
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(appId == 0){
			// The qod preference holds the question card as JSON; only its appId and verticalId
			// are used, to locate its group.
			String todaysQuestionJson = PreferenceUtils.getString(MynitApplication.getAppContext(), "qod", "");
			if(!TextUtils.isEmpty(todaysQuestionJson)){
				NewsCard card = NewsCard.fromJson(todaysQuestionJson, NewsCard.class);
				
				int question = AppUtils.concatInts(card.appId, card.verticalId);
				
				ArrayList<NewsCard> cards = result.get(question);
				
				if(cards!=null){
					// Only the first card with options decides, and the loop breaks there whether
					// or not the group was moved.
					for(NewsCard c: cards){
						if(c.opinions!=null && c.opinions.size()>0){
							// an unanswered question of the day is moved to the front
							if(c.answerId == 0){
								result.remove(question);
								// A LinkedHashMap cannot reorder in place, so a new map is filled
								// with the question group first and then the other groups in their
								// existing order.
								LinkedHashMap<Integer, ArrayList<NewsCard>> updatedResult = new LinkedHashMap<Integer, ArrayList<NewsCard>>();
								updatedResult.put(question, cards);
								updatedResult.putAll(result);
								result = updatedResult;
							}
							
							break;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Uses the same join and grouping as getNewsByVertical, but over every app and date, with no
	 * top-news filter and no question reordering. Groups without any option are then dropped. If
	 * an exception occurs before that filter, the unfiltered groups built so far are returned.
	 */
	public LinkedHashMap<Integer, ArrayList<NewsCard>> getNewsWithOpinions(int appId) {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		LinkedHashMap<Integer, ArrayList<NewsCard>> result = new LinkedHashMap<Integer, ArrayList<NewsCard>>();
		
		try {
			String query;
			query = "SELECT * from (select distinct n.*, IFNULL(b.verticalId, 0) " 
					+ " FROM tbl_news n left join " 
					+ "tbl_book_mark b on n.verticalId = b.verticalId " 
					+ " ORDER BY n.date desc" 
					+ ", n.verticalId desc" 
					+ ", n.horizontalId asc) news " 
					+ "left join tbl_opinions op"
					+ " on news.newsId = op.news_id";
			query += " ORDER BY news.date desc, news.verticalId desc, news.horizontalId asc";
			Cursor cursor = db.rawQuery(query, null);
			if(cursor!=null){
				// one row per news and opinion; columns 0-25 are tbl_news, 26 the bookmark, 27-30 the opinion
				while (cursor.moveToNext()) {
					NewsCard card = new NewsCard();
					card.title = cursor.getString(0);
					card.text = cursor.getString(1);
					card.mediaUrl = cursor.getString(2);
					card.videoRef = cursor.getString(3);
					card.imageSource = cursor.getString(4);
					card.newsSource = cursor.getString(5);
					card.newsSourceUrl = cursor.getString(6);
					card.type = cursor.getString(7);
					card.options = cursor.getString(8);
					card.date = cursor.getLong(9);
					card.verticalId = cursor.getInt(10);
					card.horizontalId = cursor.getInt(11);
					card.newsId = cursor.getInt(12);
					card.liked = cursor.getInt(13) == 1;
					card.appId = cursor.getInt(16);
					card.srcReadTime = cursor.getString(18);
					card.mynitReadTime = cursor.getString(19);
					card.answerId = cursor.getLong(20);
					card.opinionDisabled = cursor.getInt(21) == 1;
					card.callToActionType = cursor.getString(22);
					card.callToActionParams = cursor.getString(23);
					card.top = cursor.getLong(24)==1;
					card.cardLayoutColors=cursor.getString(25);
					card.bookmarked = cursor.getInt(26) != 0;

					int verticalPos = AppUtils.concatInts(card.appId, card.verticalId);
					ArrayList<NewsCard> cards = result.get(verticalPos);
					if(cards==null){
						cards=new ArrayList<NewsCard>();
						result.put(verticalPos, cards);
					}
					
					if(cursor.getInt(27)>0){
						PollOption option = new PollOption();
						option.id = cursor.getInt(27);
						long newsId = cursor.getLong(28);
						option.text = cursor.getString(29);
						option.votes = cursor.getLong(30);
						
						boolean attached = false;
						if(cards.size()>0){
							for(NewsCard c:cards){
								if(c.newsId == newsId){
									c.opinions.add(option);
									attached = true;
									break;
								}
							}
						}
						if(!attached){
							card.opinions.add(option);
							cards.add(card);
						}
					}
					else{
						cards.add(card);
					}
				}
				
				cursor.close();
			}
			
			// keep only the verticals that have at least one card with opinions
			Set<Integer> keys = result.keySet();
			LinkedHashMap<Integer, ArrayList<NewsCard>> cleanedResult = new LinkedHashMap<Integer, ArrayList<NewsCard>>();
			for(int key : keys){
				ArrayList<NewsCard> cards = result.get(key);
				boolean hasOpinion = false;
				// One card with options is enough to keep the whole group, including its cards
				// without options.
				for(NewsCard card: cards){
					if(card.opinions.size()>0){
						hasOpinion = true;
					}
				}
				
				if(hasOpinion){
					cleanedResult.put(key, cards);
				}
			}
			
			result = cleanedResult;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns the newest date as text, for the top-news set when appId is 0 or for one app
	 * otherwise. MAX over no rows yields NULL, so an empty set gives "0", as an error does.
	 */
	public String getLatestDate(int appId){
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			String result = "0";
			
			try {
				Cursor cursor;
				if(appId == 0){
					cursor = db.rawQuery("SELECT MAX(date) FROM tbl_news where isTopNews = 1", null);
				}
				else{
					cursor = db.rawQuery("SELECT MAX(date) FROM tbl_news where app_id = " + appId, null);
				}
				
				if(cursor!=null){
					// An aggregate query returns one row, so this loop runs once.
					while (cursor.moveToNext()) {
						result = cursor.getString(0);
					}
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
				result = "0";
			}
			
			if(result==null){
				result = "0";
			}
			
			return result;
		}
	}
	
	/**
	 * Unlike getLatestDate, appId 0 has no top-news meaning here; it matches rows whose app_id is
	 * 0.
	 */
	public String getEarliestDate(int appId){
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			String result = "0";
			
			try {
				Cursor cursor = db.rawQuery("SELECT MIN(date) FROM tbl_news where app_id = " + appId, null);
				if(cursor!=null){
					while (cursor.moveToNext()) {
						result = cursor.getString(0);
					}
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
				result = "0";
			}
			
			if(result==null){
				result = "0";
			}
			
			return result;
		}
	}

	/**
	 * Counts distinct verticals that have cards newer than date, not the cards themselves, and
	 * returns 0 on error. date is spliced into the SQL and must be numeric text, such as a result
	 * of getLatestDate.
	 */
	public int countVerticalsSince(int appId, String date){
		int count = 0;
		
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			try {
				Cursor cursor;
				if(appId == 0){
					cursor = db.rawQuery("SELECT COUNT(DISTINCT verticalId) FROM tbl_news WHERE " 
							+ "date > " + date + " AND isTopNews = 1", null);
				}
				else{
					cursor = db.rawQuery("SELECT COUNT(DISTINCT verticalId) FROM tbl_news WHERE " 
							+ "date > " + date + " AND app_id =" + appId, null);
				}
				
				if(cursor!=null){
					if(cursor.moveToFirst()){
						count = cursor.getInt(0);
					}
					
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return count;
	}
	
	/**
	 * True when tbl_news has no row at all or when the query fails.
	 */
	public boolean isEmpty(){
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			boolean isEmpty = true;
			
			try {
				Cursor cursor = db.rawQuery("SELECT * FROM tbl_news" ,null);
				
				if(cursor!=null){
					if(cursor.moveToFirst()){
						isEmpty = false;
					}
					
					cursor.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return isEmpty;
		}
	}
	
	/**
	 * Marks every card of the vertical as read, across all apps.
	 */
	public void markReadByVertical(long verticalId){
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			
			try {
				SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_news SET news_read = 1 WHERE verticalId = " + verticalId);
				updateStatement.execute();
				
				updateStatement.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Marks unread cards older than time as read; time is compared with the same date column the
	 * readers sort by.
	 */
	public void markReadBefore(long time){
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			
			try {
				SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_news" 
						+ " SET news_read = 1"
						+ " WHERE news_read = 0 AND date < " + time);
				updateStatement.execute();
				
				updateStatement.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counts unread verticals rather than cards: a vertical with any number of unread cards counts
	 * once. Unlike countVerticalsSince, appId 0 is not treated as top news.
	 */
	public int countUnread(int appId){
		int count = 0;
		
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			try {
				Cursor cursor = db.rawQuery("SELECT COUNT(DISTINCT verticalId) FROM tbl_news WHERE news_read = 0 AND app_id =" + appId, null);
				
				if(cursor!=null){
					if(cursor.moveToFirst()){
						count = cursor.getInt(0);
					}
					
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return count;
	}
	
	/**
	 * Returns false both when the card is unread and when no card has this id.
	 */
	public boolean isRead(long id){
		boolean isRead = false;
		
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			try {
				Cursor cursor = db.rawQuery("SELECT news_read FROM tbl_news" +
						" where newsId = " + id, null);
				if(cursor!=null){
					if(cursor.moveToFirst()){
						isRead = cursor.getInt(0) == 1;
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		return isRead;
	}
	
	/**
	 * True only if a row with this newsId exists; an error gives false.
	 */
	public boolean hasNews(long id){
		boolean hasNews = false;
		
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
		
			try {
	            Cursor cursor = db.rawQuery("SELECT newsId FROM tbl_news" +
	            		" where newsId = " + id, null);
	            if(cursor!=null){
	            	if(cursor.moveToFirst()){
	            		hasNews = true;
	            	}
	            	
	            	cursor.close();
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return hasNews;
	}
	
	/**
	 * Searches across all apps for any card in the vertical.
	 */
	public boolean hasNewsInVertical(long verticalId){
		boolean hasNews = false;
		
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
		
			try {
	            Cursor cursor = db.rawQuery("SELECT newsId FROM tbl_news" +
	            		" where verticalId = " + verticalId, null);
	            if(cursor!=null){
	            	if(cursor.moveToFirst()){
	            		hasNews = true;
	            	}
	            	
	            	cursor.close();
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return hasNews;
	}
	
	/**
	 * Removes the app's rows from tbl_news only; tbl_opinions is not touched here.
	 */
	public void deleteByApp(int appId){
		synchronized (MynitApplication.lock) {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			try {
				db.delete("tbl_news", "app_id = " + appId, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	 
	/**
	 * Writes answerIds.get(i) to the card ids.get(i). The two lists are read by the same index and
	 * the loop length comes from answerIds, so ids needs at least that many entries.
	 */
	private void updateAnswerIds(ArrayList<Long> ids, ArrayList<Long> answerIds){
		try {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_news SET " 
					+ "answer = ?" 
					+ " WHERE newsId = ?");
			
			for(int i=0; i<answerIds.size(); i++){
				updateStatement.bindLong(1, answerIds.get(i));
				updateStatement.bindLong(2, ids.get(i));
				
				updateStatement.execute();
			} 
			
			updateStatement.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits each CardStats into id and answer lists of equal length for updateAnswerIds, then
	 * upserts each card's option stats. Neither step takes MynitApplication.lock.
	 */
	public void saveAnswers(ArrayList<CardStats> r_list) {
		try{
			ArrayList<Long> ids = new ArrayList<Long>();
			ArrayList<Long> answerIds = new ArrayList<Long>();
			 
			for(CardStats r : r_list) { 
				ids.add(r.cardId);
				answerIds.add(r.answerId);
			}
			
			updateAnswerIds(ids, answerIds);
			
			for(CardStats r : r_list) { 
				saveOpinions(r.cardId, r.items);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the answer column of one card; an unknown newsId changes nothing.
	 */
	public void updateAnswer(long newsId, long ansOptionId){
		try {
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_news SET answer = ? WHERE newsId = ?");
			updateStatement.bindLong(1, ansOptionId);
			updateStatement.bindLong(2, newsId);
			updateStatement.execute();
			
			updateStatement.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * True when tbl_opinions has at least one row, for any card; an error gives false.
	 */
	public boolean hasOpinions(){
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		boolean hasOpinion = false;
		
		try {
			Cursor cursor = db.rawQuery("select count(*) from tbl_opinions", null);
			if(cursor!=null){
				if(cursor.moveToNext()){
					if(cursor.getInt(0)>0){
						hasOpinion = true;
					}
				}
				
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return hasOpinion;
	}
}
