/*
 * Builds a settings dialog that points the user at device screens which can stop the app from
 * working in the background. createDialog asks BatterySettingsIntents which vendor intents resolve
 * on this device. It then shows a row for the first general match, a row for the first
 * model-specific match and, from Android O, a row for a notification channel whose importance was
 * lowered. Each row's click handler dismisses the dialog and opens its target. The web and
 * permissions rows are always wired, and the header stays visible only while at least one of the
 * three conditional rows is shown.
 */
package app.battery.settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltero.android.sajde.App;
import com.beltero.android.sajde.common.util.StorageHelper;

import androidx.core.util.Pair;

import permission.PermissionBottomSheet;

import java.util.List;

import dialog.BaseDialog;
import timber.log.Timber;

public class BatterySettingsDialog extends BaseDialog {
    private Context context;

    public BatterySettingsDialog(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    private LinearLayout findModelSpecificRow() {
        return (LinearLayout) getRootView().findViewById(com.beltero.android.sajde.R.id.battery_settings_model_specific);
    }

    private LinearLayout findBatterySettingsRow() {
        return (LinearLayout) getRootView().findViewById(com.beltero.android.sajde.R.id.battery_settings);
    }

    private LinearLayout findHeaderRow() {
        return (LinearLayout) getRootView().findViewById(com.beltero.android.sajde.R.id.header);
    }

    private TextView findModelSpecificText() {
        return (TextView) getRootView().findViewById(com.beltero.android.sajde.R.id.modelSpecific);
    }

    private LinearLayout findNotificationsRow() {
        return (LinearLayout) getRootView().findViewById(com.beltero.android.sajde.R.id.notifications_settings_row);
    }

    private LinearLayout findPermissionsRow() {
        return (LinearLayout) getRootView().findViewById(com.beltero.android.sajde.R.id.permissions);
    }

    private TextView findTitleText() {
        return (TextView) getRootView().findViewById(com.onesignal.R.id.title);
    }

    private LinearLayout findVisitWebRow() {
        return (LinearLayout) getRootView().findViewById(com.beltero.android.sajde.R.id.visit_web_center);
    }

    /**
     * Sends the choice to the dialog's resultListener as an empty intent whose "action" extra
     * carries the code, and dismisses only after the listener has returned.
     */
    private static void dispatchResult(BatterySettingsDialog dialog, int action) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        dialog.resultListener.onResult(intent);
        dialog.dismiss();
    }

