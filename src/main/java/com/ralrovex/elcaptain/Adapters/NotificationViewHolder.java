/*
 * Holds one notification row's description view and sets its font to droid.ttf from the app's
 * assets. The row is registered with this holder as its click listener, but onClick has an empty
 * body, so a tap on the row has no effect here.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView txtNotificationDescription;
    Typeface font;
    Context context;

    public NotificationViewHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        txtNotificationDescription = itemView.findViewById(R.id.textView_notification_description);

        font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/droid.ttf");
        context = itemView.getContext();

        txtNotificationDescription.setTypeface(font);

    }

    @Override
    public void onClick(View view) {
    }

}
