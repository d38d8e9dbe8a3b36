package image.cache;

import android.content.Context;

import app.datakey.DataCacheKey;
import app.disk.DiskLruCache;
import app.url.UrlKey;
import app.util.Hex;
import app.util.MemoryCache;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ImageCacheUtils {

    /**
     * Returns the cached file for url, or null when no entry exists or any step throws.
     */
    public static File getCachedImageFile(Context context, String url) {
        try {
            //The key is made from the url string alone
            UrlKey keyInMyCase = new UrlKey(url);
            DataCacheKey key = new DataCacheKey(keyInMyCase);
            //Firstly, look up the safe key in the memory cache
            MemoryCache<DataCacheKey, String> mLruCache = new MemoryCache<>(1000L);
            String safeKey;
            synchronized (mLruCache) {
                safeKey = mLruCache.get(key);
            }



            if (safeKey == null) {
                //Secondly, compute the safe key if it is not cached yet
                try {
                    // Calculate a safe key which is used as actual disk cache key
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    key.updateDigest(digest);
                    safeKey = Hex.encode(digest.digest());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Finally, store in LRU Cache to avoid next computation
                synchronized (mLruCache) {
                    mLruCache.put(key, safeKey);
                }
            }

            //Retrieve the image file if it exists
            DiskLruCache mDiskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "image_manager_disk_cache"), 250L * 1024 * 1024);
            DiskLruCache.Value value = mDiskLruCache.get(safeKey);

            if (value != null) {
                // Only the first file of the entry is returned.
                return value.files[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
