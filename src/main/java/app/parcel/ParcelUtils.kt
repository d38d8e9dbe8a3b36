/*
 * Groups unrelated static helpers in one companion object, next to a tab listener that sends a
 * tracking event for tab positions 0 and 1. The Parcel writers emit tagged fields. A fixed-size
 * field is one int header, with the id in its low 16 bits and the byte size in its high 16 bits,
 * followed by the value. A variable-size field is written as beginHeader, then the payload, then
 * finishHeader, which patches the length back in; typed arrays and lists also size-prefix each
 * element through writeNestedParcelable. desDecrypt gets its key from getKeyHeaderV5, and the
 * other helpers build property accessors, turn accessor names into property names, convert hex,
 * wrap text with a Paint and route coroutine exceptions.
 */
package app.parcel

import analytics.EventTracker
import android.graphics.Paint
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import android.webkit.URLUtil
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import cn.cyratia.mew.widgets.SlidingTabLayout
import coil.compose.AsyncImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.nio.charset.Charset
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import zi.h1_2
import zi.i1_2

/**
 * Implements the tab listener only to send tracking events; it keeps no state.
 */
class ParcelUtils : SlidingTabLayout.OnTabSelectListener {
    override fun onTabSelected(position: Int) {
        // Any position other than 0 or 1 sends no event.
        when (position) {
            0 -> EventTracker.track("switch_myspace_all_click")
            1 -> EventTracker.track("switch_myspace_media_click")
        }
    }

    override fun onTabReselected() {}

