// Stands for Compose's SnapshotStateKt.mutableStateOf.
package unnamed;

public final class StateFactory {
    private StateFactory() {
    }

    /**
     * Each call returns a new holder already set to the given value.
     */
    public static StateHolder mutableStateOf(Object value) {
        return new StateHolder(value);
    }
}
