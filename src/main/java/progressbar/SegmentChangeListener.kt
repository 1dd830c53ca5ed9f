package progressbar

/** What the segmented progress bar tells as its selection moves. */
interface SegmentChangeListener {
    /** [oldSegmentIndex] is -1 when nothing was selected before. */
    fun onSegmentChanged(oldSegmentIndex: Int, newSegmentIndex: Int)

    /** The last segment ran out: no segment is selected any more. */
    fun onSelectionCleared()
}
