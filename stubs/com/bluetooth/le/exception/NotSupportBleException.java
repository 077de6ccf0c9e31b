// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: thrown when the phone has no Bluetooth adapter.
package com.bluetooth.le.exception;

public class NotSupportBleException extends Exception {
}
