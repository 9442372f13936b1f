/*
 * Adapts a list of ModelAdd entries for an adapter view: every row shows the entry's image and
 * name in the shared typeface, and a tap on the row passes the entry's store link to
 * utility.goToApp.
 */
package com.galnotix.wateryscreenlive.zertAdds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.R;
import com.galnotix.wateryscreenlive.utility.Utility;

import java.util.ArrayList;

public class CustomAdds extends BaseAdapter {
    Context context;
    Utility utility;
    ArrayList<ModelAdd> modelAdds;

    private LayoutInflater layoutInflater;
    int layoutID;

    public CustomAdds(Context context, int layout_ID, ArrayList<ModelAdd> modelAdds) {
        this.context = context;
        utility = new Utility(context);
        this.modelAdds = modelAdds;
        layoutInflater = LayoutInflater.from(context);
        this.layoutID=layout_ID;

    }

    @Override
    public int getCount() {
        // total number of elements in the list
        return modelAdds.size();
    }

    @Override
    public Object getItem(int i) {
        // single list item at index i
        return modelAdds.get(i);
    }

    @Override
    public long getItemId(int i) {
        // row id of the array
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Positions come from getCount, so they stay within the list.
        final ModelAdd modelAdd = modelAdds.get(position);
        // The recycled view passed in is always replaced by a new inflation, which the ViewHolder
        // lint suppression above covers; each row costs one inflation.
        view = layoutInflater.inflate(layoutID, null);



        ImageView ivicon = (ImageView) view.findViewById(R.id.iv);
        ivicon.setImageBitmap(modelAdd.bitmap);

        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(modelAdd.name);
        tv.setTypeface(utility.tf);

        // The listener captures this row's final entry, so a tap opens the link of the row it was
        // built for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                utility.goToApp(modelAdd.playStoreLink);

            }
        });

        return view;
    }
}
