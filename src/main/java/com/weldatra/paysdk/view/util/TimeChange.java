/*
 * Runs one countdown on the main looper. Each tick tells every observer the current value and,
 * while that value is above zero, lowers it and reschedules itself a second later. start(3) gives
 * "3", "2", "1", "0" and then stops; start(0) gives only "0".
 */
package com.weldatra.paysdk.view.util;

import android.os.Handler;
import android.os.Looper;

import com.weldatra.paysdk.observer.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Countdown subject: each second tells every registered observer the seconds left, down to "0". */
public class TimeChange {
    /**
     * Copy-on-write lets an observer remove itself from inside updateSeconds without breaking the
     * loop.
     */
    private final List<b> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (b o : observers) {
                o.updateSeconds(String.valueOf(left));
            }
            if (left > 0) {
                left--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void c(b observer) {
        // Adding an observer twice keeps one entry, so it hears each value once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void d(b observer) {
        observers.remove(observer);
    }

    /** Restarts the countdown from seconds. */
    public void start(int seconds) {
        // Removing the pending tick first keeps a restart from running two chains at double speed.
        handler.removeCallbacks(tick);
        left = seconds;
        handler.post(tick);
    }
}
