package coroutine.debug

val ARTIFICIAL_FRAME_PACKAGE_NAME = "_COROUTINE"

/**
 * Throws if this throwable's stack trace is empty, because the frame copies the file name and line
 * number of the top frame.
 */
fun Throwable.artificialFrame(functionName: String): StackTraceElement {
    val fileName = stackTrace[0].fileName
    val lineNumber = stackTrace[0].lineNumber
    return StackTraceElement(
        "$ARTIFICIAL_FRAME_PACKAGE_NAME.$functionName", // Class name (package name + function name)
        "_", // Method name
        fileName, // Use the same file name
        lineNumber // Use the same line number
    )
}
