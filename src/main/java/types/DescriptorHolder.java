/*
 * Implemented by types that can hand out a Descriptor.
 */
package types;

import descriptor.Descriptor;

public interface DescriptorHolder {

    Descriptor getDescriptor();
}
