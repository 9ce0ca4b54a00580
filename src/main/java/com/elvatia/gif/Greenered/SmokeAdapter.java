/*
 * Fills a RecyclerView with preview images from one asset folder and turns a tap into a numeric
 * choice. The constructor fixes the folder, and onBindViewHolder loads each preview from that
 * folder plus its file name. A tap parses the number from the file name and passes it to select,
 * which stores the smoke choice here and which AngleAdapter overrides to store an angle instead.
 */
package com.elvatia.gif.Greenered;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.R;

import java.util.ArrayList;

/**
 * Smoke picker. Each entry is a preview file name under "smoke/prev/", named "<number>.jpg" after
 * the smoke's video cd<number>.avi. AngleAdapter, the angle picker, works the same way over its own
 * folder.
 */
public class SmokeAdapter extends RecyclerView.Adapter<SmokeAdapter.MyViewHolder> {
    ArrayList<String> previewArrayLists;
    Context mContext;
    /**
     * It must end with "/", because it is joined straight onto each file name.
     */
    final String folder;

    public SmokeAdapter(ArrayList<String> previews, Context context) {
        this(previews, context, "smoke/prev/");
    }

    /**
     * This package-private constructor lets a subclass pick its own folder, as AngleAdapter does
     * with "Angle/prev/".
     */
    SmokeAdapter(ArrayList<String> previews, Context context, String folder) {
        this.previewArrayLists = previews;
        mContext = context;
        this.folder = folder;
    }

    /**
     * Called with the number of the tapped preview.
     */
    void select(int number) {
        // The number is stored in Globals first, and setDefaultSmoke is called only after that.
        Globals.smokeNumber = number;
        Jehmu.setDefaultSmoke();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_single_img, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.imageView.setImageBitmap(Globals.getBitmapFromAssets(folder + previewArrayLists.get(position), mContext));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is the file name without ".jpg", so "7.jpg" gives 7. Any other name
                // makes parseInt throw inside the click handler.
                select(Integer.parseInt(previewArrayLists.get(position).replace(".jpg", "")));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every preview gets a row, with no cap.
        return previewArrayLists.size();
    }
}
