/*
 * Subclass of InstanceIDListenerService that overrides nothing, so its inherited behavior applies.
 */
package com.example.hp.zipperlock;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDService extends  InstanceIDListenerService {

}
