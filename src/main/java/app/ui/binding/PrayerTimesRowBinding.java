/*
 * Binds a TableRow whose seven TextView children carry the ids day, asr, dhuhr, fajr, isha,
 * maghrib and shuruq. The static bind method looks the seven ids up one after another and builds
 * the binding only when every one is present; otherwise it throws a NullPointerException naming
 * the first id it could not find. The row view must already exist, since this class only binds and
 * never inflates.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrayerTimesRowBinding implements ViewBinding {
    /**
     * Held as TableRow; bind casts the view it receives, so the row layout's root must be a
     * TableRow.
     */
    @NonNull
    private final TableRow rootView;

    @NonNull
    public final TextView asr;

    @NonNull
    public final TextView day;

    @NonNull
    public final TextView dhuhr;

    @NonNull
    public final TextView fajr;

    @NonNull
    public final TextView isha;

    @NonNull
    public final TextView maghrib;

    @NonNull
    public final TextView shuruq;

    private PrayerTimesRowBinding(@NonNull TableRow rootView, @NonNull TextView asr,
            @NonNull TextView day, @NonNull TextView dhuhr, @NonNull TextView fajr,
            @NonNull TextView isha, @NonNull TextView maghrib, @NonNull TextView shuruq) {
        this.rootView = rootView;
        this.asr = asr;
        this.day = day;
        this.dhuhr = dhuhr;
        this.fajr = fajr;
        this.isha = isha;
        this.maghrib = maghrib;
        this.shuruq = shuruq;
    }

    @Override
    @NonNull
    public TableRow getRoot() {
        return rootView;
    }

    @NonNull
    public static PrayerTimesRowBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so the message after the labeled block names the
        // view that failed.
        int id;
        missingId: {
            id = R.id.asr;
            TextView asr = (TextView) ViewBindings.findChildViewById(rootView, id);
            // If asr itself is missing this if is skipped, control falls off the end of the
            // labeled block and the throw still reports R.id.asr.
            if (asr != null) {
                id = R.id.day;
                TextView day = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (day != null) {
                    id = R.id.dhuhr;
                    TextView dhuhr = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (dhuhr != null) {
                        id = R.id.fajr;
                        TextView fajr = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (fajr != null) {
                            id = R.id.isha;
                            TextView isha = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (isha != null) {
                                id = R.id.maghrib;
                                TextView maghrib = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (maghrib != null) {
                                    id = R.id.shuruq;
                                    TextView shuruq = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (shuruq != null) {
                                        // The root is cast only after all seven children are
                                        // found, so a non-TableRow root with every id present
                                        // fails with ClassCastException instead of the
                                        // missing-view exception.
                                        return new PrayerTimesRowBinding((TableRow) rootView, asr, day, dhuhr, fajr, isha,
                                                maghrib, shuruq);
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // For example, a row lacking the isha view breaks out at the isha check and the message
        // ends in id/isha.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
