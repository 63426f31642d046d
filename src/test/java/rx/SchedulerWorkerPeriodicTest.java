/*
 * Tests the periodic scheduling that Scheduler.Worker provides. The first test checks that the
 * anonymous class rx.Scheduler$Worker$1 is loaded from target/classes, then drives it through
 * Observable.interval on a TestScheduler. The second test uses ManualWorker, which records every
 * delay that schedulePeriodically asks for and runs the pending action only at a time the test
 * sets. It pins how each next delay is derived from now(), the start, the period and
 * CLOCK_DRIFT_TOLERANCE_NANOS.
 */
package rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rx.functions.Action0;
import rx.observers.TestSubscriber;
import rx.schedulers.TestScheduler;
import rx.subscriptions.Subscriptions;

public class SchedulerWorkerPeriodicTest {

    @Test
    public void intervalTicksThroughTheProjectsPeriodicActionUntilUnsubscribed() throws Exception {
        String periodic = Class.forName("rx.Scheduler$Worker$1").getProtectionDomain().getCodeSource().getLocation().getPath();
        assertTrue(periodic, periodic.endsWith("target/classes/"));

        TestScheduler clock = new TestScheduler();
        TestSubscriber<Long> ticks = new TestSubscriber<>();
        Subscription subscription = Observable.interval(100, TimeUnit.MILLISECONDS, clock).subscribe(ticks);
        // With an initial delay and period of 100 ms, 350 ms covers ticks at 100, 200 and 300,
        // giving the values 0, 1 and 2.
        clock.advanceTimeBy(350, TimeUnit.MILLISECONDS);
        ticks.assertValues(0L, 1L, 2L);

        subscription.unsubscribe();
        // Without the unsubscribe, this second would add ten more ticks.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ticks.assertValueCount(3);
    }

    @Test
    public void ticksStayAnchoredToTheStartUnlessTheClockJumpsBeyondTheTolerance() {
        long tolerance = TimeUnit.NANOSECONDS.toMillis(Scheduler.CLOCK_DRIFT_TOLERANCE_NANOS);
        ManualWorker worker = new ManualWorker();
        int[] runs = new int[1];
        worker.nowMillis = 1000;
        // The initial delay of 0 becomes the first recorded delay; the start is anchored at 1000.
        Subscription periodic = worker.schedulePeriodically(() -> runs[0]++, 0, 100, TimeUnit.MILLISECONDS);

        // On time: the next target is 1000 + 100 = 1100, a delay of 100.
        worker.runAt(1000);
        worker.runAt(1130); // late by 30 ms: the next tick stays at 1200
        worker.runAt(2000 + tolerance); // jumped forward: restart from now
        // Anchored to the restart at 2000 + tolerance, so the target is 2200 + tolerance, again a
        // delay of 100.
        worker.runAt(2100 + tolerance);
        worker.runAt(500); // moved backwards: restart from now
        assertEquals(List.of(0L, 100L, 70L, 100L, 100L, 100L), worker.delays);

        periodic.unsubscribe();
        // ManualWorker keeps the last action, so calling it after the unsubscribe checks that it
        // neither runs nor schedules again.
        worker.runAt(600);
        assertEquals(5, runs[0]);
        assertEquals(6, worker.delays.size());
    }

    /** Records what is scheduled and runs it when told, at the time it is told. */
    static final class ManualWorker extends Scheduler.Worker {
        final List<Long> delays = new ArrayList<>();
        Action0 pending;
        long nowMillis;

        void runAt(long millis) {
            nowMillis = millis;
            pending.call();
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            pending = action;
            delays.add(unit.toMillis(delayTime));
            return Subscriptions.empty();
        }

        @Override
        public long now() {
            return nowMillis;
        }

        @Override
        public void unsubscribe() {
        }

        @Override
        public boolean isUnsubscribed() {
            return false;
        }
    }
}
