/*
 * Touch listener for a ChatInput's secondary control: on ACTION_DOWN it invokes the input's
 * onSecondaryDown callback if one is set, on ACTION_UP it calls performClick, and it ignores all
 * other actions.
 */
package app.chat;

import android.view.MotionEvent;
import android.view.View;

import cn.cyratia.mew.ui.chat.ChatInput;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChatInputSecondaryTouchListener implements View.OnTouchListener {
    public final ChatInput chatInput;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ChatInput chatInput = this.chatInput;
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                view.performClick();
            }
        } else {
            Function0<Unit> onSecondaryDown = chatInput.onSecondaryDown;
            if (onSecondaryDown != null) {
                onSecondaryDown.invoke();
            }
        }
        // Returning false leaves every event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public ChatInputSecondaryTouchListener(ChatInput chatInput) {
        this.chatInput = chatInput;
    }

}
