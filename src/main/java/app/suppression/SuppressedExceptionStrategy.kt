/*
 * Records and reads suppressed exceptions with Throwable's own addSuppressed and suppressed when
 * the API level is 19 or higher or unknown, and falls back to the ThrowableStrategy implementation
 * below 19. Both overrides are final, so subclasses keep this behavior. SdkIntHolder reads
 * Build.VERSION.SDK_INT once by reflection and gives null off Android or for values of zero or
 * less.
 */
package app.suppression

import app.platform.ThrowableStrategy

public open class SuppressedExceptionStrategy : ThrowableStrategy() {
  final override fun recordSuppressed(cause: Throwable, exception: Throwable) {
    val sdkInt = SdkIntHolder.sdkInt
    if (sdkInt == null || sdkInt >= 19) {
      cause.addSuppressed(exception)
    } else {
      super.recordSuppressed(cause, exception)
    }
  }

  final override fun getSuppressed(exception: Throwable): List<Throwable> {
    val sdkInt = SdkIntHolder.sdkInt
    return if (sdkInt == null || sdkInt >= 19) {
        exception.suppressed.asList()
    } else {
      super.getSuppressed(exception)
    }
  }

  public class SdkIntHolder {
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
