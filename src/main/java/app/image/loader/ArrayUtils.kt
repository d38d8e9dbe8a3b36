package app.image.loader

import common.ConfigRegistry
import common.ConfigValue
import common.IntValueProvider
import flags.FlagSet
import flags.FlagValues
import stream.SharedStream

class ArrayUtils : IntValueProvider {

    override fun get(): Any? {
        val registryValue: ConfigValue = ConfigRegistry.current
        return (FlagSet.instance.supplier.get() as FlagValues).current()
    }

    companion object {
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        var sharedStream: SharedStream? = null

        val INSTANCE = ArrayUtils()

        val EMPTY_INTS = IntArray(0)

        val PROVIDER = ArrayUtils()

        /**
         * The first size elements of array must be sorted ascending; entries past size are never
         * read.
         */
        fun binarySearch(array: IntArray, size: Int, value: Int): Int {
            var lo = 0
            // A size of 0 skips the loop and returns -1.
            var hi: Int = size - 1
            // When absent, the bitwise inverse of the insertion point is returned, always
            // negative: 5 in [1, 3, 7] gives -3.
            while (lo <= hi) {
                // ushr keeps the midpoint correct even when lo + hi overflows Int.
                val mid = (lo + hi) ushr 1
                val midVal = array[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            // Returns the result with the following properties:
            // (1) If value exists in the array at index i, returns that index i.
            // (2) Otherwise, return the smallest index i at which value should be
            //     inserted in the array to maintain sorted order.
            return lo.inv()
        }
    }
}
