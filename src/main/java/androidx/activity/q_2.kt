/*
 * Dispatches a Runnable to one of several deferred tasks on object b, picked by the integer a.
 * Each branch casts b to the type it needs, so a mismatched pair fails with ClassCastException at
 * run time. Kind 8 and any value above 14 fall to the else branch, which expects an activity, sets
 * its result and finishes it. No state is shared between branches.
 */
package androidx.activity

import android.app.Activity
import androidx.appcompat.widget.h1_2
import androidx.core.view.ViewKt
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.g_2
import com.yubico.yubikit.android.ui.YubiKeyPromptActivity
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.AutoCompleteColleague
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import java.util.concurrent.Executor

/**
 * Runs one of several deferred tasks on [b]; [a] selects which one.
 */
class q_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {

    override fun run() {
        when (a)
        {
            // Kind 0
            0 ->
            {
                val obj = b as s_2
                s_2.a(obj)
            }
            1 ->
            {
                b as h1_2

                throw NullPointerException()
            }

            // Kind 2
            2 ->
            {
                ViewKt.a(b as qd.a_2<*>)

            }

            // Kind 3
            3 ->
            {
                r_2.k(b)
                throw NullPointerException()
            }
            // Kind 4
            4 ->
            {
                b as androidx.room.t_2

                emptyList<Any?>()
                throw NullPointerException()
            }
            // Kind 5
            5 ->
            {
                b as androidx.room.v_2
                throw NullPointerException()
            }
            // Kind 6
            6 ->
            {
                val obj = b as androidx.room.z_2

                // c is read before the flag flip; when c is 0 the flag is still set to true and
                // nothing runs, so later runs submit nothing either.
                val shouldExecute = obj.c > 0

                // compareAndSet on q lets only the first run pass; while q stays true, later runs
                // skip, so t is submitted at most once.
                if (obj.q.compareAndSet(false, true))
                {
                    if (shouldExecute)
                    {
                        val database = obj.l
                        // n chooses between the database's two executors, c and b.
                        val executor: Executor =
                            if (obj.n)
                                database.c
                            else
                                database.b

                        executor.execute(obj.t)
                    }
                }
            }
            7 ->
            {
                androidx.work.impl.background.systemalarm.c_2.b(
                    b as androidx.work.impl.background.systemalarm.c_2
                )
            }
            // Kind 9
            9 ->
            {
                val obj = b as SideSheetBehavior.c_2

                // b is cleared on every run, before the checks below.
                obj.b = false

                val sideSheetBehavior = obj.`this$0`
                val dragHelper = sideSheetBehavior.n

                // While the drag helper n returns true from h(), a is called again with the same
                // target a; otherwise, if the sheet's k equals 2, the state is set directly to
                // that target.
                if (dragHelper != null && dragHelper.h())
                {
                    obj.a(obj.a)
                }
                else if (sideSheetBehavior.k == 2)
                {
                    sideSheetBehavior.setStateInternal(obj.a)
                }
            }
            10 ->
            {
                val obj = b as g_2
                obj.t(true)
            }
            11 ->
            {
                val obj = b as com.google.android.material.timepicker.a_2
                obj.b()
            }
            12 ->
            {
                val obj = b as com.google.firebase.installations.a_2
                obj.b(false)
            }
            13 ->
            {
                val obj = b as YubiKeyPromptActivity

                // The activity finishes only when f is true; otherwise this run does nothing.
                if (obj.f)
                {
                    obj.finish()
                }
            }
            14 ->
            {
                val obj = b as AutoCompleteColleague

                obj.userTyped = false

                // When suppressSearch is already true, the listener is called only for an empty
                // query or one longer than one character: "" and "ab" notify, "a" does not. When
                // it is false, this run only sets it to true and notifies nothing.
                if (obj.suppressSearch)
                {
                    if (obj.query.isEmpty() || obj.query.length > 1)
                    {
                        obj.onQueryChangedListener?.invoke(obj, obj.query)
                    }
                }
                else
                {
                    obj.suppressSearch = true
                }
            }

            else ->
            {
                val obj = b as GeneralInfoActivity

                // success maps to RESULT_OK and anything else to RESULT_CANCELED; the activity
                // finishes either way.
                if (obj.success)
                {
                    obj.setResult(Activity.RESULT_OK)
                }
                else
                {
                    obj.setResult(Activity.RESULT_CANCELED)
                }

                obj.finish()
            }
        }
    }
}
