/*
 * Reports a notch when a static two-String method of the class named by className returns an
 * expected string, and sizes the inset from a named dimension resource. In callStaticStringMethod
 * every failure, Errors included, returns the supplied default. getCutoutRect falls back to the
 * base class lookup when its own resource gives zero, and otherwise hands the height to
 * rotatedRect.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecoder2

class SystemPropertyCutout : CutoutProvider() {
    val className: String = StringDecoder.decode(byteArrayOf(), 26)              // 反射加载的类名

    @SuppressLint("PrivateApi")
    fun callStaticStringMethod(
        key: String,
        defaultValue: String                           // 两个字符串参数
    ): String {
        return try {
            val cls = Class.forName(className)                                   // 加载该类
            val method =
                cls.getMethod(
                StringDecoder2.decode(byteArrayOf(), 55), String::class.java, String::class.java
            )
            
            (method.invoke(cls, key, defaultValue)                               // 调用 static
                ?: throw NullPointerException(StringDecoder2.decode(byteArrayOf(), 9))) as String // 返回 null 走 catch
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue                                                         // 失败原样返回默认值
        } catch (t: Throwable) {
            defaultValue                                                         // 捕获 Error 也返回默认值
        }
    }

    /**
     * When the lookup fails, the default argument itself is what gets compared.
     */
    override fun hasNotch(context: Context): Boolean =                           // 重写：反射读取字符串并比较
        callStaticStringMethod(
            StringDecoder2.decode(byteArrayOf(), 214),
            StringDecoder.decode(byteArrayOf(), 235)
        ) == StringDecoder2.decode(byteArrayOf(), 68)

    override fun getCutoutRect(context: Context): Rect {                         // 重写：从系统资源取高度
        
        val resId =                                                              // 资源 ID
            context.resources.getIdentifier(
                StringDecoder2.decode(byteArrayOf(), 21),
                StringDecoder.decode(byteArrayOf(), 165),
                StringDecoder2.decode(byteArrayOf(), 13)
            )
        val statusBarHeight =                                                    // 高度像素
            if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0

        return if (statusBarHeight == 0)                                         // 取不到高度
            super.getCutoutRect(context)                                         // 走基类通用兜底
        else
            rotatedRect(context, statusBarHeight)                    // 按当前旋转构造矩形
    }
}
