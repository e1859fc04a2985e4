// Stands for the app's player holder: the player that the TV screen's component keeps.
package unnamed;

public final class PlayerHolder {
    public Object player;
}
