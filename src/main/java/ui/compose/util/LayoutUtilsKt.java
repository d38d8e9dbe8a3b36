/*
 * Stateless helpers for Compose and Android view code: interpolation, round-rect building, 4x4
 * matrix inversion, pointer-change queries, layout bounds, visibility setters and intent and
 * drawable lookups. Most methods check their receiver for null with Intrinsics and then delegate
 * to one Compose, AppCompat or lifecycle call. setVisibleOrGone routes to setVisible or setGone,
 * getBoundingBoxInRoot builds on getOutermostWrapper, and resolveDefaultOffset calls
 * resolveOffset.
 */
package ui.compose.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.RoundRect;
import androidx.compose.ui.geometry.RoundRectKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.input.pointer.PointerEventKt;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.ui.node.NodeActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public final class LayoutUtilsKt {

    /**
     * Linear interpolation: fraction 0 gives start and 1 gives stop, for example lerp(10, 20,
     * 0.25) = 0.25*20 + 0.75*10 = 12.5; fractions outside 0..1 extrapolate.
     */
    public static final float lerp(float start, float stop, float fraction) {
        return fraction * stop + (1 - fraction) * start;
    }

    /**
     * Compose's isSimple holds only when all four corners have the same radius with equal x and y.
     */
    public static final boolean isCornerRadiusUniform(RoundRect isCornerRadiusUniform) {
        Intrinsics.checkNotNullParameter(isCornerRadiusUniform, "<this>");
        return RoundRectKt.isSimple(isCornerRadiusUniform);
    }

    public static final Intent createNodeIntent(Context context, String nodeId, Node node) {
        Intrinsics.checkNotNullParameter(context, "context");
        String id;
        // A non-null id on node takes precedence over nodeId; nodeId is used only when node or its
        // id is null, and both missing throws.
        if (node != null && (id = node.getId()) != null) {
            nodeId = id;
        } else if (nodeId == null) {
            throw new IllegalArgumentException("must provide nodeId or node at least one");
        }
        NodeActivity.Launcher launcher = NodeActivity.launcher;
        return NodeActivity.createIntent(context, nodeId);
    }

    /**
     * Passes false, so a consumed change yields Offset.Zero.
     */
    public static final long resolveDefaultOffset(PointerInputChange resolveDefaultOffset) {
        Intrinsics.checkNotNullParameter(resolveDefaultOffset, "<this>");
        return resolveOffset(resolveDefaultOffset, false);
    }

    public static final long resolveOffset(PointerInputChange resolveOffset, boolean ignoreConsumed) {
        // A consumed change yields Offset.Zero instead of the computed offset, unless
        // ignoreConsumed is set.
        return ignoreConsumed ? PointerEventKt.positionChangeIgnoreConsumed(resolveOffset) : PointerEventKt.positionChange(resolveOffset);
    }

    /**
     * True only for an unconsumed change whose pointer was up before and is pressed now; the
     * IgnoreConsumed variants below skip the consumed check.
     */
    public static final boolean changedToDown(PointerInputChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        return PointerEventKt.changedToDown(change);
    }

    public static final boolean changedToDownIgnoreConsumed(PointerInputChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        return PointerEventKt.changedToDownIgnoreConsumed(change);
    }

    public static final boolean changedToUp(PointerInputChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        return PointerEventKt.changedToUp(change);
    }

    public static final boolean changedToUpIgnoreConsumed(PointerInputChange change) {
        Intrinsics.checkNotNullParameter(change, "<this>");
        return PointerEventKt.changedToUpIgnoreConsumed(change);
    }

    public static final RoundRect roundRectOf(float left, float top, float right, float bottom, long cornerRadius) {
        // All four corners share the one cornerRadius value.
        long radius = cornerRadius;
        return RoundRectsKt.roundRect(left, top, right, bottom, radius, radius, radius, radius);
    }

    /**
     * Packs first's float bits into the high 32 bits and second's into the low 32.
     */
    public static final long packFloatPair(float first, float second) {
        long high = Float.floatToIntBits(first);
        // The mask stops sign extension: second = -1.0f has int bits 0xBF800000, which widen to
        // 0xFFFFFFFFBF800000 and would overwrite the high half; masked they become
        // 0x00000000BF800000, so with first = 1.0f the result is 0x3F800000BF800000.
        long packed = Float.floatToIntBits(second) & 0xffffffffL | high << 32;
        return packed;
    }

    public static final void invokeComposable(Composer composer, Function2 composable) {
        Intrinsics.checkNotNullParameter(composer, "composer");
        Intrinsics.checkNotNullParameter(composable, "composable");
        // Fails with a cast error unless composable takes exactly two arguments; it is then called
        // with the composer and the int 1.
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(composable, 2);
        composable.invoke(composer, 1);
    }

    /**
     * Reads invertTo as 16 floats grouped four per row and writes its inverse into other; both
     * arrays need at least 16 entries. On a zero determinant it returns false and leaves other
     * untouched. Passing the same array twice inverts in place, because every input is copied into
     * locals before the first write.
     */
    public static final boolean invertMatrix(float[] invertTo, float[] other) {
        Intrinsics.checkNotNullParameter(invertTo, "$this$invertTo");
        Intrinsics.checkNotNullParameter(other, "other");
        float m00 = invertTo[0];
        float m01 = invertTo[1];
        float m02 = invertTo[2];
        float m03 = invertTo[3];
        float m10 = invertTo[4];
        float m11 = invertTo[5];
        float m12 = invertTo[6];
        float m13 = invertTo[7];
        float m20 = invertTo[8];
        float m21 = invertTo[9];
        float m22 = invertTo[10];
        float m23 = invertTo[11];
        float m30 = invertTo[12];
        float m31 = invertTo[13];
        float m32 = invertTo[14];
        float m33 = invertTo[15];
        // b00 to b05 are the 2x2 determinants from the first two rows and b06 to b11 those from
        // the last two; each is reused by several cofactors below.
        float b00 = m00 * m11 - m01 * m10;
        float b01 = m00 * m12 - m02 * m10;
        float b02 = m00 * m13 - m03 * m10;
        float b03 = m01 * m12 - m02 * m11;
        float b04 = m01 * m13 - m03 * m11;
        float b05 = m02 * m13 - m03 * m12;
        float b06 = m20 * m31 - m21 * m30;
        float b07 = m20 * m32 - m22 * m30;
        float b08 = m20 * m33 - m23 * m30;
        float b09 = m21 * m32 - m22 * m31;
        float b10 = m21 * m33 - m23 * m31;
        float b11 = m22 * m33 - m23 * m32;
        // Expands over row pairs: b00*b11 - b01*b10 + b02*b09 + b03*b08 - b04*b07 + b05*b06. For
        // the identity, b00 = b11 = 1 and every other term is 0, so det = 1.
        float det = b05 * b06 + (b03 * b08 + (b02 * b09 + (b00 * b11 - b01 * b10)) - b04 * b07);
        // Only an exact zero is rejected; a tiny determinant still yields an inverse with very
        // large entries.
        if (det == 0.0f) {
            return false;
        }
        // Each output entry is a cofactor times this reciprocal; for the identity, other[0] =
        // m11*b11 = 1 and the result is the identity again.
        float invDet = 1.0f / det;
        other[0] = (m13 * b09 + (m11 * b11 - m12 * b10)) * invDet;
        other[1] = (m02 * b10 + -m01 * b11 - m03 * b09) * invDet;
        other[2] = (m33 * b03 + (m31 * b05 - m32 * b04)) * invDet;
        other[3] = (m22 * b04 + -m21 * b05 - m23 * b03) * invDet;
        float negM10 = -m10;
        other[4] = (m12 * b08 + negM10 * b11 - m13 * b07) * invDet;
        other[5] = (m03 * b07 + (b11 * m00 - m02 * b08)) * invDet;
        float negM30 = -m30;
        other[6] = (m32 * b02 + negM30 * b05 - m33 * b01) * invDet;
        other[7] = (m23 * b01 + (b05 * m20 - m22 * b02)) * invDet;
        other[8] = (m13 * b06 + (m10 * b10 - m11 * b08)) * invDet;
        other[9] = (b08 * m01 + -m00 * b10 - m03 * b06) * invDet;
        other[10] = (m33 * b00 + (m30 * b04 - m31 * b02)) * invDet;
        other[11] = (b02 * m21 + -m20 * b04 - m23 * b00) * invDet;
        other[12] = (m11 * b07 + negM10 * b09 - m12 * b06) * invDet;
        other[13] = (m02 * b06 + (m00 * b09 - m01 * b07)) * invDet;
        other[14] = (m31 * b01 + negM30 * b03 - m32 * b00) * invDet;
        other[15] = (m22 * b00 + (m20 * b03 - m21 * b01)) * invDet;
        return true;
    }

    public static final Modifier graphicsLayer(Modifier modifier, Function1 block) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        return GraphicsLayerModifierKt.graphicsLayer(modifier, block);
    }

    public static final Rect getBoundsInRoot(LayoutCoordinates boundsInRoot) {
        Intrinsics.checkNotNullParameter(boundsInRoot, "<this>");
        // Delegates to Compose, whose result is clipped by ancestor bounds.
        return LayoutCoordinatesKt.boundsInRoot(boundsInRoot);
    }

    public static final Rect getBoundingBoxInRoot(LayoutCoordinates boundingBoxInRoot) {
        Intrinsics.checkNotNullParameter(boundingBoxInRoot, "<this>");
        // Asks the root coordinates for this node's box with clipBounds false, so unlike
        // getBoundsInRoot the box may reach outside clipping ancestors.
        return getOutermostWrapper(boundingBoxInRoot).localBoundingBoxOf(boundingBoxInRoot, false);
    }

    public static final Object[] createStackWith(Object obj) {
        // The capacity is fixed at 32, with obj in slot 0 and the other slots null.
        Object[] objArr = new Object[32];
        objArr[0] = obj;
        return objArr;
    }

    public static final void setVisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.VISIBLE);
        // The literal 0 equals View.VISIBLE, so VdsAgent is told the same value that was just set;
        // setGone and setInvisible pass 8 and 4, matching GONE and INVISIBLE.
        VdsAgent.onSetViewVisibility(view, 0);
    }

    public static final void setVisibleOrGone(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (visible) {
            setVisible(view);
        } else {
            setGone(view);
        }
    }

    public static final void setGone(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, 8);
    }

    public static final void setInvisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(view, 4);
    }

    /**
     * Corner radii go in clockwise order from the top left; unlike most helpers here, the receiver
     * is not null-checked.
     */
    public static final RoundRect toRoundRectWithCorners(Rect toRoundRectWithCorners, long topLeft, long topRight, long bottomRight, long bottomLeft) {
        return RoundRectsKt.roundRect(toRoundRectWithCorners.getLeft(), toRoundRectWithCorners.getTop(), toRoundRectWithCorners.getRight(), toRoundRectWithCorners.getBottom(), topLeft, topRight, bottomRight, bottomLeft);
    }

    public static final LayoutCoordinates getOutermostWrapper(LayoutCoordinates coordinates) {
        // Walks up from coordinates to the root layout coordinates.
        return LayoutCoordinatesKt.findRootCoordinates(coordinates);
    }

    public static final LifecycleCoroutineScope lifecycleScopeOf(LifecycleOwner lifecycleScopeOf) {
        Intrinsics.checkNotNullParameter(lifecycleScopeOf, "<this>");
        return LifecycleOwnerKt.getLifecycleScope(lifecycleScopeOf);
    }

    public static final Drawable getDrawableOrThrow(Context context, int resId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable != null) {
            return drawable;
        }
        // For resId 123 the message reads "Invalid resource ID: 123".
        String message = Intrinsics.stringPlus("Invalid resource ID: ", resId);
        throw new IllegalStateException(message.toString());
    }

    public static final int ceilToInt(float value) {
        // Rounds toward positive infinity: 1.2 gives 2 and -1.2 gives -1; by Java's narrowing
        // rules, NaN becomes 0 and out-of-range values clamp to the int limits.
        return (int) (float) Math.ceil(value);
    }
}
