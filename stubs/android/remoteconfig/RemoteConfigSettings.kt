// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings), which can't be had here in
// the form the code builds it: RemoteConfigSettings(Builder().apply { fetchTimeoutInSeconds = ... }).
package remoteconfig

class RemoteConfigSettings(builder: Builder) {

    val fetchTimeoutInSeconds: Long = builder.fetchTimeoutInSeconds

    class Builder {
        var fetchTimeoutInSeconds: Long = 60L
            set(value) {
                require(value >= 0) { "Fetch connection timeout has to be a non-negative number. $value is an invalid argument" }
                field = value
            }
    }
}
