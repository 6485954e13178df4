/*
 * Declares what desk booking fragments ask of their host: loading buildings, floors and desks,
 * opening filter pickers, and reporting selection and reservation results.
 */
package presenter

import android.os.Bundle
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.domain.model.Building

/** The desk booking host, as its fragments call it (DeskBookingActivity implements it). */
interface BuildingPresenter {
    fun loadFloors(buildingId: Long)
    fun loadDesks(buildingId: Long, floorId: Long, deskGroupId: Long, startDate: String?, endDate: String?)
    /**
     * Unlike loadDesks, this takes a list of dates, and its times and time zone may be null.
     */
    fun loadMultiDayDesks(
        dates: ArrayList<String>, buildingId: Long, floorId: Long, deskGroupId: Long,
        startTime: String?, endTime: String?, timeZone: String?
    )
    fun setConfirmEnabled(enabled: Boolean)
    fun onDeskSelected()
    /**
     * Each filter picker gets the current selection's id and a nullable callback that receives the
     * picked item.
     */
    fun showFilterBuildingDialog(selectedBuildingId: Long, callback: ((Building) -> Unit)?)
    fun showFilterFloorDialog(selectedFloorId: Long, callback: ((Floor) -> Unit)?)
    fun showFilterDeskGroupDialog(selectedDeskGroupId: Long, buildingId: Long?, floorId: Long?, callback: ((DeskGroup) -> Unit)?)
    fun onReservationResult(bundle: Bundle?, message: String?, isSuccess: Boolean)
    fun loadBuilding(buildingId: Long, callback: ((Building) -> Unit)?)
}
