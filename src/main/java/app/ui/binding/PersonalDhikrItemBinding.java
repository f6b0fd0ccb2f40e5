/*
 * Wraps one row of the personal dhikr list, rooted at a ConstraintLayout, in thirteen typed views.
 * They are a favorite button, a daily goal progress indicator and value, a description, a divider,
 * completed and selected icons, a position text with its container, a title, today and total
 * values, and a tooltip area. inflate builds the row and hands its root to bind. bind finds every
 * view by id in a fixed order before building the object. Any absent view stops binding with an
 * exception that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.beltero.android.sajde.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unused")
public final class PersonalDhikrItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton buttonFavorite;

    @NonNull
    public final LinearProgressIndicator dailyGoalProgress;

    @NonNull
    public final TextView dailyGoalValue;

    @NonNull
    public final TextView description;

    /**
     * divider is typed as a TextView, so the view carrying its id in the layout must be a TextView
     * or one of its subclasses.
     */
    @NonNull
    public final TextView divider;

    @NonNull
    public final ImageView iconCompleted;

    @NonNull
    public final ImageView iconSelected;

    @NonNull
    public final TextView position;

    /**
     * positionContainer is the FrameLayout around the position text. Both are looked up separately
     * from the root, not one through the other.
     */
    @NonNull
    public final FrameLayout positionContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView todayValue;

    /**
     * The tooltip area is a FrameLayout found like any other child, so it must carry the
     * tooltip_area id somewhere under the root.
     */
    @NonNull
    public final FrameLayout tooltipArea;

    @NonNull
    public final TextView totalValue;

    /**
     * Parameters follow the lookup order in bind. Adding a view means changing the field list,
     * this signature and the constructor call in bind together.
     */
    private PersonalDhikrItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton buttonFavorite,
            @NonNull LinearProgressIndicator dailyGoalProgress,
            @NonNull TextView dailyGoalValue, @NonNull TextView description,
            @NonNull TextView divider, @NonNull ImageView iconCompleted,
            @NonNull ImageView iconSelected, @NonNull TextView position,
            @NonNull FrameLayout positionContainer, @NonNull TextView title,
            @NonNull TextView todayValue, @NonNull FrameLayout tooltipArea,
            @NonNull TextView totalValue) {
        this.rootView = rootView;
        this.buttonFavorite = buttonFavorite;
        this.dailyGoalProgress = dailyGoalProgress;
        this.dailyGoalValue = dailyGoalValue;
        this.description = description;
        this.divider = divider;
        this.iconCompleted = iconCompleted;
        this.iconSelected = iconSelected;
        this.position = position;
        this.positionContainer = positionContainer;
        this.title = title;
        this.todayValue = todayValue;
        this.tooltipArea = tooltipArea;
        this.totalValue = totalValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalDhikrItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the row's own root, which
        // bind casts. A parent such as a list container still provides layout params.
        View root = inflater.inflate(R.layout.item_dhikr_list_personal, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalDhikrItemBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = R.id.button_favorite;
            ImageButton buttonFavorite = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonFavorite == null) {
                break missingId;
            }

            id = R.id.daily_goal_progress;
            LinearProgressIndicator dailyGoalProgress =
                    (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (dailyGoalProgress == null) {
                break missingId;
            }

            id = R.id.daily_goal_value;
            TextView dailyGoalValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dailyGoalValue == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // This id and the title id below come from com.onesignal.R, not the app's R. The
            // lookup compares only the integer value of the constant against each descendant's id.
            id = com.onesignal.R.id.divider;
            TextView divider = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.icon_completed;
            ImageView iconCompleted = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconCompleted == null) {
                break missingId;
            }

            id = R.id.icon_selected;
            ImageView iconSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSelected == null) {
                break missingId;
            }

            id = R.id.position;
            TextView position = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (position == null) {
                break missingId;
            }

            id = R.id.position_container;
            FrameLayout positionContainer =
                    (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (positionContainer == null) {
                break missingId;
            }

            // title uses the same com.onesignal.R source as divider, so renaming or removing that
            // constant there affects this lookup.
            id = com.onesignal.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.today_value;
            TextView todayValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (todayValue == null) {
                break missingId;
            }

            id = R.id.tooltip_area;
            FrameLayout tooltipArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (tooltipArea == null) {
                break missingId;
            }

            id = R.id.total_value;
            TextView totalValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (totalValue == null) {
                break missingId;
            }

            // The row's root must be a ConstraintLayout, or this cast throws ClassCastException
            // after all lookups have succeeded.
            return new PersonalDhikrItemBinding((ConstraintLayout) rootView, buttonFavorite,
                    dailyGoalProgress, dailyGoalValue, description, divider, iconCompleted,
                    iconSelected, position, positionContainer, title, todayValue, tooltipArea,
                    totalValue);
        }
        // For example, if every view up to icon_selected is found but position is not, id is
        // R.id.position. The message ends with that resource's full name in package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
