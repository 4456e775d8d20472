/*
 * Orders files newest first by last-modified time: a later file compares as smaller, and equal
 * times give 0. The raw Comparator casts both arguments to File.
 */
package com.cynolix.marypappins;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
    MainActivity mainActivity;

    FileModifiedComparator(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public int compare(Object f1, Object f2) {
        return compareByModifiedTime((File) f1, (File) f2);
    }

    public int compareByModifiedTime(File f1, File f2) {
        return f1.lastModified() > f2.lastModified() ? -1 : f1.lastModified() < f2.lastModified() ? 1 : 0;
    }
}
