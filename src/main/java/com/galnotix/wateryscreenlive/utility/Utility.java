/*
 * Wraps a Context to give short calls for common app tasks: strings, short toasts, decoded
 * drawables, a check for a connected network, store pages and a share chooser. Every store link
 * goes through goToApp(String), which builds the market URI from a package name. This app, its
 * full version and other apps differ only in the package name passed.
 */
package com.galnotix.wateryscreenlive.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shared helpers: the app's typeface, strings, toasts, drawables, the network state and the store
 * pages. A store page is an ACTION_VIEW intent for market://details?id=PACKAGE.
 */
public class Utility {
    Context context;
    public Typeface tf;

    public Utility(Context context) {
        this.context = context;
        // No font file ships with the app, so the system's sans serif stands in.
        tf = Typeface.SANS_SERIF;
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public void makeToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public Bitmap getBitmap(int id) {
        // Every call decodes a new bitmap, so code that draws repeatedly should keep the result.
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    public boolean network_connectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network (null) counts as offline, and so does a network that exists but
        // is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void goToApp() {
        goToApp(context.getPackageName());
    }

    public void goToApp(String link) {
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException, and that reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
    }

    // The full version is this package with "pro" appended.
    public void goToFullZert() {
        goToApp(context.getPackageName() + "pro");
    }

    public void recommendApp(Activity activity, int drawable, String body, String subject) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The stream is an android.resource URI built from the package name and the drawable's
        // numeric id, so the receiving app reads the image directly from this app's resources.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + activity.getPackageName() + "/" + drawable));
        share.putExtra(Intent.EXTRA_TEXT, body);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The subject also becomes the chooser's title.
        activity.startActivity(Intent.createChooser(share, subject));
    }
}
