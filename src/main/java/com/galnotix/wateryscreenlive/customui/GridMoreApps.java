/*
 * Adapts two parallel lists, labels and bitmaps, into grid cells: each cell shows the label at its
 * position in the shared typeface and, when one is present, the bitmap at the same position.
 */
package com.galnotix.wateryscreenlive.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.R;
import com.galnotix.wateryscreenlive.utility.Utility;

import java.util.ArrayList;

public class GridMoreApps extends ArrayAdapter {
    Utility utility;
    private Context context;
    ArrayList<String> arrayList;

    public GridMoreApps(Context context, ArrayList<String> arrayList, ArrayList<Bitmap> arrayListBitmap) {
        // The item count comes from the label list alone, so the bitmap list is read at the same
        // positions; the layout passed here is not the one getView inflates.
        super(context, R.layout.settings_single, arrayList);
        this.context = context;
        utility = new Utility(context);

        this.arrayList = arrayList;
        this.arrayListBitmap = arrayListBitmap;


    }

    ArrayList<Bitmap> arrayListBitmap;

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View mView = v;
        if (mView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = mInflater.inflate(R.layout.grid_more_apps_settings, null);

        }

        TextView tv = (TextView) mView.findViewById(R.id.tv);
        // An index past the bitmap list's end is caught here, so the cell keeps whatever image it
        // held and still gets its text.
        try {
            ImageView ivicon = (ImageView) mView.findViewById(R.id.iv);
            ivicon.setImageBitmap(arrayListBitmap.get(position));
        } catch (Exception e) {
        }

        tv.setTypeface(utility.tf);
        tv.setText(arrayList.get(position));

        return mView;
    }
}
