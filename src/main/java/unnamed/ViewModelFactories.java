// Stands for Hilt's DefaultViewModelFactories: the activity's factory, with no Hilt view models to add.
package unnamed;

import androidx.activity.ComponentActivity;

public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static ViewModelFactory forActivity(ComponentActivity activity, ViewModelFactory delegate) {
        return delegate;
    }
}
