/*
 * Exercises DoubleMap2D and ShortMap2D on a 4 by 3 grid: construction by position or by index,
 * reads and writes, bounds and border tests, aggregate queries, area copies and index conversion.
 * The cell index is x + y * width throughout, so every expected index below follows from that
 * rule.
 */
package fenrador.map2d

import fenrador.math.axis_aligned.Box2i
import fenrador.math.vector.Vector2i
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class Map2DTest {
    private val dimension = Vector2i(4, 3)

    @Test
    fun doubleMapIsMadeReadAndWrittenByPositionAndIndex() {
        // The value encodes the position, so (2, 1) holds 21, and its index is 2 + 1 * 4 = 6.
        val map = DoubleMap2D.createByXY(dimension) { it.x * 10.0 + it.y }
        assertEquals(21.0, map[Vector2i(2, 1)])
        assertEquals(21.0, map.getByIndex(6))
        // Building by index with x = index % 4 and y = index / 4 must produce an equal map.
        assertEquals(map, DoubleMap2D.create(dimension) { index -> index % 4 * 10.0 + index / 4 })

        map[Vector2i(3, 2)] = -1.0
        map.setByIndex(0, 5.0)
        assertEquals(-1.0, map.getByIndex(11))
        assertEquals(5.0, map[0, 0])
        // create without an initializer fills with zeros, so it equals the map wrapped around
        // DoubleArray(12) but not the map written above.
        assertNotEquals(DoubleMap2D.create(dimension), map)
        assertEquals(DoubleMap2D.create(dimension), DoubleMap2D(dimension, DoubleArray(12)))
        // 11 values cannot fill 4 * 3 cells, so construction must fail with an Error.
        assertFailsWith<Error> { DoubleMap2D(dimension, DoubleArray(11)) }
    }

    @Test
    fun shortMapIsMadeReadAndWrittenByPositionAndIndex() {
        // Same layout as the double map, narrowed to Short.
        val map = ShortMap2D.createByXY(dimension) { (it.x * 10 + it.y).toShort() }
        assertEquals(21.toShort(), map[2, 1])
        assertEquals(map, ShortMap2D.create(dimension) { index -> (index % 4 * 10 + index / 4).toShort() })

        // (1, 2) sits at index 1 + 2 * 4 = 9.
        map[1, 2] = -7
        assertEquals((-7).toShort(), map.getByIndex(9))
        map.setByIndex(9, 3)
        assertEquals(3.toShort(), map[Vector2i(1, 2)])
        // 13 values also mismatch the 12 cells.
        assertFailsWith<Error> { ShortMap2D(dimension, ShortArray(13)) }
    }

    @Test
    fun mapAnswersAboutPositionsAndCells() {
        val map = DoubleMap2D.create(dimension) { it.toDouble() }
        assertTrue(map.isInside(Vector2i(3, 2)))
        assertTrue(map.isOutside(Vector2i(4, 2)))
        assertTrue(map.isOutside(Vector2i(0, -1)))
        // (3, 1) lies on the right edge and (1, 2) on the bottom row; (1, 1) is interior, and (4,
        // 0) is outside, which does not count as border.
        assertTrue(map.isBorder(Vector2i(3, 1)))
        assertTrue(map.isBorder(1, 2))
        assertFalse(map.isBorder(1, 1))
        assertFalse(map.isBorder(4, 0))
        // y = 3 is one past the last row, so getOrNull gives null instead of failing.
        assertNull(map.getOrNull(Vector2i(0, 3)))
        assertEquals(7.0, map.getOrNull(Vector2i(3, 1)))

        var sum = 0.0
        map.iterate { x, y, value -> sum += value; assertEquals(map[x, y], value) }
        // Cells hold 0 through 11, which sum to 66.
        assertEquals(66.0, sum)
        assertEquals(66.0, map.sum())
        assertEquals(12, map.size)
        assertEquals(12, map.toList().size)
        assertTrue(map.contains(11.0))
        assertFalse(map.contains(12.0))
        assertTrue(map.containsAll(listOf(0.0, 5.0)))
        assertFalse(map.containsAll(listOf(0.0, 12.0)))
    }

    @Test
    fun areaOfOneMapIsCopiedIntoAnother() {
        val source = ShortMap2D.create(Vector2i(3, 2)) { (it + 1).toShort() }
        val target = ShortMap2D.create(Vector2i(4, 4)) { 0 }
        // The area runs past the source's right edge and the copy past the target's bottom edge.
        target.set(Vector2i(2, 3), source, Box2i(Vector2i(1, 0), Vector2i(3, 1)))
        // Only source cells (1, 0) and (2, 0), holding 2 and 3, fit; they land at target (2, 3)
        // and (3, 3), indices 14 and 15, while source row 1 would fall below row 3.
        val expected = ShortArray(16).also { it[14] = 2; it[15] = 3 }
        assertContentEquals(expected, target.array)

        target.set(Vector2i(0, 0), source, Box2i(Vector2i(1, 0), Vector2i(2, 1)))
        // Source row 1 holds 4, 5 and 6, so columns 1 and 2 give 5 and 6 beneath the 2 and 3 from
        // row 0.
        assertEquals(listOf<Short>(2, 3, 5, 6), listOf(target[0, 0], target[1, 0], target[0, 1], target[1, 1]))
    }

    @Test
    fun indexAndPositionTurnIntoEachOther() {
        val map = DoubleMap2D.create(dimension)
        assertEquals(Vector2i(1, 2), map.positionFromIndex(9))
        assertEquals(9, map.indexFromPosition(Vector2i(1, 2)))
        assertEquals(9, map.indexFromPosition(1, 2))
        // The static form takes the width explicitly: with width 5, index 8 becomes (8 % 5, 8 / 5)
        // = (3, 1).
        assertEquals(Vector2i(3, 1), IndexedMap2D.positionFromIndex(5, 8))
        assertEquals(8, IndexedMap2D.indexFromPosition(5, Vector2i(3, 1)))
    }
}
