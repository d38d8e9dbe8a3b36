package ui.compose.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.LayoutNodeWrapper;
import androidx.compose.ui.platform.j0_2;
import androidx.compose.ui.semantics.SemanticsEntity;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.n_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.s_2;

import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.ui.node.NodeActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import h2.w_2;

import java.util.List;

import k1.f_2;

import l1.a0_2;
import l1.c0_2;
import l1.g0_2;
import l1.q_2;
import l1.x_2;

import lj.h_2;
import lj.o1_2;
import lj.q0_2;
import lj.s1_2;
import lj.v_2;

import sc.g_2;

import t2.i_2;

import tg.l_2;

import ug.f0_2;

import app.pointer.m_2;

public final class LayoutUtilsKt {
    /**
     * When h is 1, the bounds grow by extendedTouchPadding on each side before testing; otherwise
     * the plain size bounds apply.
     */
    public static final boolean isRectOutOfBounds(m_2 isRectOutOfBounds, long size, long extendedTouchPadding) {
        g_2.k0(isRectOutOfBounds, "$this$isOutOfBounds");
        if (!(isRectOutOfBounds.h == 1)) {
            return isPointOutOfBounds(isRectOutOfBounds, size);
        }
        long position = isRectOutOfBounds.c;
        float x = k1.c_2.c(position);
        float y = k1.c_2.d(position);
        // With width 100 and horizontal padding 10, x from -10 to 110 counts as inside; edges are
        // inclusive.
        float left = -f_2.d(extendedTouchPadding);
        float right = f_2.d(extendedTouchPadding) + (int) (size >> 32);
        float top = -f_2.b(extendedTouchPadding);
        float height = i_2.b(size);
        float bottom = f_2.b(extendedTouchPadding) + height;
        return x < left || x > right || y < top || y > bottom;
    }

    /**
     * The width is the high 32 bits of size; the bounds run from 0 to the size, and points exactly
     * on an edge count as inside.
     */
    public static final boolean isPointOutOfBounds(m_2 isPointOutOfBounds, long size) {
        g_2.k0(isPointOutOfBounds, "$this$isOutOfBounds");
        long position = isPointOutOfBounds.c;
        float x = k1.c_2.c(position);
        float y = k1.c_2.d(position);
        return x < ((float) 0) || x > ((float) ((int) (size >> 32))) || y < ((float) 0) || y > ((float) i_2.b(size));
    }

    public static final float lerp(float start, float stop, float fraction) {
        // Fraction 0 gives start and 1 gives stop; values outside 0..1 extrapolate. lerp(10, 20,
        // 0.25) is 12.5.
        return fraction * stop + (1 - fraction) * start;
    }

    public static final boolean isCornerRadiusUniform(k1.e_2 isCornerRadiusUniform) {
        g_2.k0(isCornerRadiusUniform, "<this>");
        // True only when all eight radius components equal the first one: (8,8) on every corner
        // passes, while a single (8,4) corner fails.
        return k1.a_2.b(isCornerRadiusUniform.e) == k1.a_2.c(isCornerRadiusUniform.e) && k1.a_2.b(isCornerRadiusUniform.e) == k1.a_2.b(isCornerRadiusUniform.f) && k1.a_2.b(isCornerRadiusUniform.e) == k1.a_2.c(isCornerRadiusUniform.f) && k1.a_2.b(isCornerRadiusUniform.e) == k1.a_2.b(isCornerRadiusUniform.g) && k1.a_2.b(isCornerRadiusUniform.e) == k1.a_2.c(isCornerRadiusUniform.g) && k1.a_2.b(isCornerRadiusUniform.e) == k1.a_2.b(isCornerRadiusUniform.h) && k1.a_2.b(isCornerRadiusUniform.e) == k1.a_2.c(isCornerRadiusUniform.h);
    }

    public static final Intent createNodeIntent(Context context, String nodeId, Node node) {
        g_2.k0(context, "context");
        String id;
        // A node id takes precedence over nodeId; the exception is thrown only when neither yields
        // an id.
        if (node != null && (id = node.getId()) != null) {
            nodeId = id;
        } else if (nodeId == null) {
            throw new IllegalArgumentException("must provide nodeId or node at least one");
        }
        NodeActivity.Launcher launcher = NodeActivity.launcher;
        return NodeActivity.Launcher.createIntent(context, nodeId, null, 0, 12);
    }

