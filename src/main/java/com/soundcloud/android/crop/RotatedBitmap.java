/*
 * Pairs a bitmap with a rotation in degrees and derives the drawing matrix and the displayed width
 * and height from them.
 */
package com.soundcloud.android.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The constructor reduces the rotation into the range (-360, 360); setRotation stores its
        // value unreduced.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public Matrix getMatrix() {
        final Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            // Translate the bitmap to center for the rotation
            matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            matrix.postRotate(rotation);
            // For example, a 400x200 bitmap at 90 degrees is shifted by (-200, -100), rotated,
            // then moved to (100, 200), the center of its 200x400 display size. Integer division
            // drops the half pixel on odd sizes.
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public boolean isSideways() {
        // 90, 270 and -90 count as sideways, while 0 and 180 don't. Integer division floors other
        // angles to a multiple of 90 first, so 135 counts as sideways.
        return (rotation / 90) % 2 != 0 ;
    }

    public int getDisplayWidth() {
        return bitmap == null ? 0 : isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getDisplayHeight() {
        return bitmap == null ? 0 : isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // Clearing the reference makes later calls report size 0 and an identity matrix, and a
            // second recycle does nothing.
            bitmap = null;
        }
    }

}
