/*
 * Turns a value into a Retrofit request body by writing it as UTF-8 JSON with a Gson TypeAdapter
 * into an in-memory buffer, then wrapping those bytes with a JSON media type.
 */
package converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class JsonRequestBodyConverter<T> constructor(@JvmField val gson: Gson, @JvmField val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the writer flushes buffered characters into the buffer; reading the bytes before
        // this could miss output.
        jsonWriter.close()
        // The buffer's whole content is read at once, and the body carries the charset-qualified
        // JSON media type.
        return buffer.readByteString().toRequestBody(JSON_MEDIA_TYPE)
    }

    companion object {
        @JvmField
        val JSON_MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType()

        @JvmField
        val UTF_8: Charset = Charset.forName("UTF-8")
    }
}
