package com.ralrovex.elcaptain.Services;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The lists call notifyItemInserted(list.size()) right after setAdapter, an insert past the rows
 * the adapter holds. Predictive item animations would lay that out against the old rows and can
 * end in RecyclerView's "Inconsistency detected" crash, so this manager turns them off.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
