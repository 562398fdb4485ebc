// Stand-in for Umeng push's IUmengRegisterCallback (the served push package fails the verifier).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
