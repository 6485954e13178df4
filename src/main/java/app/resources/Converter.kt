/*
 * Declares a one-way conversion contract from a T to an E.
 */
package app.resources

interface Converter<in T, out E> {
    fun to(from: T): E
}
