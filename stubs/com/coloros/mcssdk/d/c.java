// Stand-in for the OPPO push SDK's push callback interface, under the obfuscated name the callers
// use (com.coloros.mcssdk.d.c); a(code, registerId) reports a registration.
package com.coloros.mcssdk.d;

public interface c {
    void a(int code, String registerId);
}
