/*
 * Downloads two ad lists in the background and stores them in ActivityLanding's static fields. The
 * constructor empties both fields first, so readers see empty lists until doInBackground replaces
 * them, and both stay empty when there is no network. getAdds reads a text list of three-line
 * entries and skips entries that point at this app's own package. It takes each image from the
 * file cache, or downloads it and caches it under the entry's link.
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

public class TaskMore_apps extends AsyncTask<String, String, String> {
    Context context;
    Utility utility;
    InternalMemoryAccessAdds internalMemoryAccessAdds;

    public TaskMore_apps(Context context) {
        this.context = context;
        utility = new Utility(context);
        internalMemoryAccessAdds = new InternalMemoryAccessAdds(context);

        ActivityLanding.mainModelAdds = new ArrayList<>();
        ActivityLanding.mainModelAddsSettings = new ArrayList<>();
    }

    String log;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        log = "";
    }

    @Override
    protected String doInBackground(String... args) {
        if (utility.network_connectivity()) {
            ActivityLanding.mainModelAdds = getAdds(context.getString(R.string.Link_more_apps));
            ActivityLanding.mainModelAddsSettings = getAdds(context.getString(R.string.Link_more_apps_settings));
        }
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
    }


    /**
     * A failure within one entry is caught and logged, and the loop goes on with the next line; a
     * failure opening or reading the list replaces the log and returns an empty list, discarding
     * entries already read.
     */
    ArrayList<ModelAdd> getAdds(String urlLink) {


        ArrayList<ModelAdd> mainModels;
        BufferedReader in = null;
        try {
            mainModels = new ArrayList<>();
            URL url = new URL(urlLink);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            String str;
            // each entry is three lines: image id, app name, store link
            while ((str = in.readLine()) != null) {
                try {

                    ModelAdd holderAdds = new ModelAdd();


                    holderAdds.name = in.readLine();

                    String link = in.readLine();
                    // If the list ends after the id or name line, link is null and this throws,
                    // which the inner catch logs; the next read then returns null and ends the
                    // loop.
                    if (!link.contains(context.getPackageName())) {
                        holderAdds.playStoreLink = link;

                        if (internalMemoryAccessAdds.existsimages(0, link))
                            holderAdds.bitmap = internalMemoryAccessAdds.getimages(0, link);
                        else {
                            // The image URL is the Link_images string followed by the id line and
                            // .png, while the cache key is the link instead.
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
                    log += e.toString();
                }


            }

            in.close();
        } catch (Exception e) {
            mainModels = new ArrayList<>();
            log = e.toString();
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
        return mainModels;
    }

}
