/*
 * Wraps EasyPermissions for location checks, permission requests and a settings dialog after
 * permanent denial, with an activity variant and a fragment variant of each dialog. Request
 * dialogs build their rationale as an optional caller-supplied sentence followed by a shared
 * rationale string, and the settings dialog joins the shared rationale with a text about app
 * settings.
 */
package app.notify

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.beltero.android.sajde.App
import com.beltero.android.sajde.R
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Permission helper for EasyPermissions
 */
object PermissionHelper {

    /**
     * Either coarse or fine location counts as granted; App.appContext must be set, since the !!
     * throws otherwise.
     */
    fun hasLocationPermission(): Boolean {
        return (EasyPermissions.hasPermissions(App.appContext!!, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                EasyPermissions.hasPermissions(App.appContext!!, Manifest.permission.ACCESS_FINE_LOCATION))
    }

    fun showRationaleForActivity(activity: AppCompatActivity, reqCode: Int, perms: List<String>, dialogStringResId: Int) {
        // Nothing is shown unless at least one of perms was permanently denied; otherwise the
        // method returns without any dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            AppSettingsDialog.Builder(activity)
                    .setThemeResId(com.onesignal.R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(dialogStringResId)
                    .setRationale(activity.getString(R.string.permissions_rationale) + " " + activity.getString(R.string.permissions_app_settings))
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.negativeButtonText)
                    .build()
                    .show()
        }
    }

    fun showRationaleForFragment(fragment: androidx.fragment.app.Fragment, reqCode: Int, perms: List<String>, dialogStringResId: Int) {
        if (EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
            AppSettingsDialog.Builder(fragment)
                    .setThemeResId(R.style.AppTheme_AlertDialog)
                    .setTitle(dialogStringResId)
                    .setRationale(fragment.getString(R.string.permissions_rationale) + " " + fragment.getString(R.string.permissions_app_settings))
                    .setPositiveButton(R.string.ok)
                    .setNegativeButton(R.string.negativeButtonText)
                    .build().show()
        }
    }

    fun showPermissionDialog(activity: AppCompatActivity, reqCode: Int, perms: Array<String>, rationaleResId: Int?) {
        // With rationaleResId given, the message becomes that string, a period and a space, then
        // the shared rationale; with null, only the shared rationale is used.
        val rationale = if (rationaleResId != null) activity.getString(rationaleResId) + ". " else ""

        // The perms array is spread into the vararg builder, and reqCode comes back with the
        // permission result so the caller can match it.
        EasyPermissions.requestPermissions(
                PermissionRequest.Builder(activity, reqCode, *perms)
                        .setTheme(R.style.AppTheme_AlertDialog)
                        .setRationale(rationale + activity.getString(R.string.permissions_rationale))
                        .setPositiveButtonText(R.string.ok)
                        .setNegativeButtonText(R.string.negativeButtonText)
                        .build()
        )
    }

    fun showPermissionDialogForFragment(fragment: androidx.fragment.app.Fragment, reqCode: Int, perms: Array<String>, rationaleResId: Int?) {
        // Composes the rationale the same way as the activity variant, but the request is issued
        // on behalf of the fragment.
        val rationale = if (rationaleResId != null) fragment.getString(rationaleResId) + ". " else ""

        EasyPermissions.requestPermissions(
                PermissionRequest.Builder(fragment, reqCode, *perms)
                        .setTheme(com.onesignal.R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setRationale(rationale + fragment.getString(R.string.permissions_rationale))
                        .setPositiveButtonText(R.string.ok)
                        .setNegativeButtonText(R.string.negativeButtonText)
                        .build()
        )
    }
}
