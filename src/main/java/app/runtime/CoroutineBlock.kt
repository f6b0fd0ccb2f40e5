package app.runtime

// Suspending block that is run in a loop by StartedContinuation instead of on the call stack
class CoroutineBlock(
    val block: suspend BaseContinuation.(Any?) -> Any?
)
