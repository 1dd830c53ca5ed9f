package pt.tornelas.segmentedprogressbar

/**
 * Stand-in for the segmented progress bar library's segment (its published build, which no
 * registry here serves, names the members a-d): one segment's animation state and its progress,
 * from 0 to 100. [c] advances the progress by one step and gives the new value; [d] sets the
 * state (a finished segment is full, an idle one empty).
 */
class Segment {
    enum class AnimationState { ANIMATED, ANIMATING, IDLE }

    private var state = AnimationState.IDLE
    private var progress = 0

    fun a(): AnimationState = state

    /** The progress as a fraction of the segment. */
    fun b(): Float = progress / 100f

    fun c(): Int = ++progress

    fun d(value: AnimationState) {
        state = value
        when (value) {
            AnimationState.ANIMATED -> progress = 100
            AnimationState.IDLE -> progress = 0
            AnimationState.ANIMATING -> Unit
        }
    }
}
