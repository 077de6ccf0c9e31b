// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: one advertisement
// seen by a scan (the app reads nothing from it; the device comes beside it).
package com.bluetooth.le.scanner;

public class ScanResult {
}
