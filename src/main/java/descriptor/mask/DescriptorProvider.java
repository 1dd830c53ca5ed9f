/*
 * Supplies descriptors in two ways: as a collection picked by a kind filter and a predicate, or
 * singly by name and location. The nested helper fills omitted arguments with KindFilter.DEFAULT
 * and the scope's default filter, then delegates to the provider.
 */
package descriptor.mask;

import java.util.Collection;

import fragments.Descriptor;
import kotlin.jvm.functions.Function1;
import lookup.Location;
import naming.DescriptorName;

public interface DescriptorProvider {
    Collection getContributedDescriptors(KindFilter kindFilter, Function1 predicate);

    Descriptor createDescriptor(DescriptorName name, Location location);

    // Applies the default filter and predicate when the caller omits them.
    abstract class DefaultImpls {
        public static Collection getContributedDescriptors(DescriptorProvider provider, KindFilter kindFilter, Function1 predicate, int mask, Object marker) {
            // Any non-null marker throws before the mask is looked at.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
            } else {
                // Bit 1 selects kindFilter and bit 2 selects predicate. Mask 3 replaces both, and
                // mask 2 keeps the caller's kindFilter but swaps in the default predicate.
                if ((mask & 1) != 0) {
                    kindFilter = KindFilter.DEFAULT;
                }

                if ((mask & 2) != 0) {
                    predicate = DescriptorScope.Companion.getDefaultFilter();
                }

                return provider.getContributedDescriptors(kindFilter, predicate);
            }
        }
    }
}
