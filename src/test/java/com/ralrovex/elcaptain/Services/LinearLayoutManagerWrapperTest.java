package com.ralrovex.elcaptain.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinearLayoutManagerWrapperTest {

    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items;
        Rows(List<String> items) { this.items = items; }
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
        @Override public int getItemCount() { return items.size(); }
    }

    private RecyclerView list(Activity activity, LinearLayoutManager manager, int rounds) {
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(600, 800));
        List<String> items = new ArrayList<>();
        for (int round = 0; round < rounds; round++) {
            items = new ArrayList<>(Arrays.asList("a", "b", "c"));
            recyclerView.setLayoutManager(manager);
            Rows rows = new Rows(items);
            recyclerView.setAdapter(rows);
            rows.notifyItemInserted(items.size());
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            recyclerView.layout(0, 0, 600, 800);
        }
        return recyclerView;
    }

    @Test
    public void insertAfterSetAdapterLaysOutTheRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = list(activity, manager, 2);
        assertEquals(3, recyclerView.getChildCount());
        assertFalse(manager.supportsPredictiveItemAnimations());
    }
}
