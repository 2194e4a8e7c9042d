package androidx.work.impl.utils;

import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * One Callable type serves several calls: the int picks the branch, and the stored object must
 * have the type that branch casts to.
 */
public final class c implements Callable {
    public final int a;
    public final Object b;

    public c(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws FirebaseInstallationsException, IOException {
        // Any value other than 0, 1 or 2 takes the last branch, which casts b to
        // ConfigStorageClient.
        switch (this.a) {
            case 0:
                return IdGenerator.b((IdGenerator) this.b);
            case 1:
                return DataSourceBitmapLoader.c((byte[]) this.b);
            case 2:
                return FirebaseInstallations.a((FirebaseInstallations) this.b);
            default:
                return ((ConfigStorageClient) this.b).read();
        }
    }
}
