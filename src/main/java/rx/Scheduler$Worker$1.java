/*
 * Self-rescheduling action that runs a wrapped action periodically on a `Worker`. It keeps ticks
 * aligned to `startInNanos + n * periodInNanos`, where `n` comes from `count`. `mas` holds the
 * currently scheduled run, so unsubscribing it stops the chain.
 */
package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.subscriptions.MultipleAssignmentSubscription;

class Scheduler$Worker$1 implements Action0 {
    final Scheduler.Worker worker;
    private final MultipleAssignmentSubscription mas;
    private final Action0 action;
    private final long periodInNanos;
    long count;
    long lastNowNanos;
    long startInNanos;

    Scheduler$Worker$1(Scheduler.Worker worker, long lastNowNanos, long startInNanos, MultipleAssignmentSubscription subscription, Action0 action, long periodInNanos) {
        this.worker = worker;
        this.mas = subscription;
        this.action = action;
        this.periodInNanos = periodInNanos;
        this.lastNowNanos = lastNowNanos;
        this.startInNanos = startInNanos;
    }

    @Override
    public void call() {
        // Once `mas` is unsubscribed, neither the action nor a reschedule happens.
        if (!this.mas.isUnsubscribed()) {
            long nextTick;
            this.action.call();
            long nowNanos = TimeUnit.MILLISECONDS.toNanos(this.worker.now());
            // clock moved backwards or jumped forward beyond the tolerance: restart the schedule from now
            if (Scheduler.CLOCK_DRIFT_TOLERANCE_NANOS + nowNanos < this.lastNowNanos || nowNanos >= ((this.lastNowNanos + this.periodInNanos) + Scheduler.CLOCK_DRIFT_TOLERANCE_NANOS)) {
                nextTick = nowNanos + this.periodInNanos;
                // For example, with period 1000, count 3 and a jump to now 5000: count becomes 4,
                // `nextTick` is 6000 and start becomes 2000. Later ticks then stay on the new
                // grid.
                this.startInNanos = nextTick - (this.periodInNanos * (++this.count));
            } else {
                // For example, with start 0, period 1000 and count 2, the next tick is 3000
                // regardless of how late this run started.
                nextTick = this.startInNanos + ((this.count + 1) * this.periodInNanos);
                this.count++;
            }
            this.lastNowNanos = nowNanos;
            // The delay is measured from the clock reading taken after the action ran. Setting
            // `mas` replaces the previous scheduled run with this one.
            this.mas.set(this.worker.schedule(this, nextTick - nowNanos, TimeUnit.NANOSECONDS));
        }
    }
}
