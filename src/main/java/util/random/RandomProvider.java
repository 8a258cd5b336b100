/*
 * Defines an abstract source of random ints and a serializable default instance that forwards
 * every call to a generator obtained once from Platform.INSTANCE when the class initializes.
 * Serializing the default instance writes a holder object, and reading it back returns the shared
 * defaultRandom field.
 */
package util.random;

import java.io.Serializable;

import internal.ConstructorMarker;
import platform.Platform;

public abstract class RandomProvider {
    public static final DefaultRandom defaultRandom = new DefaultRandom(null);
    private static final RandomProvider sourceRandom = Platform.INSTANCE.defaultRandom();

    /**
     * Returns the random number generator that the default instance delegates to.
     */
    public static final RandomProvider getDefault() {
        return sourceRandom;
    }

    /**
     * Returns a random Int number.
     */
    public abstract int nextInt();

    /**
     * Returns a random Int number from 0 (inclusive) to [bound] (exclusive).
     */
    public abstract int nextInt(int bound);

    public static final class DefaultRandom extends RandomProvider implements Serializable {
        private DefaultRandom() {
        }

        public DefaultRandom(ConstructorMarker marker) {
            this();
        }

        private static final class SingletonHolder implements Serializable {
            private static final long serialVersionUID = 0L;
            public static final SingletonHolder INSTANCE = new SingletonHolder();

            /**
             * Replaces the deserialized holder with the shared static instance, so callers never
             * get a second DefaultRandom.
             */
            private final Object readResolve() {
                return defaultRandom;
            }
        }

        /**
         * Writes the holder in place of this object, so the stream carries no state of its own.
         */
        private final Object writeReplace() {
            return DefaultRandom.SingletonHolder.INSTANCE;
        }

        @Override
        public int nextInt() {
            return RandomProvider.getDefault().nextInt();
        }

        @Override
        public int nextInt(int bound) {
            return RandomProvider.getDefault().nextInt(bound);
        }
    }
}
