// Stand-in for com.androidquery.callback.AQuery2 (a copy of AQuery bundled with the Pangle ad SDK):
// a plain subclass of the served android-query's AbstractAQuery.
package com.androidquery.callback;

import android.content.Context;

import com.androidquery.AbstractAQuery;

public class AQuery2 extends AbstractAQuery<AQuery2> {
    public AQuery2(Context context) {
        super(context);
    }
}
