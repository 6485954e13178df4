/*
 * Shows each CategoryServiceRequest with its icon and title resources. On a tap, the tapped
 * category becomes the only selected one, the whole list goes to
 * WorkflowViewModel.setListCategory, and then the listener is called. Rows are not redrawn here,
 * so any visible selection depends on the owner. The owner supplies the list through updatedList.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.CategoryServiceRequest
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.WorkflowViewModel

/** The service-request categories; a tap selects one in the view model and tells the listener. */
class ServiceRequestAdapter(
    private val workflowViewModel: WorkflowViewModel,
    private val listener: ServiceRequestAdapterListener
) : RecyclerView.Adapter<ServiceRequestAdapter.ViewHolder>() {

    interface ServiceRequestAdapterListener {
        fun onCategorySelected(categoryServiceRequest: CategoryServiceRequest)
    }

    var updatedList: ArrayList<CategoryServiceRequest> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_service_request_category, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = updatedList[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_service_request_category).setImageResource(item.iconID)
        holder.itemView.findViewById<TextView>(R.id.tv_service_request_category).setText(item.titleID)
        holder.itemView.setOnClickListener {
            // Identity comparison flags only the tapped instance, even if other items are equal in
            // value. The flags change the shared items in place.
            updatedList.forEach { it.isSelected = it === item }
            // The list is passed after the flags are set, so the view model receives the new
            // selection.
            workflowViewModel.setListCategory(updatedList)
            listener.onCategorySelected(item)
        }
    }

    override fun getItemCount() = updatedList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
