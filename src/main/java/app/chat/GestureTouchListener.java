/*
 * Touch listener with two behaviours chosen by kind. Kind 0 forwards each event to a
 * GestureDetector. Every other kind treats target as a ChatInput, invoking its onTertiaryDown
 * callback on ACTION_DOWN and performClick on ACTION_UP.
 */
package app.chat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.cyratia.mew.ui.chat.ChatInput;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GestureTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                GestureDetector gestureDetector = (GestureDetector) target;
                // The detector's result decides whether the event counts as consumed.
                return gestureDetector.onTouchEvent(event);
            }
            default: {
                ChatInput this_ = (ChatInput) target;
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                } else {
                    Function0<Unit> onTertiaryDown = this_.onTertiaryDown;
                    if (onTertiaryDown != null) {
                        onTertiaryDown.invoke();
                    }
                }
                // False keeps the view's own touch handling running for the ChatInput branch.
                return false;
            }
        }
    }

    public GestureTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

}
