// Stand-in for the app's server (test sources only): engine.io over Jetty 12 (polling and WebSocket).
package standin;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoWebSocket;
import io.socket.engineio.server.utils.ParseQS;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.ee10.websocket.server.JettyServerUpgradeRequest;
import org.eclipse.jetty.ee10.websocket.server.JettyWebSocketServlet;
import org.eclipse.jetty.ee10.websocket.server.JettyWebSocketServletFactory;
import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Serves /socket.io/: WebSocket upgrades go to an EngineIoWebSocket over Jetty's WebSocket API
 * (engine.io-server 6.3 has no Jetty 12 adapter of its own), other requests are engine.io's
 * long polling. Every call into engine.io holds the realtime lock.
 */
public final class EngineIoServlet extends JettyWebSocketServlet {
    private final EngineIoServer engineIo;
    private final Object lock;

    EngineIoServlet(EngineIoServer engineIo, Object lock) {
        this.engineIo = engineIo;
        this.lock = lock;
    }

    @Override
    protected void configure(JettyWebSocketServletFactory factory) {
        factory.setCreator((request, response) -> new Socket(engineIo, lock, request));
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        poll(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        poll(request, response);
    }

    @Override
    protected void doOptions(HttpServletRequest request, HttpServletResponse response) throws IOException {
        poll(request, response);
    }

    private void poll(HttpServletRequest request, HttpServletResponse response) throws IOException {
        synchronized (lock) {
            engineIo.handleRequest(request, response);
        }
    }

    /** One WebSocket connection as engine.io sees it (public: Jetty calls it through method handles). */
    public static final class Socket extends EngineIoWebSocket implements Session.Listener.AutoDemanding {
        private final EngineIoServer engineIo;
        private final Object lock;
        private final Map<String, String> query;
        private final Map<String, List<String>> headers;
        private volatile Session session;

        Socket(EngineIoServer engineIo, Object lock, JettyServerUpgradeRequest request) {
            this.engineIo = engineIo;
            this.lock = lock;
            this.query = ParseQS.decode(request.getQueryString());
            this.headers = request.getHeaders();
        }

        @Override
        public Map<String, String> getQuery() {
            return query;
        }

        @Override
        public Map<String, List<String>> getConnectionHeaders() {
            return headers;
        }

        @Override
        public void write(String message) {
            session.sendText(message, Callback.NOOP);
        }

        @Override
        public void write(byte[] message) {
            session.sendBinary(ByteBuffer.wrap(message), Callback.NOOP);
        }

        @Override
        public void close() {
            Session s = session;
            if (s != null) s.close();
        }

        @Override
        public void onWebSocketOpen(Session session) {
            this.session = session;
            synchronized (lock) {
                engineIo.handleWebSocket(this);
            }
        }

        @Override
        public void onWebSocketText(String message) {
            synchronized (lock) {
                emit("message", message);
            }
        }

        @Override
        public void onWebSocketBinary(ByteBuffer payload, Callback callback) {
            byte[] bytes = new byte[payload.remaining()];
            payload.get(bytes);
            callback.succeed();
            synchronized (lock) {
                emit("message", (Object) bytes);
            }
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason, Callback callback) {
            callback.succeed();
            synchronized (lock) {
                emit("close");
            }
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            synchronized (lock) {
                emit("error", "websocket error", String.valueOf(cause.getMessage()));
            }
        }
    }
}
