/*
 * Adapts a caller-owned list of MoreApp entries into rows inflated from more_app_adapter, capped
 * at ten. Each bind starts a blink animation on the icon, loads the icon with Picasso, sets the
 * name and attaches two tap listeners that do the same thing. The list is read again on every bind
 * and every tap.
 */
package com.elvatia.gif.Greenered;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatia.gif.Henryjabers.Leonibb.MoreApp;
import com.elvatia.gif.Henryjabers.Leonibb.MoreApps;
import com.elvatia.gif.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * "More apps" list. Each row shows a remotely loaded icon and a name, and a tap hands the package
 * name to MoreApps.getApp.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {
    /**
     * Stored by reference, so the caller's later changes appear only after the adapter is
     * notified.
     */
    ArrayList<MoreApp> horizontalList;
    Context context;

    public MoreAppsAdapter(ArrayList<MoreApp> horizontalList, Context context) {
        this.horizontalList =horizontalList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_adapter,parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // A new blink animation is loaded and started on the icon for every bind, including
            // rebinds of recycled rows.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
            holder.imageView.startAnimation(animation);
            // The icon URL is MoreApps.PreviewURL with the entry's icon name appended. Any
            // failure while binding is caught, which can leave the row only partly filled.
            Picasso.with(context).load(MoreApps.PreviewURL + horizontalList.get(position).getIcon()). into(holder.imageView);
            holder.textView.setText(horizontalList.get(position).getAppName());
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and the name both open the same package through MoreApps.getApp.
                    MoreApps.getApp(context, horizontalList.get(position).getPackageName());
                }
            });
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreApps.getApp(context, horizontalList.get(position).getPackageName());
                }
            });
        }
        catch (Exception E){E.printStackTrace();}
    }

    // Show at most 10 apps
    @Override
    public int getItemCount() {
        // Four entries give 4 rows. Fifteen entries give 10 rows, and entries past the tenth are
        // never bound.
        return horizontalList.size()<10?horizontalList.size():10;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        public MyViewHolder(View view) {
            super(view);
            // Both ids belong to more_app_adapter. If either is missing, the lookup returns null
            // and the bind fails inside its catch.
            imageView = view.findViewById(R.id.imageview);
            textView=view.findViewById(R.id.text_vertival_image);
        }
    }

}
