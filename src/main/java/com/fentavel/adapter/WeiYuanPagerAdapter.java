package com.fentavel.adapter;

import android.os.Parcelable;
import android.view.View;

/**
 * PagerAdapter with View-based callbacks that reports data changes to its pager and to one observer of its own.
 */
public abstract class WeiYuanPagerAdapter extends android.support.v4.view.PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;
    private WeiYuanPagerAdapter.DataSetObserver mObserver;

    @Override
    public abstract void startUpdate(View container);

    @Override
    public abstract Object instantiateItem(View container, int position);

    @Override
    public abstract void destroyItem(View container, int position, Object object);

    @Override
    public abstract void finishUpdate(View container);

    @Override
    public abstract int getCount();

    @Override
    public abstract boolean isViewFromObject(View view, Object object);

    @Override
    public abstract void restoreState(Parcelable state, ClassLoader loader);

    @Override
    public abstract Parcelable saveState();

    @Override
    public int getItemPosition(Object object) {
        // Returns -1, which is POSITION_UNCHANGED, so the pager leaves existing pages in place;
        // subclasses return POSITION_NONE to force a rebuild.
        return POSITION_UNCHANGED;
    }

    // Notifies the pager that shows the pages, then the observer set through setDataSetObserver
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(this.mObserver != null) {
            this.mObserver.onDataSetChanged();
        }

    }

    /**
     * Only one observer is held: each call replaces the previous one, and passing null silences
     * notifyDataSetChanged.
     */
    public void setDataSetObserver(WeiYuanPagerAdapter.DataSetObserver observer) {
        this.mObserver = observer;
    }

    public interface DataSetObserver {
        void onDataSetChanged();
    }
}
