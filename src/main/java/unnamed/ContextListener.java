// Stands for Hilt's context-available listener: injects the activity once its context is ready.
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextListener implements OnContextAvailableListener {
    private final GeneratedComponentOwner owner;

    public ContextListener(GeneratedComponentOwner owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        ((ActivityComponent) owner.generatedComponent()).inject();
    }
}
