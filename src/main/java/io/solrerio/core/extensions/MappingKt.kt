/*
 * Lets any value be passed through a Converter in call-chain form.
 */
package io.solrerio.core.extensions

import app.resources.Converter

fun <A, B> A.mapTo(mapper: Converter<A, B>): B = mapper.to(this)
