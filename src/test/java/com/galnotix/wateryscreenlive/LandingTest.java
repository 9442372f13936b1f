/*
 * Drives the landing screen under Robolectric. It covers the first layout, the promo card that
 * flips between downloaded apps on a timer, a download restarted after leaving the screen, the
 * set-wallpaper flow with its toasts and interstitial, the check for a running wallpaper service,
 * and the rule that an interstitial is shown once and then reloaded. Tests that need the download
 * start the promo server, and tearDown stops it so later tests never see it. Without the server
 * the download completes with nothing. Time moves only by idling the main looper for set
 * durations, so flips are checked at exact ticks.
 */
package com.galnotix.wateryscreenlive;

import static com.galnotix.wateryscreenlive.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.utility.Utility;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    @After
    public void tearDown() {
        stopPromoServer();
    }

    static String cardText(RelativeLayout side) {
        // Each card side holds its content as its first child, and that child's tv text names the
        // app shown.
        return ((TextView) side.getChildAt(0).findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void landingOpensWithBannerDemoCardAndButtons() {
        ActivityLanding landing = Robolectric.setupActivity(ActivityLanding.class);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landing.getRequestedOrientation());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.adView).getVisibility());
        assertEquals("4k Wallpaper", cardText(landing.cardFace));
        assertEquals(View.GONE, landing.cardBack.getVisibility());
        assertEquals("SET LIVE WALLPAPER", ((TextView) landing.findViewById(R.id.set_live_wallpaper)).getText());
        assertEquals("SETTINGS", ((TextView) landing.findViewById(R.id.ll_settings)).getText());
        assertEquals("FULL VERSION", ((TextView) landing.findViewById(R.id.ll_full)).getText());
        Animation blink = landing.findViewById(R.id.ll_more_live_wallpaper).getAnimation();
        // The more-apps button's blink is checked through its infinite repeat count.
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
    }

    @Test
    public void cardFlipsEveryFiveSecondsThroughDownloadedAdsAndOpensMoreApps() throws Exception {
        startPromoServer();
        ActivityLanding landing = Robolectric.setupActivity(ActivityLanding.class);
        // Waits for the static download task to end before reading the static MoreAPPcompleted
        // flag it sets.
        waitFor(ActivityLanding.taskMore_apps);
        assertTrue(ActivityLanding.MoreAPPcompleted);
        // up to the tick before the next flip, which comes every fifth one-second tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4 - landing.timeElapsed % 5));
        assertEquals(View.GONE, landing.cardBack.getVisibility());

        String[] shown = {"Rain Drops Live Wallpaper", "Neon Clock Live Wallpaper", "4k Wallpaper"};
        for (int i = 0; i < shown.length; i++) {
            // The first step covers the single remaining tick, and each later 5 s brings exactly
            // one flip. The back is up after flips 1 and 3 and the face after flip 2, and each
            // newly shown side must carry the next expected title.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i == 0 ? 1 : 5));
            RelativeLayout up = i % 2 == 0 ? landing.cardBack : landing.cardFace;
            RelativeLayout down = i % 2 == 0 ? landing.cardFace : landing.cardBack;
            assertEquals(View.VISIBLE, up.getVisibility());
            assertEquals(View.GONE, down.getVisibility());
            assertEquals(shown[i], cardText(up));
        }

        // A click on either side opens the more-apps screen.
        landing.cardBack.performClick();
        assertEquals(ActivityMoreApps.class.getName(), nextStarted().getComponent().getClassName());
        landing.cardFace.performClick();
        assertEquals(ActivityMoreApps.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aDownloadCutShortByLeavingStartsAgainOnReturn() throws Exception {
        startPromoServer();
        ActivityController<ActivityLanding> controller = Robolectric.buildActivity(ActivityLanding.class).create().start().resume();
        // Pausing and stopping right after resume cuts the download short. The return must start
        // it again, so the flag still ends true and the card flips within 5 s.
        controller.pause().stop().restart().start().resume();
        waitFor(ActivityLanding.taskMore_apps);
        assertTrue(ActivityLanding.MoreAPPcompleted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, controller.get().cardBack.getVisibility());
    }

    @Test
    public void cardDoesNotFlipWhenTheDownloadGivesNothing() throws Exception {
        ActivityLanding landing = Robolectric.setupActivity(ActivityLanding.class);
        waitFor(ActivityLanding.taskMore_apps);
        // 11 s covers two flip ticks, yet the card never turns because nothing was downloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ActivityLanding.MoreAPPcompleted);
        assertEquals(View.GONE, landing.cardBack.getVisibility());
        assertEquals("4k Wallpaper", cardText(landing.cardFace));
    }

    @Test
    public void setLiveWallpaperOpensPickerAndResultShowsInterstitial() throws Exception {
        ActivityLanding landing = Robolectric.setupActivity(ActivityLanding.class);
        tap(landing.findViewById(R.id.set_live_wallpaper));
        // The picker has to be started for a result and aimed at this app's wallpaper service,
        // with the settings toast shown when it opens.
        Intent picker = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(landing, ServiceWallpaper.class), component);
        assertEquals(landing.getString(R.string.toastSettings), ShadowToast.getTextOfLatestToast());

        // The current interstitial is kept so the test can show that an OK result displayed it and
        // replaced it with a new one.
        InterstitialAd shown = ActivityLanding.interstitial;
        shadowOf(landing).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals(landing.getString(R.string.toastApplySuccess), ShadowToast.getTextOfLatestToast());
        assertNotSame(shown, ActivityLanding.interstitial);
    }

    static ActivityManager.RunningServiceInfo service(String className) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // The package is everything before the last dot, so for a.b.C it is a.b. The pro class
        // therefore gets a package different from this app's.
        info.service = new ComponentName(className.substring(0, className.lastIndexOf('.')), className);
        return info;
    }

    @Test
    public void onlyARunningServiceOfThisPackageCountsAsApplied() throws Exception {
        ActivityLanding landing = Robolectric.setupActivity(ActivityLanding.class);
        ActivityManager activityManager = (ActivityManager) landing.getSystemService(Context.ACTIVITY_SERVICE);
        // A wallpaper service from another package must not count, so getServices stays false.
        shadowOf(activityManager).setServices(Collections.singletonList(service("com.galnotix.wateryscreenlivepro.ServiceWallpaper")));
        assertFalse(landing.getServices());

        // With this app's own service running, tapping set-wallpaper only toasts that it is
        // already applied and starts no picker.
        shadowOf(activityManager).setServices(Collections.singletonList(service(ServiceWallpaper.class.getName())));
        tap(landing.findViewById(R.id.set_live_wallpaper));
        assertEquals(landing.getString(R.string.toastAlreadyApplied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(landing).getNextStartedActivityForResult());
    }

    @Test
    public void interstitialIsShownOnceThenANewOneLoads() {
        Context context = RuntimeEnvironment.getApplication();
        Utility utility = new Utility(context);
        InterstitialAd loaded = new InterstitialAd(context);
        // Loading with a null request is enough here for isLoaded to report true, which the
        // assertions below depend on.
        loaded.loadAd(null);
        ActivityLanding.interstitial = loaded;
        ActivityLanding.displayInterstitial(context, utility);
        // Showing the ad used it up, and displayInterstitial put a fresh, loaded ad in the static
        // field.
        assertFalse(loaded.isLoaded());
        assertNotSame(loaded, ActivityLanding.interstitial);
        assertTrue(ActivityLanding.interstitial.isLoaded());

        InterstitialAd notLoaded = new InterstitialAd(context);
        ActivityLanding.interstitial = notLoaded;
        ActivityLanding.displayInterstitial(context, utility);
        // An ad that never loaded stays in place: nothing is shown and no replacement is made.
        assertSame(notLoaded, ActivityLanding.interstitial);
    }
}
