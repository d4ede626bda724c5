// Stand-in for Firebase instance id (a sign-in-like service, not rebuilt): the install's token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
