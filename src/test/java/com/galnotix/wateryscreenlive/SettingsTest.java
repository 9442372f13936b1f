/*
 * Exercises the settings screen. It covers the free list's rows and current values, choosing
 * resolution and frame rate through their dialogs, the locked rows that offer the full version,
 * the share and rate rows, the footer grid of downloaded apps, a recreated activity and recycled
 * row views. setUp clears the static download flag and installs a loaded interstitial in
 * ActivityLanding, so each choice can check that closing its dialog showed, and so used up, that
 * ad. open builds the activity and waits for the fragment's download before any row is touched.
 */
package com.galnotix.wateryscreenlive;

import static com.galnotix.wateryscreenlive.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.utility.SettingsHolder;
import com.galnotix.wateryscreenlive.utility.SharedPreference;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    ActivitySettings settings;
    FragmentFree free;
    InterstitialAd interstitial;

    @Before
    public void setUp() {
        ActivityLanding.MoreAPPcompleted = false;
        // A null context is enough for this ad; after loadAd it reports loaded until it is shown.
        interstitial = new InterstitialAd(null);
        interstitial.loadAd(null);
        ActivityLanding.interstitial = interstitial;
    }

    @After
    public void tearDown() {
        stopPromoServer();
    }

    void open() throws Exception {
        settings = Robolectric.setupActivity(ActivitySettings.class);
        // Pages are found by type among the fragments the manager holds. This also works after a
        // recreate, when the adapter reuses restored fragments.
        free = fragment(FragmentFree.class);
        waitFor(free.taskMore_appsSettings);
    }

    <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return type.cast(fragment);
        // Failing here with the page's name keeps a missing page from surfacing later as a null
        // pointer.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    void tapRow(int position) throws InterruptedException {
        // The row's view, position and a matching id are passed, as a real tap on the list would
        // pass them. afterTimers then runs before any dialog is read.
        free.listView.performItemClick(free.listView.getChildAt(position), position, position);
        afterTimers();
    }

    String shownStatus(int position) {
        // tvstatus holds the value a row displays; for the share row it is empty.
        return ((TextView) free.listView.getChildAt(position).findViewById(R.id.tvstatus)).getText().toString();
    }

    /** Opens the row's dialog, picks the item and closes it with its button, as a user does. */
    Dialog choose(int row, int item) throws InterruptedException {
        tapRow(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout items = dialog.findViewById(R.id.llcbs);
        items.getChildAt(item).performClick();
        // The picked item must show its tick before the dialog is closed.
        assertEquals(View.VISIBLE, items.getChildAt(item).findViewById(R.id.cbSelected).getVisibility());
        dialog.findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // A loaded interstitial that now reports not loaded shows that closing the dialog
        // displayed it.
        assertFalse("interstitial shown", interstitial.isLoaded());
        return dialog;
    }

    @Test
    public void settingsShowTheFreeListWithCurrentValuesAndTheFullVersionPage() throws Exception {
        open();
        // The tests use the rows as follows: 0 battery (locked), 1 resolution, 2 frame rate, 3 and
        // 4 locked with values ORIGINAL and NONE, 5 share, 6 rate.
        assertEquals(7, free.listView.getAdapter().getCount());
        assertEquals("OPTIMIZE BATTERY USAGE", ((TextView) free.listView.getChildAt(0).findViewById(R.id.tvsettings_name)).getText());
        // The defaults are FULL HD, index 1 of the resolutions, and SMOOTH, index 2 of the frame
        // rates. In the wallpaper service these mean a 1080 px short side and 60 fps.
        assertEquals("FULL\nHD", shownStatus(1));
        assertEquals("SMOOTH", shownStatus(2));
        assertEquals("ORIGINAL", shownStatus(3));
        assertEquals("NONE", shownStatus(4));
        assertNotNull(fragment(FragmentFullVersion.class).getView().findViewById(R.id.help_screen_rate_us_footer));
    }

    @Test
    public void videoResolutionChoiceIsSavedToastedAndShown() throws Exception {
        open();
        Dialog dialog = choose(1, 3);
        LinearLayout items = dialog.findViewById(R.id.llcbs);
        assertEquals("ULTRA HD", ((TextView) items.getChildAt(0).findViewById(R.id.tvEffect)).getText());
        // Item 3 is SD, saved as vdoRes 3, which gives the wallpaper a 480 px short side.
        assertEquals(3, new SharedPreference(settings).getHolder().vdoRes);
        assertEquals("SD resolution applied", ShadowToast.getTextOfLatestToast());
        assertEquals("SD", shownStatus(1));
    }

    @Test
    public void frameRateChoiceIsSavedToastedAndShown() throws Exception {
        open();
        choose(2, 0);
        // Item 0 is NORMAL, saved as frameRate 0, which the wallpaper runs at 24 fps.
        assertEquals(0, new SharedPreference(settings).getHolder().frameRate);
        assertEquals("NORMAL frame rate applied", ShadowToast.getTextOfLatestToast());
        assertEquals("NORMAL", shownStatus(2));
    }

    @Test
    public void lockedRowsOfferTheFullVersionAndOkClosesIt() throws Exception {
        open();
        SettingsHolder before = new SharedPreference(settings).getHolder();
        for (int row : new int[]{0, 3, 4}) {
            tapRow(row);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // OK only closes the dialog: no store page opens, and the stored effect stays as it
            // was.
            dialog.findViewById(R.id.btnOK).performClick();
            assertFalse(dialog.isShowing());
        }
        assertNull(nextStarted());
        assertEquals(before.effectNo, new SharedPreference(settings).getHolder().effectNo);
    }

    @Test
    public void fullVersionStorePageOpensFromLandingDialogAndFooter() throws Exception {
        ActivityLanding landing = Robolectric.setupActivity(ActivityLanding.class);
        tap(landing.findViewById(R.id.ll_full));
        assertStorePage("com.galnotix.wateryscreenlivepro", nextStarted());

        open();
        tapRow(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's full-version button both opens the store page and closes the dialog.
        dialog.findViewById(R.id.btnFull).performClick();
        assertStorePage("com.galnotix.wateryscreenlivepro", nextStarted());
        assertFalse(dialog.isShowing());

        View footer = fragment(FragmentFullVersion.class).getView().findViewById(R.id.help_screen_rate_us_footer);
        // The footer carries an animation and must still respond to a tap.
        assertNotNull(footer.getAnimation());
        tap(footer);
        assertStorePage("com.galnotix.wateryscreenlivepro", nextStarted());
    }

    @Test
    public void shareRowOpensAChooserWithBannerBodyAndSubject() throws Exception {
        open();
        tapRow(5);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri banner = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The banner URI is built from the app's package and the drawable's id, in the same form
        // recommendApp uses.
        assertEquals("android.resource://com.galnotix.wateryscreenlive/" + R.drawable.recommand_app_banner, banner.toString());
        assertEquals(settings.getString(R.string.shareBody), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(settings.getString(R.string.shareSub), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateRowOpensThisAppsStorePage() throws Exception {
        open();
        tapRow(6);
        assertStorePage("com.galnotix.wateryscreenlive", nextStarted());
    }

    @Test
    public void downloadedSettingsAppsShowAsAFooterGridThatOpensTheirStorePages() throws Exception {
        startPromoServer();
        open();
        // The downloaded apps appear as a single footer on the list, here a grid of two.
        assertEquals(1, free.listView.getFooterViewsCount());
        assertEquals(2, free.gridView.getAdapter().getCount());
        // The item view is built straight from the adapter and clicked, so its click handler has
        // to be set in getView.
        free.gridView.getAdapter().getView(1, null, free.gridView).performClick();
        assertStorePage("com.galnotix.neonclocklive", nextStarted());
    }

    @Test
    public void recreatedSettingsStillShowTheListAndOpenTheFullVersion() throws Exception {
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        // recreate rebuilds the activity from saved state, and the list and footer must still work
        // in the restored fragments.
        settings = controller.recreate().get();
        free = fragment(FragmentFree.class);
        assertEquals(7, free.listView.getAdapter().getCount());
        tap(fragment(FragmentFullVersion.class).getView().findViewById(R.id.help_screen_rate_us_footer));
        assertStorePage("com.galnotix.wateryscreenlivepro", nextStarted());
    }

    @Test
    public void aRecycledRowViewShowsOnlyItsNewRow() throws Exception {
        open();
        // A view built for row 0 is passed back as convertView for row 1, and that view again for
        // row 5. Each check therefore shows whether state left over from the previous row was
        // reset.
        View row = free.lvSettings.getView(1, free.lvSettings.getView(0, null, free.listView), free.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvstatus).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivstatus).getVisibility());
        assertEquals(settings.getResources().getColor(R.color.text), ((TextView) row.findViewById(R.id.tvsettings_name)).getCurrentTextColor());
        assertEquals("", ((TextView) free.lvSettings.getView(5, row, free.listView).findViewById(R.id.tvstatus)).getText().toString());
    }
}
