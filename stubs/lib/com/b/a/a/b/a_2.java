// Stand-in for an image-loading library's memory-cache interface (shrunk name), with the members KeyedImageCache implements.
package com.b.a.a.b;

import android.graphics.Bitmap;

import java.util.Collection;

public interface a_2 {
    /** The picture stored under key, or null. */
    Bitmap a(String key);

    /** Stores the picture under key; true when it was stored. */
    boolean a(String key, Bitmap bitmap);

    /** The keys stored. */
    Collection a();

    /** Removes the picture under key and returns it. */
    Bitmap b(String key);
}
