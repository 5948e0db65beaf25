/*
 * Runnable that holds one FirebaseAuth instance and, when run, iterates the collection
 * FirebaseAuth.p returns for it.
 */
package com.google.firebase.auth;

final class k1_2
implements Runnable {
    final FirebaseAuth a;

    k1_2(FirebaseAuth auth) {
        this.a = auth;
    }

    @Override
    public final void run() {
        for (Object object : FirebaseAuth.p(this.a)) {
            android.support.v4.media.session.b_2.a(object);
            throw null;
        }
    }
}
