/*
 * Runnable that delivers a stored RolloutsState to a subscriber when it runs, so the notification
 * can be handed to an executor instead of being made inline.
 */
package rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateTask implements Runnable {
    public final int branch;
    public final RolloutsStateSubscriber subscriber;
    public final RolloutsState state;

    public RolloutsStateTask(RolloutsStateSubscriber rolloutsStateSubscriber, RolloutsState rolloutsState, int branch) {
        this.branch = branch;
        subscriber = rolloutsStateSubscriber;
        state = rolloutsState;
    }

    @Override
    public void run() {
        // Both cases make the identical call, so branch has no effect on behavior; the subscriber
        // is notified on whichever thread executes run.
        switch (branch) {
            case 0:
                subscriber.onRolloutsStateChanged(state);
                return;
            default:
                subscriber.onRolloutsStateChanged(state);
                return;
        }
    }
}
