/*
 * Reports a notch when the package manager has a named system feature; the inset comes from the
 * base resource lookup.
 */
package app.display.cutout

import android.content.Context
import app.crypto.strings.StringDecoder2

class FeatureCutout : CutoutProvider() {
    override fun hasNotch(context: Context): Boolean                             // 重写：询问包管理器
        = context.packageManager.hasSystemFeature(StringDecoder2.decode(byteArrayOf(), 231))

}
