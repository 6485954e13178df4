package utils

import app.resources.DateUtils
import java.util.Date

/**
 * The date-time form the reservation list queries take: UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
fun Date.formatDate(): String = DateUtils.getParamDate(this, "UTC", "en")
