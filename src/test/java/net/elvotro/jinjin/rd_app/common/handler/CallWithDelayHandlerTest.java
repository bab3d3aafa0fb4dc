/*
 * Checks CallWithDelayHandler against a real Robolectric activity, advancing time by idling the
 * paused main looper so each delayed or polled call can be checked at exact millisecond points.
 * The tests cover a single delayed call by name, polling a method or a field until it yields true
 * before finishing the activity or calling another method, unknown names, and polling that stops
 * once the activity finishes or is recreated.
 */
package net.elvotro.jinjin.rd_app.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Delayed calls on a real activity, run by the paused main looper. */
@RunWith(RobolectricTestRunner.class)
public class CallWithDelayHandlerTest {

    /**
     * ready is the flag that is polled, both directly as a field and through isReady; steps counts
     * calls to the private step method, which the handler reaches by name.
     */
    public static class Probe extends Activity {
        public boolean ready;
        int steps;

        public boolean isReady() {
            return ready;
        }

        private void step() {
            steps++;
        }
    }

    private final Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and handler.
     */
    private final CallWithDelayHandler handler = new CallWithDelayHandler(probe);

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean nothingQueued() {
        // A zero next-task time means nothing is pending on the main looper.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    @Test
    public void callsNamedMethodAfterTheDelay() {
        handler.callWithDelay("step", 100);
        // Idling 99 ms and then 1 ms pins the call to exactly 100 ms after scheduling.
        idle(99);
        assertEquals(0, probe.steps);
        idle(1);
        assertEquals(1, probe.steps);
    }

    @Test
    public void finishesOnceTheMethodGivesTheAwaitedValue() {
        handler.callFinishWithDelay("isReady");
        idle(100);
        assertFalse(probe.isFinishing());
        probe.ready = true;
        // This passes only if the next poll falls within 10 ms of the flag changing.
        idle(10);
        assertTrue(probe.isFinishing());
    }

    @Test
    public void callsMethodOnceTheFieldGivesTheAwaitedValue() {
        handler.callWithDelayField("ready", "step");
        idle(100);
        assertEquals(0, probe.steps);
        probe.ready = true;
        idle(100);
        assertEquals(1, probe.steps);
    }

    @Test
    public void unknownNamesDoNothingAndPollingStopsWhenTheActivityFinishes() {
        // An unknown method or field name neither throws nor finishes the activity.
        handler.callWithDelay("nope");
        handler.callFinishWithDelayField("nope");
        idle(10);
        assertFalse(probe.isFinishing());

        handler.callWithDelay("isReady", "step");
        handler.callWithDelayField("ready", "step");
        idle(1000);
        // ready never becomes true, so both polls are still queued after a second.
        assertFalse(nothingQueued());
        probe.finish();
        idle(10);
        // Finishing the activity ends both polls without step ever being called.
        assertTrue(nothingQueued());
        assertEquals(0, probe.steps);
    }

    @Test
    public void pollingStopsWhenAConfigurationChangeDestroysTheActivity() {
        ActivityController<Probe> rotated = Robolectric.buildActivity(Probe.class).setup();
        CallWithDelayHandler waiting = new CallWithDelayHandler(rotated.get());
        waiting.callWithDelay("isReady", "step");
        waiting.callWithDelayField("ready", "step");
        idle(100);
        // recreate destroys the instance the handler holds; its polls must stop rather than keep
        // running for the dead activity.
        rotated.recreate();
        idle(100);
        assertTrue(nothingQueued());
    }
}
