/*
 * Looks up the mainboard layout's list, pull-to-refresh container and version text once, when the
 * binding is built; it binds nothing to the view model.
 */
package com.mitanix.feature_dashboard.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel

/** fragment_mainboard: a dashboard's widgets under its toolbar, with the app version at the end. */
class FragmentMainboardBinding(component: Any?, root: View) : FeatureBinding<MainboardViewModel>(component, root) {
    /**
     * A missing id fails here at construction, since findViewById's null cannot go into these
     * non-null fields.
     */
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
    val txtVersion: TextView = root.findViewById(R.id.txtVersion)
}
