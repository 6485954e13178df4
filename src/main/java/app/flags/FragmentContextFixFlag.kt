/*
 * Reads a Boolean flag from a Hilt entry point on the application context. It allows at most one
 * bound value and falls back to true when none is bound.
 */
package app.flags

import android.content.Context
import com.google.common.collect.ImmutableSet
import dagger.hilt.EntryPoints

class FragmentContextFixFlag {

    interface FlagProvider {

        fun getFlagValues(): ImmutableSet<Boolean>
    }

    companion object {

        /**
         * Returns the single bound flag value, or true when no value is bound.
         */
        @JvmStatic
        fun isFragmentContextFixDisabled(context: Context): Boolean {

            val flagValues = EntryPoints.get(
                context.applicationContext,
                FlagProvider::class.java
            ).getFlagValues()
            // If two or more values are bound, this throws IllegalStateException instead of
            // choosing one.
            check(flagValues.size <= 1) {
                "Cannot bind the flag @DisableFragmentGetContextFix more than once."
            }

            return if (flagValues.isNotEmpty()) flagValues.iterator().next() else true
        }
    }
}
