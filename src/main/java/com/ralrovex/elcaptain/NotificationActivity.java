/*
 * Shows a vertical list of notifications fetched for the account type kept in MemoryStorage.
 * onCreate binds the RecyclerView and calls notifGet, whose callback passes the returned list to
 * populateNotificationsRecyclerView. The layout manager and adapter are installed only once the
 * data has arrived.
 */
package com.ralrovex.elcaptain;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Adapters.NotificationsRecyclerViewAdapter;
import com.ralrovex.elcaptain.Models.Notification;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.LinearLayoutManagerWrapper;
import com.ralrovex.elcaptain.Services.MemoryStorage;

import java.util.List;

public class NotificationActivity extends AppCompatActivity {

   private RecyclerView notificationRecyclerView;
   MemoryStorage memoryStorage;
    private ApiSelect apiSelect=new ApiSelect();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);

        notificationRecyclerView = findViewById(R.id.notifications_recycler_view);
        memoryStorage =new MemoryStorage(this);
        // The request is keyed on the stored account type, not on a user id.
        notifGet(memoryStorage.getType());
    }


    private void notifGet(int type) {
        apiSelect.notifGet(this, type, new RequestListenerList(){
            @Override
            public void onSuccess(List response) {
                populateNotificationsRecyclerView(response);
            }
        });
    }
    /**
     * The raw List from the callback is used as List<Notification>. Until it arrives the
     * RecyclerView has no adapter, so the screen stays empty.
     */
    private void populateNotificationsRecyclerView(List<Notification> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
        notificationRecyclerView.setLayoutManager(linearLayoutManager);

        NotificationsRecyclerViewAdapter notificationsRecyclerViewAdapter =
                new NotificationsRecyclerViewAdapter(this, list);
        notificationRecyclerView.setAdapter(notificationsRecyclerViewAdapter);

        // Keeps up to 100 off-screen rows bound, so scrolling back over them does not rebind them.
        notificationRecyclerView.setItemViewCacheSize(100);
        notificationsRecyclerViewAdapter.notifyItemInserted(list.size());
    }
}
