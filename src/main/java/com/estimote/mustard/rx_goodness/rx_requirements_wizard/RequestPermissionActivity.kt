/*
 * Asks the user for a single runtime permission, named by an extra in the launching intent, and
 * hands the outcome back to the caller as this activity's result. onCreate either shows a
 * rationale dialog first, with its title, message and button text taken from intent extras, or
 * requests the permission straight away. Both dialog actions, the positive button and cancelling,
 * lead to the same request. The system then calls onRequestPermissionsResult, which sets the
 * result and finishes.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard

import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

/**
 * This is an internal Activity which is invoked for the purpose of System requirement permission handling
 * in Wizard library. To alert if user has denied any permissions it invoke a dialog that explains to user
 * why the permissions are required.
 */
@TargetApi(Build.VERSION_CODES.M)
internal class RequestPermissionActivity: Activity(), ActivityCompat.OnRequestPermissionsResultCallback {

    companion object {
        fun getPermissionKey() = "PERMISSION_TO_REQUEST"
        /**
         * Reads the permission name stored under getPermissionKey() in the given intent.
         */
        fun getPermission(c : RequestPermissionActivity.Companion, intent: Intent) =
                intent.getStringExtra(getPermissionKey())
        fun getRequestCode() = 1001
        /**
         * A granted permission is reported as RESULT_FIRST_USER, not RESULT_OK, so callers must
         * compare against this value.
         */
        fun getResultOk() = Activity.RESULT_FIRST_USER
    }
    public override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.let {
            // The !! throws if the intent has no permission extra. The rationale check is true
            // when the user has denied the permission before without choosing not to be asked
            // again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, it.getStringExtra(getPermissionKey())!!)) {
                val onPositive = DialogInterface.OnClickListener { _, _ ->
                    ActivityCompat.requestPermissions(
                            this,
                            arrayOf(getPermission(RequestPermissionActivity.Companion, intent)),
                            RequestPermissionActivity.Companion.getRequestCode() )
                }

                // Cancelling the dialog still triggers the request, so dismissing the explanation
                // does not skip the permission prompt.
                val onCancelHandle = DialogInterface.OnCancelListener {
                    ActivityCompat.requestPermissions(
                            this,
                            arrayOf(getPermission(RequestPermissionActivity.Companion, intent)),
                            RequestPermissionActivity.Companion.getRequestCode())
                }

                AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(intent.getStringExtra("rationale_title"))
                        .setMessage(intent.getStringExtra("rationale_message"))
                        .setPositiveButton(intent.getStringExtra("rationale_positive_button"), onPositive)
                        .setOnCancelListener(onCancelHandle)
                        .setCancelable(true)
                        .show()
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf(getPermission(RequestPermissionActivity.Companion, intent)),
                        RequestPermissionActivity.Companion.getRequestCode() )
            }
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        intent.let {
            // The result is handled only when the returned permissions include the one named in
            // the intent.
            if (permissions.contains(it.getStringExtra(getPermissionKey()))) {
                // A first grant result of 0 equals PackageManager.PERMISSION_GRANTED.
                if (grantResults.first() == 0) {
                    setResult(getResultOk())
                    finish()
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }
}
