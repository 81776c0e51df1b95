/*
 * Forwards a byte array and an integer key to StringDecoder2 to build a String; decryptString
 * first passes the bytes through Base64Decoder with flag 0.
 */
package app.crypto.strings

import app.crypto.strings.base64.Base64Decoder

object StringDecoder {
    @JvmStatic
    fun decryptString(src: ByteArray, key: Int): String =
        StringDecoder2.decode(
            Base64Decoder.decode(src, 0),
            key
        )

    @JvmStatic
    fun decode(src: ByteArray, key: Int): String = StringDecoder2.decode(src, key)

    @JvmStatic
    fun decrypt(src: ByteArray, key: Int): String = StringDecoder2.decrypt(src, key)
}
