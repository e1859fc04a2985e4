// Stands for Hilt's ServiceComponentManager: builds a service's component on first use.
package unnamed;

import android.app.Service;

public final class ComponentManager {
    private final Service service;
    private ServiceComponent component;

    public ComponentManager(Service service) {
        this.service = service;
    }

    public synchronized Object generatedComponent() {
        if (component == null) {
            component = new ServiceComponent(AppComponent.get(service.getApplicationContext()));
        }
        return component;
    }
}
