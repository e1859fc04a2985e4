// Stands for Hilt's generated service component: it hands the app-wide component to the service.
package unnamed;

public final class ServiceComponent {
    public final AppComponent appComponent;

    public ServiceComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
