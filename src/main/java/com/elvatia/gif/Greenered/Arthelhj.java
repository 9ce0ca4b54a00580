package com.elvatia.gif.Greenered;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Oscarrownty;
import com.elvatia.gif.R;

import java.util.ArrayList;

/**
 * Angle picker. Each entry is a preview file name under "Angle/prev/", named "<number>.jpg" after
 * the angle's mask Angle/a<number>.png.
 */
public class Arthelhj extends RecyclerView.Adapter<Arthelhj.MyViewHolder> {
    ArrayList<String> angleArrayLists;
    Context mContext;

    public Arthelhj(ArrayList<String> appDataBeans, Context context) {
        this.angleArrayLists = appDataBeans;
        mContext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_single_img, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.imageView.setImageBitmap(Oscarrownty.getBitmapFromAssets("Angle/prev/" + angleArrayLists.get(position), mContext));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Oscarrownty.angle = Integer.parseInt(angleArrayLists.get(position).replace(".jpg", ""));
                Jehmu.setDefaultAngle();
            }
        });
    }

    @Override
    public int getItemCount() {
        return angleArrayLists.size();
    }
}
