/*
 * Picks the Random implementation: JavaRandomSource when the Android API level is unknown or 34
 * and above, and FallbackThreadLocalRandom below that. SdkIntProbe reads Build.VERSION.SDK_INT
 * once by reflection and yields null off Android or for a value of zero or less.
 */
package app.random

import app.randomsource.JavaRandomSource
import app.suppression.SuppressedExceptionStrategy
import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random

public class PlatformRandomStrategy : SuppressedExceptionStrategy() {
  public override fun createRandom(): Random {
    val sdkInt = SdkIntProbe.sdkInt
    return when {
      sdkInt == null -> JavaRandomSource()
      sdkInt >= 34 -> JavaRandomSource()
      else -> FallbackThreadLocalRandom()
    }
  }

  public class SdkIntProbe {
    public companion object {
      @JvmField
      public val sdkInt: Int? = try {
        val buildClass = Class.forName("android.os.Build\$VERSION")
        buildClass.getField("SDK_INT").get(null) as? Int
      } catch (ignored: Throwable) {
        null
      }?.let { sdkInt ->
        if (sdkInt <= 0) {
          null
        } else {
          sdkInt
        }
      }
    }
  }
}
