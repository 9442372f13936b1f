/*
 * Checks that GridMoreApps shows label i with bitmap i. A label past the end of the shorter bitmap
 * list still gets its text, with an empty image instead of a failure.
 */
package com.galnotix.wateryscreenlive.customui;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.wateryscreenlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GridMoreAppsTest {

    @Test
    public void eachLabelGetsTheBitmapAtItsIndexAndALabelWithoutOneStillShows() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        GridMoreApps grid = new GridMoreApps(context, new ArrayList<>(Arrays.asList("Rain", "Neon")),
                new ArrayList<>(Collections.singletonList(icon)));
        View first = grid.getView(0, null, null);
        assertEquals("Rain", ((TextView) first.findViewById(R.id.tv)).getText());
        // assertSame: the view holds the very Bitmap passed in, not a copy or a rescaled one.
        assertSame(icon, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.iv)).getDrawable()).getBitmap());

        View second = grid.getView(1, null, null);
        assertEquals("Neon", ((TextView) second.findViewById(R.id.tv)).getText());
        // There are two labels but one bitmap, so index 1 has none and the ImageView stays without
        // a drawable.
        assertNull(((ImageView) second.findViewById(R.id.iv)).getDrawable());
    }
}
