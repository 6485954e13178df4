package app.legacy.callbacks

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

/** The event store and work scheduler from which DispatchingListener.execute schedules every active context. */
class SyncReservationTask(val eventSource: EventStore, val scheduler: WorkScheduler)
