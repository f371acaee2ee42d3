/*
 * Bound service that, once started through its binder, asks every registered client callback for a
 * location update once a minute. Clients register ILocationServiceCallback objects and then call
 * startRequest, which posts a delayed message to a main-looper Handler. When that message fires,
 * the callbacks are invoked and the next message is posted, so the cycle repeats until stopRequest
 * or onDestroy removes the pending message.
 */
package com.elnorex.phonelocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;

public class LocationService extends Service {

    /**
     * Used only as the message code; the interval itself is the 60000 ms in serviceStartRequest.
     */
    public static final int BACKGROUND_UPDATE_LOCATION = 3000;
    private Handler uiHandler;

    /**
     * RemoteCallbackList keys callbacks by their binder and drops those whose process dies.
     */
    private RemoteCallbackList<ILocationServiceCallback> remoteCallbackList = new RemoteCallbackList<>();
    private ILocationService.Stub stub = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback callback) throws RemoteException {
            remoteCallbackList.register(callback);
        }

        @Override
        public void unregisterCallback(ILocationServiceCallback callback) throws RemoteException {
            remoteCallbackList.unregister(callback);
        }

        @Override
        public void startRequest() throws RemoteException {
            serviceStartRequest();
        }

        @Override
        public void stopRequest() throws RemoteException {
            serviceStopRequest();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case BACKGROUND_UPDATE_LOCATION:
                        startRequest();
                        // Rescheduling after the broadcast keeps the one-minute loop alive. Each
                        // call to serviceStartRequest adds one more pending message, and
                        // removeMessages clears all of them.
                        serviceStartRequest();
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceStopRequest();
    }


    private void serviceStartRequest() {
        uiHandler.sendEmptyMessageDelayed(BACKGROUND_UPDATE_LOCATION, 1 * 60 * 1000);
    }

    private void serviceStopRequest() {
        uiHandler.removeMessages(BACKGROUND_UPDATE_LOCATION);
    }

    private void startRequest() {
        // beginBroadcast and finishBroadcast must be paired and not nested, so the lock keeps two
        // broadcast sections from overlapping.
        synchronized (this) {
            int count = remoteCallbackList.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    if (remoteCallbackList.getBroadcastItem(i) != null)
                        remoteCallbackList.getBroadcastItem(i).requestLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            remoteCallbackList.finishBroadcast();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

}
