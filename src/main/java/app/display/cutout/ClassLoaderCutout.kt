/*
 * Answers the notch question and the cutout inset by calling static no-argument methods, looked up
 * through the context's class loader, on classes named by StringDecoder2 and StringDecoder
 * strings. getCutoutRect turns a Boolean and an IntArray from one class into an inset and hands it
 * to the inherited rotatedRect.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecoder2

class ClassLoaderCutout : CutoutProvider() {
    /**
     * Only a missing class or method yields false; a null result throws, and that and other
     * reflection failures leave this method to the caller.
     */
    fun queryNotchViaLoader(context: Context): Boolean =                         // 通过类加载器查询
        try {
            val cls = context.classLoader.loadClass(StringDecoder2.decode(byteArrayOf(), 200)) // 加载目标类
            val method =
                cls.getMethod(StringDecoder2.decode(byteArrayOf(), 40))
            (method.invoke(cls)
                ?: throw NullPointerException(StringDecoder2.decode(byteArrayOf(), 39))) as Boolean // 返回 null 时抛出
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false                                                                // 类不存在返回默认值
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false                                                                // 方法不存在返回默认值
        }

    override fun hasNotch(context: Context): Boolean =                           // 重写：询问类加载器
        queryNotchViaLoader(context)

    override fun getCutoutRect(context: Context): Rect {                                 // 重写：反射读取边距
        val inset = try {
            val cls = context.classLoader.loadClass(StringDecoder2.decode(byteArrayOf(), 167))
            val orientation = (cls
                .getMethod(StringDecoder.decode(byteArrayOf(), 205))
                .invoke(cls)
                ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 97))) as Boolean
            val heights = (cls
                .getMethod(StringDecoder2.decode(byteArrayOf(), 240))
                .invoke(cls)
                ?: throw NullPointerException(StringDecoder2.decode(byteArrayOf(), 4))) as IntArray
            // The second array element is used only when the Boolean is true, e.g. true with [0,
            // 90] gives 90 and false gives 0; an array shorter than two ends in the catch.
            if (orientation) heights[1].toString().toInt() else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0                                                                    // 异常时边距为 0
        }
        return rotatedRect(context, inset)
    }
}
