/*
 * Extends the support-library CursorLoader with a pause gate on starts and a throttle check on
 * forced loads. pause() causes onStartLoading to skip starts and note that one was skipped, and
 * resume() lifts the pause and replays a skipped start. setPauseAfterOneReqComing pauses but lets
 * one start through, while setDirectlyLoadOnce lets the next start through even when paused.
 * onTriggered reacts to the throttles: id 1 resets intervalTimeController and restarts loading, id
 * 2 resets onForceController and retries the forced load.
 */
package basic.common.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import basic.common.util.RequestThrottle;

/**
 * 类似于谷歌官方的ThrottledLoader，限制了多次loader时间，在一定时间内，只能loadInBackground一次
 */
public class MyCursorLoaderV4 extends CursorLoader implements RequestThrottle.ThrottleListener {

    private boolean isPause = false;
    private boolean isPauseAfterOneReqComing = false;
    private boolean hasChangeWhenPause = false;
    private boolean isDirectlyLoadOnce = false;

    private RequestThrottle intervalTimeController = new RequestThrottle(1, 0);

    private RequestThrottle onForceController;

    public MyCursorLoaderV4(Context context, Uri uri, String[] projection, String selection,
                            String[] selectionArgs,
                            String sortOrder) {
        super(context, uri, projection, selection, selectionArgs,
                sortOrder);
        intervalTimeController.setListener(this);
        onForceController = new RequestThrottle(2, 200);
        onForceController.setListener(this);
    }

    @Override
    public Cursor loadInBackground() {
        return super.loadInBackground();
    }

    @Override
    protected void onForceLoad() {
        // When onForceController refuses, the forced load is skipped outright rather than queued.
        if (!onForceController.isAllowed()) {
            return;
        }
        super.onForceLoad();
    }

    @Override
    protected void onStartLoading() {
        if (isDirectlyLoadOnce) {
            isDirectlyLoadOnce = false;
            super.onStartLoading();
            return;
        }
        // While paused, a start is recorded in hasChangeWhenPause and skipped, unless
        // setPauseAfterOneReqComing armed a single pass, which is consumed here and leaves the
        // loader still paused.
        if (isPause) {
            if (!isPauseAfterOneReqComing) {
                hasChangeWhenPause = true;
                return;
            } else {
                isPauseAfterOneReqComing = false;
            }
        }
        super.onStartLoading();
    }

    public void pause() {
        isPause = true;
    }

    public void setPauseAfterOneReqComing() {
        isPause = true;
        isPauseAfterOneReqComing = true;
    }

    /**
     * Calling onStartLoading directly replays a start that pause() swallowed; if no start was ever
     * skipped, resume only lifts the pause.
     */
    public void resume() {
        isPause = false;
        isPauseAfterOneReqComing = false;
        if (hasChangeWhenPause) onStartLoading();
    }

    public void setDirectlyLoadOnce() {
        isDirectlyLoadOnce = true;
    }

    @Override
    public void onTriggered(int id) {
        if (id == 1) {
            intervalTimeController.reset();
            onStartLoading();
        }
        if (id == 2) {
            onForceController.reset();
            onForceLoad();
        }
    }
}
