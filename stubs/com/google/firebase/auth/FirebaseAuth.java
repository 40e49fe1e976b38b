// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase.auth; not served): nobody is signed in
// until a test calls signIn. Auth-state listeners hear, on the main looper, of their registration and of
// every sign-in and sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        // Needs no initialized FirebaseApp here, whereas the real getInstance throws
        // IllegalStateException when the default app is not initialized.
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        handler.post(() -> listener.onAuthStateChanged(this));
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    /** Stand-in only: the user a finished sign-in flow signs in. */
    public void signIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            handler.post(() -> listener.onAuthStateChanged(this));
        }
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
