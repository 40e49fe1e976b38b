// Stand-in for the view look-ups of the Kotlin Android Extensions plugin (kotlinx.android.synthetic),
// whose compiler plugin cannot load through kotlin-maven-plugin. No nullability annotations, so the
// accessors return platform types as the plugin's did.
package kotlinx.android.synthetic;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;

public final class SyntheticViews {
    private SyntheticViews() {
    }

    /**
     * Finds anew on each call; the plugin caches Activity and Fragment views.
     */
    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
