/*
 * Adapts a Play services task failure into the callback by passing it null and dropping the
 * exception.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.device

import com.google.android.gms.tasks.OnFailureListener

class TaskFailureListener(val callback: (Any?) -> Unit) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        callback.invoke(null)
    }
}
