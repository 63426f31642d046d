/*
 * Runs all work of this scheduler on one shared single-thread ScheduledExecutorService held in an
 * atomic reference. The shutdown method swaps that executor for a pre-stopped marker, and start
 * replaces the marker with a fresh executor. Each worker captures whichever executor is current
 * when it is created, so a later start or shutdown does not change it. Worker tasks are wrapped as
 * ScheduledAction objects tracked in the worker's CompositeSubscription. Unsubscribing the worker
 * therefore reaches every tracked task, and later schedule calls return an already-unsubscribed
 * subscription.
 */
package rx.internal.schedulers;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.util.RxThreadFactory;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Scheduler that creates and caches a single ScheduledExecutorService.
 */
public final class SingleScheduler extends Scheduler implements SchedulerLifecycle {

    /**
     * Holds either the live executor or SHUTDOWN; start and shutdown tell the two states apart by
     * comparing identity against SHUTDOWN.
     */
    final AtomicReference<ScheduledExecutorService> executor;

    /**
     * A pool with zero core threads, shut down at class load; it serves only as a marker value for
     * the stopped state.
     */
    static final ScheduledExecutorService SHUTDOWN;
    static {
        SHUTDOWN = Executors.newScheduledThreadPool(0);
        SHUTDOWN.shutdown();
    }

    public SingleScheduler() {
        executor = new AtomicReference<ScheduledExecutorService>();
        executor.lazySet(createExecutor());
    }
    
    static ScheduledExecutorService createExecutor() {
        return Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSingleScheduler-"));
    }
    
    @Override
    public void start() {
        // Created at most once per call and reused across compare-and-set retries; if another
        // thread restarted first, this spare is shut down so its thread does not linger.
        ScheduledExecutorService next = null;
        for (;;) {
            ScheduledExecutorService current = executor.get();
            if (current != SHUTDOWN) {
                if (next != null) {
                    next.shutdown();
                }
                return;
            }
            if (next == null) {
                next = createExecutor();
            }
            // Fails only if another thread changed the reference since it was read; the loop then
            // reads it again.
            if (executor.compareAndSet(current, next)) {
                return;
            }
        }
    }
    
    @Override
    public void shutdown() {
        for (;;) {
            ScheduledExecutorService current = executor.get();
            if (current == SHUTDOWN) {
                return;
            }
            // getAndSet lets exactly one of several concurrent callers receive the live executor
            // and call shutdownNow on it.
            current = executor.getAndSet(SHUTDOWN);
            if (current != SHUTDOWN) {
                current.shutdownNow();
            }
            return;
        }
    }
    
    /**
     * Returns a worker that wraps the current single executor.
     * <p>
     * {@inheritDoc}
     */
    @Override
    public Worker createWorker() {
        return new ScheduledWorker(executor.get());
    }
    
    static final class ScheduledWorker extends Worker {
        final ScheduledExecutorService executor;
        final AtomicBoolean once;
        private final CompositeSubscription innerSubscription = new CompositeSubscription();
        volatile boolean disposed;

        public ScheduledWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            once = new AtomicBoolean();
        }
        
        @Override
        public Subscription schedule(final Action0 action) {
            return schedule(action, 0, null);
        }
        
        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            // Once the worker is unsubscribed, no task is submitted to the executor.
            if (innerSubscription.isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }
            ScheduledAction run = new ScheduledAction(new Action0() {
                @Override
                public void call() {
                    // Checked again on the executor thread, so a task queued before the worker was
                    // unsubscribed skips the action.
                    if(isUnsubscribed()){
                        return;
                    }
                    action.call();
                }
            });
            
            Future<?> f;
            // A zero or negative delay submits immediately, and unit is read only for positive
            // delays, so schedule(Action0) can pass null for it.
            if (delayTime <= 0) {
                f = executor.submit(run);
            } else {
                f = executor.schedule(run, delayTime, unit);
            }
            // The future is attached to run, and run is added to innerSubscription, so
            // unsubscribing the worker also reaches this pending task.
            run.add(f);
            innerSubscription.add(run);
            run.addParent(innerSubscription);
            return run;
        }

        @Override
        public void unsubscribe() {
            Log.i("RxOBDService", "SingleScheduler ScheduledWorker unsubscribe");
            once.compareAndSet(false, true);
            innerSubscription.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return innerSubscription.isUnsubscribed();
        }
    }
    
}
