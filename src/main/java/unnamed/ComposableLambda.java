// Stands for Compose's ComposableLambda: the content block that setContent shows.
package unnamed;

import android.view.View;

public final class ComposableLambda {
    public final View block;

    public ComposableLambda(int key, boolean tracked, View block) {
        this.block = block;
    }
}
