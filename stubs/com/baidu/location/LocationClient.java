// Stands in for the Baidu location SDK's client (no registry serves the SDK, and it needs a device).
// start() delivers one fix to the registered listeners on the main thread. The fix comes from the
// system properties baidu.location.latitude, baidu.location.longitude and baidu.location.city, by
// default the app's default city 赣州; an empty city gives a fix without an address, as a failed one.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable delivery = new Runnable() {
        @Override
        public void run() {
            String city = System.getProperty("baidu.location.city", "赣州市");
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("baidu.location.latitude", "25.83")),
                    Double.parseDouble(System.getProperty("baidu.location.longitude", "114.93")),
                    city.isEmpty() ? null : city);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(delivery);
    }

    public void stop() {
        handler.removeCallbacks(delivery);
    }
}
