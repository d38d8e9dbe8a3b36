package image.cache;

import android.content.Context;

import app.datakey.DataCacheKey;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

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
            GlideUrl keyInMyCase = new GlideUrl(url);
            DataCacheKey key = new DataCacheKey(keyInMyCase);
            //Firstly, look up the safe key in the memory cache
            LruCache<DataCacheKey, String> mLruCache = new LruCache<>(1000L);
            String safeKey;
            synchronized (mLruCache) {
                safeKey = mLruCache.get(key);
            }



            if (safeKey == null) {
                //Secondly, compute the safe key if it is not cached yet
                try {
                    // Calculate a safe key which is used as actual disk cache key
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    key.updateDiskCacheKey(digest);
                    safeKey = Util.sha256BytesToHex(digest.digest());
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
            DiskLruCache mDiskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "image_manager_disk_cache"), 1, 1, 250L * 1024 * 1024);
            try {
                DiskLruCache.Value value = mDiskLruCache.get(safeKey);

                if (value != null) {
                    // Only the first file of the entry is returned.
                    return value.getFile(0);
                }
            } finally {
                mDiskLruCache.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
