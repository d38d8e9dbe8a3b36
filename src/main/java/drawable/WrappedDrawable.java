/*
 * A drawable that stands in for a child drawable. Drawing, sizing, padding, state, level, alpha,
 * filters and visibility go to the child. The child's own invalidate and schedule requests come
 * back through this object's Callback methods, which re-issue them as this drawable's own. Bounds
 * reach the child through onBoundsChange, so the child always draws in the wrapper's rectangle.
 * Several methods are not final, so subclasses can change how drawing, opacity, padding, state,
 * visibility or alpha reach the child.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Forwards drawing, state and callbacks to a wrapped drawable.
 */
public class WrappedDrawable extends Drawable implements Drawable.Callback {

    /**
     * Most methods dereference the child directly, so it must be non-null before they run.
     */
    public Drawable drawable;

    /**
     * Registering the wrapper as the child's callback sends the child's invalidateSelf,
     * scheduleSelf and unscheduleSelf to the three Callback methods below. A null child is stored
     * with no callback.
     */
    public WrappedDrawable(Drawable drawable) {
        Drawable drawable1 = this.drawable;
        if (drawable1 != null) {
            drawable1.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    /**
     * Mirroring, hotspot and tint calls go through DrawableCompat, not straight to the child like
     * the rest.
     */
    @Override
    public final boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public final void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public final void setTint(int tintColor) {
        DrawableCompat.setTint(drawable, tintColor);
    }

    @Override
    public final void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public final void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public final int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public final Drawable getCurrent() {
        // Returns the child's current drawable rather than the wrapper, so callers see the child's
        // active frame or state.
        return drawable.getCurrent();
    }

    @Override
    public final int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public final int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect rect) {
        return drawable.getPadding(rect);
    }

    @Override
    public final int[] getState() {
        return drawable.getState();
    }

    @Override
    public final Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    /**
     * The argument is the child; the wrapper invalidates itself so that its own host redraws.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
        invalidateSelf();
    }

    @Override
    public final boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public final void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    /**
     * The wrapper's new bounds are copied onto the child. For example, bounds of (0,0,100,50) make
     * the child draw in that same box.
     */
    @Override
    public void onBoundsChange(Rect rect) {
        drawable.setBounds(rect);
    }

    /**
     * Returning the child's result tells the platform's setLevel whether to invalidate the
     * wrapper.
     */
    @Override
    public final boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    /**
     * The child's runnable is scheduled as the wrapper's, so the host that owns the wrapper runs
     * the child's animation frames.
     */
    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        scheduleSelf(runnable, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public final void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public final void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public final void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    /**
     * Overriding setState itself, rather than onStateChange, means the wrapper keeps no state set
     * of its own; getState reports the child's.
     */
    @Override
    public boolean setState(int[] stateSet) {
        return drawable.setState(stateSet);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super.setVisible updates the wrapper's own visible flag and reports whether it changed.
        return super.setVisible(visible, restart) || drawable.setVisible(visible, restart);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        // Removes the child's runnable through the wrapper's own host, mirroring scheduleDrawable.
        unscheduleSelf(runnable);
    }
}
