/*
 * Collects many small single-purpose implementations in one class, and the constructor's kind
 * value picks which behavior several methods follow. The companion holds stateless helpers:
 * rebuilding a j0_2 from saved Bundles, building a one-segment Path, and deleting whole spans
 * around a collapsed cursor. Instance methods cover type checks, identifier lookups through a
 * bound service, a content provider or the static fields of j2.b_2, a ByteBuffer-to-file write,
 * and opening, closing and naming a ParcelFileDescriptor. Beyond kind no instance state is kept,
 * so instance methods need no call order; the three companion slots are the only shared mutable
 * state.
 */
package app.fileutil

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.Cursor
import android.graphics.Path
import android.net.Uri
import android.net.wifi.WifiInfo
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.emoji2.text.a0_2
import androidx.fragment.app.u0_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.s0_2
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.raldetro.app.R
import app.handler.z_2
import i.b0_2
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import m3.f0_2
import app.geo.u_2
import app.geo.v_2

/**
 * kind is fixed at construction and is read by matchesKind, e, w and d; the override a reaches it
 * only through matchesKind.
 */
open class CompatHelper:s0_2,b0_2, x0.b_2, n1.a, r2.a, e4.a, o3.a, v_2,k3.c_2,q3.j_2,
    k7.o_2{
    constructor(kind: Int){
        this.kind=kind
    }
    /**
     * The second argument is discarded; only kind is kept.
     */
    constructor(kind: Int, ignored: Any?){
        this.kind=kind
    }
    @JvmField
    val kind: Int
    companion object {
        @JvmStatic
        fun restoreState(savedState: Bundle?,savedStateHandle: Bundle?):j0_2{
            if (savedState == null) {
                // With no saved state, the entries of savedStateHandle are copied one by one into
                // a HashMap, so their order is not kept; with neither bundle, j0_2 is built from
                // its no-argument constructor.
                return if (savedStateHandle == null) {j0_2()} else {j0_2(HashMap<String, Any?>().apply {
                    for (_key in savedStateHandle.keySet()) {
                        this[_key] = savedStateHandle.get(_key)
                    }})}
            }
            // Saved state must hold two parallel lists under "keys" and "values"; entry i of one
            // pairs with entry i of the other.
            val keys = savedState.getParcelableArrayList<Parcelable>("keys")
            val values = savedState.getParcelableArrayList<Parcelable>("values")

            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            // LinkedHashMap keeps the saved order; e.g. keys [a, b] with values [1, 2] give {a=1,
            // b=2}. Each key is cast to String, so a non-String key throws ClassCastException, and
            // a repeated key keeps its last value.
            val map = LinkedHashMap<String, Any?>()
            for (i in keys.indices) {
                map[keys[i] as String] = values[i]
            }
            return j0_2(map)
        }
        @JvmStatic
        fun createLine(x1:Float,
                       y1:Float,
                       x:Float,
                       y:Float):Path{
            val p=Path()
            p.moveTo(x1,y1)
            p.lineTo(x,y)
            return p
        }
        @JvmStatic
        fun deleteEmojiSpans(ic:InputConnection?,
                             content:Editable?,
                             beforeLength:Int,
                             afterLength:Int,
                             inCodePoints:Boolean
                             ):Boolean{
            var deleted=false
            if (content != null && ic != null && beforeLength >= 0 && afterLength >= 0) {
                var selectionStart = Selection.getSelectionStart(content)
                var selectionEnd = Selection.getSelectionEnd(content)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var end = -1
                    // In code-point mode the lengths count code points, so a surrogate pair counts
                    // as one; e.g. with a pair at indices 2 and 3 and the cursor at 4,
                    // beforeLength 1 walks back through index 3 (low) and index 2 (high) and gives
                    // start 2.
                    if (inCodePoints) {
                        var want = beforeLength
                        if (beforeLength < 0) {
                            want = 0
                        }
                        val contentLength = content.length
                        if (selectionStart < 0 || contentLength < selectionStart || want < 0) {
                            selectionStart = -1
                        } else {
                            // step back by code points; a broken surrogate pair makes the range invalid
                            var followingSurrogate = false
                            while (true) {
                                if (want == 0) {
                                    break
                                }
                                --selectionStart
                                if (selectionStart < 0) {
                                    // Running past the start clamps to 0, unless a low surrogate
                                    // is still waiting for its high half, which makes the range
                                    // invalid.
                                    selectionStart = if (followingSurrogate) -1 else 0
                                    break
                                }
                                val curChar = content.get(selectionStart)
                                if (followingSurrogate) {
                                    if (!Character.isHighSurrogate(curChar)) {
                                        selectionStart = -1
                                        break
                                    }

                                    --want
                                    followingSurrogate = false
                                    continue
                                }

                                if (!Character.isSurrogate(curChar)) {
                                    --want
                                    continue
                                }

                                // A high surrogate reached without a low surrogate just after it
                                // in the walk is unpaired, so the range is rejected.
                                if (Character.isHighSurrogate(curChar)) {
                                    selectionStart = -1
                                    break
                                }

                                followingSurrogate = true
                            }
                        }

                        var want_ = afterLength
                        if (afterLength < 0) {
                            want_ = 0
                        }

                        val contentLength_ = content.length
                        if (selectionEnd < 0 || contentLength_ < selectionEnd || want_ < 0) {
                            end = -1
                        } else if (want_ == 0) {
                            end = selectionEnd
                        } else {
                            // step forward by code points; a broken surrogate pair makes the range invalid
                            var leadingSurrogate = false
                            while (true) {
                                if (want_ == 0) {
                                    end = selectionEnd
                                    break
                                }

                                // Running past the end clamps to the text length, unless a high
                                // surrogate is still waiting for its low half.
                                if (selectionEnd >= contentLength_) {
                                    end = if (leadingSurrogate) -1 else contentLength_
                                    break
                                }

                                val curChar_ = content.get(selectionEnd)
                                if (leadingSurrogate) {
                                    if (!Character.isLowSurrogate(curChar_)) {
                                        end = -1
                                        break
                                    }
                                    --want_
                                    ++selectionEnd
                                    leadingSurrogate = false
                                } else if (!Character.isSurrogate(curChar_)) {
                                    --want_
                                    ++selectionEnd
                                } else if (Character.isLowSurrogate(curChar_)) {
                                    end = -1
                                    break
                                } else {
                                    // A high surrogate is stepped over without counting; the code
                                    // point is counted only once its low half follows.
                                    ++selectionEnd
                                    leadingSurrogate = true
                                }
                            }
                        }

                        if (selectionStart == -1 || end == -1) {
                            return deleted
                        }

                    } else {
                        // In char mode the range is only clamped; e.g. cursor 5 in 6 chars with
                        // beforeLength 10 and afterLength 2 gives 0 to 6.
                        selectionStart = Math.max(selectionStart - beforeLength, 0)
                        end = Math.min(selectionEnd + afterLength, content.length)
                    }

                    // Only a0_2 spans overlapping the range decide whether anything is deleted.
                    val spans = content.getSpans(selectionStart, end, a0_2::class.java)
                    if (spans == null || spans.isEmpty()) {
                        return deleted
                    }

                    val spanIterator: Iterator<*> = spans.iterator()

                    // widen the range so that every emoji span it touches is removed whole
                    while (spanIterator .hasNext()) {
                        val span = spanIterator.next()
                        val spanStart = content.getSpanStart(span)
                        val spanEnd = content.getSpanEnd(span)
                        selectionStart = Math.min(spanStart, selectionStart)
                        end = Math.max(spanEnd, end)
                    }

                    // Keeps the widened range inside the text before deleting.
                    selectionStart = Math.max(selectionStart, 0)
                    end = Math.min(end, content.length)
                    // The delete sits inside a batch edit so the editor receives it as a single
                    // change.
                    ic.beginBatchEdit()
                    content.delete(selectionStart, end)
                    ic.endBatchEdit()
                    deleted = true
                }
            }
            return deleted
        }
        @JvmField
        var defaultInstance: CompatHelper? = null
        @JvmField
        var fallbackInstance: CompatHelper? = null
        @JvmField
        var emojiInstance:CompatHelper? = null
    }
    /**
     * Kinds 18 and 19 accept null or a String; every other kind accepts null or a WifiInfo.
     */
    open fun matchesKind(type:Any?):Boolean{
        when(kind){
            18->{
                return type == null || type is String
            }
            19->{
                return type == null || type is String
            }
            else->{
            }
        }
        return type is WifiInfo || type == null
    }
    /**
     * Default hooks: the pass-through methods hand back their argument unchanged, isDisabled
     * reports false and both setters ignore their value.
     */
    open fun passThroughFilters(filters:Array<InputFilter>):Array<InputFilter>{
        return filters
    }
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(metadata:PackageManager,p1:String):Array<Signature>{
        val signature = metadata.getPackageInfo(p1,64)
            .signatures
        return (signature)
    }
    open fun isDisabled():Boolean{
        return false
    }
    open fun setFlag(v:Boolean){

    }
    open fun setEnabledFlag(v:Boolean){

    }
    open fun passThroughTransform(method:TransformationMethod):TransformationMethod?{
        return method
    }

    /**
     * Every kind ends in matchesKind, so the result follows that method's kind-based rule.
     */
    override fun a(p0: Any?): Boolean {
        when(kind){
            18->{
                return matchesKind(p0)
            }
            19->{
                return matchesKind(p0)
            }
            else->{
            }
        }
        return matchesKind(p0)
    }

    override fun b(p0: k3.f_2, p1: m3.k_2) {
    }

    /**
     * Returns an identifier string or null: kind 14 reads it through a bound service, kind 15 from
     * a content provider, and any other kind from the static fields of j2.b_2.
     */
    override fun e(p0: Context): String? {
        var s: String? = null
        when(kind){
            14->{
                val connection = p1.a()
                val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
                intent.setPackage("com.huawei.hwid")
                // When bindService returns false, null is returned and no unbind is attempted.
                if (p0.bindService(intent, connection, 1)) {
                    var oaid: String? = null
                    try {
                        val binder: IBinder = connection.a()
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        try {
                            // The request is transaction code 1 carrying only the interface token;
                            // readException must come before readString so a remote failure is
                            // raised as an exception instead of being read as the string.
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                            binder.transact(1, data, reply, 0)
                            reply.readException()
                            oaid = reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    } catch (e1: Exception) {
                        // Any failure yields null, and the finally block still unbinds before
                        // returning.
                        return s
                    } finally {
                        p0.unbindService(connection)
                    }
                    s = oaid
                }
                return s
            }
            15->{
                val uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid")
                val cursor: Cursor? = p0.contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    // Only the first row is read; an empty cursor leaves null.
                    if (cursor.moveToNext()) {
                        s = cursor.getString(cursor.getColumnIndex("device_ids_grndid"))
                    }
                    cursor.close()
                }
                return s
            }
            else->{
            }
        }
        // h is read only when j2.b_2.b is true after both calls to j2.b_2.a(p0).
        j2.b_2.a(p0).javaClass
        if (j2.b_2.b) {
            j2.b_2.a(p0).javaClass
            if (j2.b_2.b) {
                s = j2.b_2.h
                // While h is null, j2.b_2.b(0, null) is called and h is read again, so the result
                // can still be null.
                if (s == null) {
                    j2.b_2.b(0, null)
                    // register the id observer only once
                    if (j2.b_2.c == null) {
                        val appContext = j2.b_2.a
                        j2.b_2.c = j2.c_2(j2.b_2.i, 0)
                        appContext.contentResolver
                            .registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                true, j2.b_2.c)
                    }
                    s = j2.b_2.h
                }
            }
        }
        return s
    }

    override fun g(p0: q3.a0_2): u_2 {
        return q3.e_2(0, z_2(11, this))
    }
    override fun a(p0: i.o_2, p1: Boolean) {
    }

    override fun k(p0: i.o_2): Boolean {
        return false
    }
    override fun j(p0: Preference): CharSequence? {
        // The cast is unchecked, so any Preference other than a ListPreference throws
        // ClassCastException.
        val pref=p0 as ListPreference
        pref.javaClass
        // The chosen entry, or the not_set string while none is chosen.
        return if (TextUtils.isEmpty(pref.entry)) pref.a.getString(R.string.not_set) else pref.entry
    }

    override fun i(p0: k3.f_2): File? {
        return null
    }

    /**
     * Kind 0 yields a ConcurrentHashMap and every other kind a LinkedHashSet; each call returns a
     * new instance.
     */
    override fun w(): Any {
        when(kind){
            0->{
                return ConcurrentHashMap<Any,Any>()
            }
            else->{
            }
        }
        return LinkedHashSet<Any>()
    }


    override fun f(p0: Any?, p1: File, p2: k3.j_2): Boolean {
        // p0 must be a ByteBuffer; the result is true once d4.b_2.b returns normally and false
        // after an IOException, which is logged only when debug logging is enabled for the tag.
        val buffer = p0 as ByteBuffer
        var written: Boolean
        try {
            d4.b_2.b(buffer, p1)
            written = true
        } catch (e1: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e1)
            }
            written = false
        }
        return written
    }

    override fun create(): Any {
        return f0_2()
    }

    /**
     * c, l and m describe a ParcelFileDescriptor resource together: c names its class, l opens one
     * for a file and throws FileNotFoundException when that fails, and m closes the descriptor l
     * returned.
     */
    override fun c(): Class<*> {
        return ParcelFileDescriptor::class.java
    }


    @Throws(FileNotFoundException::class)
    override fun l(p0: File): Any {
        return ParcelFileDescriptor.open(p0, 268435456)
    }

    @Throws(IOException::class)
    override fun m(p0: Any?) {
        (p0 as ParcelFileDescriptor).close()
    }

    /**
     * The class argument is ignored; only kind chooses between u0_2(true) and v0.b_2.
     */
    override fun d(p0: Class<*>?): q0_2 {
        when(kind){
            0->{
                return u0_2(true)
            }
            else->{
                return v0.b_2()
            }
        }
    }
}
