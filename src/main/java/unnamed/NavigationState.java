// Stands for the TV screen's injected navigation state.
package unnamed;

public final class NavigationState {
}
