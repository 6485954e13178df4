package mapper

import app.api.response.ApiErrorSource
import app.resources.Converter
import booking2.QrDecode
import io.solrerio.core.extensions.NullDefaults

/**
 * Builds a QrDecode from an error response. The four ids go through NullDefaults.orZero; status,
 * code, message and aclass pass unchanged.
 */
class ApiErrorMapper : Converter<ApiErrorSource, QrDecode> {
    override fun to(source: ApiErrorSource): QrDecode {
        return QrDecode(
            status = source.status,
            code = source.code,
            message = source.message,
            aclass = source.aclass,
            fid = NullDefaults.orZero(source.fid),
            bid = NullDefaults.orZero(source.bid),
            sid = NullDefaults.orZero(source.sid),
            did = NullDefaults.orZero(source.did)
        )
    }
}
