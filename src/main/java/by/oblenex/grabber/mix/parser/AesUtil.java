/*
 * Decrypts hex-encoded AES/ECB data into a string, reading the key as hex when isHex accepts it
 * and as UTF-8 text otherwise; any failure yields null.
 */
package by.oblenex.grabber.mix.parser;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
  private static int hexDigitValue(char ch) {
    if (ch >= '0' && ch <= '9') {
      return ch - '0';
    } else if (ch >= 'A' && ch <= 'F') {
      return ch - 'A' + 10;
    } else if (ch >= 'a' && ch <= 'f') {
      return ch - 'a' + 10;
    } else {
      throw new IllegalArgumentException(
          String.format("Invalid hex character 0x%04x", ch & 0xff));
    }
  }

    // Decrypts hex-encoded data; the key may be given as hex or as plain text.
    public static String decrypt(String data, String key) {
        String strData = null;
        try {

            byte[] bytesKey = null;
            // A text key made only of hex digits, like "cafe", is read as hex and gives 2 bytes,
            // not 4.
            if (isHex(key)) bytesKey = hexToBytes(key); else bytesKey = key.getBytes("UTF-8");
            // Shorter keys are zero-padded and longer ones cut: 10 bytes become 16, and 20 or 32
            // bytes become 24.
            byte[] keyData = Arrays.copyOf(bytesKey, bytesKey.length > 16 ? 24 : 16);

            SecretKeySpec skeySpec = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // NoPadding needs whole 16-byte blocks, so data that is not a multiple of 32 hex
            // digits throws here and the method returns null.
            byte[] aesData = cipher.doFinal(hexToBytes(data));
            strData = new String(aesData);
        } catch (Exception e) {
        }
        return strData;
    }
    public static boolean isHex(String str){
        boolean hex = true;
        for (int i = 0, len = str.length(); i < len; ++i)
        {
            char ch = str.charAt(i);
            if (ch >= '0' && ch <= '9') continue;
            if (ch >= 'A' && ch <= 'F') continue;
            if (ch >= 'a' && ch <= 'f') continue;
            return false;
        }
        return hex;

    }
    private static byte[] hexToBytes(String str){
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0, j = 0, len = str.length(); i < len; i += 2, j++)
        {
            // Each pair of digits makes one byte, e.g. "0aF3" gives 0x0a, 0xF3; an odd length
            // throws on the last pair.
            byte b = (byte) ((hexDigitValue(str.charAt(i)) << 4) | hexDigitValue(str.charAt(i + 1)));
            bytes[j] = b;
        }
        return bytes;
    }
}
