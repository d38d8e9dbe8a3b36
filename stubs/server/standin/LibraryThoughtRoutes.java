// Stand-in for the app's server (test sources only): adding a thought to an entry of its node's library.
package standin;

import java.util.HashSet;
import java.util.Set;

/** POST /thoughts/{t}/libraries/{lib}: the entry counts the thought once; a second add answers 409. */
final class LibraryThoughtRoutes {
    private LibraryThoughtRoutes() {
    }

    static void install(Routes routes, LibraryRoutes libraries, Thoughts thoughts) {
        Set<String> added = new HashSet<>();
        routes.post("/api/v1/thoughts/{thought}/libraries/{lib}", call -> {
            call.account();
            Thoughts.Thought t = thoughts.thought(call.param("thought"));
            LibraryRoutes.Library library = libraries.list(t.nodeId).stream().filter(l -> l.id.equals(call.param("lib"))).findFirst()
                    .orElseThrow(() -> ApiError.notFound("词条不存在"));
            synchronized (added) {
                if (!added.add(t.id + "/" + library.id)) throw new ApiError(409, 409, "词条中已存在该想法");
                library.thoughtCount++;
            }
            return null;
        });
    }
}
