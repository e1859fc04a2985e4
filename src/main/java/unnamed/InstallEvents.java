// Stands for the app's install-event flow: each event that the installer's status gave, to its observers.
package unnamed;

import androidx.lifecycle.MutableLiveData;

public final class InstallEvents {
    public static final Events events = new Events();

    private InstallEvents() {
    }

    public static final class Events extends MutableLiveData<Object> {
        public void emit(Object event) {
            setValue(event);
        }
    }
}
