/*
 * Fetches two remote lists of promoted apps in the background and stores them in static lists on
 * ActivityLanding. onPreExecute first resets both lists to empty. doInBackground then fills each
 * one from its own link resource, but only when network_connectivity reports a connection. getAdds
 * reads a text file in three-line entries and leaves out entries whose link contains this app's
 * package name. For each kept entry it takes the icon from the internal cache, or downloads,
 * decodes and caches it, and it gathers error text in the log field.
 */
package com.galnotix.wateryscreenlive.zertAdds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galnotix.wateryscreenlive.ActivityLanding;
import com.galnotix.wateryscreenlive.R;
import com.galnotix.wateryscreenlive.utility.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class TaskMore_appsSettings extends AsyncTask<String, String, String> {
    String log;
    Context context;
    Utility utility;
    InternalMemoryAccessAdds internalMemoryAccessAdds;

    public TaskMore_appsSettings(Context context) {
        this.context = context;
        utility = new Utility(context);
        internalMemoryAccessAdds= new InternalMemoryAccessAdds(context);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        log = "";
        // Resetting here means callers see empty lists, not stale ones, while the download runs or
        // when there is no connection.
        ActivityLanding.mainModelAdds = new ArrayList<>();
        ActivityLanding.mainModelAddsSettings = new ArrayList<>();

    }

    protected String doInBackground(String... args) {
        // Without a connection, both lists stay as the empty ones set in onPreExecute.
        if (utility.network_connectivity()) {
            ActivityLanding.mainModelAdds = getAdds(context.getString(R.string.Link_more_apps));
            ActivityLanding.mainModelAddsSettings = getAdds(context.getString(R.string.Link_more_apps_settings));
        }
        return null;

    }

    protected void onPostExecute(String result) {
    }

    /**
     * When the URL cannot be opened or reading fails outside an entry, this returns a new empty
     * list, never null, so entries read before the failure are dropped.
     */
    ArrayList<ModelAdd> getAdds(String urlLink) {

        ArrayList<ModelAdd> mainModels;
        BufferedReader in = null;
        try {

            mainModels = new ArrayList<>();

            URL url = new URL(urlLink);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            String str;
            // each entry spans three lines: image id, app name, store link
            while ((str = in.readLine()) != null) {
                try {
                    ModelAdd holderAdds = new ModelAdd();
                    holderAdds.name = in.readLine();
                    String link = in.readLine();
                    // If the file ends partway through an entry, readLine returns null, so
                    // link.contains throws and the inner catch records it.
                    if (!link.contains(context.getPackageName())) {
                        holderAdds.playStoreLink = link;


                        // caching bitmap
                        if (internalMemoryAccessAdds.existsimages(0, link))
                            holderAdds.bitmap = internalMemoryAccessAdds.getimages(0, link);
                        else {
                            // The entry's first line, str, names the icon file. The cache,
                            // however, is keyed by the store link, not by this image name.
                            InputStream is = (InputStream) new URL(context.getString(R.string.Link_images) + str + ".png").getContent();
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            internalMemoryAccessAdds.saveimages(0, bitmap, link);
                            holderAdds.bitmap = bitmap;
                        }

                        log += holderAdds.name + " " + holderAdds.playStoreLink + "\n";
                        mainModels.add(holderAdds);

                    }
                } catch (Exception e) {
                    // A failing entry is only noted in log and skipped, and reading goes on
                    // with the next line.
                    log += e.toString();
                }
            }
            in.close();
        } catch (Exception e) {
            log = e.toString();
            try {
                // in is still null when opening the URL failed, so the close is guarded.
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            mainModels = new ArrayList<>();
            return mainModels;
        }


        return mainModels;
    }


}
