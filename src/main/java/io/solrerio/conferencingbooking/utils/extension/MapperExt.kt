/*
 * Lets any value call a Mapper in chained form: value.mapTo(mapper).
 */
package io.solrerio.conferencingbooking.utils.extension

import io.solrerio.conferencingbooking.legacy.data.base.Mapper

fun <A, B> A.mapTo(mapper: Mapper<A, B>): B {
    return mapper.to(this)
}
