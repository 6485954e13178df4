/*
 * Runnable that calls g on the held Balloon each time it runs.
 */
package com.skydoves.balloon

class a_2(@JvmField val a: Balloon) : Runnable {
  override fun run() {
    a.g()
  }
}
