/*
 * Shows the full-version screen, whose rate-us footer blinks continuously and, when tapped, opens
 * the full version through utility.goToFullZert after a 400 ms delay.
 */
package com.galnotix.wateryscreenlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.galnotix.wateryscreenlive.utility.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentFullVersion extends Fragment {
    View Mainview;
    Context context;
    Activity activity;
    Utility utility;

    /**
     * When the framework recreates this fragment through the empty constructor, onCreate takes
     * context, activity and utility from the activity.
     */
    @SuppressLint("ValidFragment")
    public FragmentFullVersion(Context context, Activity activity) {
        this.context = context;
        this.activity=activity;
        utility=new Utility(context);
    }

    public FragmentFullVersion() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is null only after the empty constructor; the hosting activity then fills all
        // three fields.
        if (context == null) {
            context = activity = getActivity();
            utility = new Utility(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Mainview = inflater.inflate(R.layout.fragmentfullversion, container, false);
        LinearLayout helpScreenRateUsFooter= (LinearLayout) Mainview.findViewById(R.id.help_screen_rate_us_footer);
        helpScreenRateUsFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap schedules its own one-shot timer with no pending flag, so rapid taps
                // each lead to a call; the action is posted to the UI thread because the TimerTask
                // runs on the Timer's thread.
                Timer buttonTimer = new Timer();
                buttonTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                utility.goToFullZert();
                            }
                        });
                        // Ends the timer's thread once its single task has run.
                        buttonTimer.cancel();
                    }
                }, 400);
            }
        });
        AlphaAnimation blinkanimation= new AlphaAnimation(1, .3f); // Change alpha from fully visible to 30%
        blinkanimation.setDuration(1200); // duration - 1.2 seconds
        blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        blinkanimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        // With REVERSE and INFINITE repeats, each fade to 30% is followed by a fade back to full,
        // so one full blink takes 2 * 1200 = 2400 ms.
        blinkanimation.setRepeatMode(Animation.REVERSE);
        helpScreenRateUsFooter.setAnimation(blinkanimation);
        return Mainview;
    }
}
