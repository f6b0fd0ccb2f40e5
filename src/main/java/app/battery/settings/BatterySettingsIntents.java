/*
 * Collects intents for vendor battery, auto-start and app-protection screens and reports which of
 * them this device can open. All the intents are built once, in static initialisers that use
 * App.appContext. They are gathered into an ordered candidate array and an ordered list of pairs,
 * each holding an intent and a label resource id. findFirstResolvableIntent and
 * findResolvableEntries test these collections against the package manager on each call and keep
 * list order. startHuaweiSettings instead launches a matching screen through a shell "am start"
 * command for the current user.
 */
package app.battery.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.onesignal.R;
import com.beltero.android.sajde.App;

import androidx.core.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BatterySettingsIntents {
    /**
     * Field initialisers and the static block run in textual order when the class loads.
     * App.appContext must already be set by then, or class initialisation fails.
     */
    private static Intent samsungBatteryIntent = createComponentIntent("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity");
    private static Intent samsungLoolBatteryIntent = createComponentIntent("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
    private static Intent huaweiProtectIntent = createComponentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
    /**
     * Filled in by the static block. The ones taken from getLaunchIntentForPackage stay null when
     * that package has no launch activity.
     */
    private static Intent huaweiLaunchIntent;
    private static Intent huaweiStartupSettingsIntent;
    private static Intent miuiAutoStartIntent;
    private static Intent miuiPowerHideAppIntent = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory("android.intent.category.DEFAULT");
    private static Intent miuiOpAutoStartIntent = (new Intent("miui.intent.action.OP_AUTO_START")).addCategory("android.intent.category.DEFAULT");
    private static Intent miuiHiddenAppsIntent = createComponentIntent("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
    /**
     * NEW_TASK lets this start from a non-activity context.
     */
    private static Intent miuiHiddenAppsConfigIntent = createComponentIntent("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity").putExtra("package_name", "com.beltero.android.sajde").putExtra("package_label", App.appContext.getString(R.string.app_name)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    private static Intent miuiAppDetailsIntent = createComponentIntent("com.miui.securitycenter", "com.miui.appmanager.ApplicationsDetailsActivity").putExtra("package_name", "com.beltero.android.sajde").putExtra("package_label", App.appContext.getString(R.string.app_name)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    private static Intent iqooWhiteListIntent;
    private static Intent oppoPowerUsageIntent;
    private static Intent colorSafeCenterIntent;
    private static Intent oppoPowerConsumptionIntent;
    private static Intent oppoStartupIntent;
    private static Intent oppoPowerSaverIntent;
    private static Intent meizuAppSecIntent;
    private static Intent asusMobileManagerIntent;
    /**
     * Order sets priority: findFirstResolvableIntent returns the first entry that resolves.
     */
    private static Intent[] candidateIntents;
    /**
     * Holds pairs of an intent and a string resource id. findResolvableEntries keeps their order,
     * and the dialog uses the first match's id as its label.
     */
    static List modelSpecificEntries;

    /**
     * Package-level accessors that the list initialiser in the static block reads.
     */
    static Intent getHuaweiStartupIntent() {
        return huaweiStartupSettingsIntent;
    }

    static Intent getMeizuAppSecIntent() {
        return meizuAppSecIntent;
    }

    static Intent getMiuiAutoStartIntent() {
        return miuiAutoStartIntent;
    }

    static Intent getMiuiOpAutoStartIntent() {
        return miuiOpAutoStartIntent;
    }

    static Intent getMiuiAppDetailsIntent() {
        return miuiAppDetailsIntent;
    }

    static Intent getOppoStartupIntent() {
        return oppoStartupIntent;
    }

    /**
     * Returns null when nothing resolves, which includes the case where App.appContext is null.
     */
    public static Intent findFirstResolvableIntent() {
        Context context = App.appContext;

        for (Intent candidate : candidateIntents) {
            if (canResolveIntent(context, candidate)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Builds a new list on each call, so callers can change it without touching
     * modelSpecificEntries. An empty list means no entry resolved.
     */
    static List findResolvableEntries() {
        Context context = App.appContext;
        List inner = new ArrayList();
        int i = 0;

        for (List list = modelSpecificEntries; i < list.size(); ++i) {
            Pair entry = (Pair) list.get(i);
            if (canResolveIntent(context, (Intent) entry.first)) {
                inner.add(entry);
            }
        }

        return inner;
    }

    /**
     * Reads the current user's serial through reflection. Because Process.myUserHandle is static,
     * the receiver passed to invoke is ignored. getSerialNumberForUser is looked up with the
     * handle's runtime class as its parameter type. A missing user service, a null serial or any
     * of the caught reflection errors gives an empty string.
     */
    private static String getUserSerialNumber(Context context) {
        Object userManager = context.getSystemService("user" /* Context.USER_SERVICE */);
        if (userManager == null) {
            return "";
        }
        try {
            Method myUserHandle = Process.class.getMethod("myUserHandle",
                    new Class<?>[]{});
            Object userHandle = myUserHandle.invoke(Process.class);

            Method getSerialNumberForUser = userManager.getClass().getMethod(
                    "getSerialNumberForUser",
                    new Class<?>[]{userHandle.getClass()});

            Long serial = (Long) getSerialNumberForUser.invoke(userManager,
                    userHandle);
            return serial != null ? String.valueOf(serial) : "";
        } catch (NoSuchMethodException |
                IllegalArgumentException |
                InvocationTargetException |
                IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Starts the intent's component through the shell "am start" command for the current user.
    private static boolean startViaShell(Context context, Intent intent) {
        // Returns true once the process has been spawned; it neither waits for the command nor
        // checks that the activity opened. A null component or a failing exec is caught and gives
        // false.
        try {
            String command = "am start -n " +
                    intent.getComponent().flattenToShortString();
            String userSerial = getUserSerialNumber(context);
            // For example, a component a/.B with serial 0 gives "am start -n a/.B --user 0".
            command += " --user " + userSerial;
            Runtime.getRuntime().exec(command);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds an explicit intent that names one activity by package and class. The result is never
     * null, so only launch intents can be null in the collections.
     */
    private static Intent createComponentIntent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        return intent;
    }

    /**
     * A null context or intent yields false, which is why the null
     * launch intents kept in the fields below do no harm.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category.
        return context != null && intent != null && context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Tries the protect screen first. It falls back to the package's launch intent only when the
     * protect screen does not resolve or its shell start threw, and it returns false when neither
     * can be started.
     */
    static boolean startHuaweiSettings() {
        Context context = App.appContext;

        boolean started;
        if (canResolveIntent(context, huaweiProtectIntent)) {
            started = startViaShell(context, huaweiProtectIntent);
        } else {
            started = false;
        }

        if (!started && canResolveIntent(context, huaweiLaunchIntent)) {
            started = startViaShell(context, huaweiLaunchIntent);
        }

        return started;
    }

    static {
        // Null when the package is not installed or has no launcher activity.
        huaweiLaunchIntent = App.appContext.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
        // From Android 9 the startup list lives in a different activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            huaweiStartupSettingsIntent = createComponentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else {
            huaweiStartupSettingsIntent = createComponentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
        }

        miuiAutoStartIntent = createComponentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        iqooWhiteListIntent = createComponentIntent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
        oppoPowerUsageIntent = createComponentIntent("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
        // Null under the same conditions as the other launch intents.
        colorSafeCenterIntent = App.appContext.getPackageManager().getLaunchIntentForPackage("com.color.safecenter");
        oppoPowerConsumptionIntent = createComponentIntent("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
        oppoStartupIntent = createComponentIntent("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        oppoPowerSaverIntent = createComponentIntent("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerSaverModeActivity");
        // Also adds the default category and names this app's package in a "packageName" extra.
        meizuAppSecIntent = createComponentIntent("com.meizu.safe", "com.meizu.safe.security.SHOW_APPSEC").addCategory("android.intent.category.DEFAULT").putExtra("packageName", "com.beltero.android.sajde");
        asusMobileManagerIntent = App.appContext.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
        // Built after every field it reads has been set. Null launch intents stay in the array and
        // are skipped by canResolveIntent.
        candidateIntents = new Intent[]{samsungBatteryIntent, samsungLoolBatteryIntent, huaweiProtectIntent, huaweiLaunchIntent, miuiHiddenAppsConfigIntent, miuiPowerHideAppIntent, miuiHiddenAppsIntent, iqooWhiteListIntent, oppoPowerUsageIntent, colorSafeCenterIntent, oppoPowerConsumptionIntent, oppoPowerSaverIntent, asusMobileManagerIntent};
        // An anonymous ArrayList subclass filled by an instance initialiser. All entries but one
        // share the auto-start label, and the dialog uses whichever entry resolves first.
        modelSpecificEntries = new ArrayList() {
            {
                Integer autoStartLabel = com.beltero.android.sajde.R.string.battery_settings_model_specific_miui_auto_start;
                this.add(new Pair<>(BatterySettingsIntents.getMiuiAppDetailsIntent(), autoStartLabel));
                this.add(new Pair<>(BatterySettingsIntents.getMiuiOpAutoStartIntent(), autoStartLabel));
                this.add(new Pair<>(BatterySettingsIntents.getMiuiAutoStartIntent(), autoStartLabel));
                this.add(new Pair<>(BatterySettingsIntents.getOppoStartupIntent(), com.beltero.android.sajde.R.string.battery_settings_model_specific_oppo_start_up));
                this.add(new Pair<>(BatterySettingsIntents.getMeizuAppSecIntent(), autoStartLabel));
                this.add(new Pair<>(BatterySettingsIntents.getHuaweiStartupIntent(), autoStartLabel));
            }
        };
    }
}
