package com.mitanix.component_access.ui.view.fragment

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.AccessViewModel
import app.ui.util.hasPermission
import app.util.isApi29OrLater

/**
 * Defines functionality common to fragments, to ask for location permission.
 *
 * Can be used in a Fragment by defining in the fragment:
 *
 * viewBinding.apply {
 *     ...
 *     foregroundPermissionLauncher = registerLocationPermission()
 *     backgroundPermissionLauncher = registerBackgroundPermission()
 *     ...
 * }
 *
 * Before initiating location, check if permissions are necessary uasing [requestLocationPermissions]
 */
interface LocationPermissionFragment : LifecycleOwner {
    /**
     * Every launcher callback reports its grant result through viewModel.setPermission.
     */
    val viewModel: AccessViewModel

    /**
     * Both launchers must come from the register functions below, called while the fragment is
     * being created. registerForActivityResult throws IllegalStateException once the fragment is
     * past CREATED.
     */
    val foregroundPermissionLauncher: ActivityResultLauncher<Array<String>>

    val backgroundPermissionLauncher: ActivityResultLauncher<String>

    fun Fragment.registerLocationPermission(): ActivityResultLauncher<Array<String>> {
        // Only the fine-location result is stored, yet a coarse grant alone is enough to go on to
        // background location. That step runs only on Android 10+ and only while
        // viewModel.hasMessage() is true. Below Android 10 the flow ends here.
        return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            viewModel.setPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                with(AccessMessageRepository) { permissions.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) }
            )

            // Android 10+ requires separate call for background location
            // so only request if was granted and it's necessary
            if (isApi29OrLater && viewModel.hasMessage() &&
                (with(AccessMessageRepository) { permissions.isPermissionGranted(ACCESS_COARSE_LOCATION) } ||
                    with(AccessMessageRepository) { permissions.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) })
            ) {
                // REQUEST BACKGROUND LOCATION
                backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
    }

    /**
     * Records the background-location answer; nothing further is requested.
     */
    fun Fragment.registerBackgroundPermission(): ActivityResultLauncher<String> {
        return registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            viewModel.setPermission(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                isGranted
            )
        }
    }

    fun Fragment.registerBluetoothPermission(): ActivityResultLauncher<Array<String>> {
        // Only BLUETOOTH_CONNECT is recorded; any other permission in the launched array is
        // ignored.
        return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            viewModel.setPermission(
               Manifest.permission.BLUETOOTH_CONNECT,
                with(AccessMessageRepository) { permissions.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT) }
            )
        }
    }


    /**
     * Apply location permissions depending on the message type
     *
     * If previous permission has been given, check if all are granted.
     */
    fun Fragment.requestLocationPermissions() = when {

        // Android 10+, coarse location already granted: only background location is missing.
        isApi29OrLater && requireContext().hasPermission(ACCESS_COARSE_LOCATION) -> backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

        // Android 10+, fine location already granted: only background location is missing.
        isApi29OrLater && requireContext().hasPermission(ACCESS_FINE_LOCATION) -> backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

        else -> {
            // Version Q and above, without permission
            if (isApi29OrLater) {
                // Neither location permission is held. Asking for both lets the callback in
                // registerLocationPermission go on to background location.
                foregroundPermissionLauncher.launch(
                    arrayOf(
                        ACCESS_COARSE_LOCATION,
                        ACCESS_FINE_LOCATION
                    )
                )
            } else {
                // Below Android 10 background location is not a separate permission, so only
                // coarse is requested.
                foregroundPermissionLauncher.launch(arrayOf(ACCESS_COARSE_LOCATION))
            }
        }
    }
}
