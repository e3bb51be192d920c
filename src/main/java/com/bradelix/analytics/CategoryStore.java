/*
 * Keeps the category list in tbl_category. saveCategories inserts or updates Choice objects by
 * app_id, and setActiveCategories sets the active column for the given ids. The two readers either
 * return the server-active categories or test whether one id is active. Each public method holds
 * MynitApplication.lock, and exceptions inside the try blocks are printed, not rethrown.
 */
package com.bradelix.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bradelix.database.DatabaseHelper;
import com.bradelix.model.Choice;
import com.bradelix.mynit.MynitApplication;

import java.util.ArrayList;

public class CategoryStore {

	public void saveCategories(ArrayList<Choice> categories) {
		synchronized (MynitApplication.lock) {
			try {
				if (categories != null && categories.size() > 0) {
					insertOrUpdateCategories(categories);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void insertOrUpdateCategories(ArrayList<Choice> categories) {
		// Taking the same lock again inside saveCategories does not block, because Java monitors
		// are reentrant.
		synchronized (MynitApplication.lock) {
			try {
				if (categories != null && categories.size() > 0) {
					SQLiteDatabase db = DatabaseHelper.getDatabase();

					SQLiteStatement selectStatement = db.compileStatement("SELECT COUNT(app_id) from tbl_category where app_id = ?");
					// The insert is positional: index, label, selected, detail, enabled and key
					// fill the six columns in table order. The update names the columns for
					// detail, enabled and key as bgimageurl, isServerActive and dbname.
					SQLiteStatement insertStatement = db.compileStatement("INSERT INTO tbl_category VALUES(?,?,?,?,?,?)");
					SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_category SET  app_name = ?, bgimageurl = ?, isServerActive = ?, dbname = ? WHERE app_id = ?");

					for (Choice c : categories) {
						selectStatement.bindLong(1, c.index);
						if (selectStatement.simpleQueryForLong() == 0) {
							insertStatement.bindLong(1, c.index);
							insertStatement.bindString(2, c.label);
							insertStatement.bindLong(3, c.selected ? 1 : 0);
							// A null detail is stored as the text "null", not as SQL NULL.
							insertStatement.bindString(4, c.detail == null ? "null" : c.detail);
							insertStatement.bindLong(5, c.enabled ? 1 : 0);
							insertStatement.bindString(6, c.key);
							insertStatement.executeInsert();
						} else {
							// The update leaves the third column unchanged, since it is written
							// from selected only on insert, so saving a known category again keeps
							// its stored selection.
							updateStatement.bindString(1, c.label);
							updateStatement.bindString(2, c.detail == null ? "null" : c.detail);
							updateStatement.bindLong(3, c.enabled ? 1 : 0);
							updateStatement.bindString(4, c.key);
							updateStatement.bindLong(5, c.index);
							updateStatement.execute();
						}
					}
					insertStatement.close();
					selectStatement.close();
					updateStatement.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setActiveCategories(ArrayList<Integer> categories, boolean active) {
		synchronized (MynitApplication.lock) {
			try {
				SQLiteDatabase db = DatabaseHelper.getDatabase();
				// An empty list skips compiling the statement, and an id with no row changes
				// nothing.
				if (categories.size() > 0) {
					SQLiteStatement updateStatement = db.compileStatement("UPDATE tbl_category SET  active = ? WHERE app_id = ?");
					for (int app_id : categories) {
						updateStatement.bindLong(1, active ? 1 : 0);
						updateStatement.bindLong(2, app_id);
						updateStatement.executeUpdateDelete();
					}
					updateStatement.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Choice> loadActiveCategories() {
		synchronized (MynitApplication.lock) {
			ArrayList<Choice> choices = new ArrayList<Choice>();
			try {
				SQLiteDatabase db = DatabaseHelper.getDatabase();
				// Filters on isServerActive, which saveCategories fills from enabled. Column 4,
				// which holds that flag, is skipped when each Choice is built.
				Cursor c = db.rawQuery("select * from tbl_category where isServerActive = 1", null);
				while (c.moveToNext()) {
					Choice choice = new Choice();
					choice.index = c.getInt(0);
					choice.label = c.getString(1);
					choice.selected = c.getInt(2) != 0;
					choice.detail = c.getString(3);
					choice.key = c.getString(5);
					choices.add(choice);
				}
				c.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return choices;
		}
	}

	// App id 0 being active counts as every category being active
	public boolean isCategoryActive(int id) {
		synchronized (MynitApplication.lock) {
			boolean isActive = false;
			try {
				SQLiteDatabase db = DatabaseHelper.getDatabase();
				// One matching row is enough. The id is bound as text, and an exception leaves the
				// result false.
				Cursor c = db.rawQuery("select app_id from tbl_category where (app_id = ? and active = 1) or (app_id=0 and active = 1 )", new String[] { "" + id });
				if (c.moveToNext()) {
					isActive = true;
				}
				c.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return isActive;
		}
	}

}
