/*
 * Keeps the app's SQLite file, mynit.sqlite under the app files directory, at schema version 15
 * and hands out a shared connection to it. initDatabase opens the file through openAndUpgrade,
 * which reads the stored version and runs onUpgrade inside one transaction. onUpgrade starts at
 * the case for that version, falls through every later case and then stores the new version.
 * openAndUpgrade builds its path from the static dbPath, which the constructor sets, so a helper
 * must be built before initDatabase is called on it. getDatabase works apart from any helper
 * instance: it sets dbPath itself and caches one connection in the static database field.
 */
package com.bradelix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.bradelix.mynit.MynitApplication;

public class DatabaseHelper extends android.database.sqlite.SQLiteOpenHelper {

	/**
	 * Directory prefix ending in a slash, to which file names are appended; while it is still
	 * empty, openAndUpgrade's path is just the bare file name.
	 */
	public static String dbPath = "";

	private final Context context;

	/**
	 * Target schema version. A new migration goes in a case labelled with the current target, here
	 * 15, placed last so the earlier cases fall into it.
	 */
	public static int dbVersion = 15;

	/**
	 * Connection cached by getDatabase and returned to each of its callers; replaced when null or
	 * found closed.
	 */
	public static SQLiteDatabase database;
	public static String QUOTE = "'";
	public static String COMMA = ",";

	public DatabaseHelper(Context pContext) {
		super(pContext, "mynit.sqlite", null, dbVersion);
		// Opening and at once closing this database creates an empty mynit.sqlite in the context's
		// database directory if none exists; the migrated file is the one under the files
		// directory set below.
		pContext.openOrCreateDatabase("mynit.sqlite", Context.MODE_PRIVATE, null).close();
		context = pContext;
		// Taken from the application context rather than pContext, and set after super so the
		// helper is fully built first.
		dbPath = MynitApplication.getAppContext().getFilesDir() + "/";
	}

