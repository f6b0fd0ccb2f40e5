/*
 * Builds overlay hint payloads from tagged tree nodes and passes them to a MarkerSink.
 * publishNearbyHint starts from a node: a size summary on that node wins outright. Otherwise, if
 * the node has the landmark tag, its hint-tagged children are counted. publishSideHint starts from
 * a hint-tagged child and works through its parent, which must carry the landmark tag. Both
 * cluster paths pass the gathered nodes, in child order, to isWithinRange, which decides where the
 * counts go in the payload.
 */
package app.hints

import android.support.v4.media.session.b_2
import geometry.PackedVector
import geometry.VectorFactory
import markers.MarkerSink
import tree.SizeInfo
import tree.TagKeys
import tree.TreeNode
import tree.lookup
import kotlin.math.abs

/**
 * Turns the nearby / side clusters into overlay hint payloads.
 */
object ProximityHints {

    /** A landmark carries the size summary, or a pre-tagged nearby marker. */
    fun isLandmark(node: TreeNode): Boolean {
        val tags = node.tags
        return lookup(tags, TagKeys.keys.sizeKey) != null ||
            lookup(tags, TagKeys.keys.landmarkKey) != null
    }

    /**
     * A negative dimension makes a summary unusable; only publishSideHint checks this.
     */
    private fun isInvalid(info: SizeInfo): Boolean = info.width < 0 || info.height < 0

    private fun toHint(info: SizeInfo): MarkerSink.NearbyHint =
        MarkerSink.NearbyHint.of(info.width, info.height, false, 0)

    /**
     * True for fewer than two points, or when the summed first component of the
     * offsets between neighbouring points exceeds the summed second component.
     */
    private fun isWithinRange(points: List<TreeNode>): Boolean {
        // A single point has no neighbour offset to compare, so it counts as in range.
        if (points.size < 2) return true
        val distances = mutableListOf<PackedVector>()
        // Builds one offset per adjacent pair, so n points give n-1 offsets, each component an
        // absolute difference. For example, points (0,0), (3,1), (5,5) give offsets (3,1) and
        // (2,4).
        for (i in 0 until points.lastIndex) {
            val cur = points[i + 1]
            val prev = points[i]
            distances.add(
                PackedVector.wrap(
                    VectorFactory.create(
                        abs(PackedVector.xOf(prev.location.packed) - PackedVector.xOf(cur.location.packed)),
                        abs(PackedVector.yOf(prev.location.packed) - PackedVector.yOf(cur.location.packed)),
                    ),
                ),
            )
        }
        val d = if (distances.size == 1) {
            distances.first().bits
        } else {
            distances.reduce { acc, next ->
                PackedVector.wrap(PackedVector.add(acc.bits, next.bits))
            }.bits
        }
        // Compares the summed vector's second component against its first, so equal components
        // give false. A sum whose first component is 5 and second is 2 gives true.
        return PackedVector.secondOf(d) < PackedVector.firstOf(d)
    }

    /** Publishes the header size hint, or the cluster nearby markers. */
    fun publishNearbyHint(node: TreeNode, sink: MarkerSink) {
        // A size summary takes priority, so the cluster path below is never reached for such a
        // node.
        val size: SizeInfo? = lookup(node.tags, TagKeys.keys.sizeKey)
        if (size != null) {
            sink.showNearby(toHint(size))
            return
        }

        val landmarks = mutableListOf<TreeNode>()
        // Children are collected only when the node itself has the landmark tag; otherwise the
        // list stays empty and nothing is shown.
        if (lookup(node.tags, TagKeys.keys.landmarkKey) != null) {
            for (child in node.children) {
                if (child.tags.has(TagKeys.keys.hintKey)) landmarks.add(child)
            }
        }
        if (landmarks.isEmpty()) return
        // In range gives (1, count), otherwise (count, 1). For example, three landmarks in range
        // give (1, 3).
        val inRange = isWithinRange(landmarks)
        sink.showNearby(
            MarkerSink.NearbyHint.of(
                if (inRange) 1 else landmarks.size,
                if (inRange) landmarks.size else 1,
                false,
                0,
            ),
        )
    }

    /** Publishes the side hint around a moved child. */
    fun publishSideHint(node: TreeNode, sink: MarkerSink) {
        val tags = node.tags
        // The anchor tag is read, its value is not used.
        b_2.a(lookup(tags, TagKeys.keys.anchorKey))

        // A node without a parent publishes nothing.
        val parent = node.parent ?: return
        val landmark = lookup(parent.tags, TagKeys.keys.landmarkKey)
        if (landmark == null) return

        val summary: SizeInfo? = lookup(parent.tags, TagKeys.keys.sizeKey)
        // A missing summary does not block the hint; only a present summary with a negative
        // dimension does.
        if (summary != null && isInvalid(summary)) return
        if (!node.tags.has(TagKeys.keys.hintKey)) return

        val candidates = mutableListOf<TreeNode>()
        // Counts hint-tagged siblings with a strictly earlier timestamp; the node itself and equal
        // timestamps are not counted.
        var above = 0
        for (child in parent.children) {
            if (child.tags.has(TagKeys.keys.hintKey)) {
                candidates.add(child)
                if (child.timestamp.millis < node.timestamp.millis) above++
            }
        }
        if (candidates.isEmpty()) return

        val inRange = isWithinRange(candidates)
        // The count goes in the third slot when in range and in the first slot otherwise. For
        // example, above = 2 gives (0,1,2,1,…) or (2,1,0,1,…). A missing hint tag reads as false,
        // and a null payload publishes nothing.
        val payload = MarkerSink.SideHint.of(
            if (inRange) 0 else above,
            1,
            if (inRange) above else 0,
            1,
            false,
            tags.getOr(TagKeys.keys.hintKey, FalseSupplier),
        ) ?: return
        sink.showSide(payload)
    }
}
