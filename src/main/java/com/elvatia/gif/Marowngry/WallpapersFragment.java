/*
 * Shows the wallpapers of one category, named by the "Title" argument, as a two-column grid and
 * lets the user open or download each one. onCreateView reads that category's rows through the
 * database helper and hands them to CatalogAdapter, or shows a plain message when there are none.
 * Each cell shows the local file when it exists and otherwise a remote preview. A tap on a local
 * item opens another activity, while a tap on a missing one queues its position. The adapter
 * downloads queued positions one at a time through DownloadManager, and a broadcast receiver moves
 * the queue forward when each download finishes.
 */
package com.elvatia.gif.Marowngry;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.elvatia.gif.Ayeshaurry;
import com.elvatia.gif.Greenered.DatabaseAdapter;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.R;
import com.elvatia.gif.Reginalnter.CatalogItem;
import com.elvatia.gif.Selemasekela;
import com.elvatia.gif.Soledaien.AppPreferences;

import java.io.File;
import java.util.ArrayList;

public class WallpapersFragment extends Fragment {
    RecyclerView getVid;
    CatalogAdapter catalogAdapter;
    DatabaseAdapter databaseAdapter;
    ArrayList<CatalogItem> arrayList;
    private static String name;
    AppPreferences appPrefs;
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_global, container, false);
        getVid = rootView.findViewById(R.id.getVid);
        appPrefs = new AppPreferences(getActivity());
        mContext = FacebookSdk.getApplicationContext();

        // getArguments() must be non-null and hold a "Title" string, or this line throws. The
        // value goes into a static field shared by every instance of the fragment.
        name = getArguments().getString("Title").toString();
        Log.e("Title", name);
        databaseAdapter = new DatabaseAdapter(getActivity());
        arrayList = new ArrayList<CatalogItem>();
        // Copies the category's rows into a new list that the adapter then keeps.
        arrayList.addAll(databaseAdapter.getAllWallpaperMasterData(name));
        Log.e("Size", "" + arrayList.size());
        // An empty category leaves the RecyclerView without a layout manager or adapter and adds a
        // white text view to the root, so the root layout must be a ViewGroup.
        if (arrayList.size() > 0) {
            catalogAdapter = new CatalogAdapter(arrayList, getActivity());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            getVid.setLayoutManager(gridLayoutManager);
            getVid.setAdapter(catalogAdapter);
        } else {
            TextView textView = new TextView(getActivity());
            textView.setTextColor(Color.WHITE);
            textView.setText("No Record Found");
            ((ViewGroup) rootView).addView(textView);
        }
        return rootView;
    }

    /**
     * Binds items to cells and owns the download queue. stack holds the positions waiting to
     * download, in tap order, and its first entry is the one in progress. currentDownloadingFlag
     * stays true while a download runs. Each Download call replaces downloadId and request, so
     * they always describe the latest download.
     */
    public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.MyviewHolder> {
        ArrayList<CatalogItem> arrayList;
        int   DisplayWidth;
        Context context;
        Activity activity;
        AppPreferences appPrefs;
        DownloadManager downloadManager;
        DownloadManager.Request request;
        boolean currentDownloadingFlag = false;
        ArrayList<Integer> stack;
        long downloadId;

        public CatalogAdapter(ArrayList<CatalogItem> catalogItems, Context context) {
            this.arrayList = catalogItems;
            this.context = context;
            appPrefs = new AppPreferences(context);
            this.stack = new ArrayList<>();
            // The context must be an Activity, or this cast throws; it is needed here to read the
            // screen width.
            activity = (Activity)this.context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            //noinspection deprecation
            DisplayWidth = display.getWidth();
        }

        @Override
        public MyviewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_prev_adapter, parent, false);
            return new MyviewHolder(itemView1);
        }

        @Override
        public void onBindViewHolder(final MyviewHolder holder, final int position) {
            try{
                String FileName = arrayList.get(position).getVideoName();
                // Image height is 60% of the screen width: a 1080 px width gives 648 px. Integer
                // division truncates, so 1081 px also gives 648.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayWidth * 60 / 100);
                layoutParams.setMargins(5, 5, 5, 5);
                holder.OurStoreImage.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayWidth * 60 / 100);
                // The card gets the same height, is pinned to the bottom of its parent and has a
                // top margin of 15% of the width, which is 162 px on a 1080 px display.
                layoutParams1.setMargins(0, DisplayWidth * 15 / 100, 0, 0);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.cardView.setLayoutParams(layoutParams1);
                // Set on every bind because holders are recycled between items.
                holder.imgDownload.setVisibility(View.VISIBLE);
                // For a local copy, the label becomes "Set As", the download icon is hidden and
                // the file is shown from Globals.SDCardPath under external storage.
                if (Globals.isFileFound(FileName)){
                    holder.imgDownload.setText("Set As");
                    holder.DownloadIcon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();
                    File file = new File(path + Globals.SDCardPath + FileName);
                    Uri bmpUriFrame = Uri.fromFile(file);

                    Glide.with(context)
                            .asBitmap()
                            .load(path + Globals.SDCardPath + FileName)
                            .into(holder.OurStoreImage);

                    // An image has no video frame: the null thumbnail leaves Glide's image.
                    Bitmap bitmapThumb = ThumbnailUtils.createVideoThumbnail(bmpUriFrame.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    if (bitmapThumb != null) {
                        holder.OurStoreImage.setImageBitmap(bitmapThumb);
                    }
                }
                else {
                    Glide.with(context).load(appPrefs.getDownloadURL()+Globals.Wallpaper+"Preview/"+arrayList.get(position).getATOZ()+"/"+arrayList.get(position).getVideoName()).into(holder.OurStoreImage);
                }
                if(stack.contains(position)){
                }
                // The listener keeps the position it was bound with; the file name is read again
                // when the tap happens.
                holder.OurStoreImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            String FileName = arrayList.get(position).getVideoName();
                            appPrefs.setPipId(FileName);
                            if (Globals.isFileFound(FileName)){
                                Globals.CurrentVideo = FileName;
                                // For a local file, the name is stored in Globals.CurrentVideo for
                                // the next activity, Globals.back is set to 3, and the hosting
                                // activity is finished so it leaves the back stack.
                                startActivity(new Intent(FacebookSdk.getApplicationContext(), Selemasekela.class));
                                Globals.back = 3;
                                getActivity().finish();

                            }
                            else{
                                // A missing file's position is queued only once. If a download is
                                // already running, the position just waits in stack and its label
                                // stays unchanged.
                                if(!stack.contains(position)){
                                    stack.add(position);
                                }
                                // Only a tap made while nothing is downloading calls Download
                                // directly; the receiver starts every later queued position.
                                if(!currentDownloadingFlag){
                                    currentDownloadingFlag = true;
                                    Download(position);
                                    holder.imgDownload.setText("Downloading...");
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
        /**
         * Caches the cell's views; imgDownload and DownloadIcon form the download overlay changed
         * during binding and on tap.
         */
        public class MyviewHolder extends RecyclerView.ViewHolder {
            ImageView OurStoreImage;
            ImageView DownloadIcon;
            TextView imgDownload;
            CardView card_view_image;
            CardView cardView;
            public MyviewHolder(View itemView) {
                super(itemView);
                OurStoreImage = itemView.findViewById(R.id.OurStoreImage);
                DownloadIcon = itemView.findViewById(R.id.DownloadIcon);
                imgDownload = itemView.findViewById(R.id.imgDownload);
                cardView = itemView.findViewById(R.id.cardView);
                card_view_image = itemView.findViewById(R.id.card_view_image);

            }
        }

        /**
         * Root of external storage, read once when the adapter is built.
         */
        String path = Environment.getExternalStorageDirectory().toString();
        private void Download(final int position) {
            File direct = new File(Environment.getExternalStorageDirectory() + Globals.SDCardPath);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            // Uses the static Ayeshaurry.activity both for the system service and for registering
            // the receiver, so that field must be set before any download starts.
            downloadManager  = (DownloadManager) Ayeshaurry.activity.getSystemService(Context.DOWNLOAD_SERVICE);

            Uri downloadUri = Uri.parse(appPrefs.getDownloadURL()+Globals.Wallpaper + Globals.Wallpaper+arrayList.get(position).getATOZ()+"/"+arrayList.get(position).getVideoName());
            request = new DownloadManager.Request(downloadUri);
            // Downloads are allowed on Wi-Fi or mobile data but not while roaming. The file is
            // saved in the Globals.SDCardPath directory under the item's own name.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Wallpaper Downloading")
                    .setDescription("Something useful. Please Wait.")
                    .setDestinationUri(Uri.fromFile(new File(direct, arrayList.get(position).getVideoName())));
            // Replaces downloadId, so the receiver only ever checks the most recently enqueued
            // download.
            downloadId =  downloadManager.enqueue(request);

            IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            // Registered on every call. The receiver unregisters itself when the queue empties or
            // a download fails, and Download registers it again when the next one starts.
            Ayeshaurry.activity.registerReceiver(downloadReceiver, intentFilter);
        }

        /**
         * DOWNLOAD_COMPLETE arrives for any finished download, so the receiver asks
         * DownloadManager about downloadId alone and acts only on that download's status. Any
         * other status, or no matching row, changes nothing.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(q);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            String message = "Please Wait ...";
                            request.setDescription(message);
                            new File(path + Globals.SDCardPath);

                            // Continue with the next queued download, if any
                            try {
                                // Removing the finished head first makes stack.get(0) the next
                                // waiting position. An empty queue clears the flag, so the next
                                // tap can start a download directly.
                                stack.remove(0);
                                if (stack.size() != 0) {
                                    Log.e("Receiver ", " : Continue" + String.valueOf(stack.get(0)));
                                    Download(stack.get(0));
                                } else {
                                    currentDownloadingFlag = false;
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                            } finally {
                                // All cells are rebound on every path, even if removal failed. The
                                // receiver is unregistered only once the queue is empty.
                                catalogAdapter.notifyDataSetChanged();
                                if (stack.size() == 0) {
                                    Ayeshaurry.activity.unregisterReceiver(downloadReceiver);
                                } else {
                                    Log.e("Receiver ", " : Continue");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any other failure unregisters the receiver and leaves stack and
                            // currentDownloadingFlag as they were.
                            Ayeshaurry.activity.unregisterReceiver(downloadReceiver);
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        String message = "Download failed";
                        request.setDescription(message);
                        // On failure the receiver is unregistered, the failed position leaves
                        // stack and the next one starts, or the flag is cleared.
                        Ayeshaurry.activity.unregisterReceiver(downloadReceiver);
                        stack.remove(0);
                        if (stack.size() != 0) {
                            // Download registers the receiver again, since it was just
                            // unregistered above.
                            Download(stack.get(0));
                        } else {
                            currentDownloadingFlag = false;
                        }
                    }
                }
                // Closed on every path, including a cursor with no rows.
                cursor.close();
            }
        };


    }
}
