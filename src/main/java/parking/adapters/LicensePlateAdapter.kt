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
import resources.beta.LayoutIds
import resources.beta.StringIds
import resources.beta.ViewIds

class LicensePlateAdapter(
    private val prefix: String?,
    private val onLicensePlateClickCallback: (licensePlate: LicensePlate) -> Unit
) : ListAdapter<LicensePlate, LicensePlateAdapter.LicensePlateViewHolder>(LicensePlateDiffCallback) {

    object LicensePlateDiffCallback : DiffUtil.ItemCallback<LicensePlate>() {
        /**
         * Rows match only when the whole plate is equal, so any field change counts as a new row.
         * Contents are then compared by id alone.
         */
        override fun areItemsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: LicensePlate, newItem: LicensePlate): Boolean = oldItem.id == newItem.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicensePlateViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.itemLicensePlate, parent, false)
        return LicensePlateViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LicensePlateViewHolder, position: Int) {
        val licensePlate = currentList[position]
        holder.bind(licensePlate)
    }

    /**
     * Declared inner so each holder can reach the adapter's click callback.
     */
    inner class LicensePlateViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val txtUsername: TextView = view.findViewById(ViewIds.txtUsername)
        private val txtLicensePlate: TextView = view.findViewById(ViewIds.txtLicensePlate)
        private val radio: MaterialRadioButton = view.findViewById(ViewIds.radioSelected)

        fun bind(licensePlate: LicensePlate) {
            txtUsername.setText(StringIds.username)
            txtLicensePlate.setText(licensePlate.plateNumber)
            // Only the plate text responds to clicks. The listener is replaced on every bind, so a
            // recycled row reports the plate it currently shows.
            txtLicensePlate.setOnClickListener {
                onLicensePlateClickCallback.invoke(licensePlate)
            }
            // isSelected is nullable. A null value shows as not selected, and the label below
            // follows the same rule.
            radio.isChecked = licensePlate.isSelected == true
            radio.text = radio.context.getString(if (licensePlate.isSelected == true) StringIds.selected else StringIds.notSelected)
        }
    }
}
