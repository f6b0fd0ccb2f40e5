/*
 * Every call delegates to the calling thread's ThreadLocalRandom, so threads share no generator.
 */
package random

import ko.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : a_2() {

    override fun h(): Random {
        return ThreadLocalRandom.current()
    }

    /**
     * bound is exclusive and must exceed origin, otherwise nextInt throws
     * IllegalArgumentException.
     */
    override fun e(origin: Int, bound: Int): Int {
        return ThreadLocalRandom.current().nextInt(origin, bound)
    }

    override fun g(origin: Long, bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(origin, bound)
    }
}
