/**
 * Stand-in for the Baidu location SDK's LocationClient (not served). Location is a device here:
 * start() delivers ONE fix, posted on the main looper, to every registered listener. The fix comes
 * from the system property "baidu.location" as "lat,lng,city" (default "31.6705,118.5063,马鞍山市").
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** System property holding the fix as "lat,lng,city". */
    public static final String PROPERTY = "baidu.location";
    public static final String DEFAULT_LOCATION = "31.6705,118.5063,马鞍山市";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation fix = readFix();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A stop() before the fix arrives cancels it.
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation readFix() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT_LOCATION).split(",", 3);
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());
        String city = parts.length > 2 ? parts[2].trim() : "";
        return new BDLocation(latitude, longitude, 20f, city);
    }
}
