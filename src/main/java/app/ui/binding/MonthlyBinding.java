/*
 * Wraps the activity_monthly layout, rooted at a RelativeLayout, in sixteen typed fields. They
 * cover a body layout, close and share buttons, six prayer-time column headers, a month button
 * with its list and container, a header text, a progress bar, a RecyclerView and a table header
 * row. Both inflate overloads end in bind, which resolves every view by id before the constructor
 * runs. A binding is therefore returned only with every field set, and the first missing id is
 * reported instead. Nothing is cached, so each bind call on the same tree returns a new object
 * pointing at the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class MonthlyBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, whose return type is narrowed from View to
     * RelativeLayout so callers need no cast.
     */
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bodyLayout;

    @NonNull
    public final ImageButton closeButton;

    /**
     * The six header fields reverse the order of their ids. asrHeader is bound from
     * R.id.header_asr, and dhuhr, fajr, isha, maghrib and shuruq follow the same pattern.
     */
    @NonNull
    public final TextView asrHeader;

    @NonNull
    public final TextView dhuhrHeader;

    @NonNull
    public final TextView fajrHeader;

    @NonNull
    public final TextView ishaHeader;

    @NonNull
    public final TextView maghribHeader;

    @NonNull
    public final TextView shuruqHeader;

    @NonNull
    public final Button monthButton;

    @NonNull
    public final ListView monthList;

    @NonNull
    public final LinearLayout monthListContainer;

    @NonNull
    public final TextView monthlyHeaderText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Bound from the short id R.id.rv, not from a name matching the field.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final LinearLayout tableHeader;

    /**
     * Arguments follow the lookup order in bind, which matches the field order. A new view must be
     * added in the same place in the fields, the parameter list and the final constructor call.
     */
    private MonthlyBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bodyLayout,
            @NonNull ImageButton closeButton, @NonNull TextView asrHeader,
            @NonNull TextView dhuhrHeader, @NonNull TextView fajrHeader,
            @NonNull TextView ishaHeader, @NonNull TextView maghribHeader,
            @NonNull TextView shuruqHeader, @NonNull Button monthButton,
            @NonNull ListView monthList, @NonNull LinearLayout monthListContainer,
            @NonNull TextView monthlyHeaderText, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView, @NonNull ImageButton shareButton,
            @NonNull LinearLayout tableHeader) {
        this.rootView = rootView;
        this.bodyLayout = bodyLayout;
        this.closeButton = closeButton;
        this.asrHeader = asrHeader;
        this.dhuhrHeader = dhuhrHeader;
        this.fajrHeader = fajrHeader;
        this.ishaHeader = ishaHeader;
        this.maghribHeader = maghribHeader;
        this.shuruqHeader = shuruqHeader;
        this.monthButton = monthButton;
        this.monthList = monthList;
        this.monthListContainer = monthListContainer;
        this.monthlyHeaderText = monthlyHeaderText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.shareButton = shareButton;
        this.tableHeader = tableHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes are
     * not turned into layout params, and the view stays detached until the caller adds it.
     */
    @NonNull
    public static MonthlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MonthlyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts, not the
        // parent. The parent, if any, still shapes the layout params.
        View root = inflater.inflate(R.layout.activity_monthly, parent, false);
        // attachToParent true requires a non-null parent. Adding happens before bind, so a view is
        // attached even if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MonthlyBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.bodyLayout;
            // If a view with this id exists but is of a different class, the cast throws
            // ClassCastException instead of reaching the missing-view message.
            RelativeLayout bodyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.header_asr;
            TextView asrHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (asrHeader == null) {
                break missingId;
            }

            id = R.id.header_dhuhr;
            TextView dhuhrHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dhuhrHeader == null) {
                break missingId;
            }

            id = R.id.header_fajr;
            TextView fajrHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fajrHeader == null) {
                break missingId;
            }

            id = R.id.header_isha;
            TextView ishaHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ishaHeader == null) {
                break missingId;
            }

            id = R.id.header_maghrib;
            TextView maghribHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (maghribHeader == null) {
                break missingId;
            }

            id = R.id.header_shuruq;
            TextView shuruqHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (shuruqHeader == null) {
                break missingId;
            }

            id = R.id.monthButton;
            Button monthButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (monthButton == null) {
                break missingId;
            }

            id = R.id.monthList;
            ListView monthList = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (monthList == null) {
                break missingId;
            }

            id = R.id.monthListContainer;
            LinearLayout monthListContainer =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (monthListContainer == null) {
                break missingId;
            }

            // The header text uses the snake_case id monthly_header_text, while most other ids in
            // this layout are camelCase.
            id = R.id.monthly_header_text;
            TextView monthlyHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (monthlyHeaderText == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.shareButton;
            ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.table_header;
            LinearLayout tableHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tableHeader == null) {
                break missingId;
            }

            // The layout's root must itself be a RelativeLayout for this cast to succeed.
            return new MonthlyBinding((RelativeLayout) rootView, bodyLayout, closeButton,
                    asrHeader, dhuhrHeader, fajrHeader, ishaHeader, maghribHeader, shuruqHeader,
                    monthButton, monthList, monthListContainer, monthlyHeaderText, progressBar,
                    recyclerView, shareButton, tableHeader);
        }
        // Suppose bodyLayout and closeButton are found but header_asr is not. Then id is
        // R.id.header_asr, getResourceName returns its name in package:type/entry form, and that
        // name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
