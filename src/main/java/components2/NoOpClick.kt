/*
 * Shared click handler that does nothing; WireframeButton uses it as its default.
 */
package components2

internal object NoOpClick : () -> Unit {
    override fun invoke() {}
}
