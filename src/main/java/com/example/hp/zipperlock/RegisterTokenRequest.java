/*
 * Groups the registration id and app name that RegisterToken sends.
 */
package com.example.hp.zipperlock;

public class RegisterTokenRequest {

    public String RegId;
    public String appName;
}
