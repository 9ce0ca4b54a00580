/*
 * Runs as the launch screen: it resets shared lists, starts a background service and, when online
 * with an empty VideoMaster table, downloads a JSON catalog and copies it into the local SQLite
 * database before opening Brymbel. Control goes onCreate → loadCatalog → StoreServerSettings →
 * fetchCatalog → StoreCatalogSection for the Smokes section → a second StoreCatalogSection for
 * Wallpapers → callHome, each step started from the previous step's callback. The Wallpapers array
 * waits in a field between the two tasks, and both tasks use one database field, which works
 * because they never overlap. A separate POST sends the package name to the server, and nothing
 * waits for its reply. Offline, or with rows already stored, the download is skipped and home
 * opens after a short delay.
 */
package com.elvatia.gif.Laurentg;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvatia.gif.ServerSettings;
import com.elvatia.gif.Greenered.DatabaseAdapter;
import com.elvatia.gif.Henryjabers.Leonibb.MoreApps;
import com.elvatia.gif.Henryjabers.Leonibb.Julianond;
import com.elvatia.gif.LeVarurton.Ronurke;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.Natasharown.ConnectionDetector;
import com.elvatia.gif.R;
import com.elvatia.gif.Soledaien.AppPreferences;
import com.elvatia.gif.Soledaien.AssetKey;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Greentrf extends AppCompatActivity {
    /**
     * Both requests carry this tag in the shared queue, so they can be found or cancelled together
     * by it.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    /**
     * Opened and closed inside each StoreCatalogSection run; the Wallpapers task starts only from
     * the Smokes task's onPostExecute, so the two never use this field at the same time.
     */
    SQLiteDatabase myDatabase;
    JSONArray jsonAppData;
    /**
     * Kept from the catalog response until the Smokes task finishes and starts the Wallpapers task
     * with it.
     */
    JSONArray jsonWallpapers;
    String smokesType="Smokes";
    String wallpapersType="Wallpapers";
    AppPreferences objPref;
    DatabaseAdapter objDb;
    /**
     * JSON body for the POST in getDataSetDown, set before the request is queued and read later by
     * getBody on Volley's thread; stays null if building the JSON fails.
     */
    String requestBody;
    JSONObject responseAppData;
    ConnectionDetector connectionDetector;
    private RequestQueue mVolleyQueue;
    /**
     * Holds whichever request was built last: getDataSetDown and then fetchCatalog each overwrite
     * it.
     */
    JsonObjectRequest jsonObjRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mVolleyQueue = Volley.newRequestQueue(this);
        // Fresh empty lists on each launch, so anything a previous launch left in these statics is
        // dropped.
        Globals.arrayListVideo =new ArrayList<>();
        Globals.arrayListVideoData =new ArrayList<>();
        objDb=new DatabaseAdapter(this);
        objPref=new AppPreferences(this);
        try {
            AssetKey.store("oauthentication_base128_hash128", "MODE_BASE_64_PRIVATE", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The more-apps lists are emptied here; JawnMurray shows its list only when
            // allAppsArrayList has items.
            MoreApps.allAppsArrayList=new ArrayList<>();
            MoreApps.withBannersArrayList=new ArrayList<>();
            MoreApps.withoutBannersArrayList=new ArrayList<>();
            MoreApps.commonAllAppsArrayList=new ArrayList<>();
        }catch (Exception e){

        }

        startService(new Intent(this, Julianond.class));
        connectionDetector=new ConnectionDetector(this);
        // An offline launch goes straight home without touching the database.
        if(connectionDetector.isConnectingToInternet()){
            loadCatalog();
        }else{
            callHome();
        }
    }

    private void loadCatalog() {
        // Zero rows means the catalog is not stored yet; one or more rows skip the download
        // entirely and start the Ronurke service instead.
        if(objDb.getVideoMasterSize()==0){
            getDataSetDown();
            // The flag is written before any catalog data arrives, so it reads "false" even if the
            // fetch below fails.
            objPref.setIsFirstTimeLoading("false");
            // fetchCatalog is called from this task's onPostExecute, so the catalog fetch
            // starts only after the background call has finished.
            new StoreServerSettings().execute();
        }else{
            startService(new Intent(this, Ronurke.class));
            callHome();
        }
    }

    /**
     * Runs ServerSettings.store off the main thread, then starts the catalog fetch back on the
     * main thread; an exception from store is printed and the fetch still starts.
     */
    public class StoreServerSettings extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                ServerSettings.store("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            fetchCatalog();
        }
    }

    /**
     * Waits 500 ms on the main looper, then opens Brymbel and finishes this screen. The offline
     * path, the already-stored path and each outcome of the catalog fetch end here.
     */
    private void callHome() {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in=new Intent(Greentrf.this,Brymbel.class);
                startActivity(in);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        },500);
    }

    private void fetchCatalog() {
        String url=objPref.getDownloadURL();
        // The file name is appended straight to the download URL with no separator, so a base
        // ending in "/files/" and a name "cat.json" give ".../files/cat.json".
        Uri builtUri = Uri.parse(url+objPref.getFileName()).buildUpon().build();
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builtUri.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response must hold both "Smokes" and "Wallpapers" arrays. If either
                        // is missing, getJSONArray throws, no decode task starts and home opens
                        // with nothing stored.
                        try {
                            responseAppData=response;
                            jsonAppData = responseAppData.getJSONArray(smokesType);
                            jsonWallpapers = responseAppData.getJSONArray(wallpapersType);
                            // Only the Smokes section is stored here; the Wallpapers task is
                            // started later by this task's onPostExecute.
                            StoreCatalogSection storeCatalogSection = new StoreCatalogSection(jsonAppData,smokesType);
                            storeCatalogSection.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            callHome();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                        }
                        // Nothing could be fetched: home opens with nothing stored.
                        callHome();
                    }
                });
        // The timeout is 30000 ms with one retry and a backoff multiplier of 1.0. The retry's
        // timeout grows to 30000 + 30000 × 1.0 = 60000 ms, so one request can take about 90 s
        // before the error listener fires and home opens.
        jsonObjRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);

    }

    private void getDataSetDown() {
        String url="http://appadmin.example/appAdmin/index.php/api/setdownload";
        try {
            // The body is {"aId": <package name>}; if building it throws, requestBody keeps its
            // earlier value.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("aId", getApplicationContext().getPackageName());
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri builtUri = Uri.parse(url).buildUpon().build();
        // The JSON body argument is null; what is sent comes from the getBody override below.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builtUri.toString(), null,
                new Response.Listener<JSONObject>() {
                    // The catalog fetch does not depend on this reply, so the two requests may
                    // finish in either order.
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response!=null) {
                            try {
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers));
                                // Now you can use any deserializer to make sense of data
                                JSONObject obj = new JSONObject(res);
                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                // returned data is not JSONObject?
                                e2.printStackTrace();
                            }
                        }
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                        }
                    }
                })
        {
            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }
            @Override
            public byte[] getBody() {
                try {
                    // With a null body Volley sends the POST with no body bytes.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception obj) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // Same 30000 ms, one-retry policy as the catalog fetch.
        jsonObjRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);

    }

    /**
     * Copies one catalog section into its table. The type name chosen at construction picks both
     * the target table and the key that holds each entry's item list.
     */
    public class StoreCatalogSection extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr, jsonArrayVideo;
        String type;
        public StoreCatalogSection(JSONArray response, String type2) {
            jsonArr = response;
            type=type2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opened on the worker thread and closed in the finally block, so each task run
                // works on its own open database.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if(type.equalsIgnoreCase(smokesType)){
                    JSONObject jObj;
                    // Each element is an object with an "ATOZ" string and a "VIDDS" array; one row
                    // is written per array item. For example {"ATOZ":"A","VIDDS":["v1","v2"]}
                    // writes (A,v1) and (A,v2).
                    String insertQuery = "INSERT INTO VideoMaster(ATOZ, VIDDS) VALUES (?,?);";
                    SQLiteStatement insertStatement = myDatabase.compileStatement(insertQuery);
                    // All inserts of a section go into one transaction, committed by
                    // setTransactionSuccessful and endTransaction below.
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            // Clearing once per object is enough because both parameters are bound
                            // again before every execute.
                            insertStatement.clearBindings();
                            jsonArrayVideo = jObj.getJSONArray("VIDDS");
                            for (int j = 0; j < jsonArrayVideo.length(); j++){
                                insertStatement.bindString(1, jObj.getString("ATOZ"));
                                insertStatement.bindString(2, jsonArrayVideo.getString(j));
                                insertStatement.execute();
                            }
                        }
                        // On an empty array this reads index -1, which throws JSONException; the
                        // catch below prints it and the commit still runs.
                        jsonArr.getJSONObject(jsonArr.length() - 1);
                    } catch (Exception e) {
                        // A bad element stops the loop, but rows inserted before it are still
                        // committed because the commit sits outside this try.
                        e.printStackTrace();
                    }
                    insertStatement.close();

                }else if(type.equalsIgnoreCase(wallpapersType)){
                    JSONObject jObj;
                    String insertQuery = "INSERT INTO WallpaperMaster(ATOZ, Images) VALUES (?,?);";
                    SQLiteStatement insertStatement = myDatabase.compileStatement(insertQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            // Same layout as the Smokes section, with the item list under "Images"
                            // and rows going to WallpaperMaster.
                            jsonArrayVideo = jObj.getJSONArray("Images");
                            for (int j = 0; j < jsonArrayVideo.length(); j++){
                                insertStatement.clearBindings();
                                insertStatement.bindString(1, jObj.getString("ATOZ"));
                                insertStatement.bindString(2, jsonArrayVideo.getString(j));
                                insertStatement.execute();
                            }
                        }
                        jsonArr.getJSONObject(jsonArr.length() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    insertStatement.close();
                }
                // Marks success for whatever rows were inserted, then ends the transaction, which
                // commits them.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
                // On failure the task returns null just as on success, so onPostExecute still
                // moves on to the next step.
                return null;
            } finally {
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Smokes finishing starts the Wallpapers task with the saved jsonWallpapers array;
            // Wallpapers finishing opens home, so the two sections are stored one after the other.
            if(type.equalsIgnoreCase(smokesType)){
                StoreCatalogSection storeCatalogSection = new StoreCatalogSection(jsonWallpapers,wallpapersType);
                storeCatalogSection.execute();
            }else if(type.equalsIgnoreCase(wallpapersType)){
                callHome();
            }else{
                callHome();
            }
        }
    }
}
