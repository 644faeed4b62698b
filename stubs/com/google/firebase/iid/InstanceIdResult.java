// Stand-in for Firebase Cloud Messaging (not Firebase): the result of an instance id request.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
