/*
 * Binder interface whose nested Stub carries a transaction code and a Proxy that keeps a remote
 * IBinder and returns it from asBinder.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOaidService extends IInterface {

    static abstract class Stub extends Binder implements IOaidService {
        public static final int TRANSACTION_CODE = 0;

        public static final class Proxy implements IOaidService {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
