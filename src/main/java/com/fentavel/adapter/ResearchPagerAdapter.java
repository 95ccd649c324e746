package com.fentavel.adapter;

import android.os.Parcelable;
import android.view.View;

/**
 * PagerAdapter with View-based callbacks that reports data changes to its pager and to one observer of its own.
 */
public abstract class ResearchPagerAdapter extends android.support.v4.view.PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;
    private ResearchPagerAdapter.DataSetObserver mObserver;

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
        // Returns -1, which is POSITION_UNCHANGED, so existing pages keep their positions; a
        // subclass must return POSITION_NONE to have a page rebuilt.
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
     * Only one observer is held: a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setDataSetObserver(ResearchPagerAdapter.DataSetObserver observer) {
        this.mObserver = observer;
    }

    public interface DataSetObserver {
        void onDataSetChanged();
    }
}
