package mapper

import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import app.resources.Converter
import booking2.QrDecode
import io.solrerio.core.extensions.AppUtils

/**
 * Builds a QrDecode from an error response. The four ids go through AppUtils.orZero; status,
 * code, message and aclass pass unchanged.
 */
class ApiErrorMapper : Converter<QrDecodeResponse, QrDecode> {
    override fun to(source: QrDecodeResponse): QrDecode {
        return QrDecode(
            status = source.status,
            code = source.code,
            message = source.message,
            aclass = source.aclass,
            fid = AppUtils.orZero(source.fid),
            bid = AppUtils.orZero(source.bid),
            sid = AppUtils.orZero(source.sid),
            did = AppUtils.orZero(source.did)
        )
    }
}
