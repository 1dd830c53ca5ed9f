/*
 * A function object meant as a lazy initializer. Each call asks the Koin container of the given
 * component for FirebaseAnalytics, with the optional qualifier and parameters.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.content.ComponentCallbacks
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves FirebaseAnalytics from the dependency scope of the given component.
class FirebaseAnalyticsProvider(private val callbacks : ComponentCallbacks, private val qualifier: Qualifier?, private val function: (() -> ParametersHolder)?): () -> FirebaseAnalytics
{
    // Under `by lazy` this runs only once.
    override fun invoke(): FirebaseAnalytics = callbacks.getKoin().get(FirebaseAnalytics::class, qualifier, function)
}
