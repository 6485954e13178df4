package requests

import com.google.android.gms.tasks.TaskCompletionSource

/** A connection's pending request; DispatchingListener completes taskSource when its task finishes. */
class RequestConnection {
    class PendingRequest(val taskSource: TaskCompletionSource<Any?>)
}
