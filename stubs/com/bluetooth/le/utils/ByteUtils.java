// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: byte helpers.
package com.bluetooth.le.utils;

public class ByteUtils {

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
