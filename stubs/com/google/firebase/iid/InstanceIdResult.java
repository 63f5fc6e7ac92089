/*
 * Stand-in for Firebase Instance ID, which needs Google Play services: the result of getInstanceId.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
