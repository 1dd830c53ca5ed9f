/*
 * Two singleton states report an int mask. Disabled returns 0, and Enabled returns a value
 * computed once from KindFilter.Companion in its static initializer. toString prints the simple
 * class name, such as Enabled.
 */
package descriptor.mask;

public abstract class MaskState {
    public abstract int getMask();

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public static final class Disabled extends MaskState {
        public static final Disabled DISABLED;

        static {
            Disabled instance = new Disabled();
            DISABLED = instance;
        }

        /**
         * The private constructor leaves DISABLED as the only instance.
         */
        private Disabled() {
        }

        @Override
        public int getMask() {
            return 0;
        }
    }

    public static final class Enabled extends MaskState {
        public static final Enabled ENABLED;
        private static final int ENABLED_MASK;

        static {
            Enabled instance = new Enabled();
            ENABLED = instance;
            // Every bit set in either excluded mask is cleared from the all-kinds mask. For
            // example, all-kinds 0b1111 with exclusions 0b0010 and 0b1000 gives 0b0101.
            KindFilter.Companion filters = KindFilter.Companion;
            // All kinds except the two excluded masks.
            ENABLED_MASK = filters.getAllKindsMask() & ~(filters.getFirstExcludedMask() | filters.getSecondExcludedMask());
        }

        /**
         * The private constructor leaves ENABLED as the only instance.
         */
        private Enabled() {
        }

        @Override
        public int getMask() {
            return ENABLED_MASK;
        }
    }
}
