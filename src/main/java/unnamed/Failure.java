// Stands for Kotlin's Result.Failure: a result that holds the exception thrown.
package unnamed;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
