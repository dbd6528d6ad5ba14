/*
 * Shows a list of Notification models, one row per item, each inflated from
 * layout_notification_item. A row's text is set to that notification's Description when it is
 * bound, and the row count is the list's size.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Models.Notification;
import com.ralrovex.elcaptain.R;

import java.util.List;

/**
 * One row per notification, showing its Description.
 */
public class NotificationsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given and read again on every bind and count, so a null list fails on the first
     * getItemCount.
     */
    List<Notification> notifications;
    protected Context context;

    public NotificationsRecyclerViewAdapter(Context context, List<Notification> notifications) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the row takes its layout params from the parent, but the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Every holder is cast back to NotificationViewHolder, so the adapter must keep a single view
     * type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NotificationViewHolder) holder).txtNotificationDescription.setText(notifications.get(position).Description);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
