/*
 * One ad entry: display name, store link and decoded image.
 */
package com.galnotix.wateryscreenlive.zertAdds;

import android.graphics.Bitmap;

public class ModelAdd {
    public String name;
    public String playStoreLink;
    public Bitmap bitmap;

}
