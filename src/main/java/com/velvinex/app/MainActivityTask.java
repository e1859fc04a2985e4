/*
 * Runnable that calls one of two static MainActivity methods on the held activity: type 0 calls
 * openPlayer, every other value calls showErrorFragmentOnMain.
 */
package com.velvinex.app;

public final class MainActivityTask implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MainActivity.openPlayer(activity);
                return;
            default:
                MainActivity.showErrorFragmentOnMain(activity);
                return;
        }
    }
}
