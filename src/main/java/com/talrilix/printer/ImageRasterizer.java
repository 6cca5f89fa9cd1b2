package com.talrilix.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.peltanex.printer.PrinterException;

/**
 * Turns a picture into the printer's raster image command: one bit a dot (set for a dark dot),
 * rows of whole bytes, no wider than the paper's width in dots.
 */
public final class ImageRasterizer
{
    // 2x2 ordered dither thresholds
    private static final int[] PATTERN = { 32, 160, 224, 96 };

    private final Bitmap bitmap;
    private final boolean fillWidth;
    private final int maxWidth;

    /**
     * A picture wider than maxWidth dots is shrunk to it; with fillWidth a narrower one is also
     * enlarged to it.
     */
    public ImageRasterizer(Bitmap bitmap, boolean fillWidth, int maxWidth)
    {
        this.bitmap = bitmap;
        this.fillWidth = fillWidth;
        this.maxWidth = maxWidth;
    }

    /**
     * centre places the picture in the middle of the paper; dither prints grey as a pattern of
     * dots rather than all black or all white.
     */
    public byte[] rasterize(boolean centre, boolean dither) throws PrinterException
    {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
        {
            throw new PrinterException("There is no image to print");
        }
        int width = fillWidth || bitmap.getWidth() > maxWidth ? maxWidth : bitmap.getWidth();
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int offset = centre ? (maxWidth - width) / 2 : 0;
        int rowBytes = (offset + width + 7) / 8;

        // GS v 0 (raster bit image, normal size), width in bytes and height in dots, low byte first
        byte[] out = new byte[8 + rowBytes * height];
        byte[] header = { 0x1d, 0x76, 0x30, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8) };
        System.arraycopy(header, 0, out, 0, header.length);

        int[] pixels = new int[width];
        for (int y = 0; y < height; y++)
        {
            scaled.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++)
            {
                int p = pixels[x];
                int grey = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                // a transparent dot is paper
                grey = 255 - (255 - grey) * Color.alpha(p) / 255;
                if (grey < (dither ? PATTERN[(y & 1) * 2 + (x & 1)] : 128))
                {
                    int dot = offset + x;
                    out[8 + y * rowBytes + dot / 8] |= 0x80 >> (dot % 8);
                }
            }
        }
        return out;
    }
}
