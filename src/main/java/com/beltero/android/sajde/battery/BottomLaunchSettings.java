/*
 * Builds a bottom-sheet dialog through create() that offers shortcuts to battery settings, a
 * device-model-specific settings screen, one notification channel's settings, a permissions screen
 * and a "visit web center" action. create() shows each of the three settings rows only when a
 * usable intent exists and records whether any was shown, which decides the header's visibility.
 * The row click handlers are static helpers that dismiss the dialog. Most of them then start an
 * activity, while the web-center row instead reports action 1 through the inherited
 * resultCallback.
 */
package com.beltero.android.sajde.battery;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.beltero.android.sajde.App;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.common.util.ContextUtils;
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase;

import java.util.List;

import logging.Logger;
import permissions.PermissionsFragment;

public class BottomLaunchSettings extends BottomSheetDialogBase
{
    private Context launchContext;

    public BottomLaunchSettings (Context context, int style) {
        super(context, style);
        launchContext = context;
    }

    /**
     * Each row accessor looks the view up again in contentView on every call instead of caching
     * it.
     */
    private LinearLayout modelSpecificSettingsRow () {
        return ((LinearLayout) contentView.findViewById(R.id.battery_settings_model_specific));
    }

    private LinearLayout batterySettingsRow () {
        return ((LinearLayout) contentView.findViewById(R.id.battery_settings));
    }

    private LinearLayout headerRow () {
        return ((LinearLayout) contentView.findViewById(R.id.header));
    }

    private TextView modelSpecificText () {
        return (TextView) contentView.findViewById(R.id.modelSpecific);
    }

    private LinearLayout notificationsSettingsRow () {
        return ((LinearLayout) contentView.findViewById(R.id.notifications_settings_row));
    }

    private LinearLayout permissionsRow () {
        return ((LinearLayout) contentView.findViewById(R.id.permissions));
    }

    private TextView titleText () {
        return (TextView) contentView.findViewById(R.id.title);
    }

    private LinearLayout visitWebCenterRow () {
        return ((LinearLayout) contentView.findViewById(R.id.visit_web_center));
    }

