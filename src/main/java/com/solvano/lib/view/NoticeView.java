/*
 * Cycles through notice views supplied by an Adapter, moving between them with the notice_view_in
 * and notice_view_out animations. setAdapter moves the observer from the old adapter to the new
 * one and calls notifyDataSetChanged. The observer then rebuilds every child from getCount and
 * getView and starts flipping. Each later notifyDataSetChanged on the adapter repeats this
 * rebuild.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.database.Observable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.solvano.lib.R;

public class NoticeView extends ViewFlipper {

    private Adapter mAdapter;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.notice_view_in);
        setOutAnimation(context, R.anim.notice_view_out);
    }

    public void setAdapter(@NonNull Adapter adapter) {
        // A null adapter is ignored and the current adapter stays in place. The notify call at the
        // end fills the flipper straight away.
        if (adapter != null) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
            mAdapter.notifyDataSetChanged();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mAdapter != null) {
                // All children are removed before new views are added, so no views from earlier
                // data remain. With a count of zero the flipper is left empty, and startFlipping
                // is still called.
                removeAllViews();
                int itemCount = mAdapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    View child = mAdapter.getView(NoticeView.this, i);
                    addView(child);
                }
                startFlipping();
            }
        }
    };

    public interface AdapterDataObserver {
        void onChanged();
    }

    public static abstract class Adapter<T> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract int getCount();

        public abstract View getView(ViewGroup parent, int position);

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public void unregisterAll() {
            mObservable.unregisterAll();
        }

        public void notifyDataSetChanged() {
            mObservable.notifyDataSetChanged();
        }

        private static class AdapterDataObservable extends Observable<AdapterDataObserver> {
            public void notifyDataSetChanged() {
                // Observers are notified from last to first. android.database.Observable throws on
                // a duplicate registration, which is why setAdapter unregisters from the old
                // adapter before registering with the new one.
                for (int i = mObservers.size() - 1; i >= 0; i --) {
                    mObservers.get(i).onChanged();
                }
            }
        }
    }

}
