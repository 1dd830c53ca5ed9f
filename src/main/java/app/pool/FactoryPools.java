/*
 * Builds object pools that wrap a delegate pool, create objects through a Factory when the
 * delegate returns null, and run a Resetter on release. ManagedPool.acquire and release also set a
 * recycled flag on Poolable objects, so an item is flagged not recycled while handed out and
 * recycled once returned. createListPool clears lists on release, while createPool and create2
 * leave items unchanged.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pools.BoundedPool;
import pools.LayoutRes;

public abstract class FactoryPools {

    public interface Poolable {

        CryptoError getPoolState();
    }

    public interface Resetter {

        void reset(Object item);
    }

    /**
     * Shared, stateless resetter for items that need no cleanup.
     */
    private static final Resetter NO_OP_RESETTER = new Resetter() {

        @Override
        public void reset(Object item) {
        }
    };

    private static LayoutRes create2(LayoutRes delegate, Factory factory) {
        return newPool(delegate, factory, getNoOpResetter());
    }

    private static LayoutRes newPool(LayoutRes delegate, Factory factory, Resetter resetter) {
        return new ManagedPool(delegate, factory, resetter);
    }

    private static Resetter getNoOpResetter() {
        return NO_OP_RESETTER;
    }

    /**
     * Creates a pool whose items are returned unchanged; maxSize goes to the BoundedPool delegate.
     */
    public static LayoutRes createPool(int maxSize, Factory factory) {
        return create2(new BoundedPool(maxSize), factory);
    }

    /**
     * Creates a list pool with a maximum size of 20.
     */
    public static LayoutRes createDefaultPool() {
        return createListPool(20);
    }

    public static LayoutRes createListPool(final int maxSize) {
        return newPool(new BoundedPool(maxSize),
                new Factory() {

                    @Override
                    public List create() {
                        return new ArrayList();
                    }
                },
                new Resetter() {

                    public void clearList(List list) {
                        list.clear();
                    }

                    // Clearing on release means every list acquired from this pool starts out
                    // empty.
                    @Override
                    public void reset(Object list) {
                        clearList((List) list);
                    }
                });
    }

    public interface Factory {

        Object create();
    }

    /**
     * Decorator that adds create-on-empty, reset-on-release and Poolable flagging to any LayoutRes
     * delegate.
     */
    private static final class ManagedPool implements LayoutRes {

        private final Factory factory;
        private final LayoutRes pool;
        private final Resetter resetter;

        ManagedPool(LayoutRes pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(Object instance) {
            // The flag is set and the item reset before the delegate sees it, whatever the
            // delegate's release then returns.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setRecycled(true);
            }

            resetter.reset(instance);

            return pool.release(instance);
        }

        @Override
        public Object acquire() {
            Object result = pool.acquire();

            // A null from the delegate triggers creation through the factory.
            if (result == null) {
                result = factory.create();

                // Priority 2 is Log.VERBOSE, so the message is only built when verbose logging is
                // enabled for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // This covers both reused and newly created objects, so every Poolable handed out is
            // flagged not recycled.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setRecycled(false);
            }

            return result;
        }
    }
}
