/*
 * Describes one image folder; setting the directory also derives the display name, so the two
 * always match.
 */
package com.ralridex.cd99dna.android.chy.entity;

/** A folder holding images: its path, first image, image count and name (the last path segment). */
public class ImageFloder {
    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() { return dir; }

    public void setDir(String dir) {
        this.dir = dir;
        // "/sdcard/DCIM/Camera" gives "Camera"; a path without '/' is kept whole.
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public void setFirstImagePath(String firstImagePath) { this.firstImagePath = firstImagePath; }

    public String getName() { return name; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }
}
