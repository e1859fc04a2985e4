// Stands for Hilt's generated base activity: context-available listeners and a lazy default factory.
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.function.Supplier;

public abstract class BaseActivity extends ComponentActivity {
    /** The view-model factory that ComponentActivity makes, made when first asked for. */
    public final Lazy<ViewModelProvider.Factory> defaultFactory =
            new Lazy<>(() -> super.getDefaultViewModelProviderFactory());

    public final void addContextListener(ContextListener listener) {
        addOnContextAvailableListener(listener);
    }

    /** Stands for Kotlin's Lazy: the value is made once, on first use. */
    public static final class Lazy<T> {
        private Supplier<T> initializer;
        private T value;

        Lazy(Supplier<T> initializer) {
            this.initializer = initializer;
        }

        public synchronized T getValue() {
            if (initializer != null) {
                value = initializer.get();
                initializer = null;
            }
            return value;
        }
    }
}
