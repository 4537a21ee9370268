package app.data.firebase;

import com.google.firebase.auth.FirebaseAuth;

import database.Database;
import di.Provider;

/**
 * RepositoryProvider provides instances of KidRepository.
 */
public final class RepositoryProvider implements Provider {
    public final Provider<FirebaseAuth> auth;
    public final Provider<Database> database;

    public RepositoryProvider(Provider<FirebaseAuth> auth, Provider<Database> database) {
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
