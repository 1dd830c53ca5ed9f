/*
 * Wraps one fragment as a function that returns that same instance on every call.
 */
package app.ui.state2

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment

}
