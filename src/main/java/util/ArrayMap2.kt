/*
 * Read-only map over two parallel arrays: hashes holds key hashes sorted ascending, and entries
 * interleaves each key and value. A lookup binary-searches the hash, then scans both ways through
 * neighbours sharing that hash to find an equal key. A null key is stored under hash 0. Callers
 * must fill the public fields themselves and keep that sort order.
 */
package util

import app.image.loader.ArrayUtils

class ArrayMap2<K, V> {

    /**
     * Only the first size slots are used; they must stay ascending, because every lookup
     * binary-searches them.
     */
    var hashes: IntArray = ArrayUtils.EMPTY_INTS
    /**
     * Slot i keeps its key at 2*i and its value at 2*i+1, so it needs at least 2*size elements.
     */
    var entries: Array<Any?> = ArrayUtils.EMPTY_OBJECTS
    var size: Int = 0

    /**
     * Returns null both for a missing key and for a key mapped to null; equals tells the two apart
     * with indexOf.
     */
    fun get(key: K): V? {

        val index = when (key) {
            null -> indexOfNull()
            else -> indexOf(key, key.hashCode())
        }

        return when {
            index >= 0 -> entries[(index shl 1) + 1] as V
            else -> null
        }
    }

    /**
     * For hashes [3,7,7,9] and hash 7, the search lands on 1 or 2. That slot is checked first,
     * then the run is scanned upward and downward.
     */
    fun indexOf(key: Any, hash: Int): Int {

        val size = this.size
        if (size == 0) {
            return -1
        }

        val index = ArrayUtils.binarySearch(hashes, size, hash)
        if (index < 0) {
            // A negative binarySearch result means no key has this hash, and it is passed through
            // unchanged.
            return index
        }

        if (key == entries[index shl 1]) {
            return index
        }

        var end = index + 1
        while (end < size && hashes[end] == hash) {

            if (key == entries[end shl 1]) {
                return end
            }

            ++end
        }

        var i = index - 1
        while (i >= 0 && hashes[i] == hash) {

            if (key == entries[i shl 1]) {
                return i
            }

            --i
        }

        // With no match in the example, end stops at 3, so this returns -4. It is negative and
        // encodes the slot just past the equal-hash run.
        return end.inv()
    }

    /**
     * Same search as indexOf, with hash 0 and a null comparison in place of equals.
     */
    fun indexOfNull(): Int {

        val size = this.size
        if (size == 0) {
            return -1
        }

        val index = ArrayUtils.binarySearch(hashes, size, 0)
        if (index < 0) {
            return index
        }

        if (entries[index shl 1] == null) {
            return index
        }

        var end = index + 1
        while (end < size && hashes[end] == 0) {

            if (entries[end shl 1] == null) {
                return end
            }

            ++end
        }

        var i = index - 1
        while (i >= 0 && hashes[i] == 0) {

            if (entries[i shl 1] == null) {
                return i
            }

            --i
        }

        return end.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        try {
            if (other is ArrayMap2<*, *>) {
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {

                    val key = getKey(i)
                    val mine = getValue(i)
                    // The cast lets an arbitrary key be passed to get.
                    val theirs = (other as ArrayMap2<Any?, Any?>).get(key)

                    if (mine == null) {
                        // A null value only matches if the other map actually holds the key, not
                        // merely returns null for it.
                        if (theirs != null || (if (key == null) other.indexOfNull() else other.indexOf(key, key.hashCode())) < 0) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            } else if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {

                    val key = getKey(i)
                    val mine = getValue(i)
                    val theirs = other[key]

                    if (mine == null) {
                        // Same rule for a plain Map, checked through containsKey.
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            } else {
                return false
            }

        } catch (ignored: NullPointerException) {
            return false
        } catch (ignored: ClassCastException) {
            return false
        }

        return true
    }

    /**
     * Sums keyHash xor valueHash over all slots, reusing the stored hashes; hash 5 with value hash
     * 3 adds 6. i walks the value slots 1, 3, 5 while j walks hashes.
     */
    override fun hashCode(): Int {

        val hashes = hashes
        val array = entries

        var result = 0

        var i = 1
        var j = 0
        val count = size

        while (j < count) {
            val value = array[i]

            result += hashes[j].xor(value?.hashCode() ?: 0)

            j++
            i += 2
        }

        return result
    }

    override fun toString(): String {

        val size = size
        if (size <= 0) {
            return "{}"
        }

        val buffer = StringBuilder(size * 28)
        buffer.append('{')

        for (i in 0 until size) {

            if (i > 0) {
                buffer.append(", ")
            }

            val key = getKey(i)
            // A map that contains itself prints a marker here instead of recursing forever.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }

            buffer.append('=')

            val value = getValue(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }

        buffer.append('}')
        return buffer.toString()
    }

    /**
     * Unchecked cast; a mistyped entries element only fails where the caller uses the result.
     */
    fun getKey(index: Int): K = entries[index shl 1] as K

    fun getValue(index: Int): V = entries[(index shl 1) + 1] as V
}
