/*
 * One class implements several unrelated callback interfaces, each override serving its own
 * caller, and adds static helpers in the companion. The key parser checks the type URL and version
 * of a serialized XChaCha20Poly1305 key and builds a key from its bytes, its output-prefix variant
 * and field f. apply turns a Throwable into a SynchronizationException. The JSON reader builds a
 * record from name, importance and frames. The companion joins strings, builds a range iterator
 * and sets a window background.
 */
package androidx.activity

import android.graphics.drawable.ColorDrawable
import android.util.JsonReader
import android.view.Window
import androidx.core.view.i_2
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.gms.measurement.internal.l4_2
import com.google.android.material.navigation.NavigationView
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import org.threeten.bp.temporal.f_2
import w6.f0
import n6.c0_2
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.ArrayList

class r_2 : i_2.a_2, k1.k_2.g_2, o3.r_2.a_2, com.google.crypto.tink.internal.c_2.a_2, n7.a_2.a_3,
    NavigationView.a_2 {
    /**
     * Only the exact type URL is accepted; any other string throws IllegalArgumentException before
     * parsing starts.
     */
    @Throws(GeneralSecurityException::class)
    override fun a(serialization: com.google.crypto.tink.internal.v_2): android.support.v4.media.a_2 {
        val protoSerialization = serialization as com.google.crypto.tink.internal.t_2

        if (protoSerialization.a != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
            throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
        }

        try {
            // The value bytes in c are parsed as the key message; a malformed payload raises
            // InvalidProtocolBufferException, which is rethrown below as GeneralSecurityException
            // without the cause.
            val f = f0.H(protoSerialization.c, com.google.crypto.tink.shaded.protobuf.n_2.a())

            // Any version field other than 0 rejects the key; for example, version 1 throws.
            if (f.F() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }

            val variant = c0_2.a(protoSerialization.e)

            // The raw key bytes are copied out of the message's byte field and wrapped before the
            // key is built.
            val keyBytes = f.E().toByteArray()

            return n6.z_2.a(
                variant, l4_2(
                    y6.a_2.a(keyBytes)
                ), protoSerialization.f
            )
        } catch (e1: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
        }

    }

    override fun apply(o: Any?): Any? {
        // Always throws: the argument becomes the cause of the timeout exception, and a
        // non-Throwable argument fails with ClassCastException instead.
        val cause = o as Throwable

        throw SynchronizationException(
            "Timed out while trying to open db.",
            cause
        )
    }

    override fun f(listener: k1.k_2.f_2, source: k1.k_2, flag: Boolean) {
        // Forwards only the source to the listener; the flag is not used.
        listener.b(source)
    }

    @Throws(IOException::class)
    override fun b(reader: JsonReader): Any {
        // Fields may come in any order, and unknown names are consumed with skipValue, so extra
        // JSON keys do not stop parsing.
        reader.beginObject()

        var s: String? = null
        var integer: Int? = null
        var e: m7.e<*>? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "frames" -> {
                    val arrayList = ArrayList<Any?>()

                    reader.beginArray()

                    while (reader.hasNext()) {
                        // Each array element is read by n7.a_2.a until the array ends.
                        arrayList.add(n7.a_2.a(reader))
                    }
                    reader.endArray()

                    e = m7.e(arrayList)
                }
                "name" -> {
                    s = reader.nextString()

                    if (s == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> {
                    integer = reader.nextInt()
                }
                else -> {
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All missing fields are collected before throwing; for example, an object with only
        // frames yields "Missing required properties: name importance".
        var s2 = ""
        if (s == null) {
            s2 += " name"
        }
        if (integer == null) {
            s2 += " importance"
        }
        if (e == null) {
            s2 += " frames"
        }
        if (!s2.isEmpty()) {
            throw IllegalStateException("Missing required properties:$s2")
        }
        // integer!! cannot fail here, because the checks above throw whenever integer is null.
        return com.google.firebase.crashlytics.internal.model.r_2(s, integer!!, e)
    }

    companion object {
        @JvmStatic
        fun c(sequence: CharSequence, sequenceName: String, function: qd.l_2<*, *>, functionName: String): Int {
            // Returns only the length; the names and the function are not used.
            return sequence.length
        }

        @JvmStatic
        fun d(prefix: String, value: Long): String {
            return StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun e(first: String, second: String): String {
            return first + second
        }

        @JvmStatic
        fun g(prefix: String, temporal: f_2?): String {
            return StringBuilder(prefix).append(temporal).toString()
        }

        @JvmStatic
        fun h(
            prefix: String,
            first: Int,
            separator: String,
            second: Int,
            suffix: String
        ): StringBuilder {
            return StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)
        }

        @JvmStatic
        fun i(start: Int, end: Int): vd.k_2 {
            return vd.l_2(
                start,
                end
            ).iterator()
        }

        @JvmStatic
        fun j(color: Int, window: Window) {
            // Wraps the color in a ColorDrawable and sets it as the window background.
            window.setBackgroundDrawable(ColorDrawable(color))
        }

        @JvmStatic
        fun k(obj: Any?) {
            // Throws ClassCastException for any non-null argument and returns quietly for null.
            if (obj != null) {
                throw ClassCastException()
            }
        }
    }
}
