/*
 * Reply body for token registration; Retrofit's converter fills status.
 */
package com.example.hp.zipperlock;

public class GenericResponse {
    public String status;
}
