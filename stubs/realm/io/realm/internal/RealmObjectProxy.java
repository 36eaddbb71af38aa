// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

/**
 * Implemented by generated proxy classes. The in-process store never creates proxies: it stores
 * plain bean objects.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    /**
     * An unmanaged copy and the smallest depth at which it was made.
     */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
