package app.results

import go.p_2
import go.q_2

// Composable lambdas of the streak fire that capture nothing, created once and shared.
object StreakFireSingletons {
    /**
     * The key -1863816760 matches the trace key inside StreakFireVisibleLambda; keep the two
     * equal.
     */
    val lambda1: p_2 = t0.c_2.c(-1863816760, false, StreakFireVisibleLambda)
    val lambda2: q_2 = t0.c_2.c(-195784217, false, StreakFireContentLambda)
}
