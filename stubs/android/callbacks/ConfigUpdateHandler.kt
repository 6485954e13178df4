// Stand-in for Firebase Remote Config's last step of setting defaults, which can't be had here: once the
// defaults are stored (RemoteConfigCache.put) the set-defaults task completes with no result.
// App.setupRemoteConfig chains it with onSuccessTask(..., ConfigUpdateHandler(10)).
package callbacks

import app.callbacks2.RemoteConfigValue
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigUpdateHandler(val kind: Int) : SuccessContinuation<RemoteConfigValue, Void?> {
    override fun then(stored: RemoteConfigValue?): Task<Void?> = Tasks.forResult(null)
}