    /**
     * Tries the shell launch in startHuaweiSettings first. The intent chosen in createDialog is
     * started only when that returns false, and a failure to start it is logged rather than
     * thrown.
     */
    private static void handleAutoStartClick(BatterySettingsDialog dialog, Context context, final Intent intent, final View view) {
        dialog.dismiss();
        if (!BatterySettingsIntents.startHuaweiSettings()) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Timber.w(e, "settings exception");
            }
        }

    }

    /**
     * The pair's first slot is the screen that gets opened; its second slot, a string id, only
     * labels the row. Launch failures are logged and swallowed.
     */
    private static void handleModelSpecificClick(BatterySettingsDialog dialog, Context context, final Pair entry, final View view) {
        dialog.dismiss();

        try {
            context.startActivity((Intent) entry.first);
        } catch (Exception e) {
            Timber.w(e, "settings exception");
        }

    }

    /**
     * No try block here, because createDialog shows this row only after the intent has resolved to
     * an activity.
     */
    private static void handleNotificationsClick(BatterySettingsDialog dialog, Context context, final Intent intent, final View view) {
        dialog.dismiss();
        context.startActivity(intent);
    }

    /**
     * Sends action code 1 through dispatchResult, which also dismisses the dialog.
     */
    private static void handleVisitWebClick(BatterySettingsDialog dialog, View view) {
        dispatchResult(dialog, 1);
    }

    /**
     * The context must lead to an activity of type AppCompatActivity, or the cast throws ClassCastException.
     */
    private static void handlePermissionsClick(Context context, BatterySettingsDialog dialog, View view) {
        PermissionBottomSheet.Companion.show(((AppCompatActivity) dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(context)).getSupportFragmentManager(), true);
        dialog.dismiss();
    }

    /**
     * Each call runs the resolvability queries against the package manager again, but the intents
     * it tests were fixed when BatterySettingsIntents was first loaded.
     */
    public static BatterySettingsDialog createDialog(Context context) {
        final BatterySettingsDialog batterySettingsDialog = new BatterySettingsDialog(context, com.beltero.android.sajde.R.layout.battery_bottom);
        NotificationManager notificationManager;
        NotificationChannel channel;
        Intent intent = BatterySettingsIntents.findFirstResolvableIntent();
        // hide starts at 1 and drops to 0 as soon as any conditional row is shown, and it decides
        // the header's visibility at the end. headerVisibility 0 is the value of View.VISIBLE.
        byte hide = 1;
        byte headerVisibility = 0;
        // Only the first resolvable candidate is offered, in the order in which
        // BatterySettingsIntents lists them.
        if (intent != null) {
            batterySettingsDialog.findBatterySettingsRow().setVisibility(View.VISIBLE);
            batterySettingsDialog.findBatterySettingsRow().setOnClickListener(v -> handleAutoStartClick(batterySettingsDialog, context, intent, v));
            hide = 0;
        } else {
            batterySettingsDialog.findBatterySettingsRow().setVisibility(View.GONE);
            hide = 1;
        }

        // Entries come back in list order and contain only those that resolve. Only the first is
        // used: its label id fills the model-specific launch string shown on the row.
        final List entries = BatterySettingsIntents.findResolvableEntries();
        if (!entries.isEmpty()) {
            if (entries.size() > 0) {
                final Pair entry = (Pair) entries.get(0);
                batterySettingsDialog.findModelSpecificText().setText(context.getString(com.beltero.android.sajde.R.string.battery_settings_model_specific_launch, new Object[]{context.getString(((Integer) entry.second).intValue())}));
                batterySettingsDialog.findModelSpecificRow().setVisibility(View.VISIBLE);
                batterySettingsDialog.findModelSpecificRow().setOnClickListener(v -> handleModelSpecificClick(batterySettingsDialog, context, entry, v));
                hide = 0;
            }
        } else {
            batterySettingsDialog.findModelSpecificRow().setVisibility(View.GONE);
        }

        // Stays false below Android O, where notification channels do not exist, so the
        // notifications row is hidden there.
        boolean blockedChannels = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any failure while reading the channel is caught and counted as not blocked.
            try {
                notificationManager = (NotificationManager) App.appContext.getSystemService("notification");
                channel = notificationManager.getNotificationChannel("Silent3");
                // A lowered importance counts as blocked, while a missing channel does not.
                if (channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_HIGH) {
                    blockedChannels = true;
                } else {
                    blockedChannels = false;
                }
            } catch (Exception e) {
                blockedChannels = false;
            }

            // Targets the settings page of that one channel for this package. The row appears only
            // when the channel looks blocked and some activity handles this action.
            final Intent channelSettingsIntent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            channelSettingsIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            channelSettingsIntent.putExtra("android.provider.extra.CHANNEL_ID", "Silent3");
            if (channelSettingsIntent.resolveActivity(context.getPackageManager()) != null && blockedChannels) {
                batterySettingsDialog.findNotificationsRow().setVisibility(View.VISIBLE);
                batterySettingsDialog.findNotificationsRow().setOnClickListener(v -> handleNotificationsClick(batterySettingsDialog, context, channelSettingsIntent, v));
                hide = 0;
            } else {
                batterySettingsDialog.findNotificationsRow().setVisibility(View.GONE);
            }
        } else {
            batterySettingsDialog.findNotificationsRow().setVisibility(View.GONE);
        }

        // These two rows get listeners whatever the device state, and their visibility is left as
        // the layout sets it.
        batterySettingsDialog.findVisitWebRow().setOnClickListener(v -> handleVisitWebClick(batterySettingsDialog, v));
        batterySettingsDialog.findPermissionsRow().setOnClickListener(v -> handlePermissionsClick(context, batterySettingsDialog, v));
        batterySettingsDialog.findTitleText().setText(context.getString(com.beltero.android.sajde.R.string.battery_settings_detected) + "\n" + context.getString(com.beltero.android.sajde.R.string.battery_settings_make_sure_not_blocking_app));
        LinearLayout header = batterySettingsDialog.findHeaderRow();
        // Example: no candidate resolves, no entry resolves and the channel is at high importance,
        // so hide is still 1 and the header becomes GONE. If only the channel row showed, hide
        // would be 0 and the header would stay VISIBLE.
        if (hide != 0) {
            headerVisibility = View.GONE;
        }

        header.setVisibility(headerVisibility);
        return batterySettingsDialog;
    }
}
