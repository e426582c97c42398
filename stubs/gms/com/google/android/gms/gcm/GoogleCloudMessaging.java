/*
 * It holds only the scope constant that is passed to InstanceID.getToken.
 */
package com.google.android.gms.gcm;

/**
 * Stand-in for the cloud messaging client: only the token scope that the app asks for.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