    companion object {
        /**
         * Recursively strips h1_2 layers through H0() first, so the origin checks apply to the
         * innermost type. A null origin, or one equal to that type, returns the type unwrapped;
         * otherwise it is wrapped in k0_2 or w_2 according to its kind.
         */
        @JvmStatic
        fun replaceOrigin(nextType: i1_2, origin: zi.a0_2?): i1_2 {
            when {
                nextType is h1_2 -> {
                    val next = replaceOrigin(nextType.H0(), origin)
                    return next
                }
                origin == null -> {
                    return nextType
                }
                origin == nextType -> {
                    return nextType
                }
                else -> {
                    return when (nextType) {
                        is zi.h0_2 -> {
                            zi.k0_2(nextType, origin)
                        }
                        is zi.u_2 -> {
                            zi.w_2(nextType, origin)
                        }
                        else -> {
                            // Reached when the origin is non-null and different, and the type is
                            // neither zi.h0_2 nor zi.u_2.
                            throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
        }

        /**
         * 262144 is 4 shl 16, so the header carries a size of 4 bytes above the id; id 3 gives
         * 0x00040003. An id above 0xFFFF would spill into the size bits.
         */
        @JvmStatic
        fun writeBoolean(parcel: Parcel, id: Int, value: Boolean) {
            parcel.writeInt(id or 262144)
            parcel.writeInt(if (value) 1 else 0)
        }

        /**
         * A null value writes nothing at all, so the field is absent rather than encoded as null;
         * the other nullable writers below follow the same rule.
         */
        @JvmStatic
        fun writeBundle(parcel: Parcel, id: Int, value: Bundle?) {
            value ?: return
            val start = beginHeader(parcel, id)
            parcel.writeBundle(value)
            finishHeader(parcel, start)
        }

        @JvmStatic
        fun writeIBinder(parcel: Parcel, id: Int, value: IBinder?) {
            value ?: return
            val start = beginHeader(parcel, id)
            parcel.writeStrongBinder(value)
            finishHeader(parcel, start)
        }

        /**
         * Uses the same 4-byte header as writeBoolean because an int payload is also 4 bytes.
         */
        @JvmStatic
        fun writeInt(parcel: Parcel, id: Int, value: Int) {
            parcel.writeInt(id or 262144)
            parcel.writeInt(value)
        }

        @JvmStatic
        fun writeIntArray(parcel: Parcel, id: Int, value: IntArray?) {
            value ?: return
            val start = beginHeader(parcel, id)
            parcel.writeIntArray(value)
            finishHeader(parcel, start)
        }

        /**
         * 524288 is 8 shl 16 because a long takes 8 bytes; id 5 gives the header 0x00080005.
         */
        @JvmStatic
        fun writeLong(parcel: Parcel, id: Int, value: Long) {
            parcel.writeInt(id or 524288)
            parcel.writeLong(value)
        }

        /**
         * The payload is whatever the value's own writeToParcel emits with these flags, and
         * finishHeader measures it afterwards.
         */
        @JvmStatic
        fun writeParcelable(parcel: Parcel, id: Int, value: Parcelable?, flags: Int) {
            value ?: return
            val start = beginHeader(parcel, id)
            value.writeToParcel(parcel, flags)
            finishHeader(parcel, start)
        }

        @JvmStatic
        fun writeString(parcel: Parcel, id: Int, value: String?) {
            value ?: return
            val start = beginHeader(parcel, id)
            parcel.writeString(value)
            finishHeader(parcel, start)
        }

        @JvmStatic
        fun writeStringList(parcel: Parcel, id: Int, value: List<String>?) {
            value ?: return
            val start = beginHeader(parcel, id)
            parcel.writeStringList(value)
            finishHeader(parcel, start)
        }

        /**
         * Layout: the element count, then for each element either 0 for null or a size-prefixed
         * body. For example, [A, null] writes 2, size(A), A's bytes, 0.
         */
        @JvmStatic
        fun writeTypedArray(parcel: Parcel, id: Int, value: Array<Parcelable?>?, flags: Int) {
            value ?: return
            val start = beginHeader(parcel, id)
            val size = value.size
            parcel.writeInt(size)
            for (index in 0 until size) {
                val parcelable = value[index]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    writeNestedParcelable(parcel, parcelable, flags)
                }
            }
            finishHeader(parcel, start)
        }

        /**
         * Same layout as writeTypedArray, but each element is always written with flags 0.
         */
        @JvmStatic
        fun writeTypedList(parcel: Parcel, id: Int, value: List<Parcelable?>?) {
            value ?: return
            val start = beginHeader(parcel, id)
            val size = value.size
            parcel.writeInt(size)
            for (index in 0 until size) {
                val parcelable = value[index]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    writeNestedParcelable(parcel, parcelable, 0)
                }
            }
            finishHeader(parcel, start)
        }

        /** Writes a field header with a placeholder length and returns the position where the payload starts. */
        @JvmStatic
        fun beginHeader(parcel: Parcel, id: Int): Int {
            // -65536 is 0xFFFF0000: upper 16 bits of all ones mark that the size is not in the
            // header but in the int written next.
            parcel.writeInt(id or -65536)
            parcel.writeInt(0)
            // finishHeader depends on this position sitting right after the placeholder, so that
            // start - 4 addresses it.
            return parcel.dataPosition()
        }

        /** Fills in the payload length of the header written by [beginHeader]. */
        @JvmStatic
        fun finishHeader(parcel: Parcel, start: Int) {
            // Example: a payload written from position 108 to 140 puts 32 at position 104, then
            // the position returns to 140 so later writes append. Nested begin/finish pairs work
            // because each keeps its own start.
            val end = parcel.dataPosition()
            parcel.setDataPosition(start - 4)
            parcel.writeInt(end - start)
            parcel.setDataPosition(end)
        }

        /** Writes a non-null marker, then overwrites it with the size of the written parcelable. */
        @JvmStatic
        fun writeNestedParcelable(parcel: Parcel, parcelable: Parcelable, flags: Int) {
            // The 1 that marks a non-null element is overwritten below with the body's byte size;
            // a 24-byte body leaves 24 there.
            val markerPosition = parcel.dataPosition()
            parcel.writeInt(1)
            val start = parcel.dataPosition()
            parcelable.writeToParcel(parcel, flags)
            val end = parcel.dataPosition()
            parcel.setDataPosition(markerPosition)
            parcel.writeInt(end - start)
            parcel.setDataPosition(end)
        }

        /** Swaps every pair of adjacent bytes of the package name; the result is the Base64 DES key. */
        @JvmStatic
        fun getKeyHeaderV5(): String {
            var arrayOfBytes: ByteArray
            try {
                arrayOfBytes = "com.nearme.mcs".toByteArray(charset("UTF-8"))
            } catch (paramString: UnsupportedEncodingException) {
                arrayOfBytes = ByteArray(0)
            }
            // An odd byte count leaves the last byte in place; 5 bytes would swap 0 with 1 and 2
            // with 3 and keep byte 4.
            val i = arrayOfBytes.size % 2
            var j = arrayOfBytes.size
            if (i != 0) {
                j = arrayOfBytes.size - 1
            }
            var byte0: Byte
            var b = 0
            while (b < j) {
                byte0 = arrayOfBytes[b]
                arrayOfBytes[b] = arrayOfBytes[b + 1]
                arrayOfBytes[b + 1] = byte0
                b += 2
            }
            // The swapped bytes are read back as UTF-8 text, which desDecrypt then Base64-decodes.
            return String(arrayOfBytes, Charset.forName("UTF-8"))
        }

        /**
         * Returns fh.i_2.a at once when eh.o_2.b_4.b holds. Otherwise the shape of eh.r0_2.c's
         * result selects how the accessor is built. Every path except eh.d_2.d_3 passes the result
         * through e0.a_2.i with field.s(). Throughout, field.r() picks the variant that receives
         * boundReceiver.
         */
        @JvmStatic
        fun createAccessor(field: eh.g0_2.a_2, isGetter: Boolean): fh.e_2 {
            return when {
                eh.o_2.b_4.b(field.t().g) -> fh.i_2.a
                else -> {
                    val descriptor = eh.r0_2.c(field.t().p())
                    val accessor: fh.e_2 = when (descriptor) {
                        is eh.d_2.c_2 -> {
                            val getterMethod = descriptor.c
                            val signature = if (isGetter) {
                                // A getter uses e only when i() is true and a setter uses f only
                                // when j() is true; a null signature sends control to the fallback
                                // below.
                                if (getterMethod.i()) getterMethod.e else null
                            } else {
                                if (getterMethod.j()) getterMethod.f else null
                            }
                            // The Method is looked up by two strings that descriptor.d resolves
                            // from the signature's c and d.
                            val method = signature?.let {
                                field.t().e.n(
                                    descriptor.d.getString(it.c),
                                    descriptor.d.getString(it.d)
                                )
                            }
                            when {
                                method == null -> {
                                    // When no method is found, this case builds an accessor from
                                    // e0.a_2.F and e0.a_2.r. Every other case falls back to the
                                    // backing field from t().i and throws hg.f_2 when there is
                                    // none.
                                    if (li.j_2.d(field.t().p()) &&
                                        field.t().p().visibility == kh.q_2.d
                                    ) {
                                        val containingClass =
                                            e0.a_2.F(field.t().p().c_5())
                                                ?: throw hg.f_2(
                                                    "Underlying property of inline class ${field.t()} should have a field",
                                                    1
                                                )
                                        val method =
                                            e0.a_2.r(containingClass, field.t().p())

                                        when {
                                            field.r() -> fh.h_2.a_2(
                                                method,
                                                field.boundReceiver
                                            )
                                            else -> fh.h_2.b_2(method)
                                        }
                                    } else {
                                        val backingField =
                                            field.t().i.invoke() as Field? ?: throw hg.f_2(
                                                "No accessors or field is found for property " +
                                                        field.t(),
                                                1
                                            )
                                        createFieldAccessor(field, isGetter, backingField)
                                    }
                                }
                                // A non-static method gets the variants that take the receiver as
                                // an instance target.
                                !Modifier.isStatic(method.modifiers) -> when {
                                    field.r() -> fh.f_2.g_2.a_2(
                                        method,
                                        field.boundReceiver
                                    )
                                    else -> fh.f_2.g_2.d_2(method)
                                }
                                // For a static method whose property annotations contain
                                // eh.u0_2.a_5, the bound variant b_2 receives no boundReceiver.
                                field.t().p().annotations.A0(eh.u0_2.a_5) -> when {
                                    field.r() -> fh.f_2.g_2.b_2(method)
                                    else -> fh.f_2.g_2.e_2(method)
                                }
                                else -> when {
                                    field.r() -> fh.f_2.g_2.c_2(
                                        method,
                                        field.boundReceiver
                                    )
                                    else -> fh.f_2.g_2.f_3(method)
                                }
                            }
                        }
                        is eh.d_2.a_2 -> createFieldAccessor(field, isGetter, descriptor.a)
                        is eh.d_2.b_2 -> {
                            // The getter always exists as descriptor.a; a missing setter in b
                            // throws instead of returning null.
                            val method = if (isGetter) {
                                descriptor.a
                            } else {
                                descriptor.b
                                    ?: throw hg.f_2(
                                        "No source found for setter of Java method property: ${descriptor.a}",
                                        1
                                    )
                            }
                            when {
                                field.r() -> fh.f_2.g_2.a_2(method, field.boundReceiver)
                                else -> fh.f_2.g_2.d_2(method)
                            }
                        }
                        is eh.d_2.d_3 -> {
                            // The chosen signature's a.a and a.b are resolved through
                            // field.t().e.n, and a failed lookup throws.
                            val setter =
                                if (isGetter) descriptor.a
                                else descriptor.b
                                    ?: throw hg.f_2(
                                        "No setter found for property ${field.t()}",
                                        1
                                    )
                            val method = with(field.t().e) {
                                n(setter.a.a, setter.a.b)
                            } ?: throw hg.f_2("No accessor found for property ${field.t()}", 1)
                            val isStatic = Modifier.isStatic(method.modifiers)

                            // Returned as is, without the inline class wrapping below.
                            return when {
                                field.r() -> fh.f_2.g_2.a_2(method, field.boundReceiver)
                                else -> fh.f_2.g_2.d_2(method)
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Applied to the accessor from every branch above except eh.d_2.d_3, which
                    // returns early.
                    e0.a_2.i(accessor, field.s(), false)
                }
            }
        }

        /**
         * Null or empty input returns "" without touching the cipher. Any failure is caught,
         * logged with its message through ee.a_2.g, and also yields "". Failures include bad
         * Base64, a key shorter than the 8 bytes DESKeySpec needs, and bad padding.
         */
        @JvmStatic
        fun desDecrypt(str: String?): String {
            var result = ""
            if (!TextUtils.isEmpty(str)) {
                try {
                    val keyStr = getKeyHeaderV5()
                    // "DES" alone leaves the mode and padding to the provider's defaults.
                    val c = Cipher.getInstance("DES")
                    val key = DESKeySpec(Base64.decode(keyStr, Base64.DEFAULT))
                    val f = SecretKeyFactory.getInstance("DES")
                    val k = f.generateSecret(key)
                    c.init(Cipher.DECRYPT_MODE, k)
                    var strBytes: ByteArray = Base64.decode(str, Base64.DEFAULT)
                    strBytes = c.doFinal(strBytes)
                    // The plaintext bytes are read in the platform default charset, and Kotlin's
                    // trim drops whitespace at both ends.
                    result = String(strBytes, Charset.defaultCharset()).trim()
                } catch (e: Exception) {
                    ee.a_2.g("desDecrypt-" + e.message)
                }
            }
            return result
        }

        /**
         * Null or empty input gives "". Otherwise each byte becomes two lowercase hex digits, so
         * {1, -1} gives "01ff".
         */
        @JvmStatic
        fun bytesToHex(hashInBytes: ByteArray?): String {
            if (hashInBytes == null || hashInBytes.size == 0) return ""

            val sb = StringBuilder()
            for (b in hashInBytes) {
                // Masking with 0xff turns byte -1 into 255, giving "ff" instead of "ffffffff".
                val hex = Integer.toHexString(0xff and b.toInt())
                // Byte 10 yields "a", padded here to "0a" so each byte keeps two characters.
                if (hex.length == 1) {
                    sb.append('0')
                }
                sb.append(hex)
            }
            return sb.toString()
        }

        /**
         * Only an ASCII a–z first letter is raised, so "abc" becomes "Abc" while "ábc" and "" come
         * back unchanged.
         */
        @JvmStatic
        fun capitalize(str: String): String {
            return when {
                str.isEmpty() -> str
                str[0] in 'a'..'z' -> str[0].uppercaseChar() + str.substring(1)
                else -> str
            }
        }

        /**
         * A static backing field uses the static getter or setter variants unless
         * isInterfaceCompanionPublicField holds; otherwise the instance variants are used, and the
         * bound ones get boundReceiver. Setter variants also receive isNotOptional(field).
         */
        @JvmStatic
        fun createFieldAccessor(field: eh.g0_2.a_2, isGetter: Boolean, backingField: Field): fh.f_2 {
            val descriptor = field.t().p()
            val isJvmStaticProperty = field.t().p().annotations.A0(eh.u0_2.a_5)
            // When this is true, even a static backing field takes the non-static branch at the
            // bottom.
            val isInterfaceCompanionPublicField =
                descriptor.c_5().run {
                    li.h_2.n(this) && (!li.h_2.q(c_5(), kh.f_2.INTERFACE)
                            && !li.h_2.l(c_5()) ||
                            descriptor is xi.j_2 && hi.h_2.d(descriptor.B))
                }
            return if (
                !isInterfaceCompanionPublicField && Modifier.isStatic(backingField.modifiers)
            ) {
                if (isGetter) {
                    when {
                        // Only properties whose annotations contain eh.u0_2.a_5 distinguish bound
                        // from unbound; others always get e_3 or e_2.
                        isJvmStaticProperty -> when {
                            field.r() -> fh.f_2.e_2.b_2(backingField)
                            else -> fh.f_2.e_2.d_2(backingField)
                        }
                        else -> fh.f_2.e_2.e_3(backingField)
                    }
                } else {
                    when {
                        isJvmStaticProperty -> when {
                            field.r() -> fh.f_2.f_3.b_2(
                                backingField,
                                isNotOptional(field)
                            )
                            else -> fh.f_2.f_3.d_2(backingField, isNotOptional(field))
                        }
                        else -> fh.f_2.f_3.e_2(backingField, isNotOptional(field))
                    }
                }
            } else if (isGetter) {
                when {
                    field.r() -> fh.f_2.e_2.a_2(backingField, field.boundReceiver)
                    else -> fh.f_2.e_2.c_2(backingField)
                }
            } else {
                when {
                    field.r() -> fh.f_2.f_3.a_2(
                        backingField,
                        isNotOptional(field),
                        field.boundReceiver
                    )
                    else -> fh.f_2.f_3.c_2(backingField, isNotOptional(field))
                }
            }
        }

        /**
         * Returns null as soon as any type's f() is null, discarding names already collected.
         * Empty input gives an empty set, and repeated names collapse into one entry.
         */
        @JvmStatic
        fun unionOfNames(types: Iterable<si.i_2>): Set<ii.e_2>? {
            val result = hashSetOf<ii.e_2>()

            for (type in types) {
                result.addAll(type.f() ?: return null)
            }
            return result
        }

        /**
         * Negates zi.g1_2.g applied to the property's b(); every setter built in
         * createFieldAccessor receives this flag.
         */
        @JvmStatic
        fun isNotOptional(field: eh.g0_2.a_2) =
            !zi.g1_2.g(field.t().p().b())

        /**
         * Only an h1_2 has an original, E(); any other value yields null.
         */
        @JvmStatic
        fun zi.a0_2.getOriginal(): zi.a0_2? =
            when (this) {
                is h1_2 -> E()
                else -> null
            }

        /**
         * When origin is not an h1_2, null is passed, so replaceOrigin only strips the h1_2 layers
         * from the receiver.
         */
        @JvmStatic
        fun i1_2.inheritOrigin(origin: zi.a0_2): i1_2 =
            replaceOrigin(this, origin.getOriginal())

        @JvmStatic
        val a8.e_2.isDefaultValue get() = this == a8.e_2.c

        /**
         * ASCII only, and i must be a valid index or the lookup throws.
         */
        @JvmStatic
        fun isUpperCaseAt(s: String, i: Int) =
            s[i] in 'A'..'Z'

        /**
         * Example: maxWidth 100 and currentLine ["foo", "bar"] measuring 80. Adding "baz" measures
         * 120, which is at least 100, so "foo bar" goes to result and currentLine becomes ["baz"].
         */
        @JvmStatic
        fun addWordToLine(maxWidth: Float, paint: Paint, result: MutableList<String>, currentLine: MutableList<String>, s: String) {
            currentLine.add(s)
            // The whole line is re-joined and re-measured on each call, so the cost grows with
            // line length.
            if (paint.measureText(TextUtils.join(" ", currentLine)) >= maxWidth) {
                currentLine.removeAt(currentLine.size - 1)
                result.add(TextUtils.join(" ", currentLine))
                currentLine.clear()
                currentLine.add(s)
            }
        }

        /** Derives a property name from an accessor name that starts with [prefix], or null if it doesn't fit. */
        @JvmStatic
        fun ii.e_2.stripAccessorPrefix(
            prefix: String,
            toAssignIndex: Boolean = true,
            booleanReplace: String? = null
        ): ii.e_2? =
            if (this@stripAccessorPrefix.b) null
            else {
                // The prefix match is case-sensitive, and the name must be longer than the prefix.
                val s = this@stripAccessorPrefix.c()

                if (!s.startsWith(prefix, false) || s.length == prefix.length) null else s[prefix.length].let {
                    // A lowercase letter after the prefix rejects the name, so "settle" does not
                    // match "set"; digits and underscores pass.
                    if (it in 'a'..'z') null else {
                        // The remainder keeps its case behind the replacement: "setEnabled" with
                        // "is" gives "isEnabled".
                        if (booleanReplace != null) {
                            ii.e_2.e("${booleanReplace}${s.removePrefix(prefix)}")
                        } else if (!toAssignIndex) {
                            // The receiver is returned with its prefix still in place, for example
                            // "setFoo" unchanged.
                            this@stripAccessorPrefix
                        } else {
                            val name = s.removePrefix(prefix).run {
                                // A remainder that does not start with A–Z, such as "_x", is used
                                // as is.
                                if (isEmpty() || !isUpperCaseAt(this, 0)) return@run this@run
                                // "X" becomes "x" and "Foo" becomes "foo".
                                if (length == 1 || !isUpperCaseAt(this, 1)) {
                                    this@run[0].lowercaseChar() + this@run.substring(1)
                                } else {
                                    // Lower-cases the leading run of capitals, keeping the last one
                                    // when it starts the next word.
                                    val foreachFinish = indices.firstOrNull {
                                        // For "URLValue" the first non-capital is 'a' at index 4,
                                        // so "URL" is lowered and "Value" kept, giving "urlValue".
                                        !isUpperCaseAt(this@run, it)
                                    }
                                    when (foreachFinish) {
                                        // An all-capital remainder such as "URL" becomes "url".
                                        null -> this@run.toLowerCaseAscii()
                                        else ->
                                            this@run.substring(0, foreachFinish - 1).toLowerCaseAscii() +
                                                this@run.substring(foreachFinish - 1)
                                    }
                                }
                            }
                            // A candidate rejected by ii.e_2.f yields null.
                            if (ii.e_2.f(name)) ii.e_2.e(name) else null
                        }
                    }
                }
            }

        /**
         * "setHidden" gives "isHidden" when isBoolean is true and "hidden" otherwise.
         */
        @JvmStatic
        fun ii.e_2.toSetterName(isBoolean: Boolean): ii.e_2? =
            stripAccessorPrefix("set", booleanReplace = if (isBoolean) "is" else null)

        /**
         * Unlike locale-aware lowercasing, only A–Z change, so "ÀB" becomes "Àb" on any locale.
         */
        @JvmStatic
        fun String.toLowerCaseAscii(): String {
            val builder = StringBuilder(length)
            for (c in this) {
                builder.append(if (c in 'A'..'Z') c.lowercaseChar() else c)
            }
            return builder.toString()
        }

        /**
         * A handler found by context.b gets the exception and ends the call. Without one, or when
         * the lookup or the handler throws, the exception goes to lj.e0_2.a.
         */
        @JvmStatic
        fun handleCoroutineException(context: lg.f_2, exception: Throwable) {
            try {
                val handler = context.b(lj.d0_2.a_2.a)
                if (handler != null) {
                    handler.k(context, exception)
                    return
                }
            } catch (t: Throwable) {
                var handled = exception
                // When the handler rethrows the same object, it is passed on unwrapped; otherwise
                // the new failure wraps it, and ia.c_2.d receives the wrapper and the original
                // exception.
                if (exception !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    ia.c_2.d(wrapped, exception)
                    handled = wrapped
                }
                lj.e0_2.a(context, handled)
                return
            }
            lj.e0_2.a(context, exception)
        }

        /**
         * Null or empty input, a non-hex character or an encoding failure gives an empty array
         * rather than a partial result.
         */
        @JvmStatic
        fun hexToBytes(hex: String?): ByteArray {
            if (TextUtils.isEmpty(hex)) {
                return ByteArray(0)
            }
            val upperHex: String
            try {
                // Locale.ENGLISH keeps the uppercasing independent of the device locale.
                upperHex = hex!!.uppercase(Locale.ENGLISH)
            } catch (e: Throwable) {
                androidx.appcompat.widget.k_2.i("HexUtil", "hex string toUpperCase exception : " + e.message)
                return ByteArray(0)
            }
            // An odd trailing character is ignored, so "ABC" yields one byte.
            val length = upperHex.length / 2
            val result = ByteArray(length)
            try {
                val bytes = upperHex.toByteArray(charset("UTF-8"))
                for (i in 0 until length) {
                    // Each digit decodes to 0–15. For "FF", high is 0xF0, which is -16 as a byte,
                    // and xor with 15 gives -1, that is 0xFF; "7F" gives 112 xor 15 = 127.
                    val high = (java.lang.Byte.decode(
                        "0x" + String(byteArrayOf(bytes[i * 2]), charset("UTF-8"))
                    ).toInt() shl 4).toByte()
                    val low = java.lang.Byte.decode(
                        "0x" + String(byteArrayOf(bytes[i * 2 + 1]), charset("UTF-8"))
                    )
                    result[i] = (high.toInt() xor low.toInt()).toByte()
                }
                return result
            } catch (e: UnsupportedEncodingException) {
                androidx.appcompat.widget.k_2.i("HexUtil", "hex string 2 byte array exception : " + e.message)
                return ByteArray(0)
            } catch (e: NumberFormatException) {
                androidx.appcompat.widget.k_2.i("HexUtil", "hex string 2 byte array exception : " + e.message)
                return ByteArray(0)
            }
        }

        @JvmStatic
        val Boolean.onOff get() = if (this) "on" else "off"

        /**
         * Reads LocalImageLoader from the composition, so it must run inside a composable. Scaling
         * is fixed to ContentScale.Fit and filtering to FilterQuality.Low.
         */
        @Composable
        @JvmStatic
        fun rememberImagePainter(
            model: Any?
        ): AsyncImagePainter =
            rememberAsyncImagePainter(
                model,
                LocalImageLoader.current,
                AsyncImagePainter.DefaultTransform,
                null,
                ContentScale.Fit,
                FilterQuality.Low
            )

        /**
         * Prefers the name from qi.c_2.b when jh.c_2.a maps the class's name, and otherwise uses
         * a4.a_2.c. With prefix P and descriptor "foo()V", the result is "P.foo()V".
         */
        @JvmStatic
        fun jvmSignature(classDescriptor: kh.e_2, jvmDescriptor: String): String {
            val fqName = pi.a_2.g(classDescriptor).j()
            val classId = jh.c_2.a.h(fqName)
            val internal = if (classId != null) {
                qi.c_2.b(classId).e()
            } else {
                a4.a_2.c(classDescriptor, bi.w_2.a)
            }
            return "$internal.$jvmDescriptor"
        }

        /**
         * Splits on the platform line separator and wraps each segment separately. Each segment
         * becomes lines whose measured width stays below width, and words too wide to fit are
         * broken into pieces.
         */
        @JvmStatic
        fun String.wrapText(width: Float, paint: Paint): List<String> {
            // Only this separator starts a new paragraph; other line breaks count as ordinary
            // whitespace in the word split below.
            val line = System.lineSeparator()

            fun textToLines(paragraph: String): List<String> {

                val result = mutableListOf<String>()
                val currentLine = mutableListOf<String>()

                // The regex matches a single whitespace character, so a double space yields an
                // empty word; it measures 0 and keeps the extra space when lines are joined.
                paragraph.split("\\s".toRegex())
                    .forEach {
                        if (paint.measureText(it) < width) {
                            addWordToLine(width, paint, result, currentLine, it)
                        } else if (it.isNotEmpty() && paint.measureText(it) > width) {
                            // Example: width 50, 20 per character, "abcdef". "abc" reaches 60, so
                            // "ab" is emitted; then "cde" emits "cd", and the end adds "ef".
                            val chunks = mutableListOf<String>()
                            var start = 0
                            for (i in 1..it.length) {
                                val chunk = it.substring(start, i)
                                if (paint.measureText(chunk) >= width) {
                                    chunks.add(it.substring(start, i - 1))
                                    start = i - 1
                                }
                                if (i == it.length) {
                                    chunks.add(it.substring(start, i))
                                }
                            }
                            chunks.forEach { addWordToLine(width, paint, result, currentLine, it) }
                        } else listOf(it).forEach { addWordToLine(width, paint, result, currentLine, it) }
                    }

                // Flushes the last, unfinished line.
                if (currentLine.isNotEmpty()) {
                    result.add(TextUtils.join(" ", currentLine))
                }

                return result
            }

            if (contains(line)) {
                // Each segment no longer contains the separator, so the recursion ends in
                // textToLines.
                return split(line).flatMap { line ->
                    line.wrapText(width, paint)
                }
            } else return textToLines(this)
        }

        @JvmStatic
        val eh.g0_2.a_2.boundReceiver: Any?
            get() = t().let {
                e0.a_2.f(it.h, it.p())
            }
    }
}
