package app.resources

/**
 * The private constructor limits subclasses to the nested ones. Only Failure carries an error.
 */
abstract class Result2<T> private constructor(
    val data: T? = null,
    val error: ApiError? = null
) {
    class Success<T>(data: T? = null) : Result2<T>(data = data)
    class Failure<T>(error: ApiError, data: T? = null) : Result2<T>(data = data, error = error)
    class Empty<T>(data: T? = null) : Result2<T>(data = data)
    class Idle<T>(data: T? = null) : Result2<T>(data = data)
    class Loading<T>(data: T? = null) : Result2<T>(data = data)
}
