/*
 * Helpers shared by the screen tests. They provide a JUnit rule that runs the ApiStandIn server
 * for a test class and a poll loop that pumps the main looper until a condition holds. They also
 * read and tap RecyclerView rows. Screens start their loads in onCreate, so tests call loaded
 * before rows or tap.
 */
package com.free.download.jio.savan.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiStandIn;
import org.junit.rules.ExternalResource;

/** Drives the screens as a user would: waits for their background loads, reads and taps their rows. */
public final class Screens {

    /** Runs the API stand-in on the port that the keys library names, around a test class. */
    public static ExternalResource standIn() {
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws Throwable {
                // Started before the first test of the class and stopped with no delay after the
                // last, so all its tests share one server.
                server = ApiStandIn.start(ApiStandIn.PORT);
            }

            @Override
            protected void after() {
                server.stop(0);
            }
        };
    }

    /**
     * Idles the main looper before each check so that work posted from background threads, such as
     * onPostExecute, gets to run. It polls every 20 ms for up to 15 s, then fails with timed out.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a load that ends on the last poll
            // still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the screen's spinner is gone, that is, until its load has ended. */
    public static void loaded(Activity screen) throws InterruptedException {
        waitUntil(() -> screen.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
    }

    /** Each row of the list as its adapter shows it: "title | line". */
    public static List<String> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for every position, so rows that are off screen or not yet
            // laid out are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.item_title)).getText() + " | "
                    + ((TextView) holder.itemView.findViewById(R.id.item_line)).getText());
        }
        return rows;
    }

    /** Scrolls the row at this position into view, then puts a finger down and up at its centre. */
    public static void tap(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.scrollToPosition(position);
        // Lets the layout pass run so that the row is attached; otherwise findViewByPosition
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(position);
        // Row bounds are relative to the list, the same space its touch events use. A row at left
        // 0, width 480, top 200 and height 100 is tapped at (240, 250).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point. The click listener's detector
        // reports that short tap as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
