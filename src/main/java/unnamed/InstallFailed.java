// Stands for the app's install event: the install failed with a status and an optional message.
package unnamed;

public final class InstallFailed {
    public final int status;
    public final String message;

    public InstallFailed(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
