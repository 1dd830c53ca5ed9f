/*
 * Lists license plates in rows that show a fixed username label, the plate text and a radio button
 * marking whether the plate is the default. Tapping the plate text passes that row's LicensePlate
 * to the callback given to the constructor. The radio gets no listener here, so its state changes
 * only when a new list is submitted and rebound.
 */
package parking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.R

class LicensePlateAdapter(
    private val prefix: String?,
    private val onLicensePlateClickCallback: (licensePlate: LicensePlate) -> Unit
) : ListAdapter<LicensePlate, LicensePlateAdapter.LicensePlateViewHolder>(LicensePlateDiffCallback) {

    /**
     * Item identity uses LicensePlate's own equals, while contents compare only uuid. DiffUtil
     * consults contents only for pairs it has already judged to be the same item.
     */
    object LicensePlateDiffCallback : DiffUtil.ItemCallback<LicensePlate>() {
        override fun areItemsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean = oldItem.uuid == newItem.uuid
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicensePlateViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_license_plate, parent, false)
        return LicensePlateViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LicensePlateViewHolder, position: Int) {
        val licensePlate = currentList[position]
        holder.bind(licensePlate)
    }

    /**
     * Declared inner so each holder can reach the adapter's onLicensePlateClickCallback.
     */
    inner class LicensePlateViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val txtUsername: TextView = view.findViewById(R.id.txt_username)
        private val txtLicensePlate: TextView = view.findViewById(R.id.txt_license_plate)
        private val radio: MaterialRadioButton = view.findViewById(R.id.radio_selected)

        fun bind(licensePlate: LicensePlate) {
            txtUsername.setText(R.string.username)
            txtLicensePlate.setText(licensePlate.licensePlate)
            // The listener is replaced on every bind, so a recycled row always reports the plate
            // it currently shows.
            txtLicensePlate.setOnClickListener {
                onLicensePlateClickCallback.invoke(licensePlate)
            }
            // isDefault is compared with true, so null behaves like false: the radio is unchecked
            // and labelled not_selected.
            radio.isChecked = licensePlate.isDefault == true
            radio.text = radio.context.getString(if (licensePlate.isDefault == true) R.string.selected else R.string.not_selected)
        }
    }
}
