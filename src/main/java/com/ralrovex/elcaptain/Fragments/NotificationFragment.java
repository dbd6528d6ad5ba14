/*
 * Loads the notifications for the stored user type and lists them in a RecyclerView, in the
 * reverse of the order the server returns them. onViewCreated finds the list view and creates
 * MemoryStorage before notifGet starts the request. The callback then builds a new layout manager
 * and adapter for the result.
 */
package com.ralrovex.elcaptain.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Adapters.NotificationsRecyclerViewAdapter;
import com.ralrovex.elcaptain.Models.Notification;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.LinearLayoutManagerWrapper;
import com.ralrovex.elcaptain.Services.MemoryStorage;

import java.util.Collections;
import java.util.List;

public class NotificationFragment extends Fragment {

    private RecyclerView notificationRecyclerView;
    private ApiSelect apiSelect = new ApiSelect();
    MemoryStorage memoryStorage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notificationRecyclerView = view.findViewById(R.id.notifications_recycler_view);
        memoryStorage = new MemoryStorage(getActivity());
        // The request is keyed by the user type from MemoryStorage, not by a user id.
        notifGet(memoryStorage.getType());
    }

    private void notifGet(int type) {

        apiSelect.notifGet(getContext(), type, new RequestListenerList() {
            @Override
            public void onSuccess(final List response) {
                // Reverses the response in place before display; for example, [n1, n2, n3] is
                // shown as n3, n2, n1.
                Collections.reverse(response);
                populateNotificationsRecyclerView(response);
            }
        });
    }

    private void populateNotificationsRecyclerView(List<Notification> notificationList) {
        LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        notificationRecyclerView.setLayoutManager(layoutManagerWrapper);
        NotificationsRecyclerViewAdapter notificationsRecyclerViewAdapter = new NotificationsRecyclerViewAdapter(getActivity(), notificationList);
        notificationRecyclerView.setAdapter(notificationsRecyclerViewAdapter);
        // Keeps up to 100 off-screen item views before recycling them.
        notificationRecyclerView.setItemViewCacheSize(100);
        notificationsRecyclerViewAdapter.notifyItemInserted(notificationList.size());
    }

}
