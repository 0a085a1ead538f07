// Stand-in for Baidu's LocationClient, which no registry serves. The location service is not rebuilt:
// start() reports one location on the main looper, like the real callback, with the city and city code
// taken from the system properties "counsel.location.city" (default 重庆市) and
// "counsel.location.citycode" (default 132). stop() stops it; a report not yet delivered is dropped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(System.getProperty("counsel.location.city", "重庆市"),
                    System.getProperty("counsel.location.citycode", "132"));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                if (!started) {
                    return;
                }
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
