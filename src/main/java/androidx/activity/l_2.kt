/*
 * Runnable with two constructors, each storing a mode in a and its arguments in c, b and d; run()
 * casts them back according to that mode. Mode 0 hands a result to a registered callback or stores
 * it, and mode 1 shows a snackbar on a list with a count formatted into a string resource.
 */
package androidx.activity

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.sangcomz.fishbun.ui.picker.PickerActivity
import io.solrerio.conferencingbooking.R

class l_2 : Runnable
{
    // Mode set by the constructor, 0 or 1; any value other than 0 takes the snackbar path.
    @JvmField val a: Int
    @JvmField val c: Any
    @JvmField val b: Int
    @JvmField val d: Any

    // Delivers an activity result to the callback registered for its request code.
    constructor(c1: ComponentActivity.f,
                b: Int,
                d: c.a_2.a_3)
    {
        a = 0
        c = c1
        this.b = b
        this.d = d
    }

    // Shows the minimum image count message on the picker's list.
    constructor(c1: RecyclerView,
                d: PickerActivity,
                b: Int)
    {
        a = 1
        c = c1
        this.d = d
        this.b = b
    }

    override fun run()
    {
        when (a)
        {
            0 ->
            {
                // Kind 0

                val case1_owner = c as ComponentActivity.f
                val case1_index = b
                val case1_activity = d as c.a_2.a_3

                val result = case1_activity.a

                // Request code b maps to a key through map a; with no key, nothing is delivered or
                // stored.
                val key = case1_owner.a.get(case1_index)

                if (key != null)
                {
                    val info = case1_owner.e[key]

                    // With no callback in e, the key is removed from g and the result is stored in
                    // f under that key.
                    if (null == info?.a)
                    {
                        case1_owner.g.remove(key)
                        case1_owner.f.put(key, result)
                    }
                    else
                    {
                        @Suppress("UNCHECKED_CAST")
                        val activityResultCallback = info.a as androidx.activity.result.a_2<Any?>

                        // The callback fires only if remove() finds the key in d, so one entry in
                        // d allows at most one delivery.
                        if (case1_owner.d.remove(key))
                        {
                            activityResultCallback.a(result)
                        }
                    }
                }
            }
            else ->
            {
                // Kind 1

                val case2_owner = c as RecyclerView
                val case2_index = b
                val case2_activity = d as PickerActivity

                // The count b fills the format argument of the message string.
                Snackbar.h(
                    case2_owner,
                    case2_activity.getString(
                        R.string.msg_minimum_image,
                        case2_index
                    )
                ).i()
            }
        }
    }
}
