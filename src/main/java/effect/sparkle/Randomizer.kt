package effect.sparkle

import java.util.Random
import kotlin.math.abs

/**
 * The Random instance is created on first use, not when the Randomizer is built.
 */
class Randomizer {
    private val randomLazy by lazy { Random() }

    private val random: Random
        get() = randomLazy

    /**
     * Squeeze a Gaussian random number between -1 and 1.
     */
    private fun nextGaussian2(): Double {
        // Dividing by 3 keeps about 99.7% of samples inside (-1, 1); any sample outside is drawn
        // again.
        val d = random.nextGaussian() / 3
        return if (d > -1 && d < 1) d else nextGaussian2()
    }

    /**
     * Get a bounded integer.
     * @param max The max bound.
     * @param useGaussian If `true`, biases the returned number towards `0`.
     */
    private fun nextBoundedInt(max: Int, useGaussian: Boolean): Int {
        return when {
            // |g| lies in [0, 1), so this truncates to 0..max and favours small values; for max =
            // 5, 0.4 * 6 = 2.4 gives 2.
            useGaussian -> (abs(nextGaussian2()) * (max + 1)).toInt()
            else -> random.nextInt(max + 1)
        }
    }

    /**
     * The result lies in [0, max + 1), so it can exceed max; for max = 10 it can be 10.7.
     */
    fun nextDoubleUpTo(max: Int) = random.nextDouble() * (max + 1)

    /**
     * Gets a random integer within the given range, can alternately
     * be biased towards `min` when using [nextBoundedInt].
     * @param min The minimum value.
     * @param max The maximum value.
     * @param useGaussian If `true`, bias the return value towards `min`.
     * @return A random integer in the range `[min, max]`.
     */
    fun nextIntInRange(min: Int, max: Int, useGaussian: Boolean) =
        min + nextBoundedInt(max - min, useGaussian)

    /**
     * Randomly chooses a `1` or `-1`.
     */
    fun nextSign() = if (random.nextBoolean()) 1 else -1
}
