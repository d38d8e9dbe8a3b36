// Stand-in for the app's server (test sources only): the entry point.
package standin;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.ee10.websocket.server.config.JettyWebSocketServletContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A stand-in for the app's server, in memory, on a loopback port: REST under /api/v1 and /api/v2,
 * the version file, plain pages for the web views, and socket.io (v4, engine.io 4) under
 * /socket.io/.
 * <pre>
 * MewServer server = new MewServer().start(0);     // 0: a free port
 * System.setProperty("service.baseUrl", server.baseUrl());   // or Service.baseUrl = ...
 * Account a = server.accounts().create("alice", "13800000000", "secret1");
 * ... server.lastCode("13800000000") ... server.realtime().emitToUser(a.id, "USER_UPDATE", a.user())
 * Nodes.Node n = server.nodes().createNode(a, "Cats", server.nodes().createSector("recruit").id);
 * server.stop();
 * </pre>
 * New endpoints: server.routes().get/post/put/patch/delete(pattern, handler), or a XxxRoutes class
 * installed in the constructor.
 */
public final class MewServer {
    private final Snowflakes ids = new Snowflakes();
    private final Accounts accounts = new Accounts(ids);
    private final Routes routes = new Routes(accounts);
    private final EngineIoServer engineIo;
    private final Realtime realtime;
    private final Notifications notifications;
    private final Nodes nodes;
    private final PushRoutes push;
    private final NodeScreenRoutes nodeScreens;
    private final Relations relations = new Relations(ids, accounts);
    private final NodeSearchRoutes search;
    private final Thoughts thoughts;
    private final ChatRoutes chat;
    private final LibraryRoutes libraries;
    private Server jetty;
    private volatile int port = -1;

    /** The version file's fields (VersionApi); the app's own version is 2.3.1-2. */
    public volatile String version = "2.3.1-2";
    public volatile boolean versionRequired;
    public volatile String versionDescription = "";
    public volatile long versionUpdatedAt = System.currentTimeMillis();

    public MewServer() {
        engineIo = new EngineIoServer(EngineIoServerOptions.newFromDefault().setCorsHandlingDisabled(true));
        realtime = new Realtime(new SocketIoServer(engineIo), accounts);
        notifications = new Notifications(ids, realtime);
        nodes = new Nodes(ids, accounts, realtime, notifications);
        AuthRoutes.install(routes, accounts, realtime);
        RelationRoutes.install(routes, accounts, relations);
        UserRoutes.install(routes, accounts, realtime);
        NodeRoutes.install(routes, nodes, notifications, accounts);
        MiscRoutes.install(routes, this, ids);
        push = new PushRoutes(routes);
        (nodeScreens = new NodeScreenRoutes(ids, accounts, nodes, realtime, relations)).install(routes);
        ThoughtRoutes.install(routes, this, thoughts = new Thoughts(ids, accounts, nodes, realtime, relations), nodes, accounts);
        search = new NodeSearchRoutes(routes, ids, nodes, thoughts);
        chat = ChatRoutes.install(routes, ids, accounts, nodes, realtime, thoughts);
        thoughts.rootMessage = id -> chat.json(chat.message(id), null);
        libraries = new LibraryRoutes(routes, ids, nodes, thoughts);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one (read it with port()). */
    public synchronized MewServer start(int port) throws Exception {
        if (jetty != null) throw new IllegalStateException("already started");
        Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/");
        ServletHolder io = new ServletHolder(new EngineIoServlet(engineIo, realtime.lock));
        io.setAsyncSupported(true);
        context.addServlet(io, "/socket.io/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                routes.dispatch(request, response);
            }
        }), "/");
        JettyWebSocketServletContainerInitializer.configure(context, null);
        server.setHandler(context);
        server.start();
        jetty = server;
        this.port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        System.out.println("[stand-in server] listening on " + baseUrl());
        return this;
    }

    public synchronized void stop() throws Exception {
        if (jetty == null) return;
        jetty.stop();
        jetty = null;
        engineIo.shutdown();
    }

    /** The port it listens on, -1 before start. */
    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT", for socket.Service.baseUrl / -Dservice.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public Accounts accounts() {
        return accounts;
    }

    /** The last verification code sent to the phone (also printed to standard output). */
    public String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    public Realtime realtime() {
        return realtime;
    }

    /** Sectors, nodes, members and requests: createSector(name), createNode(owner, name, sectorId), join... */
    public Nodes nodes() {
        return nodes;
    }

    /** A node's pins, members and join answers. */
    public NodeScreenRoutes nodeScreens() {
        return nodeScreens;
    }

    /** Each user's notifications: add(userId, type, subType, refType, refId, payload, involvedUsers). */
    public Notifications notifications() {
        return notifications;
    }

    /** The push tokens each user registered: tokens(userId). */
    public PushRoutes push() {
        return push;
    }

    /** Follows, blocks, bookmarks (putThought, bookmark), push settings and reports. */
    public Relations relations() {
        return relations;
    }

    /** In-node search: keywords(nodeId), addKeyword(nodeId, content), think(author, node, status). */
    public NodeSearchRoutes search() {
        return search;
    }

    /** Thoughts, their stamps, uploads, media and embeds. */
    public Thoughts thoughts() {
        return thoughts;
    }

    /** Topic and direct chat messages and the direct chats. */
    public ChatRoutes chat() {
        return chat;
    }

    /** Node libraries: create(nodeId, parentId, name), list(nodeId). */
    public LibraryRoutes libraries() {
        return libraries;
    }

    public Routes routes() {
        return routes;
    }

    /** A new decimal snowflake id. */
    public String nextId() {
        return ids.next();
    }

    /** What the version file names; required = true forces an update in the app when newer. */
    public void setVersion(String version, boolean required) {
        this.version = version;
        this.versionRequired = required;
        this.versionUpdatedAt = System.currentTimeMillis();
    }

    /** Runs it by hand: port from the first argument (default 8080), until the process ends. */
    public static void main(String[] args) throws Exception {
        MewServer server = new MewServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.jetty.join();
    }
}
