/*
 * Forwards each successful list of URIs to the static f_2.a, along with the held a.
 */
package com.sangcomz.fishbun.ui.picker

import android.net.Uri
import callback.SuccessCallback

class g_2(@JvmField val a: f_2) : SuccessCallback<List<Uri>> {

    override fun onSuccess(result: List<Uri>) {
        f_2.a(a, result)
    }

}
