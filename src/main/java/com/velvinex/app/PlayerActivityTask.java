/*
 * Runnable that forwards to one of three static methods of PlayerActivity$1, always passing the
 * held owner and picking the method by type.
 */
package com.velvinex.app;

public final class PlayerActivityTask implements Runnable {
    public final int type;
    public final PlayerActivity$1 owner;

    public PlayerActivityTask(PlayerActivity$1 playerActivity$1, int i) {
        this.type = i;
        this.owner = playerActivity$1;
    }

    @Override
    public final void run() {
        int i = this.type;
        PlayerActivity$1 playerActivity$1 = this.owner;
        // 0 calls showFinalAddress, 1 calls showProgress, and any other value calls showError.
        switch (i) {
            case 0:
                PlayerActivity$1.showFinalAddress(playerActivity$1);
                return;
            case 1:
                PlayerActivity$1.showProgress(playerActivity$1);
                return;
            default:
                PlayerActivity$1.showError(playerActivity$1);
                return;
        }
    }
}
