/*
 * Turns four corner sizes and a smoothing factor into an outline. The result is a plain rectangle
 * when no corner is rounded, and otherwise a path from RoundedPath.create. The five settings are
 * passed up to CornerBasedShape, and equals, hashCode and toString read them back to give value
 * equality.
 */
package app.shape

import c1.m_2
import d1.d4_2
import e0.b_2
import app.unit.t_2

/**
 * A shape describing a rectangle with rounded corners.
 */
public class RoundedCornerShape(
    topStartCorner: b_2,
    topEndCorner: b_2,
    bottomStartCorner: b_2,
    bottomEndCorner: b_2,
    cornerSmoothing: Float,
) : CornerBasedShape(
    topStartCorner,
    topEndCorner,
    bottomStartCorner,
    bottomEndCorner,
    cornerSmoothing,
) {
    override fun createOutline(
        size: Long,
        topStart: Float,
        topEnd: Float,
        bottomStart: Float,
        bottomEnd: Float,
        cornerSmoothing: Float,
        layoutDirection: t_2
    ): d4_2 {
        // The sizes are summed, so all four zero (0 + 0 + 0 + 0 == 0f) skips path building and
        // gives the rectangle form for size.
        if (topStart + topEnd + bottomEnd + bottomStart == 0.0f) {
            return d4_2.b_2(m_2.c(size))
        }

        // Any direction other than Ltr swaps start and end on each edge. For example, topStart 8
        // and topEnd 0 in that case send topStart 0 and topEnd 8 to the path.
        val isRtl = layoutDirection != t_2.Ltr
        return d4_2.a_2(
            RoundedPath.create(
                size = size,
                topStart = CornerMath.toPx(if (isRtl) topEnd else topStart, size),
                topEnd = CornerMath.toPx(if (isRtl) topStart else topEnd, size),
                bottomEnd = CornerMath.toPx(if (isRtl) bottomStart else bottomEnd, size),
                bottomStart = CornerMath.toPx(if (isRtl) bottomEnd else bottomStart, size),
                smoothing = CornerMath.smoothing(cornerSmoothing)
            )
        )
    }

    /**
     * Two shapes are equal only when all four corners and the smoothing factor match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundedCornerShape) return false
        if (topStart != other.topStart) return false
        if (topEnd != other.topEnd) return false
        if (bottomStart != other.bottomStart) return false
        if (bottomEnd != other.bottomEnd) return false
        if (cornerSmoothing != other.cornerSmoothing) return false
        return true
    }

    /**
     * Hashes the same five values equals compares, with the float smoothing included by its bit
     * pattern.
     */
    override fun hashCode(): Int {
        var result = topStart.hashCode()
        result = 31 * result + topEnd.hashCode()
        result = 31 * result + bottomStart.hashCode()
        result = 31 * result + bottomEnd.hashCode()
        result = 31 * result + cornerSmoothing.toBits()
        return result
    }

    override fun toString(): String {
        return "RoundedCornerShape(" +
                "topStart = $topStart, " +
                "topEnd = $topEnd, " +
                "bottomStart = $bottomStart, " +
                "bottomEnd = $bottomEnd, " +
                "cornerSmoothing = $cornerSmoothing)"
    }
}
