/*
 * Runs in the background and polls the server every 10 seconds: it fetches news notifications and
 * orders, and posts a local notification only for ids not already saved in MemoryStorage. For user
 * type 1 it also sends the device location on each poll. Each start command replaces the running
 * timer. The service schedules its own restart one second after its task is removed, and calls
 * startService again when destroyed. The builder field is filled by createNotification and read by
 * showNotifications, so the two must be called in that order, as createNewsNotification does.
 */
package com.ralrovex.elcaptain.Services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.ralrovex.elcaptain.Models.Notification;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.SplashActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotifService extends Service {


    private static final String TAG = "CheckNotifService";
    /**
     * Set true in onCreate and false in onDestroy; it only controls a log line.
     */
    private boolean isRunning  = false;
    /**
     * Replaced on each start; it is cancelled and swapped while holding the service's lock.
     */
    private Timer subscriptionTimer;
    /**
     * Incremented before each post, so ids start at 1 and each new notification sits beside
     * earlier ones instead of replacing them.
     */
    private int notificationId = 0;
    NotificationCompat.Builder builder;
    MemoryStorage preferences;
    ApiSelect apiSelect = new ApiSelect();
    ApiCreate apiCreate = new ApiCreate();
    /**
     * The list from the latest news poll.
     */
    private List<Notification> notification;

    @Override
    public void onCreate()
    {
        Log.e(TAG, "Service onCreate");
        isRunning = true;
        // Created here so that the first onStartCommand has a timer to cancel.
        subscriptionTimer = new Timer();
        preferences = new MemoryStorage(this);
    }
    /**
     * Sets a one-shot alarm that restarts this service 1000 ms after the app's task is removed;
     * ELAPSED_REALTIME does not wake a sleeping device.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Does the timer setup on a new thread and returns START_STICKY, so the system recreates the
     * service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i(TAG, "Service onStartCommand");
        new Thread(new Runnable()
        {
            public void run()
            {
                // Each start replaces the checks of the one before.
                synchronized (NotifService.this) {
                    // A cancelled Timer cannot schedule new tasks, so a fresh one is created after
                    // each cancel.
                    subscriptionTimer.cancel();
                    subscriptionTimer = new Timer();
                    // The first run starts at once (delay 0) and then repeats every 10*1000 =
                    // 10000 ms.
                    subscriptionTimer.schedule(new TimerTask()
                    {
                        public void run()
                        {
                            // An exception that escaped a TimerTask would end the Timer's thread
                            // and stop all later polls, so it is caught and printed here.
                            try {
                                NotifGet(preferences.getType());
                                OrdersGetNew(preferences.getUserId());
                                if (preferences.getType() == 1)
                                    GetLocation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0, 10*1000);
                }

                if(isRunning)
                {
                    Log.i(TAG, "Service running");
                }
            }
        }).start();
        return START_STICKY;
    }

    /**
     * Binding is not supported; clients can only start the service.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.e(TAG, "Service2 onBind");
        return null;
    }

    public void onDestroy()
    {
        try {
            isRunning = false;
            // Takes the same lock as onStartCommand, so the cancel cannot interleave with a timer
            // being replaced.
            synchronized (this) {
                subscriptionTimer.cancel();
            }
            try {
                // Asks the system to start the service again; any failure is ignored.
                startService(new Intent(this, NotifService.class));
            } catch (Exception e) {
            }

            Log.e(TAG, "Service onDestroy");
        } catch (Exception e) { }
    }
    /**
     * Only on API 26 and later: registers a high-importance channel, with the app's raw
     * notification sound for type 1 users. Once a channel exists, the system keeps its sound and
     * importance, so later calls with the same id change only the name and description.
     */
    private void createNotificationChannel(CharSequence name, String description, final String CHANNEL_ID, final Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.setDescription(description);

            if (preferences.getType() == 1) {
                Uri notification = Uri.parse("android.resource://" + this.getApplicationContext().getPackageName() + "/" + R.raw.notification);

                notificationChannel.setSound(notification,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build());
            }
            NotificationManager notificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Prepares the builder field for the next showNotifications call and does not post anything
     * itself.
     */
    private void createNotification(String title, String reason, final String CHANNEL_ID, String url) {
        Intent notificationIntent;
        // A url longer than 2 characters opens that address; an empty one, as the order
        // notifications pass, opens SplashActivity.
        if (url.length()>2) {
            notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(url));
        }
        else
            notificationIntent = new Intent(this, SplashActivity.class);


        // Adds the target's parent activities to the back stack so that Back from the opened
        // screen follows the app's normal hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        // Type 0 gets a vibration pattern; every other type gets the raw sound plus the default
        // sound and vibration flags.
        if (preferences.getType() == 0){
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(reason)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntent)
                    .addAction(R.drawable.icon, "فتح التطبيق", pendingIntent);
            builder.setVibrate(new long[]{1000, 500, 1000, 0, 1000});
        }
        else{
            Uri notification = Uri.parse("android.resource://com.ralrovex.elcaptain/" + R.raw.notification);
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(reason)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT).setSound(notification).setDefaults(
                            NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.icon, "فتح التطبيق", pendingIntent);

        }
    }
    /**
     * Uses the builder left by the last createNotification; posting with an id that is already
     * shown replaces that notification.
     */
    private void showNotifications(int id) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        notificationManager.notify(id, builder.build());
    }

    /**
     * Ensures channel "1" exists, builds, then posts under the next id.
     */
    private void createNewsNotification(String Title, String Description, String url) {
        createNotificationChannel(getString(R.string.app_name), getString(R.string.app_name), "1", this);
        createNotification(Title, Description, "1", url);
        showNotifications(++notificationId);
    }

    /**
     * Runs on the timer thread; the request's callback posts one notification for each returned
     * item whose Id is not in the Notified string.
     */
    private void NotifGet(final int userType) {
        apiSelect.notifGet(this, userType, new RequestListenerList() {
            @Override
            public void onSuccess(List notif) {
                notification = notif;
                boolean status;
                for (int x=0; x<notification.size(); x++) {
                    Log.d("here",preferences.getNotified());
                    // Skip notifications whose ids were already shown
                    status = preferences.getNotified().length() > 1 && Arrays.asList(preferences.getNotified().split("-")).contains(""+notification.get(x).Id);
                    if (!status) {
                        String url = "";
                        try {
                            // A missing Url leaves the empty string, which makes the tap open the
                            // app.
                            if (notification.get(x).Url != null)
                                url = notification.get(x).Url;
                        }catch (Exception e){
                        }
                        createNewsNotification("الكابتن للتوصيل", notification.get(x).Description,url);
                        // The first id saved becomes "-7" and the next is appended, as in "-7-12";
                        // the value is read again on each loop pass, so duplicates within one
                        // response are also skipped.
                        if (preferences.getNotified().length() > 1)
                            preferences.setNotified(preferences.getNotified() + "-" + notification.get(x).Id);
                        else
                            preferences.setNotified("-" + notification.get(x).Id);
                    }
                }
            }
        });
    }
    /**
     * Sends a location to the server only when canGetLocation is true; otherwise this poll sends
     * nothing.
     */
    public void GetLocation() {
        LocationTrack mLocationTrack = new LocationTrack(this);
        if (mLocationTrack.canGetLocation()) {
            double longitude = mLocationTrack.getLongitude();
            double latitude = mLocationTrack.getLatitude();
            Log.d("here",latitude+"/"+longitude);
            DeliveryManUpdateLocation(preferences.getUserId(), latitude, longitude);
        }
    }

    private void DeliveryManUpdateLocation(int userId , double Latitude, double Longitude) {
        // The empty success callback means the server's reply is not used.
        apiCreate.DeliveryManUpdateLocation(this,userId,Latitude,Longitude, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
            }});
    }
    private void ClientManUpdateLocation(int userId , double Latitude, double Longitude) {
        apiCreate.ClientManUpdateLocation(this,userId,Latitude,Longitude, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
            }});
    }

    /**
     * Type 1 users are notified of each new order, with its client's name; others only of their
     * orders whose State is 4. Both branches record ids in Notified2, so an id saved by one branch
     * is never notified again by either.
     */
    private void OrdersGetNew(final int userId) {
        if (preferences.getType() == 1) {
            apiSelect.OrdersGetNew(this, userId, new RequestListenerList() {
                @Override
                public void onSuccess(List data) {
                    for (int i = 0; i < data.size(); i++) {
                        Log.d("here", preferences.getNotified2());
                        // Uses the same seen-id test as the news check, with the list of orders
                        // instead of news items.
                        boolean status = preferences.getNotified2().length() > 1 && Arrays.asList(preferences.getNotified2().split("-")).contains("" + ((Order) data.get(i)).Id);
                        if (!status) {
                            createNewsNotification("الكابتن للتوصيل"
                                    , "تم إضافة أوردر جديد خاص ب" + ((Order) data.get(i)).Client.Name,"");

                            if (preferences.getNotified2().length() > 1)
                                preferences.setNotified2(preferences.getNotified2() + "-" + ((Order) data.get(i)).Id);
                            else
                                preferences.setNotified2("-" + ((Order) data.get(i)).Id);
                        }
                    }
                }
            });
        } else {
            apiSelect.ordersGet(this, userId, new RequestListenerList() {
                @Override
                public void onSuccess(List data) {
                    for (int i = 0; i < data.size(); i++) {
                        // Orders in any other state are ignored and not recorded, so an order can
                        // still be notified later once it reaches state 4.
                        if (((Order) data.get(i)).State == 4) {
                            Log.d("here", preferences.getNotified2());
                            boolean status = preferences.getNotified2().length() > 1 && Arrays.asList(preferences.getNotified2().split("-")).contains("" + ((Order) data.get(i)).Id);
                            if (!status) {
                                createNewsNotification("الكابتن للتوصيل"
                                        , "تم وصول مندوب الأوردر الخاص بك ","");

                                if (preferences.getNotified2().length() > 1)
                                    preferences.setNotified2(preferences.getNotified2() + "-" + ((Order) data.get(i)).Id);
                                else
                                    preferences.setNotified2("-" + ((Order) data.get(i)).Id);
                            }
                        }
                    }
                }
            });
        }
    }
}
