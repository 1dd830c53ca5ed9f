/*
 * Models an invited guest whose id defaults to a random UUID string.
 */
package invitation.model

import com.mitanix.component_invite.domain.entity.GuestStatusType
import java.util.UUID

data class Guest(
    val id: String = UUID.randomUUID().toString(),
    var name: String? = null,
    var surname: String? = null,
    val fullname: String? = null,
    var email: String? = null,
    val status: GuestStatusType? = null,
    val thumbnailUri: String? = null,
    val language: String? = null,
    var trusted: Boolean = false
) {
    /**
     * Joins non-blank name and surname with one space only when both are present; e.g. "Ann" and
     * null give "Ann", both blank give an empty string, and fullname is ignored.
     */
    fun composeFullName(): String {
        val name = StringBuilder()
        if (!this.name.isNullOrBlank()) {
            name.append(this.name)
            if (!surname.isNullOrBlank()) {
                name.append(" ")
            }
        }

        if (!surname.isNullOrBlank()) {
            name.append(surname)
        }

        return name.toString()
    }
    companion object
}
