// Stands for Hilt's activity component of the TV screen: its injected states and the player holder.
package unnamed;

import com.velvinex.app.tv.TvActivity;

public final class ActivityComponent {
    private final TvActivity activity;
    public final PlayerHolder playerHolder = new PlayerHolder();

    public ActivityComponent(TvActivity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        return this;
    }

    /** Sets the activity's injected fields, once. */
    public void inject() {
        if (activity.injected) return;
        activity.injected = true;
        activity.navigationState = new NavigationState();
        activity.uiState = new UiState();
    }
}
