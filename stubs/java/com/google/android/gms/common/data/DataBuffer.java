/*
 * Stand-in for Google Play services' DataBuffer, which is not served here (see README): the
 * entries of a load, read by index.
 */
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.List;

public abstract class DataBuffer<T> {
    private List<T> mEntries;

    protected DataBuffer(List<T> entries) {
        mEntries = entries;
    }

    public int getCount() {
        return mEntries.size();
    }

    public T get(int position) {
        return mEntries.get(position);
    }

    /** Releases the entries: a closed buffer holds none. */
    public void close() {
        mEntries = Collections.emptyList();
    }
}