    /**
     * Wraps the action code in an Intent extra named "action" and delivers it before dismissing.
     * resultCallback must be non-null by the time a row that uses this is clicked.
     */
    private static void finishWithAction (BottomLaunchSettings dialog, int action) {
        final Intent data = new Intent();
        data.putExtra("action", action);
        dialog.resultCallback.onResult(data);
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed even when BatteryHelper.isLaunchBlocked() stops the launch. Start
     * failures, such as no matching activity, are logged rather than thrown.
     */
    private static void launchIntentIfAllowed (
            BottomLaunchSettings dialog, Context context, Intent intent, View v
    ) {
        dialog.dismiss();
        if (!BatteryHelper.isLaunchBlocked()) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.log(e, "settings exception");
            }
        }
    }

    /**
     * Only pair.first is launched, because pair.second is the string resource used for the row
     * label; there is no launch-blocked check here.
     */
    private static void launchModelSpecificIntent (
            BottomLaunchSettings dialog, Context context, Pair<Intent, Integer> pair,
            View view
    ) {
        dialog.dismiss();
        try {
            context.startActivity(pair.first);
        } catch (Exception e) {
            Logger.log(e, "settings exception");
        }
    }

    /**
     * No try here: create shows this row only after the intent resolved to an activity.
     */
    private static void launchChannelSettings (
            BottomLaunchSettings dialog, Context context, Intent intent, View view
    ) {
        dialog.dismiss();
        context.startActivity(intent);
    }

    private static void onVisitWebCenterClicked (BottomLaunchSettings dialog, View view) {
        finishWithAction(dialog, 1);
    }

    /**
     * The context must belong to an AppCompatActivity, because the fragment is shown through that
     * activity's support fragment manager before the dialog closes.
     */
    private static void onPermissionsClicked (
            Context context, BottomLaunchSettings dialog, View view
    ) {
        PermissionsFragment.Companion.show(
                ((androidx.appcompat.app.AppCompatActivity) ContextUtils.INSTANCE.findActivity(context)).getSupportFragmentManager(), true);
        dialog.dismiss();
    }

    public static BottomLaunchSettings create (Context context) {
        final BottomLaunchSettings dialog = new BottomLaunchSettings(context,
                                                                     R.layout.battery_bottom);
        boolean atLeastOneSettingFound = false;
        Intent intent = BatteryHelper.getBatterySettingsIntent();

        if (intent != null) {
            dialog.batterySettingsRow().setVisibility(View.VISIBLE);
            dialog.batterySettingsRow().setOnClickListener(view -> {
                launchIntentIfAllowed(dialog, context, intent, view);
            });
            atLeastOneSettingFound = true;
        } else {
            dialog.batterySettingsRow().setVisibility(View.GONE);
        }

        List<Pair<Intent, Integer>> modelSpecificSettings = BatteryHelper.getModelSpecificSettings();

        // Only the first entry is offered. With three model-specific intents, only index 0 gets a
        // row, labelled by inserting its name string into the launch text.
        if (!modelSpecificSettings.isEmpty()) {
            if (modelSpecificSettings.size() > 0) {
                Pair<Intent, Integer> pair = modelSpecificSettings.get(0);
                dialog.modelSpecificText().setText(
                        context.getString(R.string.battery_settings_model_specific_launch,
                                          context.getString(pair.second)));
                dialog.modelSpecificSettingsRow().setVisibility(View.VISIBLE);
                dialog.modelSpecificSettingsRow().setOnClickListener(view -> {
                    launchModelSpecificIntent(dialog, context, pair, view);
                });
                atLeastOneSettingFound = true;
            }
        } else {
            dialog.modelSpecificSettingsRow().setVisibility(View.GONE);
        }

        // Notification channels exist only from Android 8.0, so older versions always hide this
        // row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Stays true only if the "Silent3" channel exists and its importance is not HIGH; a
            // missing channel, HIGH importance or any exception hides the row.
            boolean channelSilentFound = true;
            try {
                NotificationChannel notificationChannel = ((NotificationManager) App.y.getSystemService(
                        Context.NOTIFICATION_SERVICE)).getNotificationChannel(
                        "Silent3");
                if (notificationChannel == null ||
                        notificationChannel.getImportance() == NotificationManager.IMPORTANCE_HIGH) {
                    channelSilentFound = false;
                }
            } catch (Exception e) {
                channelSilentFound = false;
            }

            Intent channelIntent = new Intent(
                    Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            channelIntent.putExtra(Settings.EXTRA_APP_PACKAGE,
                                   context.getPackageName());
            channelIntent.putExtra(Settings.EXTRA_CHANNEL_ID,
                                   "Silent3");
            // The row needs both a settings screen that can handle the channel intent and the
            // channel check above to pass.
            if (channelIntent.resolveActivity(context.getPackageManager()) != null &&
                    channelSilentFound) {
                dialog.notificationsSettingsRow().setVisibility(View.VISIBLE);
                dialog.notificationsSettingsRow().setOnClickListener(view -> {
                    launchChannelSettings(dialog, context, channelIntent, view);
                });
                atLeastOneSettingFound = true;
            } else {
                dialog.notificationsSettingsRow().setVisibility(View.GONE);
            }
        } else {
            dialog.notificationsSettingsRow().setVisibility(View.GONE);
        }

        // The web-center and permissions rows are always wired up; their visibility is left as the
        // layout defines it.
        dialog.visitWebCenterRow().setOnClickListener(view -> {
            onVisitWebCenterClicked(dialog, view);
        });

        dialog.permissionsRow().setOnClickListener(view -> {
            onPermissionsClicked(context, dialog, view);
        });

        dialog.titleText().setText(
                context.getString(R.string.battery_settings_detected) + "\n" +
                        context.getString(R.string.battery_settings_make_sure_not_blocking_app));

        // The header shows only when at least one of the battery, model-specific or channel rows
        // was made visible.
        dialog.headerRow().setVisibility(atLeastOneSettingFound ? View.VISIBLE : View.GONE);

        return dialog;
    }
}
