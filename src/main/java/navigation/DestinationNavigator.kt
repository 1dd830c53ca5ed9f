package navigation

/** The moves of the destination screens, named for the graph's actions (AppNavigator implements them). */
interface DestinationNavigator {
    /** Destination list: a destination's detail (86). */
    fun openDestinationScreen2100(destinationId: String)

    /** Destination detail (86): its access and safety (87). */
    fun openDestinationScreen2101(destinationId: String)

    /** Destination detail (86): its risks and the actions against them (88). */
    fun openDestinationScreen2102(destinationId: String)

    /** Destination detail (86): its transportation (90). */
    fun openDestinationScreen2103(destinationId: String)

    /** Destination detail (86): its travel rules and guardrails (91). */
    fun openDestinationScreen2104(destinationId: String)

    /** Destination detail (86): one risk (89). */
    fun openRiskScreen2105(destinationId: String, riskId: String)

    /** Risk list (88): one risk (89). */
    fun openRiskScreen2106(destinationId: String, riskId: String)
}
