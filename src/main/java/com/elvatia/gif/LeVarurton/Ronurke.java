/*
 * Downloads a JSON catalog once, when the service is created, and copies two of its arrays into
 * local SQLite tables, then stops itself. onCreate builds the preferences, the database helper and
 * the Volley queue, and then fetchCatalog sends a GET request. The response handler keeps both
 * arrays in fields and starts a StoreCatalogSection for the Smokes array. When that task finishes,
 * its onPostExecute starts a second one for the Wallpapers array, and that one's completion calls
 * stopSelf. Any request error, or a response without both arrays, also ends the service.
 */
package com.elvatia.gif.LeVarurton;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvatia.gif.Greenered.DatabaseAdapter;
import com.elvatia.gif.Natasharown.ConnectionDetector;
import com.elvatia.gif.Soledaien.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ronurke extends Service {

    private static final String TAG_REQUEST = "MY_TAG";
    public String CurveMastersuccess = "1";
    public static String name = "";
    public static String email = "";
    /**
     * Shared by both StoreCatalogSection tasks and reassigned by each doInBackground. The two
     * never hold it at once, because the Wallpapers task is only started from the Smokes task's
     * onPostExecute, after the Smokes task has closed this connection.
     */
    SQLiteDatabase myDatabase;
    AppPreferences objPref;
    DatabaseAdapter objDb;
    String TodayTrandingSuccess;
    ConnectionDetector cd;
    String AppDataSuccess;
    JSONObject responseAppData;
    JSONArray jsonAppData = null;
    /**
     * Assigned in the response handler but read only later, in the Smokes task's onPostExecute, so
     * it must be set before that task is started, as it is.
     */
    JSONArray jsonWallpapers = null;
    String smokesKey = "Smokes";
    String wallpapersKey = "Wallpapers";

    JsonObjectRequest jsonObjRequest;
    private RequestQueue mVolleyQueue;
    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * fetchCatalog runs last because its request needs objPref and mVolleyQueue, and the tasks it
     * leads to need objDb. The request is asynchronous, so onCreate returns at once.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service1", "Created");
        objPref = new AppPreferences(Ronurke.this);
        objDb = new DatabaseAdapter(Ronurke.this);
        mVolleyQueue = Volley.newRequestQueue(this);

        fetchCatalog();
    }

    /**
     * Returning null means clients can only start this service; they cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service1", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    private void fetchCatalog() {
        String url = objPref.getDownloadURL();
        // The stored file name is appended directly to the stored base URL with no separator, so
        // the base must already end where the name begins.
        url += objPref.getFileName();
        Log.e("url", url);

        // Parsing and rebuilding gives back the same string; no query parameters are added.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    responseAppData = response;
                    // Both arrays are read before any work starts. If either key is missing,
                    // getJSONArray throws, neither table is touched and the service stops.
                    jsonAppData = responseAppData.getJSONArray(smokesKey);
                    jsonWallpapers = responseAppData.getJSONArray(wallpapersKey);
                    // Only the Smokes task starts here. The Wallpapers task is chained from its
                    // onPostExecute, so the two writes run one after the other.
                    new StoreCatalogSection(jsonAppData, smokesKey).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // No sync can be done, so the service stops.
                stopSelf();
            }
        });
        // 30 s timeout with one retry. With the default backoff multiplier of 1, the retry's
        // timeout doubles to 60 s, so an unresponsive server keeps the service alive about 90 s
        // before the error listener stops it.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }


    /**
     * Writes one catalog array into its table on a background thread. type picks the table and is
     * compared ignoring case. Any value other than smokesKey or wallpapersKey writes nothing, and
     * onPostExecute then neither chains nor stops the service.
     */
    public class StoreCatalogSection extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        JSONArray jsonArrayVideo;
        String type;

        public StoreCatalogSection(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opens a separate connection to the file named by DatabaseAdapter.DATABASE_NAME;
                // the finally block closes it.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if (type.equalsIgnoreCase(smokesKey)) {
                    // Rows are deleted and reinserted only when the table's row count differs from
                    // jsonArr.length(), which is the number of category objects. An equal count
                    // leaves the table as it is and begins no transaction.
                    if (objDb.getNoOfRecord("VideoMaster") != jsonArr.length()) {
                        objDb.DeleteAllRecord("VideoMaster");
                        String insertQuery = "INSERT INTO VideoMaster(ATOZ, VIDDS) VALUES (?,?);";
                        SQLiteStatement insertStatement = myDatabase.compileStatement(insertQuery);

                        // All inserts share one transaction, which is committed after the branch.
                        // An exception inside the loop is caught below, so rows inserted before it
                        // are still committed.
                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                insertStatement.clearBindings();
                                jsonArrayVideo = jObj.getJSONArray("VIDDS");
                                for (int j = 0; j < jsonArrayVideo.length(); j++) {
                                    String DirName = jsonArrayVideo.getString(j);
                                    // Names for which CheckVideoRecord returns non-zero are only
                                    // logged. It is given this connection, so its query runs
                                    // inside the open transaction.
                                    if (objDb.CheckVideoRecord(DirName, myDatabase) != 0) {
                                        Log.e("Record Found", "Recoard Found " + DirName);
                                    } else {
                                        insertStatement.bindString(1, jObj.getString("ATOZ"));
                                        insertStatement.bindString(2, jsonArrayVideo.getString(j));
                                        insertStatement.execute();
                                    }
                                }
                            }
                            // Logs the last object's ATOZ. An empty array makes the index -1 and
                            // this throws, which the catch below absorbs before the commit.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("Smokes ", " :: " + jObj.getString("ATOZ"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The statement is closed whether or not the loop failed, and before the
                        // transaction is ended below.
                        insertStatement.close();
                    }
                } else if (type.equalsIgnoreCase(wallpapersKey)) {
                    // Same scheme as the Smokes branch, but it reads each object's Images array
                    // into WallpaperMaster and clears bindings before every insert.
                    if (objDb.getNoOfRecord("WallpaperMaster") != jsonArr.length()) {
                        objDb.DeleteAllRecord("WallpaperMaster");
                        String insertQuery = "INSERT INTO WallpaperMaster(ATOZ, Images) VALUES (?,?);";
                        SQLiteStatement insertStatement = myDatabase.compileStatement(insertQuery);

                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                jsonArrayVideo = jObj.getJSONArray("Images");
                                for (int j = 0; j < jsonArrayVideo.length(); j++) {
                                    String DirName = jsonArrayVideo.getString(j);
                                    if (objDb.CheckWallpaperRecord(DirName, myDatabase) != 0) {
                                        Log.e("Record Found", "Recoard Found " + DirName);
                                    } else {
                                        insertStatement.clearBindings();
                                        insertStatement.bindString(1, jObj.getString("ATOZ"));
                                        insertStatement.bindString(2, jsonArrayVideo.getString(j));
                                        insertStatement.execute();
                                    }
                                }
                            }
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("Wallpaper ", " :: " + jObj.getString("ATOZ"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        insertStatement.close();
                    }
                }

                // Equal counts began no transaction, so there is none to commit.
                if (myDatabase.inTransaction()) {
                    myDatabase.setTransactionSuccessful();
                    myDatabase.endTransaction();
                }

            } catch (Exception e) {
                // A failure outside the inner try, such as opening the database, counting or
                // deleting, skips the commit step above.
                e.printStackTrace();
                System.gc();

            } finally {
                Log.e("Insert ", "Success");
                // Closed in finally so each task releases its own connection before the next task
                // opens one.
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground whatever happened there, so a failed
            // Smokes write still leads on to the Wallpapers write and then to stopSelf.
            super.onPostExecute(result);
            if (type.equalsIgnoreCase(smokesKey)) {
                new StoreCatalogSection(jsonWallpapers, wallpapersKey).execute();
            } else if (type.equalsIgnoreCase(wallpapersKey)) {
                stopSelf();
            }
        }
    }
}
