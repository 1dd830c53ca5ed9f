/*
 * Shows a list of tutorial features, each row holding a title and a description taken from string
 * resource ids. Assigning features replaces the whole list and redraws every row. Rows are
 * inflated from a single item layout, and the view holder keeps both TextViews so binding only
 * sets their text.
 */
package tutorial2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_settings.domain.entity.TutorialFeature
import eu.dralania.cde.pragastudios.R

class TutorialAdapter(private val context: Context) : RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder>() {

    var features: List<TutorialFeature> = emptyList()
        set(value) {
            field = value
            // The whole list is swapped with no diff, so every visible row is rebound on each
            // assignment.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_tutorial_feature, parent, false)
        return TutorialViewHolder(view)
    }

    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        holder.titleView.setText(features[position].titleResId)
        holder.descriptionView.setText(features[position].descriptionResId)
    }

    override fun getItemCount() = features.size

    class TutorialViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView = view.findViewById<TextView>(R.id.tutorial_feature_title)

        val descriptionView = view.findViewById<TextView>(R.id.tutorial_feature_description)

    }

}
