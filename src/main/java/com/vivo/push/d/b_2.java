/*
 * Runs a switch command: snapshots com.vivo.push.util.t_2.a(a) before and after calling f_2.a or
 * f_2.b on the context, choosing by the command's d() flag. When that call returns true and the
 * a() value of the two snapshots differs, it dispatches a y command for the old value and an f_2
 * command for the new one.
 */
package com.vivo.push.d;

final class b_2 extends com.vivo.push.l_2 {
    public b_2(com.vivo.push.o_2 command) {
        super(command);
    }

    @Override
    public final void a(com.vivo.push.o_2 command) {
        com.vivo.push.b.d_2 switchCommand = (com.vivo.push.b.d_2) command;
        com.vivo.push.model.b_2 before = com.vivo.push.util.t_2.a(a);
        boolean enable = switchCommand.d();
        try {
            if (enable ? f_2.a(a) : f_2.b(a)) {
                com.vivo.push.model.b_2 after = com.vivo.push.util.t_2.a(a);
                // An unchanged non-null a() value in both snapshots means nothing is dispatched;
                // if either snapshot is null, the two dispatch steps below still run, each guarded
                // by its own null check.
                if (before != null && after != null && after.a() != null && after.a().equals(before.a())) {
                    return;
                }
                if (before != null && before.a() != null) {
                    com.vivo.push.b.y previousCommand = new com.vivo.push.b.y(before.a());
                    com.vivo.push.a.a_2.a(a, before.a(), previousCommand);
                }
                if (after != null && after.a() != null) {
                    com.vivo.push.b.f_2 currentCommand = new com.vivo.push.b.f_2();
                    com.vivo.push.a.a_2.a(a, after.a(), currentCommand);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
