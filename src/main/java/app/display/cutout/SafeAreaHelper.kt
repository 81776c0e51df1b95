/*
 * Computes the screen area an activity can draw in: the window's visible frame, shrunk on each
 * side by the display cutout's insets. From API 28, the insets come from the platform
 * DisplayCutout in the root window insets. On API 26–27, a CutoutProvider is chosen by matching
 * the upper-cased device brand, and it supplies insets only when it reports a notch. Older
 * versions apply no inset.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecoder2
import java.lang.reflect.InvocationTargetException

/** Helper class to obtain the safe area that can be used to draw things on the screen. */
object SafeAreaHelper {

  fun getVisibleFrame(activity: Activity): Rect {
    val insets = Rect()
    @Suppress("DEPRECATION")
    activity.window.decorView.getWindowVisibleDisplayFrame(insets)
    return insets
  }

  fun getBrand(): String = Build.BRAND

  /** 根据不同的厂商选取对应的inset方案，其余厂商使用默认方案。 */
  @RequiresApi(Build.VERSION_CODES.O)
  fun selectInsetsHelper(): CutoutProvider {
    // The brand is upper-cased before matching, so each decoded value must be upper-case to match;
    // any brand without a match falls back to the base CutoutProvider.
    return when (getBrand().uppercase()) {
      StringDecoder2.decode(byteArrayOf(), 249) -> FlagMethodCutout()
      StringDecoder2.decode(byteArrayOf(), 36) -> FeatureCutout()
      StringDecoder2.decode(byteArrayOf(), 236) -> ClassLoaderCutout()
      StringDecoder.decryptString(byteArrayOf(), 68) -> SystemPropertyCutout()
      else -> CutoutProvider()
    }
  }

  /**
   * 获取绘制view的安全区域：窗口的可见区域减去刘海（cutout）在各边占据的部分。
   */
  @JvmStatic
  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun getSafeAreaRect(activity: Activity): Rect {
    val visibleRect = getVisibleFrame(activity)
    val cutoutRect: Rect =
        when {
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> getCutoutRect(activity)
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getOemCutoutRect(activity)
          else -> Rect(0, 0, 0, 0)
        }
    // Left and top insets move those edges inward by adding, while right and bottom insets are
    // subtracted; for example, a visible frame of 0,0,1080,2340 with a top inset of 80 gives
    // 0,80,1080,2340.
    visibleRect.left += cutoutRect.left
    visibleRect.top += cutoutRect.top
    visibleRect.right -= cutoutRect.right
    visibleRect.bottom -= cutoutRect.bottom
    return visibleRect
  }

  @RequiresApi(Build.VERSION_CODES.O)
  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun getOemCutoutRect(activity: Activity): Rect {
    val okInsets = selectInsetsHelper()
    // When no notch is reported, an empty Rect is returned, so getSafeAreaRect leaves the visible
    // frame unchanged.
    return if (okInsets.hasNotch(activity)) okInsets.getCutoutRect(activity) else Rect()
  }

  /** Gets if a given activity has a display cutout. */
  @JvmStatic
  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun hasDisplayCutout(activity: Activity): Boolean =
      when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> getDisplayCutout(activity) != null
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> selectInsetsHelper().hasNotch(activity)
        else -> false
      }

  @RequiresApi(Build.VERSION_CODES.P)
  fun getCutoutRect(activity: Activity): Rect {
    val displayCutout = getDisplayCutout(activity)
    return if (displayCutout == null) {
      Rect()
    } else {
      Rect(
          displayCutout.safeInsetLeft,
          displayCutout.safeInsetTop,
          displayCutout.safeInsetRight,
          displayCutout.safeInsetBottom)
    }
  }

  @RequiresApi(Build.VERSION_CODES.P)
  fun getDisplayCutout(activity: Activity): DisplayCutout? {
    // rootWindowInsets is null while the view is not attached to a window, and in that case no
    // cutout is reported.
    val windowInsets =
        activity.window.decorView.rootWindowInsets
            ?: return null
    return windowInsets.displayCutout
  }
}
