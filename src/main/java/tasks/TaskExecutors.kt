package tasks

import java.util.concurrent.Executor

internal object TaskExecutors {
    /** Runs the completion listener on the thread that completes the task. */
    val directExecutor = Executor { it.run() }
}
