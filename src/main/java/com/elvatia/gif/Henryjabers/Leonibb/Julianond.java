/*
 * Runs a single GET when the service is created and turns the JSON answer into MoreApp entries.
 * Nothing binds to it, so it runs only when started. Both the success listener and the error
 * listener end the service, so it does not stay alive once Volley answers.
 */
package com.elvatia.gif.Henryjabers.Leonibb;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvatia.gif.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service that fetches the more-apps list from the server into MoreApps.allAppsArrayList, with
 * the icons' base URL in MoreApps.PreviewURL, and stops itself after the answer or the error.
 */
public class Julianond extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // It is final so that the anonymous listener can reuse it to build PreviewURL.
        final String serverUrl = getString(R.string.server_url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                serverUrl + getString(R.string.more_apps_file), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MoreApps.PreviewURL = serverUrl + getString(R.string.icons_folder);
                    // The answer must be an object with an "Apps" array whose items each have
                    // AppName, PackageName and Icon. If a key is missing, the loop throws and
                    // stops, and the entries added before the bad one stay in the list.
                    JSONArray apps = response.getJSONArray("Apps");
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        // Entries are appended to the shared list without clearing it first, so
                        // each time the service starts, the same apps are added again.
                        MoreApps.allAppsArrayList.add(new MoreApp(app.getString("AppName"),
                                app.getString("PackageName"), app.getString("Icon")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so the service stops even when parsing fails.
                stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSelf();
            }
        });
        // The request runs asynchronously, and Volley calls the listeners on the main thread after
        // onCreate has returned.
        Volley.newRequestQueue(this).add(request);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind.
        return null;
    }
}
