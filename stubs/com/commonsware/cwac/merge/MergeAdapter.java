/*
 * Stands in for CommonsWare's cwac-merge MergeAdapter (not served from Maven Central): own code, a
 * ListAdapter showing its pieces (adapters and single views) one after another.
 * Single views are never recycled; each added adapter gets its own range of view types.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class MergeAdapter extends BaseAdapter {

    // view types available to the adapters; ListView reads the count once, when it is set
    private static final int MAX_VIEW_TYPES = 32;

    private final ArrayList<Object> mPieces = new ArrayList<>();
    private final ArrayList<Integer> mTypeOffsets = new ArrayList<>();
    private int mNextTypeOffset = 0;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(adapter);
        mTypeOffsets.add(mNextTypeOffset);
        mNextTypeOffset += adapter.getViewTypeCount();
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        mPieces.add(view);
        mTypeOffsets.add(-1);
        notifyDataSetChanged();
    }

    private static int pieceCount(Object piece) {
        return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object piece : mPieces) {
            count += pieceCount(piece);
        }
        return count;
    }

    /**
     * Index of the piece holding the position, and the position inside it.
     */
    private int[] locate(int position) {
        for (int i = 0; i < mPieces.size(); i++) {
            int size = pieceCount(mPieces.get(i));
            if (position < size) {
                return new int[]{i, position};
            }
            position -= size;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        if (at == null) {
            return null;
        }
        Object piece = mPieces.get(at[0]);
        return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem(at[1]) : piece;
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        if (at != null && mPieces.get(at[0]) instanceof ListAdapter) {
            return ((ListAdapter) mPieces.get(at[0])).getItemId(at[1]);
        }
        return position;
    }

    /**
     * Fixed at 32 in this stub, unlike cwac-merge, which returns the sum of its adapters' view
     * type counts. A shifted type of 32 or more is reported here as IGNORE_ITEM_VIEW_TYPE.
     */
    @Override
    public int getViewTypeCount() {
        return MAX_VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at == null || !(mPieces.get(at[0]) instanceof ListAdapter)) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = ((ListAdapter) mPieces.get(at[0])).getItemViewType(at[1]);
        if (type < 0) {
            return type;
        }
        type += mTypeOffsets.get(at[0]);
        return type < MAX_VIEW_TYPES ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        Object piece = mPieces.get(at[0]);
        if (piece instanceof ListAdapter) {
            return ((ListAdapter) piece).getView(at[1], convertView, parent);
        }
        return (View) piece;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] at = locate(position);
        if (at == null) {
            return false;
        }
        Object piece = mPieces.get(at[0]);
        return piece instanceof ListAdapter && ((ListAdapter) piece).isEnabled(at[1]);
    }
}
