/*
 * Reports a notch by passing integer flags to a static method, looked up by reflection, that
 * returns a Boolean; the inset comes from the base resource lookup.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.strings.StringDecoder

class FlagMethodCutout : CutoutProvider() {

    @SuppressLint("PrivateApi")
    fun queryBooleanFlag(flag: Int): Boolean {
        return try {
            val cls = Class.forName(StringDecoder.decode(byteArrayOf(), 91))
            val method =
                cls.getMethod(StringDecoder.decode(byteArrayOf(), 191), Int::class.javaPrimitiveType)
            (method.invoke(cls, flag)
                ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 149))) as Boolean // 返回 null 时抛出
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        }catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Kotlin's infix or does not short-circuit, so both flags are queried even when the first is
     * true; a null result from either throws out of hasNotch.
     */
    override fun hasNotch(context: Context): Boolean =                          // 重写：任一标志为真即判定
        queryBooleanFlag(0x00000020) or queryBooleanFlag(0x00000008)
}
