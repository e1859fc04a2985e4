package rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

/**
 * Delivers the state captured at construction to the subscriber.
 */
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
        int branchIndex = branch;
        RolloutsState rolloutsState = state;
        RolloutsStateSubscriber rolloutsStateSubscriber = subscriber;
        // Both branches make the same call, so branch does not change behavior.
        switch (branchIndex) {
            case 0:
                rolloutsStateSubscriber.onRolloutsStateChanged(rolloutsState);
                return;
            default:
                rolloutsStateSubscriber.onRolloutsStateChanged(rolloutsState);
                return;
        }
    }
}
