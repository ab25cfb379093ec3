/*
 * Base64 encoding and decoding of byte arrays through the lookup tables in Base64Table, plus
 * helpers that append text to a focused input field, copy collections into arrays and print
 * diagnostics to standard error. encodeToString wraps the padded output of encodeBase64 as an
 * ASCII string. decodeBase64 runs a state machine that skips characters the table marks as
 * ignorable and throws on misplaced padding. Both toArray overloads iterate rather than trust
 * size, and they grow or trim the result when the iterator yields a different count.
 */
package app.keypad

import android.text.SpannableStringBuilder
import android.widget.EditText
import app.codec.Base64Table
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Arrays

object CodecUtils {
    @JvmField
    var cache: Any? = null

    @JvmField
    var initialized = false

    @JvmField
    var logger: BottomSheetDialog? = null

    /**
     * Zero-length array that the first toArray overload returns for empty collections, so all such
     * calls share this one instance.
     */
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    @JvmStatic
    fun encodeToString(dt: ByteArray): String {
        return try {
            // 用指定字符编码将这个 byte 变成字符串
            String(encodeBase64(dt), Charset.forName("US-ASCII"))
        } catch (e: UnsupportedEncodingException) {
            throw AssertionError(e)
        }
    }

    /**
     * Each field is checked on its own, so the text goes to every field that reports focus and to
     * none if no field has it. The selection then moves to the new end of the text.
     */
    @JvmStatic
    fun appendToFocused(et1: EditText, et2: EditText, et3: EditText, text: String?) {
        if (et1.isFocused) {
            et1.text.append(SpannableStringBuilder(text))
            et1.setSelection(et1.text.length)

        }
        if (et2.isFocused) {
            et2.text.append(SpannableStringBuilder(text))
            //光标移到最后
            et2.setSelection(et2.text.length)
        }
        if (et3.isFocused) {
            et3.text.append(SpannableStringBuilder(text))
            et3.setSelection(et3.text.length)
        }

    }

