/*
 * Carries one optional ScanArgs under the key "scanInfo" through a Bundle or SavedStateHandle.
 * Unlike the desk arguments, a missing key is not an error: the readers then return args whose
 * scanInfo is null. The writers store the value only when ScanArgs is Parcelable or Serializable.
 * If it is neither, they store nothing and do not throw, while the readers do throw in that case
 * when the key is present.
 */
package io.solrerio.conferencingbooking.presentation.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import io.solrerio.conferencingbooking.presentation.uimodel.args.ScanArgs
import java.io.Serializable

/**
 * The default of null makes ScanFragmentArgs() a valid value with no scan information.
 */
data class ScanFragmentArgs(
  val scanInfo: ScanArgs? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null scanInfo is still put under the key as a null entry, so a later containsKey check
    // finds the key and the reader gets null back.
    if (Parcelable::class.java.isAssignableFrom(ScanArgs::class.java)) {
      result.putParcelable("scanInfo", this.scanInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ScanArgs::class.java)) {
      result.putSerializable("scanInfo", this.scanInfo as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ScanArgs::class.java)) {
      result.set("scanInfo", this.scanInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ScanArgs::class.java)) {
      result.set("scanInfo", this.scanInfo as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ScanFragmentArgs {
      // The class loader is set before get so that a Parcelable ScanArgs can be unmarshalled.
      bundle.setClassLoader(ScanFragmentArgs::class.java.classLoader)
      val __scanInfo : ScanArgs?
      if (bundle.containsKey("scanInfo")) {
        if (Parcelable::class.java.isAssignableFrom(ScanArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(ScanArgs::class.java)) {
          // A stored null passes through as null without error, because scanInfo is nullable.
          __scanInfo = bundle.get("scanInfo") as ScanArgs?
        } else {
          throw UnsupportedOperationException(ScanArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key gives the same result as a stored null, namely ScanFragmentArgs(null).
        __scanInfo = null
      }
      return ScanFragmentArgs(__scanInfo)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ScanFragmentArgs {
      val __scanInfo : ScanArgs?
      if (savedStateHandle.contains("scanInfo")) {
        if (Parcelable::class.java.isAssignableFrom(ScanArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(ScanArgs::class.java)) {
          // Reading from the SavedStateHandle follows the same interface check and the same null
          // handling as the Bundle path.
          __scanInfo = savedStateHandle.get<ScanArgs?>("scanInfo")
        } else {
          throw UnsupportedOperationException(ScanArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // When the key is absent, scanInfo defaults to null here as well, matching the Bundle
        // reader.
        __scanInfo = null
      }
      return ScanFragmentArgs(__scanInfo)
    }
  }
}
