/*
 * Manages a private SQLite database, "vidmake.db", that holds two tables of two text columns each,
 * VideoMaster and WallpaperMaster. Every method except the two Check methods opens the database
 * through the context, runs one statement and closes the handle in finally. Both the context and
 * the handle are static, so the context from the last constructed adapter serves all instances.
 * Errors are printed and the method returns its default: zero for counts, or a list holding only
 * the rows read so far.
 */
package com.elvatia.gif.Greenered;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvatia.gif.Reginalnter.CatalogItem;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter {

    /**
     * Column 0 is ATOZ and column 1 is VIDDS. getAllVideoMasterData reads the columns by these
     * indexes, so their order matters.
     */
    private static final String CREATE_Video = "CREATE TABLE IF NOT EXISTS VideoMaster(ATOZ Text, VIDDS Text);";
    private static final String CREATE_Wallpaper = "CREATE TABLE IF NOT EXISTS WallpaperMaster(ATOZ Text, Images Text);";
    public String TAG = "DatabaseAdapter";
    public static String DATABASE_NAME = "vidmake.db";
    /**
     * Static even though the constructor assigns it through this, so a new adapter changes the
     * context that every other instance uses.
     */
    private static Context context;
    static SQLiteDatabase myDatabase;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * IF NOT EXISTS makes repeat calls leave existing tables and rows untouched.
     */
    public void createDatabase() {
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
                    context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");

            myDatabase.execSQL(CREATE_Video);
            myDatabase.execSQL(CREATE_Wallpaper);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

    }


    /**
     * Counts all rows by running a full select and reading the cursor count. An empty table gives
     * 0.
     */
    public int getVideoMasterSize() {
        int counter = 0;
        String query = "SELECT * FROM " + "VideoMaster";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
                    context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }



    /**
     * Counts rows whose VIDDS exactly equals DirName, using the caller's handle. String.valueOf
     * turns a null DirName into the text "null", which is what gets matched.
     */
    public int CheckVideoRecord(String DirName, SQLiteDatabase _myDatabase) {
        int counter = 0;
        String query = "SELECT * FROM " + "VideoMaster" + " WHERE VIDDS = ?";
        try {
            Cursor resultset = _myDatabase.rawQuery(query, new String[]{String.valueOf(DirName)});
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }

    /**
     * Same as CheckVideoRecord, but matches the Images column of WallpaperMaster.
     */
    public int CheckWallpaperRecord(String DirName, SQLiteDatabase _myDatabase) {
        int counter = 0;
        String query = "SELECT * FROM " + "WallpaperMaster" + " WHERE Images = ?";
        try {
            Cursor resultset = _myDatabase.rawQuery(query, new String[]{String.valueOf(DirName)});
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }


    /**
     * Returns one CatalogItem per row whose ATOZ equals Name, built from (ATOZ, VIDDS). If no row
     * matches, the list is empty.
     */
    public Collection<? extends CatalogItem> getAllVideoMasterData(String Name) {
        ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
        String query = "SELECT * FROM " + "VideoMaster" + " WHERE ATOZ = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
                    context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{String.valueOf(Name)});
            while (resultset.moveToNext()) {
                items.add(new CatalogItem(resultset.getString(0), resultset.getString(1)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return items;
    }

    /**
     * Same as getAllVideoMasterData, but each item is built from (ATOZ, Images).
     */
    public Collection<? extends CatalogItem> getAllWallpaperMasterData(String Name) {
        ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
        String query = "SELECT * FROM " + "WallpaperMaster" + " WHERE ATOZ = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
                    context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{String.valueOf(Name)});
            while (resultset.moveToNext()) {
                items.add(new CatalogItem(resultset.getString(0), resultset.getString(1)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return items;
    }

    /**
     * The name goes straight into the SQL text, so it must be an existing table such as
     * "VideoMaster". An unknown table makes rawQuery throw, which is caught, and 0 is returned.
     */
    public int getNoOfRecord(String tablename) {
        int counter = 0;
        String query = "SELECT * FROM " + tablename;
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
                    context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }


    /**
     * Removes every row but keeps the table, so later inserts need no createDatabase call.
     */
    public void DeleteAllRecord(String TableName) {
        String query = "DELETE FROM "+TableName;
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
                    context.MODE_PRIVATE, null);
            myDatabase.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

}
