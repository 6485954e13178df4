/*
 * Carries an application code and MAC address together, both nullable.
 */
package app.param

data class DeleteTokenParam(
        val applicationCode: String?,
        val macAddress: String?
)