    /**
     * Decodes into a buffer of inputLength*3/4 bytes, then trims it to what was written. States 1
     * to 3 count the sextets held in temp. State 4 means one '=' followed two sextets and a second
     * '=' is required. State 5 means padding is done and only ignorable characters may follow.
     */
    @JvmStatic
    fun decodeBase64(base64Data: ByteArray): ByteArray {
        val inputLength = base64Data.size
        val maxLength = inputLength * 3 / 4
        val buffer = ByteArray(maxLength)
        val decodeTable = Base64Table.decodeTable
        val end = inputLength + 0
        var inIndex = 0
        var state_ = 0
        var temp = 0
        var len = 0
        var valid = true

        decode@ while (inIndex < end) {
            if (state_ == 0) {
                // 状态为 0 时每次把 4 个字符解码成 3 个字节
                while (inIndex + 4 <= end) {
                    // The table lookup uses the unsigned byte value 0–255. A negative entry stays
                    // negative when shifted left, so the OR is negative if any of the four
                    // characters is ignorable or padding. That group then goes to the
                    // per-character states without being consumed.
                    temp = (decodeTable[base64Data[inIndex].toInt() and 0xff] shl 18) or
                        (decodeTable[base64Data[inIndex + 1].toInt() and 0xff] shl 12) or
                        (decodeTable[base64Data[inIndex + 2].toInt() and 0xff] shl 6) or
                        decodeTable[base64Data[inIndex + 3].toInt() and 0xff]
                    if (temp < 0) {
                        break
                    }
                    buffer[len + 2] = temp.toByte()
                    buffer[len + 1] = (temp shr 8).toByte()
                    buffer[len] = (temp shr 16).toByte()
                    len += 3
                    inIndex += 4
                }
                if (inIndex >= end) {
                    break@decode
                }
            }

            // -1 表示可跳过的字符，-2 表示 "=" 填充符
            val charValue = decodeTable[base64Data[inIndex].toInt() and 0xff]
            inIndex++
            when (state_) {
                0 -> {
                    if (charValue >= 0) {
                        temp = charValue
                        state_++
                    } else if (charValue != -1) {
                        valid = false
                        break@decode
                    }
                }
                1 -> {
                    if (charValue >= 0) {
                        temp = charValue or (temp shl 6)
                        state_++
                    } else if (charValue != -1) {
                        valid = false
                        break@decode
                    }
                }
                2 -> {
                    if (charValue >= 0) {
                        temp = charValue or (temp shl 6)
                        state_++
                    } else if (charValue == -2) {
                        // Two sextets hold 12 bits, so '=' here yields one byte, temp shr 4, and
                        // drops the 4 spare bits.
                        buffer[len] = (temp shr 4).toByte()
                        len++
                        state_ = 4
                    } else if (charValue != -1) {
                        valid = false
                        break@decode
                    }
                }
                3 -> {
                    if (charValue >= 0) {
                        temp = charValue or (temp shl 6)
                        buffer[len + 2] = temp.toByte()
                        buffer[len + 1] = (temp shr 8).toByte()
                        buffer[len] = (temp shr 16).toByte()
                        len += 3
                        state_ = 0
                    } else if (charValue == -2) {
                        // Three sextets hold 18 bits, so '=' yields two bytes, temp shr 10 and
                        // temp shr 2, and drops the 2 spare bits.
                        buffer[len + 1] = (temp shr 2).toByte()
                        buffer[len] = (temp shr 10).toByte()
                        len += 2
                        state_ = 5
                    } else if (charValue != -1) {
                        valid = false
                        break@decode
                    }
                }
                4 -> {
                    if (charValue == -2) {
                        state_++
                    } else if (charValue != -1) {
                        valid = false
                        break@decode
                    }
                }
                5 -> {
                    if (charValue != -1) {
                        valid = false
                        break@decode
                    }
                }
            }
        }

        // 输入结束时处理剩余的不完整分组
        if (valid) {
            // A single leftover sextet (state 1) or a lone '=' (state 4) is rejected. States 2 and
            // 3 accept missing padding and flush 1 or 2 bytes, the same way the padding branches
            // do.
            when (state_) {
                1, 4 -> valid = false
                2 -> {
                    buffer[len] = (temp shr 4).toByte()
                    len++
                }
                3 -> {
                    buffer[len] = (temp shr 10).toByte()
                    buffer[len + 1] = (temp shr 2).toByte()
                    len += 2
                }
            }
        }

        if (!valid) {
            throw IllegalArgumentException("bad base-64")
        }
        // For 8 characters ending in one '=', the buffer holds 6 bytes but len reaches 5: 3 from
        // the fast path, then 2 when '=' arrives in state 3. So a 5-byte copy is returned.
        if (len != buffer.size) {
            val tempBuffer = ByteArray(len)
            System.arraycopy(
                buffer,
                0,
                tempBuffer,
                0,
                len
            )
            return tempBuffer
        }
        else {
            return buffer
        }
    }


