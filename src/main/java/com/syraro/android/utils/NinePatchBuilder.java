package com.syraro.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Builds a nine-patch chunk from stretch ranges. Each stretch call appends one start/end pair.
 * Pairs on an axis are written in the order they were added, with no sorting or overlap check.
 */
public class NinePatchBuilder{
    int width;
    int height;
    android.content.res.Resources resources;
    Bitmap bitmap;
    private ArrayList<Integer> xStretches;
    private ArrayList<Integer> yStretches;

    /**
     * Creates a new NinePatchBuilder
     * @param resources Resources to get the Bitmap from
     * @param bitmap Bitmap to convert
     */
    public NinePatchBuilder(android.content.res.Resources resources, Bitmap bitmap){
        xStretches = new ArrayList<>();
        yStretches = new ArrayList<>();
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.bitmap = bitmap;
        this.resources = resources;
    }

    /**
     * Creates a new NinePatchBuilder
     * @param width The width of the destination NinePatchDrawable / NinePatch
     * @param height The height of the destination NinePatchDrawable / NinePatch
     */
    public NinePatchBuilder(int width, int height){
        xStretches = new ArrayList<>();
        yStretches = new ArrayList<>();
        this.width = width;
        this.height = height;
    }

    /**
     * Centers a stretch covering ratio of the width. For example, width 100 and ratio 0.5 add 25
     * and 75. With width 101 the pair is still 25..75, leaving the spare pixel on the right.
     */
    public NinePatchBuilder stretchXByRatio(float ratio) {
        int xStretch = (int) (ratio * width);
        int padding = (width - xStretch) / 2;
        xStretches.add(padding);
        xStretches.add(padding + xStretch);
        return this;
    }

    public NinePatchBuilder stretchXCentered(int xStretch) {
        int padding = (width - xStretch) / 2;
        xStretches.add(padding);
        xStretches.add(padding + xStretch);
        return this;
    }

    /**
     * start and length are fractions, each truncated on its own. With width 10, start 0.25 and
     * length 0.25 give 2..4, not 2..5.
     */
    public NinePatchBuilder stretchXRange(float start, float length) {
        xStretches.add((int) (start * width));
        xStretches.add((int) (start * width) + (int) (length * width));
        return this;
    }

    /**
     * length is in pixels: start 10, length 5 adds 10 and 15.
     */
    public NinePatchBuilder stretchXPixels(int start, int length) {
        xStretches.add(start);
        xStretches.add(start + length);
        return this;
    }

    /**
     * stop is an end fraction, not a length.
     */
    public NinePatchBuilder stretchXPercentRange(float start, float stop) {
        xStretches.add((int) (start * width));
        xStretches.add((int) (stop * width));
        return this;
    }

    /**
     * The stop pixel is stored as given.
     */
    public NinePatchBuilder stretchXAbsolute(int start, int stop) {
        xStretches.add(start);
        xStretches.add(stop);
        return this;
    }

    public NinePatchBuilder stretchYByRatio(float ratio) {
        int yStretch = (int) (ratio * height);
        int padding = (height - yStretch) / 2;
        yStretches.add(padding);
        yStretches.add(padding + yStretch);
        return this;
    }

    public NinePatchBuilder stretchYCentered(int yStretch) {
        int padding = (height - yStretch) / 2;
        yStretches.add(padding);
        yStretches.add(padding + yStretch);
        return this;
    }

    public NinePatchBuilder stretchYRange(float start, float length) {
        yStretches.add((int) (start * height));
        yStretches.add((int) (start * height) + (int) (length * height));
        return this;
    }

    public NinePatchBuilder stretchYPixels(int start, int length) {
        yStretches.add(start);
        yStretches.add(start + length);
        return this;
    }

    public NinePatchBuilder stretchYPercentRange(float start, float stop) {
        yStretches.add((int) (start * height));
        yStretches.add((int) (stop * height));
        return this;
    }

    public NinePatchBuilder stretchYAbsolute(int start, int stop) {
        yStretches.add(start);
        yStretches.add(stop);
        return this;
    }

    /**
     * Converts the current parameters to a NinePatchDrawable
     * @return The NinePatchDrawable with the current parameters
     */
    public NinePatchDrawable toDrawable() {
        NinePatch patch = toNinePatch();
        // patch is null whenever the builder has no bitmap.
        if(patch!=null) {
            return new NinePatchDrawable(resources, patch);
        }
        return null;
    }

    /**
     * Converts the current parameters to a 9Patch chunk
     * @return A byte[] with the current parameters in 9Patch chunk format
     */
    public byte[] toChunk(){
        // An axis with no stretches stretches across its whole span. These defaults are added to
        // the lists, so later calls reuse them.
        if(xStretches.size() == 0){
            xStretches.add(0);
            xStretches.add(width);
        }
        if(yStretches.size() == 0){
            yStretches.add(0);
            yStretches.add(height);
        }

        int[] paddings = new int[9];
        for(int i = 0; i < paddings.length; i++)
            paddings[i] = 1;

        // Header is 4 count bytes plus seven ints, 32 bytes, then 4 bytes per int. With one pair
        // per axis that is 32 + 4*(2+2+9) = 84.
        int chunkSize = 32 + 4 * (xStretches.size() + yStretches.size() + paddings.length);
        ByteBuffer buffer = ByteBuffer.allocate(chunkSize).order(ByteOrder.nativeOrder());

        // wasDeserialized - is always true
        buffer.put((byte) 1);

        // Number of x-axis stretches
        buffer.put((byte) xStretches.size());
        // Number of y-axis stretches
        buffer.put((byte) yStretches.size());
        // Number of color entries, each written as 1
        buffer.put((byte) paddings.length);

        // Seven header ints, all left at zero
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        for(int xStretch : xStretches) buffer.putInt(xStretch);
        for(int yStretch : yStretches) buffer.putInt(yStretch);
        for(int padding: paddings) buffer.putInt(padding);
        return buffer.array();
    }

    /**
     * Convert the current parameters to a NinePatch
     * @return A NinePatch with the current parameters
     */
    public NinePatch toNinePatch(){
        // The chunk is built even without a bitmap, so the default stretches are still stored.
        byte[] chunk = toChunk();
        if(bitmap!=null) {
            return new NinePatch(bitmap, chunk, null);
        }
        return null;
    }
}
