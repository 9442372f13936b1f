/*
 * Runs the promo download tasks against the local server and checks what they leave behind: the
 * two static lists on ActivityLanding, icon files under .GalnoTixAdds/Media/Adds in external
 * storage, and the server's image request count. The @After step stops the server and clears the
 * overrides so that neither reaches the next test.
 */
package com.galnotix.wateryscreenlive.zertAdds;

import static com.galnotix.wateryscreenlive.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.galnotix.wateryscreenlive.ActivityLanding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PromoDownloadTest {
    Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        stopPromoServer();
        extraFiles.clear();
    }

    /**
     * Formats each entry as "name > store package" and fails, with the name as the message, on any
     * entry without a bitmap.
     */
    static String entries(ArrayList<ModelAdd> adds) {
        StringBuilder text = new StringBuilder();
        for (ModelAdd add : adds) {
            assertNotNull(add.name, add.bitmap);
            text.append(add.name).append(" > ").append(add.playStoreLink).append("; ");
        }
        return text.toString();
    }

    @Test
    public void downloadReadsBothListsDropsThisAppAndCachesTheIcons() throws Exception {
        startPromoServer();
        TaskMore_apps task = new TaskMore_apps(context);
        task.execute();
        waitFor(task);
        assertEquals("4k Wallpaper > com.galnotix.wallpaper4k; Rain Drops Live Wallpaper > com.galnotix.raindropslive; "
                + "Neon Clock Live Wallpaper > com.galnotix.neonclocklive; ", entries(ActivityLanding.mainModelAdds));
        assertEquals("Rain Drops Live Wallpaper > com.galnotix.raindropslive; Neon Clock Live Wallpaper > com.galnotix.neonclocklive; ",
                entries(ActivityLanding.mainModelAddsSettings));
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".GalnoTixAdds/Media/Adds/com.galnotix.wallpaper4k.zert").isFile());
        // Three icon requests for the three packages across both lists: no package's icon is
        // fetched twice.
        assertEquals(3, imageRequests.get());

        TaskMore_appsSettings again = new TaskMore_appsSettings(context);
        again.execute();
        waitFor(again);
        assertEquals(3, ActivityLanding.mainModelAdds.size());
        entries(ActivityLanding.mainModelAdds);
        // A second download, by TaskMore_appsSettings, refills mainModelAdds with bitmaps yet
        // makes no image request, so every icon was read from the cached files.
        assertEquals("icons come from the cache", 3, imageRequests.get());
    }

    @Test
    public void faultyListsGiveShortOrEmptyLists() throws Exception {
        startPromoServer();
        TaskMore_apps task = new TaskMore_apps(context);
        // Entries come as a number, a name and a package on separate lines. The second entry stops
        // after its name, so only the complete first one is returned.
        extraFiles.put("/short.txt", "1\n4k Wallpaper\ncom.galnotix.wallpaper4k\n2\nRain Drops Live Wallpaper\n");
        assertEquals("4k Wallpaper > com.galnotix.wallpaper4k; ", entries(task.getAdds("http://localhost:8765/short.txt")));
        // A 404 gives an empty list, not an exception.
        assertTrue(task.getAdds("http://localhost:8765/missing.txt").isEmpty());
        stopPromoServer();
        // With the server stopped, the resource link also gives an empty list.
        assertTrue(task.getAdds(context.getString(com.galnotix.wateryscreenlive.R.string.Link_more_apps)).isEmpty());

        startPromoServer();
        // With no active network, the task fetches nothing, empties both lists and requests no
        // image.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TaskMore_appsSettings offline = new TaskMore_appsSettings(context);
        offline.execute();
        waitFor(offline);
        assertTrue(ActivityLanding.mainModelAdds.isEmpty());
        assertTrue(ActivityLanding.mainModelAddsSettings.isEmpty());
        assertEquals(0, imageRequests.get());
    }

    @Test
    public void cachedIconIsFoundAndReadButNoIdLeavesTheFolder() throws Exception {
        InternalMemoryAccessAdds cache = new InternalMemoryAccessAdds(context);
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertFalse(cache.existsimages(0, "com.galnotix.raindropslive"));
        cache.saveimages(0, icon, "com.galnotix.raindropslive");
        assertTrue(cache.existsimages(0, "com.galnotix.raindropslive"));
        assertNotNull(cache.getimages(0, "com.galnotix.raindropslive"));

        // An id with a parent step is refused: saveimages returns 0 and writes nothing. "../x"
        // would have named Media/x.zert, one folder up.
        assertEquals(0, cache.saveimages(0, icon, "../x"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".GalnoTixAdds/Media/x.zert").exists());
        new File(Environment.getExternalStorageDirectory(), ".GalnoTixAdds/Media/x.zert").createNewFile();
        // Even with that file present, the id is not resolved outside Adds: existsimages is false
        // and getimages throws FileNotFoundException.
        assertFalse(cache.existsimages(0, "../x"));
        try {
            cache.getimages(0, "../x");
            fail("read outside the folder");
        } catch (FileNotFoundException expected) {
        }
    }
}
