// Stands for the app's install event: the package was installed.
package unnamed;

public final class Success {
    public static final Success INSTANCE = new Success();

    private Success() {
    }
}
