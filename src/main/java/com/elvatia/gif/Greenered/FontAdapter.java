/*
 * Shows font previews from assets in a RecyclerView. A tap selects that font by setting
 * Globals.fontfolder, loading the mask and frame bitmaps for the current Globals.mainChar and
 * pushing them into the static views held by Jehmu. All state is shared through static fields in
 * Globals and Jehmu, so Jehmu's views and font list must be set before any tap.
 */
package com.elvatia.gif.Greenered;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.R;
import com.elvatia.gif.Soledaien.AppPreferences;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {
    ArrayList<String> fontsArrayLists;
    Context mContext;
    AppPreferences appPrefs;

    public FontAdapter(ArrayList<String> previews, Context context) {
        this.fontsArrayLists = previews;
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
        // The preview bitmap is read from assets at "fonts/prev/<name>".
        holder.imageView.setImageBitmap(Globals.getBitmapFromAssets("fonts/prev/" + fontsArrayLists.get(position), mContext));
        // The tag holds the position as text. The click handler uses the captured position
        // instead.
        holder.imageView.setTag(""+position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The folder comes from Jehmu.fonts at the same position, not from this adapter's
                // list, so both lists must share order and length. ".jpg" is removed, so an entry
                // "bold.jpg" selects folder "bold".
                Globals.fontfolder  = Jehmu.fonts.get(position).replace(".jpg","");

                // Mask and frame are loaded for the current Globals.mainChar, so switching
                // fonts keeps the selected character. Both paths must exist under
                // "fonts/<folder>/<mainChar>/".
                Globals.TextMask = Bitmap.createBitmap(Jehmu.getBitmapFromFile("fonts/"+ Globals.fontfolder +"/"+ Globals.mainChar +"/mask.txt"));


                Globals.TextFrame = Bitmap.createBitmap(Jehmu.getBitmapFromFile("fonts/"+ Globals.fontfolder +"/"+ Globals.mainChar +"/frame.txt"));


                // The mask is wrapped in a drawable with the app's resources because setMask takes
                // a Drawable, not a Bitmap.
                Drawable drawable = new BitmapDrawable(mContext.getResources(),Globals.TextMask);


                Jehmu.latter_mask.setMask(drawable);


                // The frame bitmap goes straight to the ImageView, with no drawable wrapper.
                Jehmu.latter_frame.setImageBitmap(Globals.TextFrame);

            }
        });


    }

    @Override
    public int getItemCount() {
        return fontsArrayLists.size();
    }


}
