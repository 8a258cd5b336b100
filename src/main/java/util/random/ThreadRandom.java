/*
 * Gives each thread its own java.util.Random, created on that thread's first getRandom call.
 */
package util.random;

import java.util.Random;

import internal.Checks;

public final class ThreadRandom extends AbstractRandom {

    private final RandomHolder holder = new RandomHolder();

    public static final class RandomHolder extends ThreadLocal<Random> {
        RandomHolder() {
        }

        @Override
        protected Random initialValue() {
            return new Random();
        }
    }

    @Override
    public Random getRandom() {
        // The holder's initialValue supplies the Random.
        Object obj = holder.get();
        Checks.checkExpressionNotNull(obj, "implStorage.get()");
        return (Random) obj;
    }
}
