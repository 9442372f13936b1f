/*
 * Runs the portrait start screen: a banner ad, an interstitial ad, three buttons that share one
 * anti-spam flag, and a two-sided card that shows entries from the static mainModelAdds list. init
 * builds a one-entry demo list, then creates a TaskMore_apps download whose completion sets
 * MoreAPPcompleted when the list is non-empty. onCreate starts that download, onStop cancels it,
 * and onResume starts a new one if it was cancelled before completing. A Handler tick runs each
 * second and, once the flag is set, flips the card to the next entry every fifth tick. The
 * wallpaper button opens the system live wallpaper chooser for ServiceWallpaper, and a RESULT_OK
 * from it shows a toast and the interstitial.
 */
package com.galnotix.wateryscreenlive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galnotix.wateryscreenlive.flipAnimation.FlipAnimation;
import com.galnotix.wateryscreenlive.utility.Utility;
import com.galnotix.wateryscreenlive.zertAdds.CustomAddVIews;
import com.galnotix.wateryscreenlive.zertAdds.ModelAdd;
import com.galnotix.wateryscreenlive.zertAdds.TaskMore_apps;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityLanding extends AppCompatActivity  {
    /**
     * Static, so ActivityMoreApps reads and fills the same list; init replaces it with a one-entry
     * demo list each time this screen is created.
     */
    public static ArrayList<ModelAdd> mainModelAdds;             // array to be used for more add and WO app
    public static ArrayList<ModelAdd> mainModelAddsSettings;     // array to be used for more add in setting activity
    /**
     * Shared with ActivityMoreApps: whichever screen's download finishes with a non-empty list
     * sets it, and the other screen then skips its own download.
     */
    public static boolean MoreAPPcompleted;                       // status to check if more button completed downloading or not
    public static TaskMore_apps taskMore_apps;
    private AdView mAdView;
    public static AdRequest adRequest;
    /**
     * Once displayInterstitial shows this ad, it replaces it with a fresh instance that starts
     * loading.
     */
    public static InterstitialAd interstitial;
    Context context; Activity activity; Utility utility;
    CustomAddVIews customAddVIews;
    RelativeLayout rootLayout;
    RelativeLayout cardFace,cardBack;
    public static int resultActivity=1;
    /**
     * Counted in ticks of the Handler; each tick is milliSecond (1000 ms) apart, so the card flips
     * every 5 seconds.
     */
    int changeAddTime=5;                                        // time after which add will change
    int timeElapsed;
    int milliSecond=1000;
    private Handler timer = new Handler();
    int currentAdd;
    /**
     * Delay in ms before the wallpaper and full-screen buttons act.
     */
    public static int button_press_time=100;
    /**
     * A single flag guards all three buttons, so a tap on any of them blocks the others until its
     * timer clears it.
     */
    boolean button_pressed=false;                               // anti spam button

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // init must run first: it sets context, activity and utility, which the click handlers and
        // the status bar call use, and it creates taskMore_apps.
        init();
        btnPressing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.statusbar));}
        // init has just cleared the flag, so on creation the download always starts here.
        if(!MoreAPPcompleted)taskMore_apps.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A download that onStop cancelled before it completed starts again, finishing as in init.
        if(!MoreAPPcompleted&&taskMore_apps.isCancelled()){
            taskMore_apps=new TaskMore_apps(context) {
                protected void onPostExecute(String string) {
                    if(mainModelAdds.size()>0) {MoreAPPcompleted=true;customAddVIews=new CustomAddVIews(context,R.layout.grid_more_apps,mainModelAdds);currentAdd=0;}
                }
            };
            taskMore_apps.execute();
        }
        // Runs on every resume, the first one included, so the tick starts again after each
        // onStop.
        startTimer();
    }

    @Override
    public void onStop() {super.onStop();
        // Leaving the screen cancels the download. If the flag is still false, ActivityMoreApps
        // starts its own download, and onResume starts this one again.
        taskMore_apps.cancel(true);
        stopTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; any other result leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            utility.makeToast(utility.getString(R.string.toastApplySuccess));
            displayInterstitial(context,utility);
        }
    }

    void init(){
        context=this;activity=this;utility=new Utility(context);
        initAdView();
        rootLayout=(RelativeLayout)findViewById(R.id.main_activity_root);
        cardFace=(RelativeLayout) findViewById(R.id.main_activity_card_face);
        cardBack=(RelativeLayout) findViewById(R.id.main_activity_card_back);
        // Both sides open the same screen, since either side may be the one on screen after a
        // flip.
        cardFace.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { startActivity(new Intent(context,ActivityMoreApps.class));}});
        cardBack.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { startActivity(new Intent(context,ActivityMoreApps.class));}});
        // Must follow the findViewById calls, because it adds the demo view to cardFace.
        createDemoModelAdd();
        MoreAPPcompleted=false;
        taskMore_apps=new TaskMore_apps(context) {
            protected void onPostExecute(String string) {
                if(mainModelAdds.size()>0) {
                    MoreAPPcompleted=true;
                    customAddVIews=new CustomAddVIews(context,R.layout.grid_more_apps,mainModelAdds);// update this custom add view

                    // With currentAdd back at 0, the first flip after completion shows entry 1, or
                    // entry 0 again when the list has one entry.
                    currentAdd=0;
                }



            }
        };
        // Set only here, so stopping and resuming the screen does not reset the tick count.
        timeElapsed=0;
    }

    private void initAdView() {
        mAdView = (AdView) findViewById(R.id.adView);
        // Stays hidden until onAdLoaded, so the space is blank if no ad arrives.
        mAdView.setVisibility(View.INVISIBLE);
        // Kept in a static field and reused for each later interstitial load in
        // displayInterstitial.
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);}});
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(utility.getString(R.string.InterstitialAd_id));
        interstitial.loadAd(adRequest);
    }

    public static void displayInterstitial(Context context,Utility utility) {
        if(interstitial!=null){
            // Does nothing while the ad is not loaded; after a show, a new instance starts loading
            // so a later call can show again, and any exception from that load is dropped.
            if (interstitial.isLoaded()) {interstitial.show();interstitial=new InterstitialAd(context); interstitial.setAdUnitId(utility.getString(R.string.InterstitialAd_id)); try{interstitial.loadAd(adRequest);}catch(Exception e){}}
        }
    }

    void btnPressing(){
        // Waits button_press_time (100 ms), calls setWallpaper on the UI thread, then clears the
        // flag milliSecond (1000 ms) later; each Timer is cancelled after its single task so its
        // thread ends.
        findViewById(R.id.set_live_wallpaper).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // anti spam check
            if (button_pressed) return;
            button_pressed = true;
            Timer t = new Timer(); // allow click after time passed (anti spam)
            t.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() { public void run() {
                        setWallpaper();
                        Timer t = new Timer(); // allow click after time passed (anti spam)
                        t.schedule(new TimerTask() {
                            public void run() {
                                runOnUiThread(new Runnable() { public void run() {
                                    button_pressed = false;
                                }});t.cancel();}}, milliSecond);
                    }});t.cancel();
                }
            }, button_press_time);
        }});


        // Unlike the other two buttons, this one opens the settings screen at once and only delays
        // clearing the flag by 1000 ms.
        findViewById(R.id.ll_settings).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // anti spam check
            if (button_pressed) return;
            button_pressed = true;
            startActivity(new Intent(context, ActivitySettings.class));
            Timer t = new Timer(); // allow click after time passed (anti spam)
            t.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() { public void run() {

                        button_pressed = false;
                    }});t.cancel();
                }
            }, milliSecond);
        }});


        // Same two-step timing as the wallpaper button, calling utility.goToFullZert after 100 ms
        // and clearing the flag 1000 ms later.
        findViewById(R.id.ll_full).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // anti spam check
            if (button_pressed) return;
            button_pressed = true;
            Timer t = new Timer(); // allow click after time passed (anti spam)
            t.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() { public void run() {
                        utility.goToFullZert();
                        Timer t = new Timer(); // allow click after time passed (anti spam)
                        t.schedule(new TimerTask() {
                            public void run() {
                                runOnUiThread(new Runnable() { public void run() {
                                    button_pressed = false;
                                }});t.cancel();}}, milliSecond);
                    }});t.cancel();
                }
            }, button_press_time);
        }});
          // Pulses the view between full and 30% opacity at a steady rate, 1.2 s each way,
          // reversing each time, without end.
          AlphaAnimation blinkanimation= new AlphaAnimation(1, .3f); // Change alpha from fully visible to partly transparent
          blinkanimation.setDuration(1200);
          blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
          blinkanimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
          blinkanimation.setRepeatMode(Animation.REVERSE);
          findViewById(R.id.ll_more_live_wallpaper).startAnimation(blinkanimation);

    }

    public void setWallpaper() {
        // If one of this app's services is already running, the wallpaper counts as applied and no
        // chooser opens.
        if(getServices()){
            utility.makeToast(utility.getString(R.string.toastAlreadyApplied));
        }else{
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,ServiceWallpaper.class));
            // The chooser's result comes back in onActivityResult under request code
            // resultActivity (1).
            startActivityForResult(intent,resultActivity);
            utility.makeToast(utility.getString(R.string.toastSettings));
        }
    }

    boolean getServices() {
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningServiceInfo> rs = ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).getRunningServices(200);
        boolean toReturn = false;
        for (int i = 0; i < rs.size(); i++) {
            ActivityManager.RunningServiceInfo rsi = rs.get(i);
            // A service counts when its class name contains this package name but not that name
            // followed by pro; with package a.b, a.b.ServiceWallpaper counts and
            // a.bpro.ServiceWallpaper does not.
            if (rsi.service.getClassName().contains(getPackageName())) {
                if(!rsi.service.getClassName().contains(getPackageName()+"pro"))
                {toReturn = true;break;}

            }
        }

        return toReturn;
    }

    /**
     * Gives the card a face before any download: replaces mainModelAdds with one entry built from
     * a bundled drawable, rebuilds customAddVIews and shows entry 0 on cardFace.
     */
    void createDemoModelAdd()
    {ModelAdd modelAdd=new ModelAdd();
        modelAdd.name="4k Wallpaper";
        modelAdd.playStoreLink="com.galnotix.wallpaper4k";
        modelAdd.bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.demoadd);
        mainModelAdds=new ArrayList<>();
        mainModelAdds.add(modelAdd);
        customAddVIews=new CustomAddVIews(context,R.layout.grid_more_apps,mainModelAdds);
        View view=customAddVIews.setView(0);
        // Not clickable, so a tap falls through to the card's own listener that opens the
        // more-apps screen.
        view.setClickable(false);
        cardFace.addView(view);
    }

    /**
     * The hidden side gets the new view, so it goes on the side about to turn up, also when the
     * count wraps round an odd-sized list. Positions past the list end are ignored.
     */
    void flipCard(int position){
        if (mainModelAdds.size()>position) {
            View view=customAddVIews.setView(position);
            if(view!=null) {
                view.setClickable(false);
                // The side marked GONE is the hidden one; the other side is on screen.
                if(cardFace.getVisibility()==View.GONE){
                    cardFace.removeAllViews();
                    cardFace.addView(view);
                }else{
                    cardBack.removeAllViews();
                    cardBack.addView(view);

                }
                FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);
                if (cardFace.getVisibility() == View.GONE)
                {flipAnimation.reverse();}
                rootLayout.startAnimation(flipAnimation);}
        }
    }

    void startTimer(){
        // Removing any pending tick first keeps repeated calls from running two ticks at once.
        timer.removeCallbacks(updateTimeElasped);
        timer.postDelayed(updateTimeElasped, milliSecond);
        // Rebuilds the adapter from the current shared list once the download has completed.
        if(MoreAPPcompleted)customAddVIews=new CustomAddVIews(context,R.layout.grid_more_apps,mainModelAdds);
    }

    void stopTimer(){
        timer.removeCallbacks(updateTimeElasped);
    }

    Runnable updateTimeElasped = new Runnable() { public void run() {

        long currentMilliseconds = System.currentTimeMillis();
        ++timeElapsed;
        // With changeAddTime 5, ticks 5, 10 and 15 flip; with three entries currentAdd goes 0, 1,
        // 2, then wraps to 0.
        if((timeElapsed % changeAddTime==0))
        {
            if (MoreAPPcompleted) { currentAdd=currentAdd+1;
                currentAdd =currentAdd% mainModelAdds.size();                            // cycle
                flipCard(currentAdd);

            }
        }
        timer.postAtTime(this, currentMilliseconds);
        // tick again after one second
        timer.postDelayed(updateTimeElasped, milliSecond);
    }};
}
