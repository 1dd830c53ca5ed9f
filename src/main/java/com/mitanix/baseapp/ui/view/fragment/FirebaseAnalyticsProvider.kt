package com.mitanix.baseapp.ui.view.fragment

import android.content.ComponentCallbacks
import com.google.firebase.analytics.FirebaseAnalytics
import hr.a_2
import oq.a

// Resolves FirebaseAnalytics from the dependency scope of the given component.
class FirebaseAnalyticsProvider(private val callbacks : ComponentCallbacks, private val qualifier: a_2?, private val function: (() -> Any?)?): () -> FirebaseAnalytics
{
    // Resolved again on every call, so any caching is up to the caller.
    override fun invoke(): FirebaseAnalytics = callbacks.a().e(FirebaseAnalytics::class, qualifier, function)
}
