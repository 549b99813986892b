package app.dimension

/**
 * Represents a size, which may be undefined or a positive number of pixels.
 */
sealed class Dimension {
    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }

    class Px(val px: Int) : Dimension() {
        init {
            // Zero and negative sizes fail here with IllegalArgumentException; use Undefined for
            // "no size".
            require(px > 0) {
                "px must be > 0."
            }
        }

        /**
         * Equality and hash depend only on px, so two Px(10) instances are equal.
         */
        override fun equals(other: Any?): Boolean =
            this === other || other is Px && px == other.px

        override fun hashCode(): Int = px
        override fun toString(): String = px.toString()
    }
}
