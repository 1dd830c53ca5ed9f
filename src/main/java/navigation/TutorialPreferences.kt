package navigation

/** The moves of the tutorial screens, named for the graph's actions (AppNavigator implements them). */
interface TutorialPreferences {
    /** New tutorial (4): on to sign-in, leaving the tutorial. */
    fun openDestination201()

    /** Start tutorial (82): on to sign-in. */
    fun openDestination202()

    /** The internet connection error dialog (500). */
    fun openDestination500()
}
