// Stand-in for the OPPO push SDK's no-op callback adapter, under the obfuscated name the callers
// use (com.coloros.mcssdk.d.b): subclasses override what they need.
package com.coloros.mcssdk.d;

public class b implements c {
    @Override
    public void a(int code, String registerId) {
    }
}
