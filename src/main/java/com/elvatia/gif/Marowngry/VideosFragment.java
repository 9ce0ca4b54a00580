/*
 * Shows a two-column grid of catalog entries loaded from the local database for the title passed
 * in the fragment arguments, and either opens or downloads each entry's video when it is tapped.
 * onCreateView reads the rows through DatabaseAdapter.getAllVideoMasterData and hands them to
 * CatalogAdapter. For each row, the adapter uses Globals.isFileFound to check whether the file
 * already exists under the external storage root plus Globals.SDCardPath. Tapping a missing file
 * appends its position to a queue, and a download starts only when currentDownloadingFlag is
 * false. A completion receiver, registered on each enqueue, removes the queue head and starts the
 * next entry, using Coreaclinq.activity for the system service and the registration.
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.elvatia.gif.Coreaclinq;
import com.elvatia.gif.Greenered.DatabaseAdapter;
import com.elvatia.gif.Jeffpwood;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.R;
import com.elvatia.gif.Reginalnter.CatalogItem;
import com.elvatia.gif.Soledaien.AppPreferences;

import java.io.File;
import java.util.ArrayList;

public class VideosFragment extends Fragment
{

    RecyclerView getVid;
    CatalogAdapter catalogAdapter;
    ArrayList<CatalogItem> arrayList;
    /**
     * Static, so every instance of this fragment shares one title, and the most recent
     * onCreateView sets it.
     */
    private static String name;
    Context mContext;
    DatabaseAdapter databaseAdapter;
    AppPreferences appPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_global, container, false);
        getVid = rootView.findViewById(R.id.getVid);
        appPrefs = new AppPreferences(getActivity());
        // Used only as the Context for the Intent that opens Jeffpwood in the click handler.
        mContext = FacebookSdk.getApplicationContext();
        // The arguments must carry a "Title" string, or toString() fails on the null result; the
        // value selects which rows the database returns.
        name = getArguments().getString("Title").toString();
        Log.e("Title",name);
        databaseAdapter = new DatabaseAdapter(getActivity());
        arrayList = new ArrayList<>();
        // The rows are copied into a fresh list, and that list is handed to the adapter by
        // reference rather than copied again.
        arrayList.addAll(databaseAdapter.getAllVideoMasterData(name));
        Log.e("Size", arrayList.size() + "");
        // When there are no rows, the grid gets neither adapter nor layout manager, and a
        // "No Record Found" message is shown instead.
        if (arrayList.size() > 0) {
            catalogAdapter = new CatalogAdapter(arrayList, getActivity());
            // Two columns with vertical scrolling; the reverse-layout flag is false, so the first
            // row is at the top.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
            getVid.setLayoutManager(gridLayoutManager);
            getVid.setAdapter(catalogAdapter);


        }else{
            TextView textView = new TextView(getActivity());
            textView.setTextColor(Color.WHITE);
            textView.setText("No Record Found");
            ((ViewGroup) rootView).addView(textView);
        }
        return rootView;
    }

    /**
     * Grid adapter for the catalog entries. A tap opens the entry when its file is already in
     * SDCardPath, and queues it for download when it is not.
     */
    public  class  CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.MyviewHolder>{
        ArrayList<CatalogItem> arrayList;
        Context context;
        DownloadManager downloadManager;
        DownloadManager.Request request;
        long downloadId;
        /**
         * True while the download queue is being worked through; while it is set, further taps
         * only add positions to the queue.
         */
        boolean currentDownloadingFlag = false;

        /**
         * External storage root, joined with Globals.SDCardPath in the receiver.
         */
        String path = Environment.getExternalStorageDirectory().toString();
        AppPreferences appPrefs;
        /**
         * Used as a first-in first-out queue of adapter positions: taps append at the end, the
         * receiver removes index 0, and the entry at index 0 is the one downloading.
         */
        ArrayList<Integer> stack;
        Activity activity;
        int DisplayWidth ;
        public CatalogAdapter(ArrayList<CatalogItem> catalogItems, Context context) {
            this.arrayList = catalogItems;
            this.context=context;
            this.appPrefs=new AppPreferences(context);
            stack = new ArrayList<Integer>();
            // The cast requires an Activity context; the fragment passes getActivity().
            activity = (Activity)context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            // Width in pixels, from which every row's heights and margins are derived.
            DisplayWidth = display.getWidth();

        }

        @Override
        public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_prev_adapter, parent, false);
            return new MyviewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyviewHolder holder, final int position) {
            try{

                final String FileName = arrayList.get(position).getVideoName();
                // The image height is 60% of the screen width with integer truncation, so a 1080
                // px wide screen gives 1080 * 60 / 100 = 648 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (DisplayWidth * 60 / 100));
                layoutParams.setMargins(5, 5, 5, 5);
                holder.OurStoreImage.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (DisplayWidth * 60 / 100));
                // The card is pushed down by 15% of the width (162 px at 1080) and aligned to the
                // parent's bottom, with the same 60% height as the image.
                layoutParams1.setMargins(0, (DisplayWidth * 15 / 100), 0, 0);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.cardView.setLayoutParams(layoutParams1);
                holder.imgDownload.setVisibility(View.VISIBLE);


                // The row is decided by whether the file exists on disk at bind time, so a row
                // that finishes downloading changes only after the adapter is notified.
                if (Globals.isFileFound(FileName)){
                    holder.imgDownload.setText("Set As");
                    holder.DownloadIcon.setVisibility(View.GONE);

                    String path2 = Environment.getExternalStorageDirectory().toString();
                    // Builds the same path that Globals.isFileFound checks: storage root +
                    // SDCardPath + file name.
                    File file = new File(path2+Globals.SDCardPath + FileName);
                    Uri bmpUriFrame = Uri.fromFile(file);

                    Glide.with(context)
                            .asBitmap()
                            .load(path2+Globals.SDCardPath + FileName)
                            .into(holder.OurStoreImage);

                    // The frame thumbnail is read from the downloaded file itself, and it is set
                    // directly on the image view.
                    Bitmap bitmapThumb = ThumbnailUtils.createVideoThumbnail(bmpUriFrame.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    holder.OurStoreImage.setImageBitmap(bitmapThumb);

                }else {
                    // The remote URL has the form base + "Videos/" + getATOZ() + "/" + name; with
                    // ATOZ "A" and name "x.mp4", it is base + "Videos/A/x.mp4", and Download
                    // builds the same URL.
                    Glide.with(context).load(appPrefs.getDownloadURL()+Globals.Videos+arrayList.get(position).getATOZ()+"/"+arrayList.get(position).getVideoName()).into(holder.OurStoreImage);
                }
                if (stack.contains(position)){
                }
                holder.OurStoreImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                       try{
                           // The name is read again at click time from the captured position, not
                           // taken from the bind-time value.
                           String FileName = arrayList.get(position).getVideoName();
                           // The name is stored in preferences before the branch, so both opening
                           // and downloading record it.
                           appPrefs.setPipId(FileName);
                           if (Globals.isFileFound(FileName)){
                               Globals.CurrentVideo = FileName;
                               // Globals.CurrentVideo must be set before the activity starts, and
                               // the host activity is finished right after.
                               startActivity(new Intent(mContext, Jeffpwood.class));
                               Globals.back = 2;
                               getActivity().finish();
                           }
                           else{
                               // queue each position only once
                               if (!stack.contains(position)) {
                                   stack.add(position);
                               }
                               // Only a tap made while idle starts Download, and only that row's
                               // label changes to "Downloading..."; other queued positions wait
                               // for the receiver.
                               if (currentDownloadingFlag ==false){
                                   currentDownloadingFlag = true;
                                   Download(position);
                                   holder.imgDownload.setText("Downloading...");
                               }
                           }
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                    }

                });
            }catch (Exception e){
                e.printStackTrace();

            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        private void Download(int  position){
            // The target folder is created on demand; the result of mkdirs is not checked.
            File direct = new File(Environment.getExternalStorageDirectory() + Globals.SDCardPath);
            if (!direct.exists()) {
                direct.mkdirs();
            }
            // Takes the system service from Coreaclinq.activity rather than the adapter's context,
            // so that static field must be set before any download.
            downloadManager = (DownloadManager)Coreaclinq.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(appPrefs.getDownloadURL()+Globals.Videos+arrayList.get(position).getATOZ()+"/"+arrayList.get(position).getVideoName());
            request = new DownloadManager.Request(downloadUri);
            // The download is allowed over Wi-Fi or mobile data but not while roaming, and it is
            // written into the SDCardPath folder under the entry's video name, which is where
            // isFileFound later looks.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Wallpaper Downloading")
                    .setDescription("Something useful. Please Wait.")
                    .setDestinationUri(Uri.fromFile(new File(direct, arrayList.get(position).getVideoName())));
            // downloadId keeps only the most recent id, and the receiver asks DownloadManager
            // about that id alone.
            downloadId = downloadManager.enqueue(request);
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver is registered again on every Download call, including the calls made
            // from inside the receiver itself.
            Coreaclinq.activity.registerReceiver(downloadReceiver, intentFilter);
        }

        /**
         * Fires for any completed download broadcast, but it queries DownloadManager only for the
         * stored downloadId.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                // When the query finds no row, nothing happens except closing the cursor.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try{
                            String message = "Please Wait ...";
                            request.setDescription(message);
                            File file = new File(path+Globals.SDCardPath);
                            try{
                                // Removes the queue head as the finished item; for example, with
                                // queue [3, 7], finishing 3 leaves [7] and starts 7, and finishing
                                // 7 empties the queue, clears the flag and refreshes the rows.
                                stack.remove(0);
                                if (stack.size()!=0) {
                                    Log.e("Receiver ", " : Continue" + String.valueOf(stack.get(0)));
                                    Download(stack.get(0));

                                }else {
                                    currentDownloadingFlag = false;
                                    notifyDataSetChanged();
                                }
                            }catch (Exception e){

                            }finally {

                                // Rebinds every row, so newly downloaded files now show "Set As"
                                // and their local thumbnail.
                                catalogAdapter.notifyDataSetChanged();
                                if (stack.size()==0){
                                    // The receiver is unregistered only once the queue is empty;
                                    // while items remain, it stays registered for the next
                                    // completion.
                                    Coreaclinq.activity.unregisterReceiver(downloadReceiver);
                                }else {
                                    Log.e("Receiver ", " : Continue");
                                }
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                            Coreaclinq.activity.unregisterReceiver(downloadReceiver);
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        String message = "Download failed";
                        request.setDescription(message);
                        Coreaclinq.activity.unregisterReceiver(downloadReceiver);
                        // The failed position leaves the queue, and the next one starts.
                        stack.remove(0);
                        if (stack.size() != 0) {
                            Download(stack.get(0));
                        } else {
                            currentDownloadingFlag = false;
                        }
                    }
                }
                c.close();
            }
        };

        /**
         * Caches the views of one grid cell so that binding does not repeat the findViewById
         * lookups.
         */
        public class MyviewHolder extends RecyclerView.ViewHolder {
            ImageView OurStoreImage, DownloadIcon;
            TextView imgDownload;
            CardView cardView;
            CardView card_view_image;
            public MyviewHolder(View itemView) {
                super(itemView);
                OurStoreImage = itemView.findViewById(R.id.OurStoreImage);
                DownloadIcon = itemView.findViewById(R.id.DownloadIcon);
                imgDownload = itemView.findViewById(R.id.imgDownload);
                cardView = itemView.findViewById(R.id.cardView);
                card_view_image=itemView.findViewById(R.id.card_view_image);


            }
        }
    }
}
