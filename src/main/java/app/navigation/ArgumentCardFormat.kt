/*
 * Types an argument as a Parcelable CardFormatNewJson. ParcelableType throws unless that class
 * implements Parcelable, and no default is set.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.library_access.data.json.response.CardFormatNewJson

internal object ArgumentCardFormat {
  fun applyArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.ParcelableType(CardFormatNewJson::class.java)
  }
}
