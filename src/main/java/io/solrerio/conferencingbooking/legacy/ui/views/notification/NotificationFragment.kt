/*
 * Shows notifications in a RecyclerView and keeps them in step with a NotificationViewModel shared
 * with the host activity. onCreate builds the adapter and its viewed toggle. The toggle writes
 * through the use cases and passes the result to UpdateNotificationCollector. onViewReady attaches
 * the adapter, subscribes SubscribeNotificationCollector to the view model's stream and starts a
 * fetch, and onResume fetches again. The collectors read this fragment's public fields, so the
 * adapter, binding and notificationEvent must be set before they emit.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.notification

import adapter.NotificationAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FragmentNotificationBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NotificationViewModel
import io.solrerio.core.customview.CancelableDialog
import kotlinx.coroutines.launch

class NotificationFragment : BaseFragment() {

	companion object {
		const val INITIAL_INDEX = 0
	}

	/**
	 * activityViewModels returns the host activity's instance, so list state is shared with the
	 * activity and outlives this fragment's view.
	 */
	val viewModel by activityViewModels<NotificationViewModel>()
	lateinit var vBinding: FragmentNotificationBinding
	lateinit var notificationEvent: NotificationView
	lateinit var notificationAdapter: NotificationAdapter
	/**
	 * Built on first access because requireContext() throws while the fragment is detached.
	 */
	private val loadingDialog: CancelableDialog by lazy {
		CancelableDialog.CancelableDialogBuilder().isCancelable(true).build(requireContext())
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// notificationEvent is only assigned when the host implements NotificationView, and
		// SubscribeNotificationCollector calls it on every success.
		if (context is NotificationView) {
			notificationEvent = context
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		notificationAdapter = NotificationAdapter(
			timeZone = sessions.timeZone,
			languageCode = sessions.locale
		)
		// The position is passed to the update collector, which replaces that same row once the
		// write succeeds.
		notificationAdapter.onViewedChanged = { notification, position, viewed ->
			val entity = notification.toNotificationEntity()
			lifecycleScope.launch {
				// Marking as viewed sets status to "opened"; unmarking clears it.
				entity.status = if (viewed) {
					"opened"
				}else {
					""
				}
				entity.viewed = viewed
				// The entity is changed before the write, so the collector turns this same updated
				// object back into the row's Notification.
				viewModel.notificationUseCases.updateNotification(entity).collect(
					UpdateNotificationCollector(
						fragment = this@NotificationFragment,
						entity = entity,
						position = position
					)
				)
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {

		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_notification, container, false)
		// Fails at once, naming the missing id, if the inflated layout has no rv_notification.
		val rvNotification = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_notification)
			?: throw NullPointerException(
				"Missing required view with ID: " + view.resources.getResourceName(R.id.rv_notification)
			)
		// The root is cast to ConstraintLayout, so the layout's root element must be one.
		vBinding = FragmentNotificationBinding(1, rvNotification, view as ConstraintLayout)

		return vBinding.root
	}

	override fun onResume() {
		super.onResume()
		// Fetches again each time the fragment resumes, but only while sessions.user is non-null.
		sessions.user?.let {
			lifecycleScope.launch {
				viewModel.notificationUseCases.fetchNotificationList().collect(
					FetchNotificationCollector(
						fragment = this@NotificationFragment
					)
				)
			}
		}
	}

	override fun onViewReady(savedInstanceState: Bundle?) {
		(vBinding.rvNotification as RecyclerView).apply {
			layoutManager = LinearLayoutManager(vBinding.root.context)
			setHasFixedSize(true)
			adapter = notificationAdapter
		}
		// This collection runs in lifecycleScope, so it is cancelled when the fragment's lifecycle
		// is destroyed.
		lifecycleScope.launch {
			viewModel.notification.collect(
				SubscribeNotificationCollector(
					fragment = this@NotificationFragment
				)
			)
		}

		sessions.user?.let {
			lifecycleScope.launch {
				viewModel.notificationUseCases.fetchNotificationList().collect(
					FetchNotificationCollector(
						fragment = this@NotificationFragment
					)
				)
			}
		}
	}
}
