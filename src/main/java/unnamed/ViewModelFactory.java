// Stands for lifecycle's ViewModelProvider.Factory as Hilt hands it on.
package unnamed;

import androidx.lifecycle.ViewModelProvider;

public interface ViewModelFactory extends ViewModelProvider.Factory {
}
