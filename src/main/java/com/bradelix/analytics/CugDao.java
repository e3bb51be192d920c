/*
 * Stores closed user groups in tbl_cug, their circles in tbl_cug_circle and their news stories in
 * tbl_cug_news in the app's SQLite database, and reads them back as model objects. Every public
 * method holds MynitApplication.lock for its whole body, so calls from different threads run one
 * at a time, and the save methods can call each other while already holding that lock. Writes are
 * upserts by id: a count query chooses between insert and update, and the update leaves some
 * columns untouched. A story reaches a cug only through its circle's cugId, so a story whose
 * circle row is absent is left out of getNewsForCug, per-cug opinion reads and unread counts. Most
 * methods print and swallow exceptions, returning an empty list, null, 0 or false instead.
 */
package com.bradelix.analytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bradelix.database.DatabaseHelper;
import com.bradelix.model.Caption;
import com.bradelix.model.IdLabel;
import com.bradelix.model.Section;
import com.bradelix.model.Cug;
import com.bradelix.model.Story;
import com.bradelix.model.UserBundle;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.utilities.JsonModel;
import com.bradelix.utilities.OpinionsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; all state lives in the database and in the shared MynitApplication.lock, so any
 * number of instances can be used side by side.
 */
public class CugDao {

	/**
	 * Upserts one cug row per bundle from bundle.group, then the bundle's single circle,
	 * bundle.label, under that cug's id. A null or empty list does nothing. The three statements
	 * are compiled once and rebound for each bundle; each loop pass rebinds every position it
	 * uses, so values from the previous bundle never leak into the next row.
	 */
	public void saveCugTrees(ArrayList<UserBundle> bundles) {

        synchronized (MynitApplication.lock) {
            try {

                if (bundles != null && bundles.size() > 0) {

                    SQLiteDatabase db = DatabaseHelper.getDatabase();

                    // COUNT(id) for this id decides the path: 0 means the cug is new and is
                    // inserted, any other count sends it to the update.
                    String checkQuery = "SELECT COUNT(id) from tbl_cug WHERE id = ? ";

                    SQLiteStatement checkStatement = db.compileStatement(checkQuery);

                    // Values are positional, so the seven bindings below must follow tbl_cug's
                    // column order exactly.
                    String insertQuery = "INSERT INTO tbl_cug VALUES(?,?,?,?,?,?,?)";

                    SQLiteStatement insertStatement = db.compileStatement(insertQuery);

                    String updateQuery = "UPDATE tbl_cug SET  name = ?, phoneNo = ?, address=?, image=?, admin = ? WHERE id = ?";

                    SQLiteStatement updateStatement = db.compileStatement(updateQuery);

                    for (UserBundle bundle : bundles) {

                        checkStatement.bindLong(1, bundle.group.id);

                        long count = checkStatement.simpleQueryForLong();

                        if (count == 0) {


                            insertStatement.bindLong(1, bundle.group.id);
                            // bindString throws on null, so a bundle with a null name, phoneNo,
                            // address, image or admin ends the loop at that bundle. No transaction
                            // is opened, so bundles written before it stay in the table.
                            insertStatement.bindString(2, bundle.group.name);
                            insertStatement.bindString(3, bundle.group.phoneNo);
                            insertStatement.bindString(4, bundle.group.address);
                            insertStatement.bindString(5, bundle.group.image);
                            insertStatement.bindString(6, bundle.group.admin);
                            // A new cug starts with 0 in its seventh column. The update below does
                            // not list that column, so a value later written there survives when
                            // the same cug is saved again.
                            insertStatement.bindLong(7, 0);
                            insertStatement.executeInsert();

                        } else {
                            updateStatement.bindString(1, bundle.group.name);
                            updateStatement.bindString(2, bundle.group.phoneNo);
                            updateStatement.bindString(3, bundle.group.address);
                            updateStatement.bindString(4, bundle.group.image);
                            updateStatement.bindString(5, bundle.group.admin);
                            // The id is bound last, at 6, because the WHERE placeholder comes
                            // after the five SET placeholders.
                            updateStatement.bindLong(6, bundle.group.id);
                            updateStatement.execute();
                        }

                        // Java monitors are reentrant, so saveCircle can take
                        // MynitApplication.lock again while this thread already holds it. Each
                        // bundle's circles are written with this cug's id right after the cug row
                        // itself.
                        saveCircle(bundle.label, bundle.group.id);

                    }

                    insertStatement.close();
                    checkStatement.close();
                    updateStatement.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Same cug upsert as saveCugTrees, but it takes the cug from section.header and saves the
	 * whole section.items list as its circles through saveCircles. A null or empty list does
	 * nothing, and a null string field in a header stops the loop at that section.
	 */
	public void saveCugList(ArrayList<Section> sections) {

        synchronized (MynitApplication.lock) {
            try {

                if (sections != null && sections.size() > 0) {

                    SQLiteDatabase db = DatabaseHelper.getDatabase();

                    String checkQuery = "SELECT COUNT(id) from tbl_cug WHERE id = ? ";

                    SQLiteStatement checkStatement = db.compileStatement(checkQuery);

                    String insertQuery = "INSERT INTO tbl_cug VALUES(?,?,?,?,?,?,?)";

                    SQLiteStatement insertStatement = db.compileStatement(insertQuery);

                    String updateQuery = "UPDATE tbl_cug SET  name = ?, phoneNo = ?, address=?, image=?, admin = ? WHERE id = ?";

                    SQLiteStatement updateStatement = db.compileStatement(updateQuery);

                    for (Section section : sections) {

                        checkStatement.bindLong(1, section.header.id);

                        long count = checkStatement.simpleQueryForLong();

                        if (count == 0) {


                            insertStatement.bindLong(1, section.header.id);
                            insertStatement.bindString(2, section.header.name);
                            insertStatement.bindString(3, section.header.phoneNo);
                            insertStatement.bindString(4, section.header.address);
                            insertStatement.bindString(5, section.header.image);
                            insertStatement.bindString(6, section.header.admin);
                            insertStatement.bindLong(7, 0);
                            insertStatement.executeInsert();

                        } else {
                            updateStatement.bindString(1, section.header.name);
                            updateStatement.bindString(2, section.header.phoneNo);
                            updateStatement.bindString(3, section.header.address);
                            updateStatement.bindString(4, section.header.image);
                            updateStatement.bindString(5, section.header.admin);
                            updateStatement.bindLong(6, section.header.id);
                            updateStatement.execute();
                        }

                        // Runs after the cug row is written, while this thread still holds the
                        // lock. Every circle in items is stored or re-stored with this header's id
                        // as its cugId.
                        saveCircles(section.items, section.header.id);

                    }

                    insertStatement.close();
                    checkStatement.close();
                    updateStatement.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Returns every cug, ordered by id, each with its number of unread stories. The result is an
	 * empty list when there are no cugs or when the query fails.
	 */
	public ArrayList<Cug> getAllCugs() {

        synchronized (MynitApplication.lock) {
            ArrayList<Cug> cugs = new ArrayList<Cug>();

            try {

                SQLiteDatabase db = DatabaseHelper.getDatabase();

                // The inner select keeps only unread stories (read = 0) together with the cugId of
                // their circle. The outer left join keeps cugs with no such story, and
                // count(news.read) counts only non-null values, so those cugs get 0. For example,
                // cug 5 has circles 10 and 11, two unread stories sit in 10 and one read story in
                // 11: the inner select yields two rows for cug 5, so its count is 2. A cug with no
                // news gets 0.
                Cursor cursor = db.rawQuery("SELECT cug.*, count(news.read) FROM tbl_cug cug left join " +
                        "(select n.read, c.cugId from tbl_cug_news n left join tbl_cug_circle c on n.circleId = c.id where read = 0) news on " +
                        "cug.id=news.cugId group by cug.id order by cug.id", null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        Cug cug = new Cug();
                        // Indexes 0 to 5 follow tbl_cug's column order. Index 6, the seventh
                        // column, is not copied into Cug here.
                        cug.id = cursor.getInt(0);
                        cug.name = cursor.getString(1);
                        cug.phoneNo = cursor.getString(2);
                        cug.address = cursor.getString(3);
                        cug.image = cursor.getString(4);
                        cug.admin = cursor.getString(5);

                        // column 7 is the count of unread news appended after the tbl_cug columns
                        cug.unreadCount = cursor.getLong(7);

                        cugs.add(cug);
                    }

                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return cugs;
        }
    }

	/**
	 * Looks up one cug by id and returns it, or null when no row matches, the cursor is null or
	 * the query throws. Only the first row is read.
	 */
	public Cug getCug(long id) {

        Cursor cursor = null;

        synchronized (MynitApplication.lock) {
            Cug cug = null;

            try {

                SQLiteDatabase db = DatabaseHelper.getDatabase();

                // The id is a long, so concatenating it puts a plain numeric literal into the SQL.
                cursor = db.rawQuery("SELECT * FROM tbl_cug where id = " + id, null);

                // Returning here also leaves the synchronized block, which releases the lock.
                if (cursor == null)
                    return null;

                if (cursor.moveToNext()) {

                    cug = new Cug();
                    cug.id = cursor.getInt(0);
                    cug.name = cursor.getString(1);
                    cug.phoneNo = cursor.getString(2);
                    cug.address = cursor.getString(3);
                    cug.image = cursor.getString(4);
                    cug.admin = cursor.getString(5);

                }

                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return cug;
        }
    }

	/**
	 * Writes the timeStamp column of one cug. When no row has that id, nothing changes and nothing
	 * reports it.
	 */
	public void updateCugTimestamp(long id, long timestamp) {
        synchronized (MynitApplication.lock) {
            SQLiteDatabase db = DatabaseHelper.getDatabase();

            ContentValues values = new ContentValues();
            values.put("timeStamp", timestamp);
            db.update("tbl_cug", values, " id = " + id, null);
        }
    }


	/**
	 * Removes a cug together with its circles and their news. The news delete must run first,
	 * because its subquery finds stories through the cug's circle rows. Deleting the circles first
	 * would make that subquery match nothing and leave the cug's stories behind.
	 */
	public void deleteCug(long id) {
        synchronized (MynitApplication.lock) {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            db.delete("tbl_cug_news", " circleId in (select id from tbl_cug_circle where cugId = " + id + ")", null);
            db.delete("tbl_cug_circle", " cugId = " + id, null);
            db.delete("tbl_cug", " id = " + id, null);
        }
    }

	/**
	 * Removes one circle and its stories. Both deletes match on the circle id directly, so their
	 * order makes no difference here.
	 */
	public void deleteCircle(long id) {
        synchronized (MynitApplication.lock) {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            db.delete("tbl_cug_circle", "id  = " + id, null);
            db.delete("tbl_cug_news", "circleId = " + id, null);
        }

    }

	/**
	 * Reads the timestamp column of one cug. SQLite ignores case in column names, so this is the
	 * same column updateCugTimestamp writes. Returns 0 when no row matches or the query fails.
	 */
	public long getCugTimestamp(long id) {
        synchronized (MynitApplication.lock) {
            long timestamp = 0;

            try {

                SQLiteDatabase db = DatabaseHelper.getDatabase();

                Cursor cursor = db.rawQuery("Select timestamp from tbl_cug where id = " + id, null);

                if (cursor != null) {

                    // If several rows matched, the value from the last row read is kept.
                    while (cursor.moveToNext()) {
                        timestamp = cursor.getLong(0);
                    }

                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return timestamp;
        }
    }

	/**
	 * Upserts each circle under cugId. A null or empty list does nothing. The update also rewrites
	 * cugId, so an existing circle moves to the given cug. For example, circle 10 stored under cug
	 * 5 and saved again with cugId 6 now belongs to 6, and its stories count toward cug 6 in
	 * getAllCugs.
	 */
	public void saveCircles(List<IdLabel> circles, long cugId) {

        synchronized (MynitApplication.lock) {
            try {

                if (circles != null && circles.size() > 0) {

                    SQLiteDatabase db = DatabaseHelper.getDatabase();

                    String checkQuery = "SELECT COUNT(id) from tbl_cug_circle WHERE id = ? ";

                    SQLiteStatement checkStatement = db.compileStatement(checkQuery);

                    // Positional values: the circle id, the label in the second column (which the
                    // update calls name), then cugId.
                    String insertQuery = "INSERT INTO tbl_cug_circle VALUES(?,?,?)";

                    SQLiteStatement insertStatement = db.compileStatement(insertQuery);

                    String updateQuery = "UPDATE tbl_cug_circle SET  name = ?, cugId = ? WHERE id = ?";

                    SQLiteStatement updateStatement = db.compileStatement(updateQuery);

                    for (IdLabel circle : circles) {

                        checkStatement.bindLong(1, circle.id);

                        long count = checkStatement.simpleQueryForLong();

                        if (count == 0) {


                            insertStatement.bindLong(1, circle.id);
                            // A null label makes bindString throw, which stops the loop at this
                            // circle; earlier circles stay written.
                            insertStatement.bindString(2, circle.label);
                            insertStatement.bindLong(3, cugId);


                            insertStatement.executeInsert();

                        } else {
                            updateStatement.bindString(1, circle.label);
                            updateStatement.bindLong(2, cugId);
                            updateStatement.bindLong(3, circle.id);
                            updateStatement.execute();

                        }

                    }

                    insertStatement.close();
                    checkStatement.close();
                    updateStatement.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Single-circle form of saveCircles with the same check, insert or update, including moving an
	 * existing circle to cugId. A null circle does nothing. All three statements are compiled on
	 * every call, even though only two of them run.
	 */
	public void saveCircle(IdLabel circle, long cugId) {


        synchronized (MynitApplication.lock) {
            try {

                if (circle != null) {

                    SQLiteDatabase db = DatabaseHelper.getDatabase();

                    String checkQuery = "SELECT COUNT(id) from tbl_cug_circle WHERE id = ? ";

                    SQLiteStatement checkStatement = db.compileStatement(checkQuery);

                    String insertQuery = "INSERT INTO tbl_cug_circle VALUES(?,?,?)";

                    SQLiteStatement insertStatement = db.compileStatement(insertQuery);

                    String updateQuery = "UPDATE tbl_cug_circle SET  name = ?, cugId = ? WHERE id = ?";

                    SQLiteStatement updateStatement = db.compileStatement(updateQuery);


                    checkStatement.bindLong(1, circle.id);

                    long count = checkStatement.simpleQueryForLong();

                    if (count == 0) {


                        insertStatement.bindLong(1, circle.id);
                        insertStatement.bindString(2, circle.label);
                        insertStatement.bindLong(3, cugId);


                        insertStatement.executeInsert();

                    } else {
                        updateStatement.bindString(1, circle.label);
                        updateStatement.bindLong(2, cugId);
                        updateStatement.bindLong(3, circle.id);
                        updateStatement.execute();

                    }


                    insertStatement.close();
                    checkStatement.close();
                    updateStatement.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Upserts stories into tbl_cug_news, using story.id as the row id. A null or empty list
	 * does nothing.
	 */
	public void saveNews(ArrayList<Story> news) {


        synchronized (MynitApplication.lock) {
            try {

                if (news != null && news.size() > 0) {

                    SQLiteDatabase db = DatabaseHelper.getDatabase();

                    String checkQuery = "SELECT COUNT(id) from tbl_cug_news WHERE id = ? ";

                    SQLiteStatement checkStatement = db.compileStatement(checkQuery);

                    // Fifteen positional values in tbl_cug_news column order. getNewsForCug and
                    // getOpinionNews read the columns back at the same indexes 0 to 14.
                    String insertQuery = "INSERT INTO tbl_cug_news VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                    SQLiteStatement insertStatement = db.compileStatement(insertQuery);

                    // read is not in the SET list, so re-saving a story that markNewsRead has
                    // already set to 1 does not make it unread again.
                    String updateQuery = "UPDATE tbl_cug_news SET  title = ?, text = ?, image=?, videoRef=?, layout = ?, timeStamp = ?," +
                            " validTill = ?, callToAction = ?, attachment = ?, opinions = ?, visibility = ? WHERE id = ?";

                    SQLiteStatement updateStatement = db.compileStatement(updateQuery);

                    for (Story story : news) {

                        checkStatement.bindLong(1, story.id);

                        long count = checkStatement.simpleQueryForLong();

                        if (count == 0) {

                            insertStatement.bindLong(1, story.id);
                            insertStatement.bindString(2, story.title);
                            insertStatement.bindString(3, story.text);
                            insertStatement.bindString(4, story.image);
                            insertStatement.bindString(5, story.videoRef);
                            insertStatement.bindString(6, story.layout);
                            insertStatement.bindLong(7, story.timestamp);
                            insertStatement.bindLong(8, story.validTill);
                            // callToAction and meta are stored as JSON text. Readers parse them
                            // back with JsonModel.fromJson into Caption and OpinionsResponse. A
                            // null callToAction or meta throws here and stops the batch.
                            insertStatement.bindString(9, story.callToAction.toJson());
                            insertStatement.bindString(10, story.attachment);
                            insertStatement.bindString(11, story.meta.toJson());
                            // circleId is the only link from a story to a cug, made through
                            // tbl_cug_circle.cugId. A story whose circle was never saved is still
                            // inserted, but per-cug reads do not return it.
                            insertStatement.bindLong(12, story.circleId);
                            // bindString rejects null, so a missing primaryEntity is stored as "". Any
                            // other null string field ends the batch at this story.
                            String note = story.primaryEntity == null ? "" : story.primaryEntity;
                            insertStatement.bindString(13, note);
                            // read is stored as given, so a new story counts as unread in
                            // getAllCugs only when story.read is 0.
                            insertStatement.bindLong(14, story.read);
                            insertStatement.bindString(15, story.visibility);

                            insertStatement.executeInsert();

                        } else {

                            // Update positions follow the SET list, with the key last at 12.
                            // circleId, primaryEntity and read are bound only on insert.
                            updateStatement.bindString(1, story.title);
                            updateStatement.bindString(2, story.text);
                            updateStatement.bindString(3, story.image);
                            updateStatement.bindString(4, story.videoRef);
                            updateStatement.bindString(5, story.layout);
                            updateStatement.bindLong(6, story.timestamp);
                            updateStatement.bindLong(7, story.validTill);
                            updateStatement.bindString(8, story.callToAction.toJson());
                            updateStatement.bindString(9, story.attachment);
                            updateStatement.bindString(10, story.meta.toJson());
                            updateStatement.bindString(11, story.visibility);
                            updateStatement.bindLong(12, story.id);

                            updateStatement.execute();

                        }

                    }

                    insertStatement.close();
                    checkStatement.close();
                    updateStatement.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Returns the stories of all circles belonging to cugId, newest timeStamp first. The left join
	 * is filtered on c.cugId, so stories without a matching circle row drop out. The result is an
	 * empty list when nothing matches or the query fails.
	 */
	public ArrayList<Story> getNewsForCug(long cugId) {

        synchronized (MynitApplication.lock) {
            ArrayList<Story> cugNews = new ArrayList<Story>();

            try {

                SQLiteDatabase db = DatabaseHelper.getDatabase();

                Cursor cursor = db.rawQuery("SELECT n.*, c.name FROM tbl_cug_news n left join tbl_cug_circle c on " +
                        " n.circleId = c.id where c.cugId = " + cugId + " order by  timeStamp desc", null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        Story story = new Story();
                        // Indexes 0 to 14 are the tbl_cug_news columns in table order. Index 15 is
                        // the circle name from the join, stored as circleName.
                        story.id = cursor.getLong(0);
                        story.title = cursor.getString(1);
                        story.text = cursor.getString(2);
                        story.image = cursor.getString(3);
                        story.videoRef = cursor.getString(4);
                        story.layout = cursor.getString(5);
                        story.timestamp = cursor.getLong(6);
                        story.validTill = cursor.getLong(7);
                        // This turns the JSON text written by saveNews back into a Caption; meta
                        // is parsed the same way into an OpinionsResponse two lines below.
                        story.callToAction = JsonModel.fromJson(cursor.getString(8), Caption.class);
                        story.attachment = cursor.getString(9);
                        story.meta = JsonModel.fromJson(cursor.getString(10), OpinionsResponse.class);
                        story.circleId = cursor.getLong(11);
                        story.primaryEntity = cursor.getString(12);
                        story.read = cursor.getInt(13);
                        story.visibility = cursor.getString(14);
                        story.circleName = cursor.getString(15);

                        cugNews.add(story);
                    }

                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return cugNews;
        }
    }

	/**
	 * Same read as getNewsForCug, limited to stories whose layout is 'cug_opinion_layout', newest
	 * first.
	 */
	public ArrayList<Story> getOpinionNews(long cugId) {

        synchronized (MynitApplication.lock) {
            ArrayList<Story> cugNews = new ArrayList<Story>();

            try {

                SQLiteDatabase db = DatabaseHelper.getDatabase();

                String query = "SELECT n.*, c.name FROM tbl_cug_news n left join tbl_cug_circle c on " +
                        " n.circleId = c.id where c.cugId = " + cugId + "  and n.layout = 'cug_opinion_layout' order by  timeStamp desc";

                // -1 selects opinion news across all cugs
                if (cugId == -1)
                    query = "SELECT n.*, c.name FROM tbl_cug_news n left join tbl_cug_circle c on " +
                        " n.circleId = c.id where n.layout = 'cug_opinion_layout' order by  timeStamp desc";

                Cursor cursor = db.rawQuery(query, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        Story story = new Story();
                        story.id = cursor.getLong(0);
                        story.title = cursor.getString(1);
                        story.text = cursor.getString(2);
                        story.image = cursor.getString(3);
                        story.videoRef = cursor.getString(4);
                        story.layout = cursor.getString(5);
                        story.timestamp = cursor.getLong(6);
                        story.validTill = cursor.getLong(7);
                        story.callToAction = JsonModel.fromJson(cursor.getString(8), Caption.class);
                        story.attachment = cursor.getString(9);
                        story.meta = JsonModel.fromJson(cursor.getString(10), OpinionsResponse.class);
                        story.circleId = cursor.getLong(11);
                        story.primaryEntity = cursor.getString(12);
                        story.read = cursor.getInt(13);
                        story.visibility = cursor.getString(14);
                        story.circleName = cursor.getString(15);

                        cugNews.add(story);
                    }

                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return cugNews;
        }
    }

	/**
	 * Sets read to 1. The story then falls out of the read = 0 subquery in getAllCugs, which
	 * lowers its cug's unread count by one.
	 */
	public void markNewsRead(long newsId) {
        synchronized (MynitApplication.lock) {

            SQLiteDatabase db = DatabaseHelper.getDatabase();

            ContentValues values = new ContentValues();
            values.put("read", 1);
            db.update("tbl_cug_news", values, " id = " + newsId, null);
        }
    }

	/**
	 * Replaces the stored opinions JSON of one story. This is the same column saveNews fills from
	 * story.meta, and the readers parse it back into story.meta.
	 */
	public void updateNewsOpinions(long newsId, OpinionsResponse opinions) {
        synchronized (MynitApplication.lock) {

            SQLiteDatabase db = DatabaseHelper.getDatabase();

            ContentValues values = new ContentValues();
            values.put("opinions", opinions.toJson());

            db.update("tbl_cug_news", values, " id = " + newsId, null);

        }
    }

	/**
	 * Returns true when at least one row has this id, and false when none does or the query
	 * throws.
	 */
	public boolean newsExists(long newsId) {
	    synchronized (MynitApplication.lock) {

            SQLiteDatabase db = DatabaseHelper.getDatabase();

            boolean present = false;

            try {

                Cursor cursor = db.rawQuery("SELECT * FROM tbl_cug_news where id = " + newsId, null);

                if (cursor != null) {

                    if (cursor.moveToFirst()) {
                        present = true;
                    }
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return present;
        }
    }

	/**
	 * Empties all three tables, children first, in the same order deleteCug uses.
	 */
	public void deleteAll() {

        synchronized (MynitApplication.lock) {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            db.delete("tbl_cug_news", null, null);
            db.delete("tbl_cug_circle", null, null);
            db.delete("tbl_cug", null, null);
        }
    }
}