    public static final long resolveDefaultOffset(m_2 resolveDefaultOffset) {
        g_2.k0(resolveDefaultOffset, "<this>");
        return resolveOffset(resolveDefaultOffset, false);
    }

    public static final long resolveOffset(m_2 resolveOffset, boolean ignoreConsumed) {
        long offset = k1.c_2.f(resolveOffset.c, resolveOffset.f);
        // A consumed change yields the k1.c_2.c constant instead of the computed offset, unless
        // ignoreConsumed is set.
        if (ignoreConsumed || !resolveOffset.c()) {
            return offset;
        }
        k1.c_2.a_2 companion = k1.c_2.b;
        return k1.c_2.c;
    }

    public static final boolean changedToDown(m_2 change) {
        g_2.k0(change, "<this>");
        return !change.c() && !change.g && change.d;
    }

    public static final boolean changedToDownIgnoreConsumed(m_2 change) {
        g_2.k0(change, "<this>");
        return !change.g && change.d;
    }

    public static final boolean changedToUp(m_2 change) {
        g_2.k0(change, "<this>");
        return !change.c() && change.g && !change.d;
    }

    public static final boolean changedToUpIgnoreConsumed(m_2 change) {
        g_2.k0(change, "<this>");
        return change.g && !change.d;
    }

    public static final long getLocalCenter(z1.i_2 localCenter) {
        g_2.k0(localCenter, "<this>");
        k1.c_2.a_2 companion = k1.c_2.b;
        return localCenter.P(k1.c_2.c);
    }

    // Moves or shrinks the range so that it stays valid after the deleted range is removed.
    public static final long trimOverlap(long range, long deleted) {
        int start = w_2.g(range);
        int end = w_2.f(range);
        // Overlap test with exclusive ends: ranges that only touch take the shift branch below.
        if (w_2.g(deleted) < w_2.f(range) && w_2.g(range) < w_2.f(deleted)) {
            // A fully covering deletion collapses the range to an empty range at the deletion
            // start.
            if (w_2.a(deleted, range)) {
                start = w_2.g(deleted);
                end = start;
            } else if (w_2.a(range, deleted)) {
                // The deletion lies inside the range, so the end moves back by e(deleted): with e
                // as a length, [2,10) minus [5,8) gives [2,7).
                end -= w_2.e(deleted);
            } else if (start < w_2.f(deleted) && w_2.g(deleted) <= start) {
                start = w_2.g(deleted);
                end -= w_2.e(deleted);
            } else {
                // The deletion covers the tail, so the range is cut where the deletion begins.
                end = w_2.g(deleted);
            }
        } else if (end > w_2.g(deleted)) {
            start -= w_2.e(deleted);
            end -= w_2.e(deleted);
        }
        return b_2.c(start, end);
    }

    public static final k1.e_2 roundRectOf(float left, float top, float right, float bottom, long cornerRadius) {
        // All four corners share one radius value rebuilt from both components of cornerRadius.
        long radius = a.d_2.c(k1.a_2.b(cornerRadius), k1.a_2.c(cornerRadius));
        return new k1.e_2(left, top, right, bottom, radius, radius, radius, radius);
    }

    public static final long packFloatPair(float first, float second) {
        long high = Float.floatToIntBits(first);
        // The mask stops sign extension: without it, second = -1.0f would fill the high 32 bits
        // with ones and overwrite first.
        long packed = Float.floatToIntBits(second) & 0xffffffffL | high << 32;
        g0_2.a_2 companion = g0_2.b;
        return packed;
    }

    public static final void invokeComposable(t0.e_2 composer, tg.p_2 composable) {
        g_2.k0(composer, "composer");
        g_2.k0(composable, "composable");
        f0_2.e(composable, 2);
        composable.Y(composer, 1);
    }