    /**
     * Four characters are reserved for each started group of three bytes. For example, 5 bytes
     * give 5/3*4 = 4, plus 4 for the remainder, 8 in all. Empty input gives an empty array.
     */
    @JvmStatic
    fun encodeBase64(src: ByteArray): ByteArray {
        val SIXBIT_ORIGINAL_MASK = 63
        val base64 = Base64Table.encodeTable
        var p = 0

        val e = src.size + 0
        var size = e / 3 * 4
        if (e % 3 > 0) {
            size += 4
        }

        val output = ByteArray(size)
        var count = 0
        // 计数从 -1 开始递减，不会减到 0，因此不会插入换行
        var lineCounter = -1
        while (p + 3 <= e) {
            val i = ((src[p].toInt() and 255) shl 16) or
                ((src[p + 1].toInt() and 255) shl 8) or
                (src[p + 2].toInt() and 255)
            output[count++] = base64[(i shr 18) and SIXBIT_ORIGINAL_MASK]
            output[count++] = base64[(i shr 12) and SIXBIT_ORIGINAL_MASK]
            output[count++] = base64[(i shr 6) and SIXBIT_ORIGINAL_MASK]
            output[count++] = base64[i and SIXBIT_ORIGINAL_MASK]
            if (--lineCounter == 0) {
                output[count] = 10.toByte()
                lineCounter = 19
                count++
            }

            p += 3
        }

        // One leftover byte shifted left 4 gives 12 bits, which become two characters and "==".
        // Two leftover bytes shifted into 18 bits become three characters and "=".
        if (p + 0 == e - 1) {
            val i = (src[p].toInt() and 255) shl 4
            output[count++] = base64[(i shr 6) and SIXBIT_ORIGINAL_MASK]
            output[count++] = base64[i and SIXBIT_ORIGINAL_MASK]
            output[count++] = '='.code.toByte()
            output[count] = '='.code.toByte()
        } else if (p + 0 == e - 2) {
            val i = ((src[p].toInt() and 255) shl 10) or ((src[p + 1].toInt() and 255) shl 2)
            output[count++] = base64[(i shr 12) and SIXBIT_ORIGINAL_MASK]
            output[count++] = base64[(i shr 6) and SIXBIT_ORIGINAL_MASK]
            output[count++] = base64[i and SIXBIT_ORIGINAL_MASK]
            output[count] = '='.code.toByte()
        }

        return output
    }

    /**
     * If the iterator ends early, the array is trimmed to the count read. If it yields more than
     * size, the array grows by about half, for example from 4 to (4*3+1) ushr 1 = 6.
     */
    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return EMPTY_ARRAY
        } else {
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                return EMPTY_ARRAY
            } else {
                var i = 0
                var result = arrayOfNulls<Any>(size)
                while (true) {
                    result[i++] = iterator.next()
                    if (i >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }

                        // When that sum overflows and does not exceed i, the size is capped at
                        // 2147483645. An array already at the cap throws OutOfMemoryError.
                        var newSize = (i * 3 + 1) ushr 1
                        if (newSize <= i) {
                            if (i >= 2147483645) {
                                throw OutOfMemoryError()
                            }

                            newSize = 2147483645
                        }

                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        result = Arrays.copyOf(result, i)
                        return result
                    }
                }
            }
        }
    }

    /**
     * Uses the caller's array when it has at least collection.size slots; otherwise it creates a
     * new array of the same component type sized to the collection. An empty collection puts null
     * at index 0 of a non-empty array.
     */
    @JvmStatic
    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }

            return array
        } else {
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.isNotEmpty()) {
                    array[0] = null
                }

                return array
            } else {
                var result = array
                if (array.size < size) {
                    @Suppress("UNCHECKED_CAST")
                    result = java.lang.reflect.Array.newInstance(
                        array.javaClass.componentType, size
                    ) as Array<Any?>
                }

                var i = 0
                while (true) {
                    result[i++] = iterator.next()
                    if (i >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }

                        var newSize = (i * 3 + 1) ushr 1
                        if (newSize <= i) {
                            if (i >= 2147483645) {
                                throw OutOfMemoryError()
                            }

                            newSize = 2147483645
                        }

                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        // If the caller's array was used and has spare room, the slot after the
                        // last element is set to null as an end marker. Any other array is trimmed
                        // to i elements.
                        if (result === array) {
                            array[i] = null
                            return array
                        }

                        return Arrays.copyOf(result, i)
                    }
                }
            }
        }
    }

    /**
     * The message and the header go to standard error, as does the stack trace that
     * printStackTrace writes.
     */
    @JvmStatic
    fun logError(msg: String?, throwable: Throwable) {
        System.err.println(msg)
        System.err.println("Reported exception:")
        throwable.printStackTrace()
    }

    /**
     * A null msg is printed as "SLF4J: null" through the string template.
     */
    @JvmStatic
    fun logInfo(msg: String?) {
        System.err.println("SLF4J: $msg")
    }

}
