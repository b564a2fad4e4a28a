// Stand-in for the daimajia swipe library's swipe-adapter interface, under the obfuscated name
// the callers import (com.daimajia.swipe.b.b). No caller calls a member of it, so it declares none.
package com.daimajia.swipe.b;

public interface b {
}
