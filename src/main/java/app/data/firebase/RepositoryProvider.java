/*
 * Injection provider that builds a new KidRepository on every get() call. Each new instance gets
 * its auth and database fields from the two wrapped providers at that moment, rather than from a
 * cached value.
 */
package app.data.firebase;

import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.database.FirebaseDatabase;
import javax.inject.Provider;

/**
 * RepositoryProvider provides instances of KidRepository.
 */
public final class RepositoryProvider implements Provider {
    public final Provider<FirebaseAuth> auth;
    public final Provider<FirebaseDatabase> database;

    public RepositoryProvider(Provider<FirebaseAuth> auth, Provider<FirebaseDatabase> database) {
        this.auth = auth;
        this.database = database;
    }

    @Override
    public Object get() {
        KidRepository instance = new KidRepository();
        instance.auth = auth.get();
        instance.database = database.get();
        return instance;
    }
}
