/*
 * Lists every entry of ActivityLanding.mainModelAdds as a column of rows, showing a progress
 * spinner until the list is ready. init reads the shared MoreAPPcompleted flag: when it is set the
 * rows are built at once, otherwise a TaskMore_appsSettings download runs, and its onPostExecute
 * sets the flag and builds the rows if the list is non-empty. onStop and the back button cancel
 * that download, and onResume calls init again if it was cancelled before completing.
 */
package com.galnotix.wateryscreenlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.utility.Utility;
import com.galnotix.wateryscreenlive.zertAdds.CustomAddVIews;
import com.galnotix.wateryscreenlive.zertAdds.CustomAdds;
import com.galnotix.wateryscreenlive.zertAdds.TaskMore_appsSettings;

public class ActivityMoreApps extends AppCompatActivity{

    Utility utility;
    Context context; Activity activity;
    LinearLayout llmoreapps;
    ProgressBar progressBar;
    CustomAdds customAdds;
    TaskMore_appsSettings taskMore_appsSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        // Must run before the font line, because it creates utility, whose typeface that line
        // uses.
        init();
        ///////////////////////////// change font ///////////////////////////////////////////
        TextView tvDialog=(TextView)findViewById(R.id.tvtitle);tvDialog.setTypeface(utility.tf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {activity.getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar));}
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() { super.onResume();
        // A download that onStop cancelled before it completed starts again.
        if(!ActivityLanding.MoreAPPcompleted&&taskMore_appsSettings.isCancelled())init();
    }

    @Override
    public void onStop()
    {super.onStop();
        // The download is cancelled on stop and on back, so onPostExecute does not fill a screen
        // that is gone. onResume starts it again.
        taskMore_appsSettings.cancel(true);
    }

    @Override
    public void onBackPressed() { super.onBackPressed();
        taskMore_appsSettings.cancel(true);
        finish();
    }

    public static int button_press_time=400;




    public void init(){
        context=this;activity=this;utility=new Utility(context);
        llmoreapps=(LinearLayout)findViewById(R.id.llmoreapps);
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);
        // Tints the spinner by multiplying its drawable with a fixed opaque color.
        progressBar.getIndeterminateDrawable().setColorFilter(0xff00E575, PorterDuff.Mode.MULTIPLY);
        taskMore_appsSettings=new TaskMore_appsSettings(context) {
            protected void onPostExecute(String string) {
                // When the list is empty, the spinner stays up and the flag stays unset.
                if(ActivityLanding.mainModelAdds.size()>0){
                    ActivityLanding.MoreAPPcompleted=true;
                    more_apps();
                }
            }
        };

        if(!ActivityLanding.MoreAPPcompleted)  {taskMore_appsSettings.execute();   }
        else{
            more_apps();
        }
    }

    public void more_apps() {
        progressBar.setVisibility(View.GONE);
        llmoreapps.setVisibility(View.VISIBLE);
        // A local adapter over the shared list, used only to build the rows below.
        CustomAddVIews customAddVIews=new CustomAddVIews(context,R.layout.grid_more_apps,ActivityLanding.mainModelAdds);
        /////////////  screen size ///////////////////
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int stageWidth =displaymetrics.widthPixels;
        int stageHeight = displaymetrics.heightPixels;
        /////////////////// view layout params  ////////////////////
        int spacing = (int)(stageWidth*0.02);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(stageWidth*.85) ,(int)(stageHeight*.1));
        layoutParams.setMargins(spacing, spacing, spacing, spacing);
        // All rows share the one LayoutParams object, and positions whose view is null are
        // skipped.
        for (int i = 0; i < ActivityLanding.mainModelAdds.size(); i++) {
            View view = customAddVIews.setView(i);
            if (view != null) {
                view.setLayoutParams(layoutParams);
                llmoreapps.addView(view);
            }
        }
    }

}
