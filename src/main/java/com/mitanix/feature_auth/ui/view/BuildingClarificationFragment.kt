/*
 * Drives a three-level picker of company, then location, then unit, with each dropdown filled from
 * a ViewModel list and mirroring that level's selected value. When a list holds exactly one entry
 * it is selected automatically, and an empty or null list disables its input. Continue, or a
 * single company with one location holding one unit, starts SSO sign-in and opens the returned
 * URL. The auto sign-in flag is restored before the observers attach and saved in instance state,
 * so sign-in starts only once per fragment.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import app.analytics.EventLevel
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.BuildingClarificationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.openUrl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BuildingClarificationFragment :
  BaseFragment<BuildingClarificationBinding>(R.layout.fragment_building_clarification) {

  /**
   * The fragment's arguments bundle is passed to the ViewModel when present; otherwise it gets no
   * parameters.
   */
  override val viewModel by viewModel<BuildingClarificationViewModel> {
    arguments?.let { parametersOf(it) } ?: parametersOf()
  }

  override val analyticsScreen = EventLevel.LocationScreenName

  /**
   * Becomes true once the single-choice path has started sign-in, and is persisted through
   * onSaveInstanceState.
   */
  private var autoSignInStarted = false

  private fun setupClickListeners() {
    binding.companyDropdown.setOnItemClickListener { _, _, position, _ ->
      viewModel.selectCompany(position)
    }
    binding.locationDropdown.setOnItemClickListener { _, _, position, _ ->
      viewModel.selectLocation(position)
    }
    binding.unitDropdown.setOnItemClickListener { _, _, position, _ ->
      viewModel.selectUnit(position)
    }
    binding.btnContinue.setOnClickListener{
      setupSsoLogin()
    }
  }

  /**
   * The second callback value is ignored. The suffix is joined with '&', so the URL must already
   * carry a query string: "…?a=1" becomes "…?a=1&mode=modal".
   */
  private fun setupSsoLogin() {
    viewModel.signInWithSso { url, _ ->
      lifecycleScope.launch(Dispatchers.Main) {
        // lifecycleScope ties the launch to the fragment, and the Main dispatcher puts openUrl on
        // the UI thread whatever thread the callback runs on.
        requireContext().openUrl(
          "$url&mode=modal",
        )
      }
    }
  }

  private fun observeViewModel() {

    viewModel.companies.observe(viewLifecycleOwner) { companies ->
      binding.companyDropdown.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.auth_dropdown_item,
          R.id.dropdown_text,
          companies?.map { it.name }.orEmpty()
        )
      )

      if (companies.size == 1) viewModel.selectCompany(0)

      // The company input is disabled when the list is empty.
      binding.companyInputLayout.isEnabled = companies.isNotEmpty()

      // A single company with a single location and a single unit: select them all and go straight to SSO sign-in
      if (!autoSignInStarted &&
        companies.size == 1 &&
        companies!!.firstOrNull()?.locations?.size == 1 &&
        companies.firstOrNull()?.locations?.firstOrNull()?.locations?.size == 1
      ) {

        // Selections are written straight into the LiveData in order company, location, unit, and
        // the selection observers below show each name.
        viewModel.getSelectedCompanyData().setValue(companies.first())
        viewModel.getSelectedLocationData().setValue(companies.first().locations!!.first())
        viewModel.getSelectedUnitData().setValue(companies.first().locations!!.first().locations!!.first())

        // LiveData redelivers the latest list when the view is recreated, so the flag keeps this
        // branch from running again then.
        autoSignInStarted = true
        setupSsoLogin()
      }
    }

    viewModel.locations.observe(viewLifecycleOwner) { locations ->
      binding.locationDropdown.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.auth_dropdown_item,
          R.id.dropdown_text,
          locations?.map { it.name }.orEmpty()
        )
      )
      // A null list skips auto-selection and, below, leaves the input disabled.
      if (locations?.size == 1) viewModel.selectLocation(0)

      binding.locationInputLayout.isEnabled = locations?.isNotEmpty() ?: false

    }

    viewModel.units.observe(viewLifecycleOwner) { units ->
      binding.unitDropdown.setAdapter(
        ArrayAdapter(
          requireContext(),
          R.layout.auth_dropdown_item,
          R.id.dropdown_text,
          units?.map { it.name }.orEmpty()
        )
      )

      if (units?.size == 1) viewModel.selectUnit(0)

      binding.unitInputLayout.isEnabled = units?.isNotEmpty() ?: false

    }

    viewModel.getSelectedCompanyData().observe(viewLifecycleOwner, { company ->
      binding.companyDropdown.setText(company?.name, false)
      // The error appears only when verified is false; a null company or null verified clears it.
      binding.companyInputLayout.error = if (viewModel.getSelectedCompanyData().value?.verified?.not() == true)
        getString(R.string.error_company_not_verified)
      else
        null
    })
    viewModel.getSelectedLocationData().observe(viewLifecycleOwner, { location ->
      binding.locationDropdown.setText(location?.name, false)
    })
    viewModel.getSelectedUnitData().observe(viewLifecycleOwner, { unit ->
      binding.unitDropdown.setText(unit?.name, false)
    })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Restored before observeViewModel so the flag is already in place when the observers receive
    // their first list.
    autoSignInStarted = savedInstanceState?.getBoolean(KEY_AUTO_SIGN_IN_STARTED) ?: autoSignInStarted
    setupClickListeners()
    observeViewModel()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(KEY_AUTO_SIGN_IN_STARTED, autoSignInStarted)
  }

  private companion object {
    /**
     * The bundle key under which autoSignInStarted survives recreation.
     */
    const val KEY_AUTO_SIGN_IN_STARTED = "auto_sign_in_started"
  }
}
