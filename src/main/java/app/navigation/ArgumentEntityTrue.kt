/*
 * Declares a nullable argument carrying a LicensePlate through SerializableType, which throws
 * unless that class is Serializable.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_access.domain.entity.LicensePlate

internal object ArgumentEntityTrue {
  fun applyArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.SerializableType(LicensePlate::class.java)
    argument.nullable = true
  }
}
