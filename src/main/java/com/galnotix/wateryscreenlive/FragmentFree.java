/*
 * Builds the free-version settings screen: a list of seven setting rows whose taps, after a short
 * delay, open an upgrade prompt, a video resolution or frame rate chooser, or share and rate
 * actions. onCreateView inflates the layout, builds the row adapter in create_settings, wires
 * clicks in init, starts a banner ad and creates the background task that loads the more-apps
 * list. When that list is ready in static fields of ActivityLanding, moreApps appends it as a grid
 * footer under the rows. The two choosers read and write one SettingsHolder through
 * SharedPreference, and they share the dialog, llSelected and effectNo fields with the upgrade
 * prompt.
 */
package com.galnotix.wateryscreenlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galnotix.wateryscreenlive.customui.ExpandableHeightGridView;
import com.galnotix.wateryscreenlive.customui.LvSettings;
import com.galnotix.wateryscreenlive.customui.OverscrollListView;
import com.galnotix.wateryscreenlive.utility.SettingsHolder;
import com.galnotix.wateryscreenlive.utility.SharedPreference;
import com.galnotix.wateryscreenlive.utility.Utility;
import com.galnotix.wateryscreenlive.zertAdds.CustomAdds;
import com.galnotix.wateryscreenlive.zertAdds.TaskMore_appsSettings;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentFree extends Fragment {
    View Mainview;
    ExpandableHeightGridView gridView;
    CustomAdds customAdds;
    OverscrollListView listView;
    /**
     * Holds whichever dialog was opened last; every dialog's button handlers cancel through this
     * field, so they act on the most recent one.
     */
    AlertDialog dialog;
    /**
     * Selection markers of the chooser opened most recently; each option row's click handler reads
     * this field when it is clicked.
     */
    LinearLayout[] llSelected;
    int height, width;
    LvSettings lvSettings;
    /**
     * Index picked in the open chooser; it starts at the saved value and is written back only when
     * the chooser's button is tapped.
     */
    int effectNo = 0;
    /**
     * True from a row tap until its delayed action runs, so taps in between are ignored.
     */
    boolean button_pressed = false;
    /**
     * Set by moreApps once the footer grid is added; onCreateView clears it because each new view
     * has a fresh list with no footer.
     */
    boolean moreAppsLoaded;
    /**
     * Delay in milliseconds between a row tap and its action; init overwrites it with
     * ActivityLanding.button_press_time.
     */
    public static int button_press_time = 400;
    TaskMore_appsSettings taskMore_appsSettings;
    private AdView mAdView;
    SharedPreference sharedPreference;
    AdRequest adRequest;
    Context context;
    Activity activity;
    Utility utility;

    /**
     * The framework recreates fragments through this no-argument constructor. Then onCreate takes
     * context, activity and utility from the activity.
     */
    public FragmentFree() {
    }

    /**
     * Takes context and activity directly so utility exists before onCreate; onCreate fills these
     * fields only when they are still null.
     */
    @SuppressLint("ValidFragment")
    public FragmentFree(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        utility = new Utility(context);
    }

    /**
     * The banner stays invisible until an ad has loaded, so no empty slot shows; the request marks
     * the emulator as a test device.
     */
    private void initAdView() {
        mAdView = (AdView) Mainview.findViewById(R.id.adView);
        mAdView.setVisibility(View.INVISIBLE);
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A download that onStop cancelled before it completed starts again, finishing as in
        // onCreateView.
        if (!ActivityLanding.MoreAPPcompleted && taskMore_appsSettings.isCancelled()) {
            taskMore_appsSettings = new TaskMore_appsSettings(context) {
                @Override
                protected void onPostExecute(String s) {
                    if (ActivityLanding.mainModelAdds.size() > 0) {
                        ActivityLanding.MoreAPPcompleted = true;
                        moreApps();
                    }
                }
            };
            taskMore_appsSettings.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops onPostExecute from running after the fragment has stopped, so no footer
        // is added to a stopped screen; onResume starts the download again. This relies on
        // onCreateView having created the task.
        taskMore_appsSettings.cancel(true);
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only when the framework used the empty constructor; the hosting activity then
        // serves as both context and activity.
        if (context == null) {
            context = activity = getActivity();
            utility = new Utility(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Mainview = inflater.inflate(R.layout.fragmentfreesettings, container, false);
        sharedPreference = new SharedPreference(context);
        listView = (OverscrollListView) Mainview.findViewById(R.id.lv);
        // create_settings must run before init, because init hands lvSettings to the list.
        create_settings();
        init();
        //ad mob
        initAdView();

        moreAppsLoaded = false;
        // The task is created even when it will not run, because onStop cancels it and onResume
        // checks isCancelled on it.
        taskMore_appsSettings = new TaskMore_appsSettings(context) {
            @Override
            protected void onPostExecute(String s) {
                // The footer is added only when the download produced entries; otherwise
                // MoreAPPcompleted stays false.
                if (ActivityLanding.mainModelAdds.size() > 0) {
                    ActivityLanding.MoreAPPcompleted = true;
                    moreApps();
                }
            }
        };
        // When an earlier fragment already finished the download, the stored list is used at once
        // instead of fetching again.
        if (!ActivityLanding.MoreAPPcompleted)
            taskMore_appsSettings.execute();
        else if (!moreAppsLoaded)
            moreApps();
        return Mainview;
    }



    /**
     * Binds the adapter, copies the press delay, sizes the upgrade dialog and sets the row click
     * handler; each chooser calls it again after saving, which rebinds the same adapter.
     */
    public void init() {
        listView.setAdapter(lvSettings);
        button_press_time = ActivityLanding.button_press_time;
        //set dialog width and height
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Dialog width is 1200/1400 of the screen width, e.g. 1080 px gives 1080 * 1200 / 1400 =
        // 925.7, truncated to 925.
        width = (int) ((double) display.getWidth() * 1200 / 1400);
        // Height is 1600/2560 of the screen height, e.g. 1920 px gives 1920 * 1600 / 2560 = 1200.
        height = (int) ((double) display.getHeight() * 1600 / 2560);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // While a tap is pending, further taps do nothing; the flag is cleared on the UI
                // thread just before the action runs.
                if (!button_pressed) {
                    button_pressed = true;
                    Timer buttonTimer = new Timer();

                    // The TimerTask runs on the Timer's own thread, so the action is posted to the
                    // UI thread, and the timer is cancelled afterwards to end that thread.
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    button_pressed = false;
                                    // Positions follow the row order in create_settings: 0, 3 and
                                    // 4 (battery, video effect, color magic) only show the upgrade
                                    // prompt, 1 and 2 open the choosers, 5 shares and 6 rates; a
                                    // tap on the footer lands in default.
                                    switch (position) {
                                        case 0:
                                            getFullVersion();
                                            break;
                                        case 1:
                                            effectVR();
                                            break;
                                        case 2:
                                            effectFR();
                                            break;
                                        case 3:
                                            getFullVersion();
                                            break;
                                        case 4:
                                            getFullVersion();
                                            break;
                                        case 5:
                                            utility.recommendApp(activity, R.drawable.recommand_app_banner, utility.getString(R.string.shareBody), utility.getString(R.string.shareSub));
                                            break;
                                        case 6:
                                            utility.goToApp();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            buttonTimer.cancel();
                        }
                    }, button_press_time);
                }
            }
        });
    }

    public void create_settings() {
        // each entry: title, marker, layout type
        ArrayList<ArrayList<String>> settings = new ArrayList<>();
        settings.add(new ArrayList<String>() {{
            add("OPTIMIZE BATTERY USAGE");
            add("B");
            add("2");
        }});
        settings.add(new ArrayList<String>() {{
            add("VIDEO RESOLUTION");
            add("B");
            add("1");
        }});
        settings.add(new ArrayList<String>() {{
            add("FRAME RATE");
            add("B");
            add("1");
        }});
        settings.add(new ArrayList<String>() {{
            add("VIDEO EFFECT");
            add("B");
            add("2");
        }});
        settings.add(new ArrayList<String>() {{
            add("COLOR MAGIC");
            add("@");
            add("2");
        }});
        settings.add(new ArrayList<String>() {{
            add("SHARE THE APP");
            add("@");
            add("1");
        }});
        settings.add(new ArrayList<String>() {{
            add("RATE THE APP");
            add("@");
            add("1");
        }});
        lvSettings = new LvSettings(context, settings);
    }

    /**
     * Video resolution chooser built from alert_effect, with one cb_item row per option. The
     * choice is held in effectNo and saved only when btnCancel is tapped, which also shows a
     * toast, calls init again and asks ActivityLanding for an interstitial.
     */
    private void effectVR() {
        final SettingsHolder sh = sharedPreference.getHolder();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_effect, null);
        dialogBuilder.setView(dialogView);
        final String[] cbItems = {"ULTRA HD", "FULL HD", "HD", "SD"};
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        int color = Color.parseColor("#c869ff");
        btnCancel.setTypeface(utility.tf);
        ((TextView) dialogView.findViewById(R.id.tvtitle)).setTypeface(utility.tf);
        ((TextView) dialogView.findViewById(R.id.tvtitle)).setText("VIDEO\nRESOLUTION");
        ((TextView) dialogView.findViewById(R.id.tvtitle)).setTextColor(color);
        dialogView.findViewById(R.id.llvmain).setBackgroundColor(color);
        ((ImageView) dialogView.findViewById(R.id.ivmain)).setImageBitmap(utility.getBitmap(R.drawable.alert_effect_v_res));

        //for getting status
        effectNo = sh.vdoRes;
        //button listener
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Despite its id, this button confirms: it writes effectNo into the holder and
                // stores it.
                dialog.cancel();
                sh.vdoRes = effectNo;
                utility.makeToast(cbItems[effectNo] + " " + utility.getString(R.string.toastVR));
                sharedPreference.setHolder(sh);
                init();
                ActivityLanding.displayInterstitial(context, utility);
            }
        });
        LinearLayout ll = (LinearLayout) dialogView.findViewById(R.id.llcbs);
        llSelected = new LinearLayout[cbItems.length];
        for (int i = 0; i < cbItems.length; i++) {
            View cbgView = inflater.inflate(R.layout.cb_item, null);
            TextView tvEffect = (TextView) cbgView.findViewById(R.id.tvEffect);
            llSelected[i] = (LinearLayout) cbgView.findViewById(R.id.cbSelected);
            tvEffect.setTypeface(utility.tf);
            tvEffect.setText(cbItems[i]);
            // Marks the saved option as selected when the dialog opens.
            if (i == sh.vdoRes)
                llSelected[i].setVisibility(View.VISIBLE);
            final int finalI = i;
            cbgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the pick and moves the marker: all rows are hidden, then this row's
                    // is shown, so after a click exactly one marker is visible.
                    effectNo = finalI;
                    for (int j = 0; j < cbItems.length; j++)
                        llSelected[j].setVisibility(View.GONE);
                    llSelected[finalI].setVisibility(View.VISIBLE);
                }
            });
            ll.addView(cbgView);
        }
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Same flow as effectVR for the frame rate, with three options stored in frameRate; here the
     * holder is saved before the toast is shown.
     */
    private void effectFR() {
        final SettingsHolder sh = sharedPreference.getHolder();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_effect, null);
        dialogBuilder.setView(dialogView);
        final String[] cbItems = {"NORMAL", "STANDARD", "SMOOTH"};
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        int color = Color.parseColor("#ff971a");
        btnCancel.setTypeface(utility.tf);
        ((TextView) dialogView.findViewById(R.id.tvtitle)).setTypeface(utility.tf);
        ((TextView) dialogView.findViewById(R.id.tvtitle)).setText("FRAME\nRATE");
        ((TextView) dialogView.findViewById(R.id.tvtitle)).setTextColor(color);
        dialogView.findViewById(R.id.llvmain).setBackgroundColor(color);
        ((ImageView) dialogView.findViewById(R.id.ivmain)).setImageBitmap(utility.getBitmap(R.drawable.alert_effect_fr));

        //for getting status
        effectNo = sh.frameRate;
        //button listener
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                sh.frameRate = effectNo;
                sharedPreference.setHolder(sh);
                utility.makeToast(cbItems[effectNo] + " " + utility.getString(R.string.toastFR));
                init();
                ActivityLanding.displayInterstitial(context, utility);
            }
        });
        LinearLayout ll = (LinearLayout) dialogView.findViewById(R.id.llcbs);
        llSelected = new LinearLayout[cbItems.length];
        for (int i = 0; i < cbItems.length; i++) {
            View cbgView = inflater.inflate(R.layout.cb_item, null);
            TextView tvEffect = (TextView) cbgView.findViewById(R.id.tvEffect);
            llSelected[i] = (LinearLayout) cbgView.findViewById(R.id.cbSelected);
            tvEffect.setTypeface(utility.tf);
            tvEffect.setText(cbItems[i]);
            if (i == sh.frameRate)
                llSelected[i].setVisibility(View.VISIBLE);
            final int finalI = i;
            cbgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    effectNo = finalI;
                    for (int j = 0; j < cbItems.length; j++)
                        llSelected[j].setVisibility(View.GONE);
                    llSelected[finalI].setVisibility(View.VISIBLE);
                }
            });
            ll.addView(cbgView);
        }
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Upgrade prompt: btnFull calls utility.goToFullZert and closes the dialog, while btnOK only
     * closes it.
     */
    public void getFullVersion() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_full, null);
        dialogBuilder.setView(dialogView);
        dialogView.findViewById(R.id.btnFull).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility.goToFullZert();
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
        // width and height are computed in init. Before init runs they are 0. The size is set
        // after show(), which gives the dialog window its default layout.
        dialog.getWindow().setLayout(width, height);
    }



    public void moreApps() {
        // The download callbacks test mainModelAdds, but this method tests mainModelAddsSettings,
        // so both must be filled before the footer appears.
        if (ActivityLanding.mainModelAddsSettings.size() >= 1) {
            View view = activity.getLayoutInflater().inflate(R.layout.grid_apps, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setTypeface(utility.tf);
            listView.addFooterView(view);
            // The grid sits inside the footer view, so it scrolls together with the settings rows.
            gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
            customAdds = new CustomAdds(context, R.layout.grid_more_apps_settings, ActivityLanding.mainModelAddsSettings);
            gridView.setAdapter(customAdds);
            customAdds.notifyDataSetChanged();
            gridView.setExpanded(true);
            moreAppsLoaded = true;
        }
    }

}
