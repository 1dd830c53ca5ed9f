/*
 * Answers intrinsic width and height queries for a layout node by delegating to a swappable
 * measure policy. Width queries pass node.E() and height queries pass node.D(), both with
 * node.i0(). The Alt variants route to the policy's Alt methods. A policy must be installed
 * through updateMeasurePolicy before any query.
 */
package layout.intrinsics

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.LayoutNode
import measure.NodeMeasurePolicy

internal class NodeIntrinsics(private val node: LayoutNode) {
    /**
     * The policy is held in Compose snapshot state, so snapshot readers observe changes to it.
     */
    private val measurePolicyState = mutableStateOf<NodeMeasurePolicy?>(null)
    private var measurePolicy
        get() = measurePolicyState.value
        set(value) {
            measurePolicyState.value = value
        }

    /**
     * Throws IllegalStateException when no policy is set.
     */
    private val _measurePolicy get() = measurePolicy ?: error("Intrinsic size is queried but there is no measure policy in place.")

    fun minIntrinsicWidth(height: Int) = _measurePolicy.minIntrinsicSize(node.i0(), node.E(), height)

    fun maxIntrinsicWidth(height: Int) = _measurePolicy.maxIntrinsicSize(node.i0(), node.E(), height)

    fun minIntrinsicHeight(width: Int) = _measurePolicy.minIntrinsicSize(node.i0(), node.D(), width)

    fun maxIntrinsicHeight(width: Int) = _measurePolicy.maxIntrinsicSize(node.i0(), node.D(), width)

    fun minIntrinsicWidthAlt(height: Int) = _measurePolicy.minIntrinsicSizeAlt(node.i0(), node.E(), height)

    fun maxIntrinsicWidthAlt(height: Int) = _measurePolicy.maxIntrinsicSizeAlt(node.i0(), node.E(), height)

    fun minIntrinsicHeightAlt(width: Int) = _measurePolicy.minIntrinsicSizeAlt(node.i0(), node.D(), width)

    fun maxIntrinsicHeightAlt(width: Int) = _measurePolicy.maxIntrinsicSizeAlt(node.i0(), node.D(), width)

    /**
     * Passing null clears the policy, and later queries then throw.
     */
    fun updateMeasurePolicy(policy: NodeMeasurePolicy?) {
        measurePolicy = policy
    }

    private companion object
}
