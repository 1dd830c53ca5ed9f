/*
 * Fills the building info screen from BuildingInfoViewModel. The info value supplies the name and
 * address, description and details fill their own texts, and the hasDetails and hasImages flags
 * show or hide the architect and content sections.
 */
package com.mitanix.feature_about.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.setVisible
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel

/** building_info: the building's name, address and description, then its architect and facts. */
class BuildingInfoBinding(component: Any?, root: View) : FeatureBinding<BuildingInfoViewModel>(component, root) {
    val txtName: TextView = root.findViewById(R.id.txt_name)
    val txtAddress: TextView = root.findViewById(R.id.txt_address)
    val txtDescription: TextView = root.findViewById(R.id.txt_description)
    val layoutArchitect: View = root.findViewById(R.id.layout_architect)
    val imgArchitectPhoto: ImageView = root.findViewById(R.id.img_architect_photo)
    val txtArchitect: TextView = root.findViewById(R.id.txt_architect)
    val txtQuote: TextView = root.findViewById(R.id.txt_quote)
    val layoutContent: LinearLayout = root.findViewById(R.id.layout_content)

    override fun bindViewModel(viewModel: BuildingInfoViewModel) {
        viewModel.info.follow {
            // A null info clears both texts rather than keeping the old ones.
            txtName.text = it?.name
            txtAddress.text = it?.address
        }
        viewModel.description.follow { txtDescription.text = it }
        viewModel.hasDetails.follow { layoutArchitect.setVisible(it) }
        viewModel.details.follow {
            // Null parts are dropped before joining: name "A" with a null company gives "A", both
            // present give "A, B", and both null leave the text empty.
            txtArchitect.text = listOfNotNull(it?.name, it?.company).joinToString(", ")
            txtQuote.text = it?.quote
        }
        viewModel.hasImages.follow { layoutContent.setVisible(it) }
    }
}
