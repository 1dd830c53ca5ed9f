/*
 * Holds typed references to the issue card dialog's views, each looked up once by id when the
 * binding is constructed. Every id must exist in the inflated layout with a matching view class,
 * or construction throws. No bindViewModel is overridden, so any wiring of these views to
 * IssueCardDialogViewModel happens outside this class.
 */
package com.mitanix.component_access.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.mitanix.component_access.ui.view.SegmentedProgressBar
import com.mitanix.component_access.ui.viewmodel.IssueCardDialogViewModel
import com.mitanix.feature_auth.databinding.FeatureBinding
import eu.dralania.cde.pragastudios.R

/** The issue card dialog (dialog_issue_card): the card being downloaded, the tip pages with their progress, the card. */
class IssueCardDialogBinding(component: Any?, root: View) : FeatureBinding<IssueCardDialogViewModel>(component, root) {
    val mainContent: ConstraintLayout = root.findViewById(R.id.main_content)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val txtTitle: TextView = root.findViewById(R.id.txt_title)
    val imgDownloadCard: ImageView = root.findViewById(R.id.img_download_card)
    val imgDownloadCardArrow: ImageView = root.findViewById(R.id.img_download_card_arrow)
    val imgDownloadCardCheck: ImageView = root.findViewById(R.id.img_download_card_check)
    /**
     * This is a ComposeView, so the card appears only once Compose content is set on it, not
     * through child views of the layout.
     */
    val accessCardView: ComposeView = root.findViewById(R.id.access_card_view)
    val txtTipHeader: TextView = root.findViewById(R.id.txt_tip_header)
    /**
     * This is the project's own view class, and the layout element must be that class, or the cast
     * fails at construction.
     */
    val segmentedProgressBar: SegmentedProgressBar = root.findViewById(R.id.segmented_progress_bar)
    val layoutViewPager: FrameLayout = root.findViewById(R.id.layout_view_pager)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val layoutBleNfcActivity: LinearLayout = root.findViewById(R.id.layout_ble_nfc_activity)
    val bluetoothIcon: ImageView = root.findViewById(R.id.bluetooth_icon)
    val nfcIcon: ImageView = root.findViewById(R.id.nfc_icon)
    /**
     * The four steps are separate TextViews, so another step needs a new id in the layout and a
     * new field here.
     */
    val cardStep1: TextView = root.findViewById(R.id.card_step_1)
    val cardStep2: TextView = root.findViewById(R.id.card_step_2)
    val cardStep3: TextView = root.findViewById(R.id.card_step_3)
    val cardStep4: TextView = root.findViewById(R.id.card_step_4)
}