	/**
	 * An exception from the first openAndUpgrade call reaches the caller; only one from the retry
	 * is caught and printed.
	 */
	public void initDatabase() {

		Log.e("database", "start");
		// false means the file could not be opened at all, so exactly one more attempt is made.
		if (!openAndUpgrade()) {
			try {
				openAndUpgrade();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.e("database", "end");
	}

	/**
	 * Returns true whenever the file opened, whatever the migrations did, and false only when
	 * openOrCreateDatabase threw SQLiteException, which the empty catch swallows. An exception
	 * from onUpgrade still reaches the caller, after the finally block has ended the transaction
	 * and closed the file.
	 */
	public boolean openAndUpgrade() {
		SQLiteDatabase myDB = null;

		try {
			String dbPath2 = dbPath + "mynit.sqlite";
			myDB = SQLiteDatabase.openOrCreateDatabase(dbPath2, null);
		} catch (SQLiteException e) {
		}
		if (myDB != null) {
			int oldVersion = myDB.getVersion();
			// The steps run in one transaction, so a step that throws undoes the steps before it
			// and the next open runs them all again from the stored version.
			myDB.beginTransaction();
			try {
				// Stored versions 5 to 14 migrate from themselves, so 9 runs cases 9 through 14.
				// Anything below 5, including 0 for a new file, starts at case 5, so cases 0 to 4
				// never run from here. At 15 or above onUpgrade is skipped and the empty
				// transaction still commits.
				if (oldVersion >= 5 && oldVersion < dbVersion)
					onUpgrade(myDB, myDB.getVersion(), dbVersion);
				else if (oldVersion < 5 && oldVersion < dbVersion)
					onUpgrade(myDB, 5, dbVersion);
				// Reached only when onUpgrade returned normally; otherwise endTransaction rolls
				// everything back.
				myDB.setTransactionSuccessful();
			} finally {
				myDB.endTransaction();
				// Closed in every case; callers get their connection from getDatabase instead.
				myDB.close();
			}
		}
		return myDB == null ? false : true;
	}

	/**
	 * Refreshes dbPath on each call, so it needs no constructed helper. It opens with
	 * CREATE_IF_NECESSARY only when nothing is cached or the cached connection is closed, and
	 * never checks or migrates the version. Exceptions are swallowed, so the result is null if no
	 * open has succeeded, or the old closed connection if reopening failed.
	 */
	public static SQLiteDatabase getDatabase() {
		try {
			dbPath = MynitApplication.getAppContext().getFilesDir() + "/";
			if (database == null) {
				database = SQLiteDatabase.openDatabase(dbPath + "mynit.sqlite", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
			} else if (!database.isOpen()) {
				database = SQLiteDatabase.openDatabase(dbPath + "mynit.sqlite", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
			}
		} catch (Exception e) {
		}
		return database;
	}

	/**
	 * Left empty; tables come from onUpgrade, which openAndUpgrade runs from case 5 for a new
	 * file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * oldVersion only picks the first case; newVersion is written once the last case finishes, so
	 * onUpgrade(db, 12, 15) runs cases 12, 13 and 14 and then records 15.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each case falls through so that all later migrations are applied too.
		switch (oldVersion) {
		case 0:
		case 1:
			// Each try block catches its own failure, for example adding a column that already
			// exists. That skips only the rest of the block, and the next block still runs.
			try {
				String sqlAlter = "ALTER TABLE tblquestion ADD COLUMN removed NUMERIC DEFAULT '0'";

				db.execSQL(sqlAlter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String sqlAlter = "ALTER TABLE tblquestion ADD COLUMN location VARCHAR DEFAULT '0,0'";

				db.execSQL(sqlAlter);

				sqlAlter = "ALTER TABLE tblquestion ADD COLUMN ispopular NUMERIC DEFAULT 0 ";
				db.execSQL(sqlAlter);

				sqlAlter = "ALTER TABLE tblquestion ADD COLUMN islatest NUMERIC DEFAULT 0";
				db.execSQL(sqlAlter);

				sqlAlter = "ALTER TABLE tblquestion ADD COLUMN createdate NUMERIC DEFAULT 0";
				db.execSQL(sqlAlter);

				String sqlUpdate = "UPDATE tblquestion SET location = '0,0' , ispopular = 1, islatest = 0, createdate = 0 WHERE location IS NULL OR ispopular IS NULL OR islatest IS NULL OR createdate IS NULL";

				db.execSQL(sqlUpdate);

			} catch (Exception e) {
				e.printStackTrace();
			}

		case 2:
			try {
				String sqlAlter = "ALTER TABLE tblquestion ADD COLUMN velocity REAL DEFAULT 0";
				db.execSQL(sqlAlter);

				sqlAlter = "ALTER TABLE tblquestion ADD COLUMN hold NUMERIC DEFAULT 0";
				db.execSQL(sqlAlter);

				String sqlUpdate = "UPDATE tblquestion SET hold = 0 WHERE hold IS NULL";

				db.execSQL(sqlUpdate);

				sqlUpdate = "UPDATE tblquestion SET velocity = 0 WHERE velocity IS NULL";

				db.execSQL(sqlUpdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 3:

			try {
				String sqlAlter = "ALTER TABLE tblquestion ADD COLUMN isanonymous REAL DEFAULT 0";
				db.execSQL(sqlAlter);
				String sqlUpdate = "UPDATE tblquestion SET isanonymous = 0 WHERE hold IS NULL";
				db.execSQL(sqlUpdate);

			} catch (Exception e) {
				e.printStackTrace();
			}
		case 4:
			try {
				String sqlAlter = "ALTER TABLE tblquestion ADD COLUMN youtube_id VARCHAR DEFAULT ''";
				db.execSQL(sqlAlter);
				String sqlUpdate = "UPDATE tblquestion SET youtube_id = 0 WHERE youtube_id IS NULL";
				db.execSQL(sqlUpdate);

				sqlAlter = "ALTER TABLE tblquestion ADD COLUMN createdOrAnswered NUMERIC DEFAULT 0";
				db.execSQL(sqlAlter);
				sqlUpdate = "UPDATE tblquestion SET createdOrAnswered = 0 WHERE createdOrAnswered IS NULL";
				db.execSQL(sqlUpdate);

				sqlAlter = "ALTER TABLE tblquestion ADD COLUMN special INTEGER DEFAULT 0";
				db.execSQL(sqlAlter);

				sqlUpdate = "UPDATE tblquestion SET special = 0 WHERE special IS NULL";
				db.execSQL(sqlUpdate);

				// tbl_comments is created only from case 4, so a start at case 5 never creates it.
				String table = "CREATE TABLE IF NOT EXISTS tbl_comments( surveyid VARCHAR NOT NULL DEFAULT '', commentid VARCHAR NOT NULL DEFAULT '', uid VARCHAR DEFAULT '', name VARCHAR DEFAULT '', date NUMERIC DEFAULT 0, dpurl VARCHAR DEFAULT '', text VARCHAR DEFAULT '', upvote NUMERIC DEFAULT 0, downvote NUMERIC DEFAULT 0, mediaurl VARCHAR DEFAULT '', userUpvoted NUMERIC DEFAULT 0, isenabled NUMERIC DEFAULT 0, issync INTEGER DEFAULT 0, PRIMARY KEY( surveyid , commentid ))";
				db.execSQL(table);
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 5:
			try {
				String tblCreate = "CREATE TABLE IF NOT EXISTS tbl_news( title VARCHAR NOT NULL DEFAULT '', text VARCHAR NOT NULL DEFAULT '', mediaUrl VARCHAR NOT NULL DEFAULT '', videoRef VARCHAR NOT NULL DEFAULT '', imgSource VARCHAR NOT NULL DEFAULT '', newsSource VARCHAR NOT NULL DEFAULT '', newsSourceUrl VARCHAR NOT NULL DEFAULT '', type VARCHAR NOT NULL DEFAULT '', options VARCHAR NOT NULL DEFAULT '', date NUMERIC DEFAULT 0, verticalId NUMERIC DEFAULT 0, horizontalId NUMERIC DEFAULT 0, newsId NUMERIC DEFAULT 0, liked NUMERIC DEFAULT 0, tag VARCHAR NOT NULL DEFAULT '', relatedTags VARCHAR NOT NULL DEFAULT '', PRIMARY KEY(newsId))";
				db.execSQL(tblCreate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 6:
			try {
				String sqlAlter = "ALTER TABLE tbl_news ADD COLUMN app_id NUMERIC DEFAULT 0";
				db.execSQL(sqlAlter);
				String sqlUpdate = "UPDATE tbl_news SET app_id = 1 WHERE app_id IS NULL";
				db.execSQL(sqlUpdate);

			} catch (Exception e) {
				e.printStackTrace();
			}
		case 7:
			try {
				String sqlAlter = "ALTER TABLE tbl_news ADD COLUMN news_read NUMERIC DEFAULT 0";
				db.execSQL(sqlAlter);
				String sqlUpdate = "UPDATE tbl_news SET news_read = 1 WHERE news_read IS NULL";
				db.execSQL(sqlUpdate);

				sqlAlter = "ALTER TABLE tbl_news ADD COLUMN src_read_time VARCHAR DEFAULT ''";
				db.execSQL(sqlAlter);
				sqlUpdate = "UPDATE tbl_news SET src_read_time = 0 WHERE src_read_time IS NULL";
				db.execSQL(sqlUpdate);

				sqlAlter = "ALTER TABLE tbl_news ADD COLUMN mynit_read_time NUMERIC DEFAULT ''";
				db.execSQL(sqlAlter);
				sqlUpdate = "UPDATE tbl_news SET mynit_read_time = 0 WHERE mynit_read_time IS NULL";
				db.execSQL(sqlUpdate);

				// Without IF NOT EXISTS this throws when tbl_category already exists, and the
				// catch then also skips the tbl_book_mark creation below.
				String tblSrcCat = "CREATE TABLE tbl_category (app_id INTEGER PRIMARY KEY  NOT NULL, app_name VARCHAR, active INTEGER DEFAULT 0, bgimageurl VARCHAR)";
				db.execSQL(tblSrcCat);

				String tblCreate = "CREATE TABLE tbl_book_mark( title VARCHAR NOT NULL DEFAULT '', text VARCHAR NOT NULL DEFAULT '', mediaUrl VARCHAR NOT NULL DEFAULT '', videoRef VARCHAR NOT NULL DEFAULT '', imgSource VARCHAR NOT NULL DEFAULT '', newsSource VARCHAR NOT NULL DEFAULT '', newsSourceUrl VARCHAR NOT NULL DEFAULT '', type VARCHAR NOT NULL DEFAULT '', options VARCHAR NOT NULL DEFAULT '', date NUMERIC DEFAULT 0, verticalId NUMERIC DEFAULT 0, horizontalId NUMERIC DEFAULT 0, newsId NUMERIC DEFAULT 0, liked NUMERIC DEFAULT 0, tag VARCHAR NOT NULL DEFAULT '', relatedTags VARCHAR NOT NULL DEFAULT '', app_id NUMERIC DEFAULT 0, PRIMARY KEY(newsId))";

				db.execSQL(tblCreate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		case 8:

			// From this case on, statements are not wrapped in try blocks. Any exception, such as
			// adding a column that already exists, leaves the method before setVersion. The stored
			// version then stays put, openAndUpgrade rolls back every step, and all of them run
			// again on the next open.
			String tblCreate = "CREATE TABLE tbl_opinions( id INTEGER DEFAULT 0, news_id INTEGER, text VARCHAR, percentage NUMERIC)";

			db.execSQL(tblCreate);

			db.execSQL("ALTER TABLE tbl_news ADD COLUMN answer NUMERIC DEFAULT 0");
			db.execSQL("ALTER TABLE tbl_news ADD COLUMN isDisable NUMERIC DEFAULT 0");

			// tbl_book_mark is given the same read-time, answer and isDisable columns that
			// tbl_news gained in cases 7 and 8, so the two tables keep matching columns.
			db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN news_read NUMERIC DEFAULT 0");
			db.execSQL("UPDATE tbl_book_mark SET news_read = 1 WHERE news_read IS NULL");

			db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN src_read_time VARCHAR DEFAULT ''");
			db.execSQL("UPDATE tbl_book_mark SET src_read_time = 0 WHERE src_read_time IS NULL");

			db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN mynit_read_time NUMERIC DEFAULT ''");
			db.execSQL("UPDATE tbl_book_mark SET mynit_read_time = 0 WHERE mynit_read_time IS NULL");

			db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN answer NUMERIC DEFAULT 0");
			db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN isDisable NUMERIC DEFAULT 0");


		case 9:
			 db.execSQL("ALTER TABLE tbl_category ADD COLUMN isServerActive NUMERIC DEFAULT 1");
			 
				db.execSQL("ALTER TABLE tbl_news ADD COLUMN callToActionType VARCHAR DEFAULT ''");
				db.execSQL("ALTER TABLE tbl_news ADD COLUMN callToActionParams VARCHAR DEFAULT ''");

				db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN callToActionType VARCHAR DEFAULT ''");
				db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN callToActionParams VARCHAR DEFAULT ''");
		case 10:
			db.execSQL("ALTER TABLE tbl_news ADD COLUMN isTopNews NUMERIC DEFAULT 0");

			db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN isTopNews NUMERIC DEFAULT 0");
		case 11:
			// Existing rows get the empty-string default. The UPDATE below writes 0 only to rows
			// where dbname is still NULL.
			db.execSQL("ALTER TABLE tbl_category ADD COLUMN dbname VARCHAR DEFAULT ''");

			db.execSQL("UPDATE tbl_category SET dbname = 0 WHERE dbname IS NULL");
		case 12:
			db.execSQL("ALTER TABLE tbl_news ADD COLUMN cardLayoutColors VARCHAR DEFAULT ''");
     	// Case 13 has no statements of its own and falls into case 14. A stored 13 therefore adds
     	// tbl_book_mark.cardLayoutColors and the tbl_cug tables, after case 12 has already added
     	// the tbl_news column.
     	case 13:
		case 14:
		    db.execSQL("ALTER TABLE tbl_book_mark ADD COLUMN cardLayoutColors VARCHAR DEFAULT ''");

			// IF NOT EXISTS lets these three creations pass when the tables already exist, so in
			// this case only the ALTER above can throw.
			String tblCug = "CREATE TABLE IF NOT EXISTS tbl_cug ( id  NUMERIC NOT NULL , name VARCHAR NOT NULL DEFAULT '', phoneNo VARCHAR DEFAULT '', address VARCHAR DEFAULT '', image VARCHAR DEFAULT '', admin VARCHAR DEFAULT '', timestamp NUMERIC DEFAULT 0, PRIMARY KEY(id))";
			db.execSQL(tblCug);

			String tblCugCircle = "CREATE TABLE IF NOT EXISTS tbl_cug_circle ( id  NUMERIC NOT NULL , name VARCHAR NOT NULL DEFAULT '', cugId NUMERIC, PRIMARY KEY(id, cugId))";
			db.execSQL(tblCugCircle);

			String tblCugNews = "CREATE TABLE IF NOT EXISTS tbl_cug_news ( id  NUMERIC NOT NULL , title VARCHAR NOT NULL DEFAULT '', text VARCHAR DEFAULT '', image VARCHAR DEFAULT '', videoRef VARCHAR DEFAULT '', layout VARCHAR DEFAULT '', timeStamp NUMERIC DEFAULT 0, validTill NUMERIC DEFAULT 0, callToAction VARCHAR DEFAULT '', attachment VARCHAR DEFAULT '', opinions VARCHAR DEFAULT '', circleId NUMERIC DEFAULT 0, primary_entity VARCHAR DEFAULT '', read NUMERIC DEFAULT 0, visibility VARCHAR DEFAULT '', PRIMARY KEY(id))";
			db.execSQL(tblCugNews);
		}
		// Reached only when no statement from case 8 onward threw. It runs inside openAndUpgrade's
		// transaction, so the new version commits together with the schema changes.
		db.setVersion(newVersion);

	}

}
