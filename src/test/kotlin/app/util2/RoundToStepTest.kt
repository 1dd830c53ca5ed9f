package app.util2

import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** The booking's default times: rounded to the slot length, also across midnight. */
class RoundToStepTest {
    @Test
    fun roundsToTheSlotAndPastMidnightToTheNextDay() {
        assertEquals(DateTime(2030, 5, 6, 10, 15), DateTime(2030, 5, 6, 10, 7).roundToStep(15))
        assertEquals(DateTime(2030, 5, 7, 0, 0), DateTime(2030, 5, 6, 23, 55).roundToStep(15))
    }
}
