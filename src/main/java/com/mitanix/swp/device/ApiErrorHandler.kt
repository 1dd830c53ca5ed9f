/*
 * Error callback that accepts any ApiError and ignores it, doing nothing.
 */
package com.mitanix.swp.device

import com.mitanix.base.domain.entity.ApiError

internal object ApiErrorHandler : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {}
}
