/*
 * Adapts one object to several callback interfaces at once. The constructor's target is the object
 * each callback acts on, cast to the type that callback expects. kind picks the branch in
 * onActivityResult and onConfigureTab. The other callbacks ignore kind, so an instance must be
 * built with a target matching the callback it is registered for, or the cast throws
 * ClassCastException.
 */
package app.legacy.callbacks

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.SIGN_IN_CANCELLED
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.SIGN_IN_FAILED
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import consumers.ValueConsumer
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.ServiceRequestBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router.Path
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.legacy.ui.views.home.HomeFragment
import io.solrerio.conferencingbooking.legacy.ui.views.qrscan.QRScanFragment
import io.solrerio.conferencingbooking.legacy.ui.views.search.SearchSpaceFragment
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.MyReservationFragment
import io.solrerio.conferencingbooking.utils.Const.ScanType
import io.solrerio.core.delegation.ImagePickerDelegateImpl
import io.solrerio.core.extensions.AppLogger
import requests.RequestConnection
import java.util.concurrent.CountDownLatch

// One listener for several callbacks; kind selects which one target belongs to.
class DispatchingListener(val target: Any, val kind: Int) :
  SynchronizationGuard.CriticalSection<Any?>,
  ValueConsumer<Any?>,
  Continuation<Any?, Any?>,
  OnCompleteListener<Any?>,
  ActivityResultCallback<Any?>,
  ChipGroup.OnCheckedStateChangeListener,
  TabLayoutMediator.TabConfigurationStrategy {

  /**
   * Every branch casts result to ActivityResult. Kinds 4, 7, 8, 11 and 6 have their own handling,
   * and any other kind passes the result to the image picker delegate's take-picture handler.
   */
  override fun onActivityResult(result: Any?) {

    when (kind) {

      4 -> {
        @Suppress("UNCHECKED_CAST") run {
          val `_this` = target as BaseActivity

          val activityResult = result as ActivityResult

          val task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
          try {
            // getResult rethrows a failed or cancelled sign-in as ApiException, which the catch
            // below handles.
            val account = task.getResult(ApiException::class.java)
            _this.onGoogleSignIn(account)
          } catch (e: ApiException) {
            AppLogger.e(e.message, e)

            // Picks a message from the status code. For a cancelled sign-in the toast shows the
            // cancelled string, then a space and the numeric code.
            val stringId = when (e.statusCode) {
              SIGN_IN_CANCELLED -> R.string.sign_in_cancelled
              SIGN_IN_FAILED -> R.string.sign_in_failed
              else -> R.string.problem_with_signin_with_google
            }

            Toast.makeText(
              _this, _this.getString(stringId) + " ${e.statusCode}",
              Toast.LENGTH_LONG
            ).show()
          }
        }
      }

      7 -> {
        @Suppress("UNCHECKED_CAST") run {
          val `_this` = target as QRScanFragment

          val activityResult = result as ActivityResult

          // An OK result tells the home listener, if one is set, that data loaded. Any other
          // result restarts the QR decoder.
          if (activityResult.getResultCode() == RESULT_OK) {
            _this.homeListener?.onDataLoaded()
          } else {
            _this.startQrDecoder()
          }
        }
      }

      8 -> {
        @Suppress("UNCHECKED_CAST") run {
          val `_this` = target as SearchSpaceFragment

          val activityResult = result as ActivityResult
          // The event detail screen opens only for an OK result that carries an ext_data bundle,
          // and that bundle is passed through as is.
          if (activityResult.resultCode == RESULT_OK) {
            activityResult.data?.getBundleExtra("ext_data")?.let { data ->
              val context = _this.requireActivity()
              Intent(context, EventDetailActivity::class.java).apply {
                putExtra("ext_data", data)
              }.also {
                context.startActivity(it)
              }
            }
          }
        }
      }

      11 -> {
        @Suppress("UNCHECKED_CAST") run {
          val callback = target as (Long?, ScanType?) -> Unit

          val activityResult = result as ActivityResult

          // A non-OK result never invokes the callback, whereas an OK result that is not a QR scan
          // gets (null, null).
          if (activityResult.resultCode == RESULT_OK) {
            val intent = activityResult.data
            val action = intent?.action ?: ""
            // Any result other than a QR scan reports no space and no scan type.
            if (action.isNotEmpty() && action == Path.QR_SCAN.value) {
              if (intent != null) {
                val data = intent.getBundleExtra("ext_data")
                if (data != null) {
                  // A missing id reads as 0, which fails the positive-id check below.
                  val spaceId = data.getLong("ext_id", 0)

                  // The typed getSerializable overload exists from API 33; older releases use the
                  // untyped call and a cast.
                  val type: ScanType? = if (Build.VERSION.SDK_INT >= 33) {
                    data.getSerializable("ext_scan_type", ScanType::class.java)
                  } else {
                    data.getSerializable("ext_scan_type") as ScanType?
                  }

                  // With scan data present, the callback fires only for a positive id and a
                  // non-null type. An id of 0 or a missing type means no call at all.
                  if (spaceId > 0 && type != null) {
                    callback(spaceId, type)
                  }
                }
              }
            } else {
              callback(null, null)
            }
          }
        }
      }

      6 -> {
        @Suppress("UNCHECKED_CAST") run {
          val `_this` = target as HomeFragment

          val activityResult = result as ActivityResult

          // On OK, this starts MainActivity with a null ext_data extra and finishes the hosting
          // activity.
          if (activityResult.getResultCode() == RESULT_OK) {
            _this.requireActivity().apply {
              startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("ext_data", null as Bundle?)
              })
            }
            _this.requireActivity().finish()
          }
        }
      }

      else -> {
        @Suppress("UNCHECKED_CAST") run {
          val `_this` = target as ImagePickerDelegateImpl

          val activityResult = result as ActivityResult
          _this.onTakePictureResult(activityResult)
        }
      }

    }
  }

  override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {

    @Suppress("UNCHECKED_CAST") run {
      val `_this` = target as ServiceRequestBottomSheet
      val checkedId = group.getCheckedChipId()
      // The index is the chip's position among the group's children, so the third child gives 2.
      // When no chip is checked, it is -1.
      val index = if (checkedId != ChipGroup.NO_ID) {
        val chip = group.findViewById<Chip>(checkedId)
        group.indexOfChild(chip)
      } else {
        -1
      }

      _this.selectedChipIndex = index

      // Expand the sheet when a chip changes while it is collapsed.
      if (_this.dialog.behavior.state == STATE_COLLAPSED) {
        _this.dialog.behavior.state = STATE_EXPANDED
      }
    }
  }

  /**
   * Kind 9 indexes a non-null title list. Any other kind reads a nullable list and leaves the tab
   * text null when that list is absent.
   */
  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    when (kind) {

      9 -> {
        @Suppress("UNCHECKED_CAST") run {
          val `_this` = target as DeskReservationFragment

          tab.text = _this.tabTitles[position]
        }
      }

      else -> {
        @Suppress("UNCHECKED_CAST") run {
          val `_this` = target as MyReservationFragment

          tab.text = _this.tabTitles?.get(position)
        }
      }
    }
  }

  /**
   * Schedules each active context from the event source, passing 1 to the scheduler, and returns
   * null.
   */
  override fun execute(): Any? {

    val result: Any? = @Suppress("UNCHECKED_CAST") run {
      val `_this` = target as SyncReservationTask
      for (groupId in _this.eventSource.loadActiveContexts()) {
        _this.scheduler.schedule(groupId, 1)
      }
      null
    }

    return result
  }

  /**
   * Completes the pending request's task source with null when the watched task finishes, whatever
   * its outcome. trySetResult leaves an already completed source unchanged.
   */
  override fun onComplete(task: Task<Any?>) {
    @Suppress("UNCHECKED_CAST") run {
      val `_this` = target as RequestConnection.PendingRequest
      _this.taskSource.trySetResult(null)
    }
  }

  /**
   * Counts down the latch so a thread waiting on it can continue after the task finishes, and
   * returns null as the continuation's value.
   */
  override fun then(task: Task<Any?>): Any? {
    val result: Any? = @Suppress("UNCHECKED_CAST") run {
      val latch = target as CountDownLatch
      latch.countDown()
      null
    }

    return result
  }

}
