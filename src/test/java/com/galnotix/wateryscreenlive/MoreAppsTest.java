/*
 * Checks the more-apps screen under Robolectric. It shows a progress bar until its download task
 * ends, then one row per downloaded app, each opening that app's store page. After a completed
 * download the list comes straight from what was kept and no task runs. Both tests clear the
 * static ActivityLanding.MoreAPPcompleted first, because an earlier test may have left it true,
 * which would skip the download.
 */
package com.galnotix.wateryscreenlive;

import static com.galnotix.wateryscreenlive.TestSupport.*;
import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @After
    public void tearDown() {
        stopPromoServer();
    }

    @Test
    public void moreAppsShowsProgressUntilTheListThenOneRowPerAppOpeningItsStorePage() throws Exception {
        startPromoServer();
        ActivityLanding.MoreAPPcompleted = false;
        ActivityController<ActivityMoreApps> controller = Robolectric.buildActivity(ActivityMoreApps.class).create();
        ActivityMoreApps moreApps = controller.get();
        // The check comes right after create and before start, so the loading state is seen before
        // the task can finish.
        assertEquals(View.VISIBLE, moreApps.progressBar.getVisibility());
        assertEquals(View.GONE, moreApps.llmoreapps.getVisibility());
        controller.start().resume().visible();

        waitFor(moreApps.taskMore_appsSettings);
        assertEquals(View.GONE, moreApps.progressBar.getVisibility());
        assertEquals(View.VISIBLE, moreApps.llmoreapps.getVisibility());
        assertEquals(3, moreApps.llmoreapps.getChildCount());
        assertEquals("4k Wallpaper", ((TextView) moreApps.llmoreapps.getChildAt(0).findViewById(R.id.tv)).getText());
        moreApps.llmoreapps.getChildAt(1).performClick();
        assertStorePage("com.galnotix.raindropslive", nextStarted());

        // Once a download has completed, the list is shown at once and nothing is fetched again.
        stopPromoServer();
        // With the server stopped, three rows can only come from the earlier download. The new
        // task staying PENDING shows it was never executed.
        ActivityMoreApps again = Robolectric.setupActivity(ActivityMoreApps.class);
        assertEquals(AsyncTask.Status.PENDING, again.taskMore_appsSettings.getStatus());
        assertEquals(3, again.llmoreapps.getChildCount());
    }

    @Test
    public void aDownloadCutShortByLeavingStartsAgainOnReturn() throws Exception {
        startPromoServer();
        ActivityLanding.MoreAPPcompleted = false;
        ActivityController<ActivityMoreApps> controller = Robolectric.buildActivity(ActivityMoreApps.class).create().start().resume();
        // Leaving and returning before the task finishes must restart the download, so the list
        // still fills with three rows and the progress bar goes away.
        controller.pause().stop().restart().start().resume();
        waitFor(controller.get().taskMore_appsSettings);
        assertEquals(View.GONE, controller.get().progressBar.getVisibility());
        assertEquals(3, controller.get().llmoreapps.getChildCount());
    }
}
