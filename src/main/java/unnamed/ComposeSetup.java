// Stands for Compose's ComponentActivity.setContent.
package unnamed;

import androidx.activity.ComponentActivity;

public final class ComposeSetup {
    private ComposeSetup() {
    }

    /**
     * Installs the block's view as the activity's content view, replacing any earlier content.
     */
    public static void setContent(ComponentActivity activity, ComposableLambda content) {
        activity.setContentView(content.block);
    }
}
