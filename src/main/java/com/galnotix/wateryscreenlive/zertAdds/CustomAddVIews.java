/*
 * Builds one clickable ad view at a time from a list of ModelAdd entries and a layout that must
 * contain an image view with id iv and a text view with id tv.
 */
package com.galnotix.wateryscreenlive.zertAdds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.R;
import com.galnotix.wateryscreenlive.utility.Utility;

import java.util.ArrayList;

public class CustomAddVIews {
    Context context;
    Utility utility;
    ArrayList<ModelAdd> modelAdds;

    private LayoutInflater layoutInflater;
    int layoutID;

    public CustomAddVIews(Context context, int layout_ID, ArrayList<ModelAdd> modelAdds) {
        this.context = context;
        utility = new Utility(context);
        this.modelAdds = modelAdds;
        layoutInflater = LayoutInflater.from(context);
        this.layoutID=layout_ID;

    }


    @SuppressLint("ViewHolder")
    public View setView(final int position) {
        final ModelAdd modelAdd;
        // Any failure reading the list, such as a position out of range or a null list, returns
        // null instead of a view, so callers must check for null.
        try{
            modelAdd= modelAdds.get(position);
        } catch (Exception e){
            return null;
        }
         // A fresh view is inflated on every call with no parent; nothing is cached.
         View convertView = layoutInflater.inflate(layoutID, null);



        ImageView ivicon = (ImageView) convertView.findViewById(R.id.iv);
        ivicon.setImageBitmap(modelAdd.bitmap);

        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(modelAdd.name);
        tv.setTypeface(utility.tf);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                utility.goToApp(modelAdd.playStoreLink);

            }
        });

        return convertView;
    }

}
