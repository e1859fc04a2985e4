// Stands for androidx.core's IntentCompat: the typed getter of the EXTRA_INTENT parcelable.
package unnamed;

import android.content.Intent;

public final class ParcelCompat {
    private ParcelCompat() {
    }

    public static Intent getParcelableIntent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
