/*
 * Lets at most one isAllowed call per interval return true, and folds all calls refused in that
 * window into one delayed onTriggered callback on the main thread. lastAllowedTime and pending are
 * the shared state, and a lastAllowedTime of 0 counts as nothing allowed yet. reset uses this so
 * the next call passes.
 */
package basic.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 描    述：请求节流：每个间隔内只放行一次，被拒的请求在间隔结束时由 onTriggered 补发一次
 */
public class RequestThrottle {

    public interface ThrottleListener {
        void onTriggered(int id);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final int id;
    private final long intervalMs;
    private long lastAllowedTime;
    private boolean pending;
    private ThrottleListener listener;

    private final Runnable trigger = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (listener != null) {
                listener.onTriggered(id);
            }
        }
    };

    public RequestThrottle(int id, long intervalMs) {
        this.id = id;
        this.intervalMs = intervalMs;
    }

    public void setListener(ThrottleListener listener) {
        this.listener = listener;
    }

    /** 间隔内的第一次返回 true；其后返回 false，并在间隔结束时触发一次 */
    public boolean isAllowed() {
        long now = SystemClock.uptimeMillis();
        if (lastAllowedTime == 0 || now - lastAllowedTime >= intervalMs) {
            lastAllowedTime = now;
            return true;
        }
        if (!pending) {
            pending = true;
            // The delay is what is left of the window. With an interval of 1000, a call allowed at
            // 5000 and a refusal at 5300, the trigger fires at 6000. A second refusal at 5600
            // posts nothing because pending is already set.
            handler.postDelayed(trigger, intervalMs - (now - lastAllowedTime));
        }
        return false;
    }

    /** 让下一次请求直接通过 */
    public void reset() {
        lastAllowedTime = 0;
    }
}
