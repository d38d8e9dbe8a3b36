package s8;

import com.bumptech.glide.load.engine.Resource;

public class b_2<T> implements Resource<T> {
    public final T a;

    /**
     * Null data throws here, so get and getResourceClass always work on a non-null value.
     */
    public b_2(T data) {
        if (data != null) {
            this.a = data;
            return;
        }
        throw new NullPointerException("Argument must not be null");
    }

    @Override // m8.w_2
    public final T get() {
        return this.a;
    }

    @Override // m8.w_2
    public final Class<T> getResourceClass() {
        return (Class<T>) this.a.getClass();
    }

    @Override // m8.w_2
    public final int getSize() {
        return 1;
    }

    @Override // m8.w_2
    public final void recycle() {
    }
}
