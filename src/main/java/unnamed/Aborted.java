// Stands for the app's install event: the user aborted the install.
package unnamed;

public final class Aborted {
    public static final Aborted INSTANCE = new Aborted();

    private Aborted() {
    }
}
