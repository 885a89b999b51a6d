/*
 * Message-type codes and key names shared as interface constants.
 */
package com.valmetra.rps;

public interface Constants {

    // Message types
    int CONNECTION_LOST = 1;
    int INCOMING_RESULT = 2;

    // Key names
    String DEVICE_NAME = "device_name";
    String TOAST = "toast";
}
