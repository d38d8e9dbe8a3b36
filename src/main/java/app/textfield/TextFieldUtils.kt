/*
 * Gathers stateless helpers for text fields and views: binary searches that map an offset, line
 * index or vertical position to a paragraph in a sorted list, view-tree lookups, keyboard hiding,
 * line-break scanning, and ordering of longs that carry packed halves. The lifecycle-owner setter
 * and finder share one view tag key, so an owner set on an ancestor is found from any descendant.
 * All helpers live in the companion and are exposed to Java as statics, while the instance only
 * implements ColorSpec with fixed values.
 */
package app.textfield

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.intl.AndroidLocale
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.image.loader.ImageUtils
import cache.DefaultDiskCache
import cache.DiskCache
import cn.cyratia.mew.R
import color.ColorSpec
import com.blankj.utilcode.util.Utils
import androidx.core.content.ContextCompat
import intl.LocaleHolder
import storage.CacheStorage
import text.ParagraphInfo
import ui.compose.util.getLocalCenter
import java.util.Locale
import kotlin.math.roundToInt

class TextFieldUtils : ColorSpec {

    companion object {

        /**
         * Holds 15 names; USER_PROPERTY_SHORT_NAMES has the same count.
         */
        @JvmField
        val USER_PROPERTY_NAMES = arrayOf(
            "firebase_last_notification", "first_open_time", "first_visit_time",
            "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install",
            "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number",
            "ga_session_id", "last_gclid", "session_number", "session_id"
        )

        /**
         * "_sno" occurs at indices 10 and 13 and "_sid" at 11 and 14, so an indexOf search on this
         * array returns the earlier index of each pair.
         */
        @JvmField
        val USER_PROPERTY_SHORT_NAMES = arrayOf(
            "_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa",
            "_sno", "_sid", "_lgclid", "_sno", "_sid"
        )

        /**
         * Returns whether this [Spanned] has a span of the specified type.
         */
        @JvmStatic
        fun Spanned.hasSpanOfType(spanType: Class<*>): Boolean {
            // A zero-length span at the very end of the text is not detected.
            return nextSpanTransition(-1, length, spanType) != length
        }

        /**
         * Binary search that expects paragraphs sorted by offset and not overlapping, and matches
         * the one with startOffset <= offset < endOffset. On a miss it returns -(insertion point +
         * 1). For example, with 3 paragraphs and an offset past the last one, low moves 0 to 2 to
         * 3 and the result is -4. An empty list gives -1.
         */
        @JvmStatic
        fun findParagraphIndexByOffset(paragraphInfoList: List<ParagraphInfo>, offset: Int): Int {
            var low = 0
            var high = paragraphInfoList.lastIndex

            while (low <= high) {
                val mid = (low + high).ushr(1) // safe from overflows
                val pivot = paragraphInfoList[mid]
                val result: Int = when {
                    pivot.startOffset > offset -> 1
                    pivot.endOffset <= offset -> -1
                    else -> 0
                }

                when {
                    result < 0 -> low = mid + 1
                    result > 0 -> high = mid - 1
                    else -> return mid // key found
                }
            }
            return -(low + 1)  // key not found
        }

        /**
         * Compares offset against line indices, not character offsets: it matches startLineIndex
         * <= offset < endLineIndex and encodes misses the same way. With paragraphs spanning lines
         * [0,2) and [2,5), offset 3 first moves low past index 0 and then returns 1.
         */
        @JvmStatic
        fun findParagraphIndexByStartOffset(
            paragraphInfoList: List<ParagraphInfo>,
            offset: Int
        ): Int {
            var low = 0
            var high = paragraphInfoList.lastIndex

            while (low <= high) {
                val mid = (low + high).ushr(1) // safe from overflows
                val pivot = paragraphInfoList[mid]
                val result: Int = when {
                    pivot.startLineIndex > offset -> 1
                    pivot.endLineIndex <= offset -> -1
                    else -> 0
                }

                when {
                    result < 0 -> low = mid + 1
                    result > 0 -> high = mid - 1
                    else -> return mid // key found
                }
            }
            return -(low + 1)  // key not found
        }

        /**
         * Matches top <= verticalOffset < bottom, so a position exactly on a shared boundary goes
         * to the lower paragraph. A position above the first paragraph only lowers high and
         * returns -1.
         */
        @JvmStatic
        fun findParagraphIndexByVerticalPosition(
            paragraphInfoList: List<ParagraphInfo>,
            verticalOffset: Float
        ): Int {
            var low = 0
            var high = paragraphInfoList.lastIndex

            while (low <= high) {
                val mid = (low + high).ushr(1) // safe from overflows
                val pivot = paragraphInfoList[mid]
                val result: Int = when {
                    pivot.top > verticalOffset -> 1
                    pivot.bottom <= verticalOffset -> -1
                    else -> 0
                }

                when {
                    result < 0 -> low = mid + 1
                    result > 0 -> high = mid - 1
                    else -> return mid // key found
                }
            }
            return -(low + 1)  // key not found
        }

        /**
         * Writes the same tag key that findViewTreeLifecycleOwner reads. Passing null clears this
         * view's own entry, so lookups fall through to its ancestors.
         */
        @JvmStatic
        fun setViewTreeLifecycleOwner(view: View, lifecycleOwner: LifecycleOwner?) {
            view.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
        }

        /**
         * Checks this view first, then walks up while each parent is a View and returns the
         * nearest tagged owner. The walk ends with null at the first non-View parent. A tag of any
         * other type under this key throws ClassCastException at the cast.
         */
        @JvmStatic
        fun findViewTreeLifecycleOwner(view: View): LifecycleOwner? {
            var found = view.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
            if (found != null) return found
            var parent = view.parent
            while (found == null && parent is View) {
                val parentView = parent
                found = parentView.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
                parent = parentView.parent
            }
            return found
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            // The window token comes from the focused view, so the hide request runs before focus
            // is cleared; with no focused view a null token is passed.
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
            activity.currentFocus?.clearFocus()
        }

        @JvmStatic
        fun hideKeyboardFromFragment(fragment: Fragment) {
            // Does nothing when the fragment is not attached and activity is null; otherwise it
            // follows the same steps as hideKeyboard.
            fragment.activity?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                currentFocus?.clearFocus()
            }
        }

