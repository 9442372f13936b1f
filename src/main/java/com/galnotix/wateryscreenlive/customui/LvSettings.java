/*
 * Builds the rows of a settings list from a list of string lists, one per row. Each call to
 * getView reads the current settings back from shared preferences, so a row's status text follows
 * the saved settings once the list is redrawn. Index 0 of a row's strings is its title, and index
 * 2 decides whether the row is drawn in the inactive colour.
 */
package com.galnotix.wateryscreenlive.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.R;
import com.galnotix.wateryscreenlive.utility.SettingsHolder;
import com.galnotix.wateryscreenlive.utility.SharedPreference;
import com.galnotix.wateryscreenlive.utility.Utility;

import java.util.ArrayList;

public class LvSettings extends ArrayAdapter {
    LayoutInflater vi;
    Utility utility;
    private Context context;
    /**
     * Each inner list needs at least three strings, since getView reads indexes 0 and 2.
     */
    ArrayList<ArrayList<String>> arrayList;

    public LvSettings(Context context, ArrayList<ArrayList<String>> arrayList) {

        super(context, R.layout.settings_single, arrayList);
        this.context = context;
        utility = new Utility(context);

        this.arrayList = arrayList;


    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A recycled view is reused as it is, so every visibility, text and colour set below must
        // be set on each call, or it carries over from an earlier row.
        View mView = v;
        if (mView == null) {

            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = vi.inflate(R.layout.settings_single, null);
        }

        TextView tvlftpart = (TextView) mView.findViewById(R.id.tvlftpart);
        TextView tvrightpart = (TextView) mView.findViewById(R.id.tvrightpart);
        TextView tvsettings_name = (TextView) mView.findViewById(R.id.tvsettings_name);
        ImageView ivstatus = (ImageView) mView.findViewById(R.id.ivstatus);
        TextView tvstatus = (TextView) mView.findViewById(R.id.tvstatus);
        ImageView ivicon = (ImageView) mView.findViewById(R.id.ivicon);

        tvlftpart.setTypeface(utility.tf);
        tvrightpart.setTypeface(utility.tf);
        tvsettings_name.setTypeface(utility.tf);
        tvstatus.setTypeface(utility.tf);

        // Copies the row's strings; only this copy is read below.
        ArrayList<String> elements = new ArrayList<>(arrayList.get(position));

        tvsettings_name.setTypeface(utility.tf);
        tvsettings_name.setText(elements.get(0));

        // A new SharedPreference is made for each row: its constructor writes default settings if
        // none are stored yet, and getHolder parses every field again.
        SharedPreference sharedPreference = new SharedPreference(context);
        SettingsHolder settingsHolder = sharedPreference.getHolder();

        // What a row shows depends only on its position: 0 battery, 1 resolution, 2 frame rate, 3
        // effect, 4 colour, 5 share, 6 rate. Reordering the rows means changing these cases. A
        // recycled view first gets the layout's status back.
        ivstatus.setVisibility(View.GONE);
        tvstatus.setVisibility(View.VISIBLE);
        tvstatus.setText("");
        switch (position) {
            case 0:
                ivicon.setImageBitmap(utility.getBitmap(R.drawable.lv_battery));
                ivstatus.setVisibility(View.VISIBLE);
                tvstatus.setVisibility(View.GONE);
                break;
            case 1: {
                ivicon.setImageBitmap(utility.getBitmap(R.drawable.lv_video_resolution));
                // vdoRes indexes this array, so it must be 0 to 3; for example reset() stores 1,
                // shown as FULL over HD, and optimizedBattary() stores 2, shown as HD.
                String[] cbItems = {"ULTRA\nHD", "FULL\nHD", "HD", "SD"};
                tvstatus.setText(cbItems[settingsHolder.vdoRes]
                );
                break;
            }
            case 2:{
                ivicon.setImageBitmap(utility.getBitmap(R.drawable.lv_fps));
                // frameRate must be 0 to 2; the reset value 2 shows SMOOTH and the battery value 1
                // shows STANDARD.
                String[] cbItems = {"NORMAL", "STANDARD", "SMOOTH"};
                tvstatus.setText(cbItems[settingsHolder.frameRate]);
                break;
            }
            case 3: {
                ivicon.setImageBitmap(utility.getBitmap(R.drawable.lv_video_effect));

                // effectNo must be 0 to 4; reset and the battery preset both store 0, shown as
                // ORIGINAL.
                String[] cbItems = {"ORIGINAL", "SEPIA", "INVERT", "NIGHT VISION", "TINT"};
                tvstatus.setText(cbItems[settingsHolder.effectNo]);
                break;
            }
            case 4:
                ivicon.setImageBitmap(utility.getBitmap(R.drawable.lv_color_magic));

                tvrightpart.setVisibility(View.GONE);
                tvstatus.setText("NONE");
                break;
            case 5:
                ivicon.setImageBitmap(utility.getBitmap(R.drawable.lv_share));

                break;
            case 6:
                ivicon.setImageBitmap(utility.getBitmap(R.drawable.lv_rate));

                break;
        }



        // The string "2" marks a row as inactive; any other value gets the normal text colour,
        // which also undoes a grey colour left on a recycled view.
        if (elements.get(2).equals("2")) {
            tvsettings_name.setTextColor(context.getResources().getColor(R.color.settings_deactive));
            tvlftpart.setTextColor(context.getResources().getColor(R.color.settings_deactive));
            tvrightpart.setTextColor(context.getResources().getColor(R.color.settings_deactive));
        } else {
            tvsettings_name.setTextColor(context.getResources().getColor(R.color.text));
            tvlftpart.setTextColor(context.getResources().getColor(R.color.text));
            tvrightpart.setTextColor(context.getResources().getColor(R.color.text));
        }

        // This runs after the switch, so it sets the right part's visibility for every row; it
        // stays hidden from position 4, which hides it in the switch.
        if (position>=4) {
            tvrightpart.setVisibility(View.GONE);
        }else{
            tvrightpart.setVisibility(View.VISIBLE);
        }

        return mView;
    }
}
