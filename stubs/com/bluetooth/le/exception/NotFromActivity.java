// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: thrown when Bluetooth is to be enabled from a context that is not an Activity.
package com.bluetooth.le.exception;

public class NotFromActivity extends Exception {
}