    /**
     * Both arrays need at least 16 entries. All of invertTo is read into locals before other is
     * written, so passing the same array for both works.
     */
    public static final boolean invertMatrix(float[] invertTo, float[] other) {
        g_2.k0(invertTo, "$this$invertTo");
        g_2.k0(other, "other");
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
        // Determinants of 2x2 submatrices from the top two and bottom two rows; the 4x4
        // determinant and every cofactor are built from these twelve values.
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
        float det = b05 * b06 + (b03 * b08 + (b02 * b09 + (b00 * b11 - b01 * b10)) - b04 * b07);
        // Only an exact zero is rejected, and other is left untouched then; nearly singular input
        // still returns true with very large entries.
        if (det == 0.0f) {
            return false;
        }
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

    // Each set bit of mask selects the default for the matching parameter.
    public static Modifier graphicsLayerWithDefaults(Modifier graphicsLayerWithDefaults, float alpha, float rotationZ, a0_2 shape, boolean clip, int mask) {
        float scaleX = (mask & 1) != 0 ? 1.0f : 0.0f;
        float scaleY = (mask & 2) != 0 ? 1.0f : 0.0f;
        float resolvedAlpha = (mask & 4) != 0 ? 1.0f : alpha;
        float resolvedRotationZ = (mask & 0x100) != 0 ? 0.0f : rotationZ;
        float cameraDistance = (mask & 0x200) != 0 ? 8.0f : 0.0f;
        long transformOrigin;
        // When bit 0x400 is clear, transformOrigin is 0L rather than a caller value.
        if ((mask & 0x400) != 0) {
            g0_2.a_2 companion = g0_2.b;
            transformOrigin = g0_2.c;
        } else {
            transformOrigin = 0L;
        }
        return graphicsLayer(graphicsLayerWithDefaults, scaleX, scaleY, resolvedAlpha, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, resolvedRotationZ, cameraDistance, transformOrigin,
                (mask & 0x800) != 0 ? RectangleShapeKt.a : shape, (mask & 0x1000) != 0 ? false : clip, null,
                (mask & 0x4000) != 0 ? q_2.a : 0L, (mask & 0x8000) != 0 ? q_2.a : 0L);
    }

    public static final Modifier graphicsLayer(Modifier graphicsLayer, float scaleX, float scaleY, float alpha, float translationX, float translationY, float shadowElevation, float rotationX, float rotationY, float rotationZ, float cameraDistance, long transformOrigin, a0_2 shape, boolean clip, x_2 renderEffect, long ambientShadowColor, long spotShadowColor) {
        g_2.k0(graphicsLayer, "$this$graphicsLayer");
        g_2.k0(shape, "shape");
        j0_2.a inspectorInfo = j0_2.a_5;
        j0_2.a inspectableInfo = j0_2.a_5;
        return graphicsLayer.q(new c0_2(scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect, ambientShadowColor, spotShadowColor));
    }

    public static final Modifier graphicsLayer(Modifier modifier, l_2 block) {
        g_2.k0(modifier, "<this>");
        j0_2.a inspectorInfo = j0_2.a_5;
        j0_2.a inspectableInfo = j0_2.a_5;
        return modifier.q(new l1.g_2(block));
    }

    public static final boolean hasAnyListener(h2.q_2 hasAnyListener) {
        g_2.k0(hasAnyListener, "<this>");
        // True if any of f, d or c is set.
        return hasAnyListener.f != null ? true : hasAnyListener.d != null ? true : hasAnyListener.c != null;
    }

    public static final LayoutNode findFirstNode(LayoutNode layoutNode, l_2 predicate) {
        // The search starts at the parent, so layoutNode itself is never tested; null means no
        // ancestor matched.
        for (LayoutNode parent = layoutNode.t(); parent != null; parent = parent.t()) {
            if (((Boolean) predicate.invoke(parent)).booleanValue()) {
                return parent;
            }
        }
        return null;
    }

    public static final k1.d_2 getBoundsInRoot(z1.i_2 boundsInRoot) {
        g_2.k0(boundsInRoot, "<this>");
        LayoutNodeWrapper wrapper = (LayoutNodeWrapper) boundsInRoot;
        z1.i_2 parent = wrapper.K();
        // A node without a parent is the root, so its bounds run from the origin to its own size.
        if (parent != null) {
            return ((LayoutNodeWrapper) parent).D(boundsInRoot, true);
        }
        long size = wrapper.c;
        return new k1.d_2(0.0f, 0.0f, (float) ((int) (size >> 32)), (float) i_2.b(size));
    }

    public static final k1.d_2 getBoundingBoxInRoot(z1.i_2 boundingBoxInRoot) {
        g_2.k0(boundingBoxInRoot, "<this>");
        return z1.h_2.a(getOutermostWrapper(boundingBoxInRoot), boundingBoxInRoot, false, 2, null);
    }

    /**
     * Depth-first in child order. Descent stops at a child that has an entity, so entities nested
     * under it are not added. The passed list is filled and returned.
     */
    public static final List<SemanticsEntity> collectSemanticEntities(LayoutNode layoutNode, List<SemanticsEntity> list) {
        u0.e_2 children = layoutNode.u();
        // Only the first c slots of the backing array are children; later slots are not read.
        int size = children.c;
        if (size > 0) {
            int index = 0;
            Object[] content = children.a;
            do {
                LayoutNode child = (LayoutNode) content[index];
                SemanticsEntity semanticsEntity = findSemanticsEntity(child);
                if (semanticsEntity != null) {
                    list.add(semanticsEntity);
                } else {
                    collectSemanticEntities(child, list);
                }
                index++;
            } while (index < size);
        }
        return list;
    }

    public static final SemanticsEntity findFocusableEntity(LayoutNode layoutNode) {
        g_2.k0(layoutNode, "<this>");
        LayoutNodeWrapper wrapper;
        // skip to the first wrapper that holds a semantics entity
        for (wrapper = layoutNode.X.f; wrapper != null && !b2.e_2.t(wrapper.s, 2); wrapper = wrapper.M0()) {
        }
        if (wrapper != null) {
            SemanticsEntity semanticsEntity = (SemanticsEntity) wrapper.s[2];
            if (semanticsEntity != null) {
                LayoutNodeWrapper layoutNodeWrapper = semanticsEntity.a_5;
                // Walks outward through M0(), trying every entity linked by c on each wrapper, and
                // returns the first one whose b.v0().b is set.
                while (layoutNodeWrapper != null) {
                    while (semanticsEntity != null) {
                        if (semanticsEntity.b.v0().b) {
                            return semanticsEntity;
                        }
                        semanticsEntity = semanticsEntity.c;
                    }
                    layoutNodeWrapper = layoutNodeWrapper.M0();
                    if (layoutNodeWrapper != null) {
                        semanticsEntity = (SemanticsEntity) layoutNodeWrapper.s[2];
                    } else {
                        semanticsEntity = null;
                    }
                }
            }
        }
        return null;
    }

    public static final SemanticsEntity findSemanticsEntity(LayoutNode layoutNode) {
        g_2.k0(layoutNode, "<this>");
        LayoutNodeWrapper wrapper;
        // skip to the first wrapper that holds a semantics entity
        for (wrapper = layoutNode.X.f; wrapper != null && !b2.e_2.t(wrapper.s, 2); wrapper = wrapper.M0()) {
        }
        if (wrapper != null) {
            SemanticsEntity semanticsEntity = (SemanticsEntity) wrapper.s[2];
            if (semanticsEntity != null) {
                LayoutNodeWrapper layoutNodeWrapper = semanticsEntity.a_5;
                // Returns the entity found on the first wrapper unless its a_5 is null, in which
                // case the result is null.
                while (layoutNodeWrapper != null) {
                    if (semanticsEntity != null) {
                        return semanticsEntity;
                    }
                    layoutNodeWrapper = layoutNodeWrapper.M0();
                    if (layoutNodeWrapper != null) {
                        semanticsEntity = (SemanticsEntity) layoutNodeWrapper.s[2];
                    } else {
                        semanticsEntity = null;
                    }
                }
            }
        }
        return null;
    }

    public static final Object[] createStackWith(Object obj) {
        // Fixed capacity of 32 with only slot 0 filled; the other slots are null.
        Object[] objArr = new Object[32];
        objArr[0] = obj;
        return objArr;
    }

    public static final void setVisible(View view) {
        g_2.k0(view, "<this>");
        view.setVisibility(0);
        // VdsAgent is told the same value right after the change, so keep both calls in step. 0, 4
        // and 8 are View.VISIBLE, INVISIBLE and GONE.
        VdsAgent.onSetViewVisibility(view, 0);
    }

    public static final void setVisibleOrGone(View view, boolean visible) {
        g_2.k0(view, "<this>");
        if (visible) {
            setVisible(view);
        } else {
            setGone(view);
        }
    }

    public static final void setGone(View view) {
        g_2.k0(view, "<this>");
        view.setVisibility(8);
        VdsAgent.onSetViewVisibility(view, 8);
    }

    public static final void setInvisible(View view) {
        g_2.k0(view, "<this>");
        view.setVisibility(4);
        VdsAgent.onSetViewVisibility(view, 4);
    }

    public static final k1.e_2 toRoundRectWithCorners(k1.d_2 toRoundRectWithCorners, long topLeft, long topRight, long bottomRight, long bottomLeft) {
        return new k1.e_2(toRoundRectWithCorners.a_5, toRoundRectWithCorners.b, toRoundRectWithCorners.c, toRoundRectWithCorners.d, topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * Climbs the K() chain to the top, then follows f to the outermost wrapper of that top node.
     */
    public static final z1.i_2 getOutermostWrapper(z1.i_2 coordinates) {
        z1.i_2 root = coordinates;
        z1.i_2 parent = coordinates.K();
        while (parent != null) {
            root = parent;
            parent = parent.K();
        }
        LayoutNodeWrapper layoutNodeWrapper = root instanceof LayoutNodeWrapper ? (LayoutNodeWrapper) root : null;
        if (layoutNodeWrapper == null) {
            return root;
        }
        LayoutNodeWrapper outer = layoutNodeWrapper.f;
        while (outer != null) {
            layoutNodeWrapper = outer;
            outer = outer.f;
        }
        return layoutNodeWrapper;
    }

    public static final o_2 lifecycleScopeOf(s_2 lifecycleScopeOf) {
        g_2.k0(lifecycleScopeOf, "<this>");
        n_2 lifecycle = lifecycleScopeOf.getLifecycle();
        g_2.j0(lifecycle, "lifecycle");
        // Compare-and-set loop: when two threads race, only one scope is stored. The loser drops
        // its own scope and returns the stored one on the next pass.
        while (true) {
            LifecycleCoroutineScopeImpl existing = (LifecycleCoroutineScopeImpl) lifecycle.a_5.get();
            if (existing != null) {
                return existing;
            }
            v_2 job = qi.b_2.a();
            rj.c_2 defaultDispatcher = q0_2.a;
            s1_2 mainDispatcher = qj.o_2.a_5;
            s1_2 immediateDispatcher = mainDispatcher.u0();
            lg.f_2 coroutineContext = lg.f_2.a_2.a_3.c((o1_2) job, immediateDispatcher);
            LifecycleCoroutineScopeImpl scope = new LifecycleCoroutineScopeImpl(lifecycle, coroutineContext);
            if (lifecycle.a_5.compareAndSet(null, scope)) {
                // The launch happens only for the scope that won the compare-and-set, so it runs
                // once per lifecycle.
                h_2.i(scope, mainDispatcher.u0(), 0, new p_2(scope, null), 2);
                return scope;
            }
        }
    }

    public static final Drawable getDrawableOrThrow(Context context, int resId) {
        Drawable drawable = f.a_2.b(context, resId);
        if (drawable != null) {
            return drawable;
        }
        // Thrown as IllegalStateException so callers never receive a null drawable; the message
        // carries resId.
        String message = g_2.t0("Invalid resource ID: ", resId);
        throw new IllegalStateException(message.toString());
    }

    public static final int ceilToInt(float value) {
        // 2.1f gives 3 and -2.5f gives -2. NaN becomes 0, and values beyond the int range clamp to
        // Integer.MIN_VALUE or MAX_VALUE.
        return (int) (float) Math.ceil(value);
    }
}
