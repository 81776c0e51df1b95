/*
 * Base provider that reports no notch and takes the cutout inset from an Android dimension
 * resource looked up by name. rotatedRect, shared by every subclass here, turns one inset into a
 * Rect whose fields act as left, top, right and bottom margins chosen by the default display's
 * rotation.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecoder2

open class CutoutProvider {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getCutoutRect(context: Context): Rect {
        val resId =                                                              // 资源 ID
            context.resources.getIdentifier(
                StringDecoder.decode(byteArrayOf(), 165),
                StringDecoder2.decode(byteArrayOf(), 103),
                StringDecoder2.decode(byteArrayOf(), 97)
            )
        val pad =                                                                // 边距
            if (resId > 0) context.resources.getDimensionPixelOffset(resId) else 0
        return rotatedRect(context, pad)                                         // 按旋转放置
    }

    open fun hasNotch(context: Context): Boolean = false                        // 基类默认不判断

    fun rotatedRect(context: Context, inset: Int): Rect {                        // 按旋转放置矩形
        val service = context.getSystemService(StringDecoder2.decode(byteArrayOf(), 205))
            ?: throw NullPointerException(StringDecoder2.decode(byteArrayOf(), 193))
        val dpy =                                                                // 默认屏
            (service as WindowManager).defaultDisplay
        // The inset lands on top for rotation 0, on the left for 90 and on the right for 270, e.g.
        // 80 at rotation 90 gives Rect(80, 0, 0, 0), while 180 gives an empty Rect.
        return when (dpy.rotation) {                                             // 看旋转角
            Surface.ROTATION_0 -> Rect(0, inset, 0, 0)              // 顶部
            Surface.ROTATION_90 -> Rect(inset, 0, 0, 0)             // 左侧
            Surface.ROTATION_270 -> Rect(0, 0, inset, 0)            // 右侧
            else -> Rect(0, 0, 0, 0)              // 其他方向为空
        }
    }
}
