// Stands for the TV screen's injected UI state.
package unnamed;

public final class UiState {
}
