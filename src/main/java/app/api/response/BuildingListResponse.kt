/*
 * Gson wrapper that reads a building list from the "data" key.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class BuildingListResponse2(@SerializedName("data") var data: MutableList<BuildingResponse> ?= null)
