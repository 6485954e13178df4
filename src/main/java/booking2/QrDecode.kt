/*
 * Holds a decoded QR response; the four integer fields default to zero if not passed.
 */
package booking2

data class QrDecode(
  val status: String?,
  val code: Int?,
  val message: String?,
  val aclass: String?,
  val fid: Int = 0,
  val bid: Int = 0,
  val sid: Int = 0,
  val did: Int = 0
)
