/*
 * Success body of the register call: a message and an integer success flag.
 */
package com.gallelor.retrofit;

public class GetResponse {

    public String message;
    public int success;
}
