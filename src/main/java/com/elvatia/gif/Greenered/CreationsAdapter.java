/*
 * Builds one list row for each saved video path in a static list. Each row shows a title taken
 * from the path, the file size in KB or MB, the duration read with MediaMetadataRetriever and a
 * thumbnail loaded by Glide. Share first scans the file with MediaScannerConnection and sends the
 * URI that the scan returns. Delete asks for confirmation, tries three ways to remove the file,
 * then drops the path from the list and refreshes the rows. The list is the same object the caller
 * passed in, so removals also change the caller's list, and the last adapter constructed replaces
 * it for every instance.
 */
package com.elvatia.gif.Greenered;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.elvatia.gif.Natasharown.TextHelper;
import com.elvatia.gif.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CreationsAdapter extends BaseAdapter {

    /**
     * Static, so each constructor replaces it with the inflater of the most recently passed
     * activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the caller's list itself, not a copy. getCount, getView and the delete handler all
     * read and change this one object.
     */
    public static ArrayList<String> videoList;
    Context context;

    public CreationsAdapter(Activity activity, ArrayList<String> videoPaths) {
        videoList = videoPaths;
        context = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path, so callers must look the path up in videoList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new Holder is filled for each row in getView and never attached to the view, so it only
     * groups the row's widgets during one bind.
     */
    public class Holder {
        ImageView img, btnShare, btnDel;
        TextView tv, txtTime, txtSize;

    }



    /**
     * The send intent is built only inside the scan-complete callback, because the uri it attaches
     * comes from the media scan. The chooser is started from the stored context once the scan
     * finishes.
     */
    public void shareVideo(String title, String path) {

        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        final Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("video/*");
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        i.putExtra(Intent.EXTRA_TEXT, "Create Video From here : https://play.google.com/store/apps/details?id="
                                + context.getPackageName());
                        context.startActivity(Intent.createChooser(i, "ShareVia"));
                    }
                });
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a fresh row and looks up all six widgets
        // again.
        final Holder holder = new Holder();
        final View rowView = inflater.inflate(R.layout.list_favouritevideo, null);

        holder.tv = rowView.findViewById(R.id.textView1);
        holder.txtTime = rowView.findViewById(R.id.txtTime);
        holder.txtSize = rowView.findViewById(R.id.txtSize);

        holder.img = rowView.findViewById(R.id.imageView1);
        holder.btnShare = rowView.findViewById(R.id.btnShare);

        holder.btnDel = rowView.findViewById(R.id.btnDel);


        final String Video = videoList.get(position);



        // The row title is the text that TextHelper returns for the path and these two markers.
        String VideoName =  TextHelper.substringBetween(Video, "/vidMake/Gallery/", ".mp4");
        Log.e("okko--", " " + VideoName);


        File size=new File(Video);

        // Integer division truncates at each step. A 1,572,864-byte file gives 1536 KB, which is
        // above 1024, so the row shows 1536/1024 = "1MB". A file of exactly 1024 KB shows
        // "1024KB". A missing file has length 0 and shows "0KB".
        int inkb = (int) (size.length()/1024);
        if (inkb > 1024) {
            holder.txtSize.setText(inkb/1024 + "MB");
        } else {


            holder.txtSize.setText(inkb + "KB");
        }


        // The listener captures this row's path in the final Video, so a tap shares the file the
        // row was bound with.
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareVideo("Converted Video",Video);
            }
        });

        // A missing file, an unreadable source or an absent duration all end in "unknown". An
        // absent duration is null, so parseLong throws. The retriever is released on both paths.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(context, Uri.parse(Video));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong(time);
            holder.txtTime.setText(TextHelper.milliSecondsToTimer(timeInMillisec));

        } catch (Exception e) {
            holder.txtTime.setText("unknown");
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.tv.setText(VideoName);

        // Glide loads the path as a bitmap into the row's thumbnail view.
        Glide.with(context)
                .asBitmap()
                .load(Video).into(holder.img);

        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Any exception while building or showing the dialog is printed, and no dialog
                // appears.
                try {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("You want to Reset All Changes ...!")
                            .setCancelText("No")
                            .setConfirmText("Yes")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // File.delete returns false rather than throwing when the file
                                    // cannot be removed, which is what triggers the fallbacks
                                    // below.
                                    File file = new File(Video);
                                    boolean deleted = file.delete();

                                    // Fall back to the canonical path, then to app-private storage
                                    if (!deleted) {
                                        deleted = false;
                                        try {
                                            deleted = file.getCanonicalFile().delete();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (!deleted) {
                                            // Context.deleteFile uses only the file name and looks
                                            // for it in the app's private files directory.
                                            FacebookSdk.getApplicationContext().deleteFile(file.getName());
                                        }
                                    }

                                    // The path leaves the list and the rows refresh whether or not
                                    // any of the three delete attempts succeeded.
                                    videoList.remove(Video);
                                    notifyDataSetChanged();
                                    sDialog.cancel();


                                }
                            })
                            .show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        return rowView;
    }


}
