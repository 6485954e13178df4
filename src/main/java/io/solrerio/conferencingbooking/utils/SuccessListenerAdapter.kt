/*
 * Forwards a Play services task's success result unchanged to a Kotlin callback.
 */
package io.solrerio.conferencingbooking.utils

import com.google.android.gms.tasks.OnSuccessListener

class SuccessListenerAdapter(val callback: ((Any?) -> Unit)) :
    OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
