/*
 * Callback that receives the clicked View and the link string.
 */
package app.text;

import android.view.View;

public interface LinkClickHandler {
    void onLinkClicked(View view, String str);
}
