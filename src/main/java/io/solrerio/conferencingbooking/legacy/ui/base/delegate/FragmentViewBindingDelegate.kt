/*
 * Creates a fragment's ViewBinding lazily from the fragment's root view and caches it in binding.
 * Its init waits for the fragment's onCreate before observing the view lifecycle owner.
 */
package io.solrerio.conferencingbooking.legacy.ui.base.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Binds the fragment's view on first read; FragmentBindingObserver drops it with the view. */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {
    var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observeForever(FragmentBindingObserver(this@FragmentViewBindingDelegate))
            }
        })
    }

    /**
     * Reuses the cached binding; otherwise it builds one from requireView, which throws if the
     * fragment has no view yet or no longer has one.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: viewBindingFactory(thisRef.requireView()).also { binding = it }
}
