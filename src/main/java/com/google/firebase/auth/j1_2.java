/*
 * Runnable that captures an auth instance and a result b at construction. When run, it calls a(b)
 * on each element of FirebaseAuth.r(a), cast to List<n6.a_2>, in list order.
 */
package com.google.firebase.auth;

import java.util.Iterator;
import java.util.List;

final class j1_2
implements Runnable {
    final FirebaseAuth a;
    final i8.b_2 b;

    j1_2(FirebaseAuth auth, i8.b_2 result) {
        this.a = auth;
        this.b = result;
    }

    @Override
    public final void run() {
        for (n6.a_2 listener : (List<n6.a_2>) FirebaseAuth.r(this.a)) {
            listener.a(this.b);
        }
        Iterator iterator = FirebaseAuth.q(this.a).iterator();
        if (iterator.hasNext()) {
            Object object = iterator.next();
            android.support.v4.media.session.b_2.a(object);
            throw null;
        }
    }
}
