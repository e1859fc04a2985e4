// Stands for Kotlin's Intrinsics.areEqual and BuildersKt.launch.
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class KotlinUtils {
    private KotlinUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Runs the job on the scope; the context and start flags of a coroutine have no use here. */
    public static void launch(Executor scope, Object context, Runnable job, int flags) {
        scope.execute(job);
    }
}
