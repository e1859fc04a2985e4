// Stands for Hilt's application component: the app-wide push repository, logger and HTTP client.
package unnamed;

import android.content.Context;

import java.util.function.Supplier;

import okhttp3.OkHttpClient;

public final class AppComponent {
    private static AppComponent instance;

    private final Context application;
    public final Supplier<PushRepository> pushRepositoryProvider;
    public final Supplier<AppLogger> loggerProvider;
    public final Supplier<OkHttpClient> httpClientProvider;

    /**
     * Each dependency is made once, eagerly, and its supplier captures that single object, so
     * every get() returns the same repository, logger or client.
     */
    private AppComponent(Context application) {
        this.application = application;
        PushRepository pushRepository = new PushRepository(application);
        AppLogger logger = new AppLogger();
        OkHttpClient httpClient = new OkHttpClient();
        pushRepositoryProvider = () -> pushRepository;
        loggerProvider = () -> logger;
        httpClientProvider = () -> httpClient;
    }

    /** One component for each application object. */
    public static synchronized AppComponent get(Context context) {
        // Any activity or service context is reduced to its application, so all of them share one
        // component. A new component is built only when that application object differs from the
        // cached one's.
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new AppComponent(application);
        }
        return instance;
    }
}
