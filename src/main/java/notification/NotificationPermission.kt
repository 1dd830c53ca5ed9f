/*
 * Carries a permission's optional id and name, plus a mutable enabled flag.
 */
package notification

data class NotificationPermission(val uuid: String?, var enabled: Boolean, val name: String?)
