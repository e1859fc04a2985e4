// Stands for Compose's MutableState: an observable value.
package unnamed;

import androidx.lifecycle.MutableLiveData;

public final class StateHolder extends MutableLiveData<Object> {
    public StateHolder(Object value) {
        super(value);
    }
}
