/*
 * Runnable that holds a target, three untyped arguments and a branch index, and when run either
 * schedules a transport event through a DefaultScheduler or forwards an update notification to
 * MainActivity. The fields are cast only inside run, so the constructor's caller must supply
 * objects of the types the chosen branch expects, or a ClassCastException is thrown at run time.
 */
package runnables;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.velvinex.app.MainActivity;

import java.util.logging.Logger;

public final class TaskRunnable implements java.lang.Runnable {
    public final int branch;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(Object target, Object first, Object second, Object third, int branch) {
        this.branch = branch;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        int branchIndex = branch;
        Object thirdArg = third;
        Object secondArg = second;
        Object firstArg = first;
        Object targetArg = target;
        // Branch 0 takes the transport path; any other value takes the MainActivity path.
        switch (branchIndex) {
            case 0: {
                // Schedules the event on the transport backend registered for its context
                DefaultScheduler scheduler = (DefaultScheduler) targetArg;
                TransportContext transportContext = (TransportContext) firstArg;
                TransportScheduleCallback callback = (TransportScheduleCallback) secondArg;
                EventInternal event = (EventInternal) thirdArg;
                Logger logger = DefaultScheduler.f;
                try {
                    TransportBackend backend = scheduler.c.a(transportContext.b());
                    // With no backend found for the context, nothing is queued and the callback
                    // receives an IllegalArgumentException naming the context's key.
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", transportContext.b());
                        logger.warning(message);
                        callback.c(new IllegalArgumentException(message));
                    } else {
                        // The backend may return a different event object, and it is that returned
                        // event, not the original, that is passed on for queuing.
                        EventInternal decoratedEvent = backend.a(event);
                        scheduler.e.a(new androidx.transition.a_2(1, scheduler, transportContext, decoratedEvent));
                        // A null argument signals success to the callback; it is sent as soon as
                        // scheduler.e.a returns.
                        callback.c(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.c(e);
                }
                return;
            }
            default:
                // Expects a MainActivity target and three strings in first, second, third order.
                MainActivity.handleUpdateNotification((MainActivity) targetArg, (String) firstArg, (String) secondArg, (String) thirdArg);
                return;
        }
    }
}
