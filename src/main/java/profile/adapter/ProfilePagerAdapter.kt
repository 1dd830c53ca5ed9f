/*
 * Serves one page per map entry, in insertion order. Each page fragment is built by reflection
 * through createInstance, which throws unless the class has a constructor whose parameters are all
 * optional.
 */
package profile.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

class ProfilePagerAdapter(
    fragment: Fragment,
    private var profileFragmentMap: LinkedHashMap<String, KClass<out Fragment>>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return profileFragmentMap.entries.toList()[position].value.createInstance()
    }

    override fun getItemCount() = profileFragmentMap.size
}
