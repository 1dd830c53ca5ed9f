package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2
import com.mitanix.library_access.data.json.response.CardFormatNewJson

/**
 * Only o_2 is called here; no b or c call follows.
 */
internal object ArgumentCardFormatNew {
    fun configure(argument: h_2) {
        argument.d(b0_2.o_2(CardFormatNewJson::class.java))
    }
}
