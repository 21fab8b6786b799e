/*
 * Holds one rendered page: its bitmap, its page number and two float fields.
 */
package app.ui;

import android.graphics.Bitmap;

public final class PageBitmap {
    public Bitmap bitmap;
    public int pageNumber;
    public float x;
    public float y;
}
