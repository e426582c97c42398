package com.example.hp.zipperlock.widgets;

/**
 * MainActivity declares a field of this type and uses nothing of it.
 */
public class ColorPreference {
}
