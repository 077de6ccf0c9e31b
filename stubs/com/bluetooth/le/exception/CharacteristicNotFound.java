// Stand-in for the com.bluetooth.le BLE library, which no registry here serves: thrown when writing to a characteristic outside the connection's services.
package com.bluetooth.le.exception;

public class CharacteristicNotFound extends Exception {
}
