// Stands for Kotlin's Unit: the result of a call that returns nothing.
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
