/*
 * Lists pattern previews read from the assets folder "pattern/preview/". Each preview's tag keeps
 * its file name. A tap parses the pattern name and opacity out of that name, loads the full
 * pattern with Jehmu.getBitmapFromFile and applies it with scaled alpha to the static
 * Jehmu.back_design view. The listener also holds a helper that lists a background asset folder
 * into arListBackgorunds and saves the folder name in AppPreferences.
 */
package com.elvatia.gif.Greenered;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.R;
import com.elvatia.gif.Soledaien.AppPreferences;

import java.util.ArrayList;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.MyViewHolder> {
    ArrayList<String> backgroundArrayLists;
    Context mContext;
    /**
     * Replaced by a fresh list on each fillArrayList call, then filled from the asset listing.
     */
    public ArrayList<String> arListBackgorunds;
    AppPreferences appPrefs;

    public PatternAdapter(ArrayList<String> previews, Context context) {
        this.backgroundArrayLists = previews;
        mContext = context;
        appPrefs = new AppPreferences(mContext);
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
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        holder.imageView.setImageBitmap(Globals.getBitmapFromAssets("pattern/preview/" + backgroundArrayLists.get(position), mContext));
        // The file name, not the position, is kept as the tag because the click handler parses the
        // pattern name and opacity from it.
        holder.imageView.setTag(backgroundArrayLists.get(position));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tag is "<pattern>-<opacity>.jpg"
                String[] nameParts = (view.getTag() + "").split("-");

                // Names need exactly one "-" followed by an integer. Without a "-", nameParts[1] does
                // not exist; a non-numeric value makes parseInt throw. For example, "dots-40.jpg"
                // gives "dots" and 40.
                nameParts[1] = nameParts[1].replace(".jpg","");

                int opacity = Integer.parseInt(nameParts[1]);

                Log.e(" " , opacity+"");

                // The full pattern is read from "pattern/<name>.txt". "dots-40.jpg" loads
                // "pattern/dots.txt".
                Jehmu.back_design.setImageBitmap(Jehmu.getBitmapFromFile("pattern/"+ nameParts[0] +".txt"));

                // Multiplying before dividing keeps the precision: opacity 40 gives 255*40 =
                // 10200, and 10200/100 = 102. Dividing first would give 40/100 = 0.
                Jehmu.back_design.setAlpha(255 * opacity/100);

            }

            // Builds the folder "bg/bg<pos>/prev", so pos 3 gives "bg/bg3/prev". The name is saved
            // to preferences before the listing. A null listing leaves the list empty, and an
            // exception leaves it holding the entries added so far.
            private void fillArrayList(int pos) {


                try {
                    arListBackgorunds = new ArrayList<String>();
                    String FolderName = "bg/" + "bg" + pos + "/prev";
                    appPrefs.setFolderName(FolderName);
                    AssetManager assetManager = mContext.getResources().getAssets();
                    String[] bgFolder = assetManager.list(FolderName);

                    if (bgFolder != null) {
                        for (String folder : bgFolder  ) {
                            arListBackgorunds.add(folder);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return backgroundArrayLists.size();
    }


}
