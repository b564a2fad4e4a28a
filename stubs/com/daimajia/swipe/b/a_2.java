// Stand-in for the daimajia swipe library's item-manager interface, under the name the callers
// import (com.daimajia.swipe.b.a_2). No caller calls a member of it, so it declares none.
package com.daimajia.swipe.b;

public interface a_2 {
}
