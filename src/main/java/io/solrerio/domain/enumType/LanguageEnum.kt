/*
 * Pairs each supported language's locale code with the name sent as apiValue.
 */
package io.solrerio.domain.enumType

enum class LanguageEnum(val locale: String, val apiValue: String) {
    ENGLISH("en", "English"),
    JAPANESE("ja", "Japanese"),
    KOREAN("ko", "Korean")
}
