/*
 * Wraps a BackgroundTheme value, either given directly or parsed from a string by the
 * TokenPlatform delegate. Identity, hashing and printing all go through asString().
 */
package app.token

class Token(val value: BackgroundTheme) {

    constructor(s: String) : this(TokenPlatform.delegate().parse(s))

    fun asString(): String = value.asString()

    /**
     * Tokens whose values differ as objects but print the same are equal, which keeps this
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Token) return false
        if (this === other) return true
        return asString() == other.asString()
    }

    override fun hashCode(): Int = asString().hashCode()
    override fun toString(): String = asString()

    companion object {
        // First entry of the platform's current list.
        fun empty(): Token {
            return TokenPlatform.delegate()
                .current()
                .get(0)
        }
    }
}