        /**
         * Appends the short class name of [value] followed by '{' and its identity hash in hex,
         * or "null" when [value] is null.
         */
        @JvmStatic
        fun appendShortIdentity(value: Any?, builder: StringBuilder) {
            if (value == null) {
                builder.append("null")
            } else {
                var simpleName = value.javaClass.simpleName
                // An anonymous class has an empty simpleName, so this falls back to the binary
                // name and keeps the part after the last dot; for example "a.b.Outer$1" becomes
                // "Outer$1".
                if (simpleName.length <= 0) {
                    simpleName = value.javaClass.name
                    val lastDot = simpleName.lastIndexOf('.')
                    if (lastDot > 0) {
                        simpleName = simpleName.substring(lastDot + 1)
                    }
                }
                builder.append(simpleName)
                // Only the opening brace is appended here; nothing in this method appends a
                // closing '}'.
                builder.append('{')
                builder.append(Integer.toHexString(System.identityHashCode(value)))
            }
        }

        @JvmStatic
        fun CacheStorage.createImageCache(
            context: Context,
            diskCacheParams: DiskCache.Params
        ): DiskCache {
            val bitmapConfigs: Array<Bitmap.Config> = ImageUtils.BITMAP_CONFIGS
            val cacheDir = context.cacheDir
            // mkdirs returns false without throwing when the directory already exists, so it is
            // safe to call on every invocation; the cache is then built over that directory with
            // this storage and the params.
            cacheDir.mkdirs()
            return DefaultDiskCache(this, cacheDir, diskCacheParams)
        }

        @JvmStatic
        fun placeViewAtNode(view: View, node: LayoutNode) {
            val nodeCenter = getLocalCenter(node.C)
            val nodeX = nodeCenter.x.roundToInt()
            val nodeY = nodeCenter.y.roundToInt()
            // Places the view's top-left corner at the rounded node center and keeps its measured
            // size, so the view must be measured first or it is laid out with zero size. A center
            // of (10.6, 4.4) gives left 11 and top 4.
            view.layout(nodeX, nodeY, nodeX + view.measuredWidth, nodeY + view.measuredHeight)
        }

        // Searches the subtree of each direct child for the id; this view itself is not checked.
        @JvmStatic
        fun View.findViewByIDRecursive(targetId: Int): View? {
            if (this is ViewGroup) {
                for (viewId in 0 until this.childCount) {
                    // findViewById also matches the child itself, so direct children count, and
                    // the first child in index order wins.
                    val view = this.getChildAt(viewId).findViewById<View>(targetId)
                    if (view != null) return view
                }
            }
            return null
        }

        @JvmStatic
        fun hasSource(event: MotionEvent, source: Int): Boolean {
            // True only when every bit of source is set in the event's source. For example, an
            // event source of 0x1002 checked against 0x2 gives true, and a source of 0 always
            // gives true.
            return (event.source and source) == source
        }

