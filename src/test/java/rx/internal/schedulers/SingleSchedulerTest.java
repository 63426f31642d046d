/*
 * Tests SingleScheduler, whose workers share one thread named with the "RxSingleScheduler-"
 * prefix. Actions from two workers, and a delayed one, all run on that thread, the delayed one no
 * earlier than its delay. Unsubscribing a worker cancels its pending and later actions but leaves
 * another worker's. shutdown drops queued work and makes schedule throw RejectedExecutionException
 * until start is called. Each test ends with shutdown so that its thread stops.
 */
package rx.internal.schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Scheduler;
import rx.Subscription;

// Robolectric, since a worker's unsubscribe logs through android.util.Log.
@RunWith(RobolectricTestRunner.class)
public class SingleSchedulerTest {

    @Test
    public void runsActionsOnOneThreadAndDelayedOnesAfterTheirDelay() throws Exception {
        SingleScheduler scheduler = new SingleScheduler();
        List<String> threads = new CopyOnWriteArrayList<>();
        // One count per action; the 5 s bound on await turns a lost action into a failure instead
        // of a hang.
        CountDownLatch done = new CountDownLatch(3);
        Scheduler.Worker first = scheduler.createWorker();
        Scheduler.Worker second = scheduler.createWorker();
        long start = System.nanoTime();
        long[] delayedAt = new long[1];
        first.schedule(() -> { threads.add(Thread.currentThread().getName()); done.countDown(); });
        second.schedule(() -> { threads.add(Thread.currentThread().getName()); done.countDown(); });
        first.schedule(() -> { delayedAt[0] = System.nanoTime(); threads.add(Thread.currentThread().getName()); done.countDown(); },
                200, TimeUnit.MILLISECONDS);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only one distinct name means both workers' actions and the delayed one shared a thread.
        assertEquals(1, threads.stream().distinct().count());
        assertTrue(threads.get(0).startsWith("RxSingleScheduler-"));
        // Measured from before scheduling, so this only bounds the delay from below.
        assertTrue(delayedAt[0] - start >= TimeUnit.MILLISECONDS.toNanos(200));
        scheduler.shutdown();
    }

    @Test
    public void unsubscribingAWorkerCancelsWhatItHolds() throws Exception {
        SingleScheduler scheduler = new SingleScheduler();
        Scheduler.Worker worker = scheduler.createWorker();
        Scheduler.Worker other = scheduler.createWorker();
        List<String> ran = new CopyOnWriteArrayList<>();
        // Both actions are delayed so that both are still pending when the unsubscribe comes.
        Subscription pending = worker.schedule(() -> ran.add("worker"), 100, TimeUnit.MILLISECONDS);
        other.schedule(() -> ran.add("other"), 100, TimeUnit.MILLISECONDS);

        worker.unsubscribe();
        assertTrue(pending.isUnsubscribed());
        // Scheduling on an unsubscribed worker does not throw; the action is simply dropped, as
        // the final list shows.
        worker.schedule(() -> ran.add("after unsubscribe"));
        // Four times the delay, so the 100 ms action from the other worker has surely run.
        Thread.sleep(400);

        assertTrue(worker.isUnsubscribed());
        assertEquals(List.of("other"), ran);
        scheduler.shutdown();
    }

    @Test
    public void shutdownRejectsNewWorkAndStartBringsItBack() throws Exception {
        SingleScheduler scheduler = new SingleScheduler();
        List<String> ran = new CopyOnWriteArrayList<>();
        scheduler.createWorker().schedule(() -> ran.add("queued before shutdown"), 100, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
        // Three times the delay: the action queued before shutdown would have run by now if
        // shutdown had kept it.
        Thread.sleep(300);
        assertEquals(List.of(), ran);
        try {
            scheduler.createWorker().schedule(() -> { });
            fail("scheduled on a shut down scheduler");
        } catch (RejectedExecutionException expected) {
        }

        // Brings the scheduler back, so a new worker's action runs again.
        scheduler.start();
        CountDownLatch restarted = new CountDownLatch(1);
        scheduler.createWorker().schedule(restarted::countDown);
        assertTrue(restarted.await(5, TimeUnit.SECONDS));
        scheduler.shutdown();
    }
}
