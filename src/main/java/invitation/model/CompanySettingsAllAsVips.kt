/*
 * Holds one company setting as module, key and nullable boolean value.
 */
package invitation.model

data class CompanySettingsAllAsVips(
    val module: String?,
    val key: String?,
    val value: Boolean?
)
