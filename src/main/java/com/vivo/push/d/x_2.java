/*
 * Casts the incoming command to r_2 and hands m_2.b a y built from this task and that command; the
 * static accessor exposes the task's context field a.
 */
package com.vivo.push.d;

import android.content.Context;

final class x_2 extends z_2 {
    public x_2(com.vivo.push.o_2 command) {
        super(command);
    }

    @Override
    public final void a(com.vivo.push.o_2 command) {
        com.vivo.push.b.r_2 receivedCommand = (com.vivo.push.b.r_2) command;
        com.vivo.push.m_2.b(new y(this, receivedCommand));
    }

    public static Context a(x_2 task) {
        return task.a;
    }
}