        @JvmStatic
        fun hasPackedLowValue(rect : Long): Boolean{
            // 0xffffffff is a Long literal, so this masks exactly the low 32 bits; 0x1_00000000
            // gives false and 0x5 gives true.
            return (rect and 0xffffffff).toInt() != 0
        }

        @JvmStatic
        fun compareTextRangeBounds(lhs : Long, rhs : Long) : Int {
            // Values with a non-zero low half sort first; otherwise the floats in the high halves decide.
            val hasPackedLowValueA = hasPackedLowValue(lhs)
            val hasPackedLowValueB = hasPackedLowValue(rhs)
            if (hasPackedLowValueA != hasPackedLowValueB) {
                return if (hasPackedLowValueA) -1 else 1
            }

            // High floats of 2.0 and 5.5 give signum(-3.5), which is -1. A NaN difference makes
            // signum NaN, and toInt turns that into 0.
            return Math.signum(lhs.unpackHighFloat() - rhs.unpackHighFloat()).toInt()
        }

        @JvmStatic
        fun Long.unpackHighFloat(): Float {
            // Shifting and then truncating to Int keeps exactly the upper 32 bits, which are read
            // as float bits; 0x3F800000_00000000 unpacks to 1.0f.
            return Float.fromBits((this shr 32).toInt())

        }

        @JvmStatic
        fun CharSequence.findPreviousLineBreak(currentPosition: Int): Int {
            // Checks characters from currentPosition - 2 down to 0 and returns the index just
            // after the newline it finds. With "ab\ncd", position 5 gives 3, while position 3
            // gives 0 because the newline at index 2 is the character that is never checked. A
            // position of 1 or less returns 0.
            for (i in currentPosition - 1 downTo 1) {
                if (this[i - 1] == '\n') {
                    return i
                }
            }
            return 0
        }

        @JvmStatic
        fun CharSequence.findNextLineBreak(currentPosition: Int): Int {
            // Starts after currentPosition, so a newline at currentPosition itself is skipped.
            // With "ab\ncd", position 0 gives 2 and position 2 gives length 5.
            for (i in currentPosition + 1 until length) {
                if (this[i] == '\n') {
                    return i
                }
            }
            return length
        }

        @JvmStatic
        fun LocaleHolder.toJavaLocale(): Locale {
            val platformLocale = this.platformLocale
            // A platformLocale of any type other than AndroidLocale throws ClassCastException
            // here.
            val androidLocale = platformLocale as AndroidLocale
            return androidLocale.a
        }

        @JvmStatic
        fun getResourceColor(resId: Int): Int {
            // Resolves the color against the application context from Utils.getApp(), so callers
            // need no Context of their own.
            return ContextCompat.getColor(Utils.getApp(), resId)
        }
    }

    /**
     * Each ColorSpec override below returns a fixed constant or has an empty body. None reads
     * state, so every call on any instance gives the same result.
     */
    override fun valueTwelve(): Int = 12

    override fun firstAction() {}

    override fun valueTwentyOne(): Int = 21

    override fun secondAction() {}

    override fun valueThirtyFive(): Int = 35

    override fun valueTwentyThree(): Int = 23

    override fun valueFifteen(): Int = 15

    override fun valueZero(): Int = 0

    override fun valueSixteen(): Int = 16

    override fun valueEight(): Int = 8

    override fun valueTwentySix(): Int = 26

    override fun valueSeventeen(): Int = 17

    override fun valueTwenty(): Int = 20

    override fun valueTen(): Int = 10

    override fun valueThirtyTwo(): Int = 32

    override fun valueThirtySix(): Int = 36

    override fun valueTwentyEight(): Int = 28

    override fun valueThirtyThree(): Int = 33

    override fun valueTwentyNine(): Int = 29

    override fun valueThirtyOne(): Int = 31

    override fun valueSeven(): Int = 7

    override fun valueSix(): Int = 6

    override fun valueThirty(): Int = 30

    override fun valueTwentySeven(): Int = 27

    override fun valueTwentyFive(): Int = 25

    override fun thirdAction() {}

    override fun valueFour(): Int = 4

    /**
     * Returns 0, the same value as valueZero.
     */
    override fun otherValueZero(): Int = 0

    override fun valueNineteen(): Int = 19

    override fun valueEighteen(): Int = 18

    override fun fourthAction() {}

    override fun valueTwentyTwo(): Int = 22

    override fun valueTwentyFour(): Int = 24

    override fun valueFive(): Int = 5

    override fun valueThirtySeven(): Int = 37

    override fun valueThirtyFour(): Int = 34

    override fun valueFourteen(): Int = 14

    override fun valueThirteen(): Int = 13

    override fun valueNine(): Int = 9

    override fun valueEleven(): Int = 11
}
