/*
 * Carries pull-to-refresh settings into Compose's modifier node system: create builds a
 * PullToRefreshNode from the five constructor values, and update copies them onto a node that
 * already exists. Compose compares elements with equals and hashCode to decide whether update must
 * run, so both methods cover exactly the same five fields.
 */
package com.mitanix.baseapp.ui.view.view

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

internal class PullToRefreshElement(
    private val isRefreshing: Boolean,
    private val onRefresh: () -> Unit,
    private val enabled: Boolean,
    private val state: PullToRefreshState,
    private val threshold: Dp
) : ModifierNodeElement<PullToRefreshNode>() {
    /**
     * Four fields are overwritten on every call, while node.update() runs only on a change of
     * isRefreshing, so a true to true call skips it.
     */
    override fun update(node: PullToRefreshNode) {
        node.onRefresh = onRefresh
        node.enabled = enabled
        node.state = state
        node.threshold = threshold
        // The node only needs to react when the refreshing flag actually changes
        if (node.isRefreshing != isRefreshing) {
            node.isRefreshing = isRefreshing
            node.update()
        }
    }

    override fun create(): PullToRefreshNode = PullToRefreshNode(
        isRefreshing,
        onRefresh,
        enabled,
        state,
        threshold
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PullToRefreshElement) return false
        if (isRefreshing != other.isRefreshing) return false
        // Lambdas compare by identity, so passing a new lambda instance makes two elements
        // unequal.
        if (onRefresh != other.onRefresh) return false
        if (enabled != other.enabled) return false
        if (state != other.state) return false
        if (threshold != other.threshold) return false
        return true
    }

    /**
     * Uses the same fields as equals, so equal elements always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = isRefreshing.hashCode()
        result = 31 * result + onRefresh.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + threshold.hashCode()
        return result
    }

    override fun toString() =
        "PullToRefreshElement(" +
                "isRefreshing=$isRefreshing, " +
                "onRefresh=$onRefresh, " +
                "enabled=$enabled, " +
                "state=$state, " +
                "threshold=$threshold)"
}
