/*
 * Binds a LinearLayout that holds three text views: textArabic, textTranscript and textTranslate.
 * There is no inflate method, so callers inflate the layout themselves and pass its root to bind.
 * bind checks the three ids in order and fails on the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltero.android.sajde.R;

public final class RendaTorTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textArabic;

    @NonNull
    public final TextView textTranscript;

    @NonNull
    public final TextView textTranslate;

    private RendaTorTextBinding(@NonNull LinearLayout rootView,
                                  @NonNull TextView textArabic, @NonNull TextView textTranscript,
                                  @NonNull TextView textTranslate) {
        this.rootView = rootView;
        this.textArabic = textArabic;
        this.textTranscript = textTranscript;
        this.textTranslate = textTranslate;
    }

    @NonNull
    public static RendaTorTextBinding bind(@NonNull View rootView) {
        // Holds the id being tested so the failure path can name it. If textArabic and
        // textTranscript are found but textTranslate is not, the error names textTranslate.
        int id;
        missingId: {
            id = R.id.textArabic;
            TextView textArabic = ViewBindings.findChildViewById(rootView, id);
            if (textArabic == null) {
                break missingId;
            }

            id = R.id.textTranscript;
            TextView textTranscript = ViewBindings.findChildViewById(rootView, id);
            if (textTranscript == null) {
                break missingId;
            }

            id = R.id.textTranslate;
            TextView textTranslate = ViewBindings.findChildViewById(rootView, id);
            if (textTranslate == null) {
                break missingId;
            }

            // The root passed in must be a LinearLayout; any other root type makes this cast
            // throw.
            return new RendaTorTextBinding((LinearLayout) rootView, textArabic, textTranscript,
                    textTranslate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
