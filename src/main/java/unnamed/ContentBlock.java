// Stands for the TV screen's composable content: shows the movie id and the search query, and follows them.
package unnamed;

import android.widget.TextView;

import com.velvinex.app.tv.TvActivity;

public final class ContentBlock extends TextView {
    private final TvActivity activity;

    public ContentBlock(TvActivity activity, boolean isFirstCreation, int flags) {
        super(activity);
        this.activity = activity;
        activity.movieIdState.observe(activity, value -> show());
        activity.queryState.observe(activity, value -> show());
    }

    private void show() {
        setText("Фильм: " + valueOf(activity.movieIdState) + "\nПоиск: " + valueOf(activity.queryState));
    }

    private static Object valueOf(StateHolder state) {
        return state.getValue() != null ? state.getValue() : "—";
    }
}
