// Stand-in for appcompat-v7's ContextThemeWrapper (no registry here serves appcompat-v7): the
// framework's own wrapper does the same work.
package android.support.v7.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    /**
     * Appcompat also offers a no-argument constructor and one taking a Theme.
     */
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
