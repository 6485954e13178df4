/*
 * Gson model of a check-in setting. enabled is null when the key is absent.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class CheckinConfig(@SerializedName("enabled") val enabled: Boolean? = null)
