/*
 * Callbacks reporting an operation's start, progress, error code and stop.
 */
package app.listener

interface ItemCallback {
    fun onStart()
    fun onProgress(progress: Int)
    fun onError(errorCode: Int)
    fun onStop()
}
