// Stands for the app's install event: the installer's confirmation screen was started.
package unnamed;

public final class Launched {
    public static final Launched INSTANCE = new Launched();

    private Launched() {
    }
}
