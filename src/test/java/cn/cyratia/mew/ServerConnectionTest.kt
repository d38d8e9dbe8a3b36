/*
 * Runs a direct login, a rejected password and a socket round trip against a live MewServer. Under
 * a plain Application, setup points Service at the server and initialises blankj and MMKV by hand
 * before any call.
 */
package cn.cyratia.mew

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.actions.UserRepository
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.network.api.SelfApi
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import socket.EventType
import socket.NetworkException
import socket.Service
import socket.SocketConnectionState
import standin.MewServer

/**
 * The app's REST layer and realtime client against the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ServerConnectionTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own server.
     */
    private val server = MewServer()

    @Before
    fun startServer() {
        server.start(0)
        Service.baseUrl = server.baseUrl()
        // What the app's process start does before any request: blankj's provider and MMKV.
        Utils.init(ApplicationProvider.getApplicationContext<Application>())
        MMKV.initialize(ApplicationProvider.getApplicationContext())
        server.accounts().create("alice", "13800000000", "secret1")
    }

    @After
    fun stopServer() {
        // The Core's socket is process-wide, so it is closed before its server goes.
        CoreAccess.core.socket.disconnect()
        server.stop()
    }

    /** Runs the block off the main thread and keeps the main looper turning until it ends. */
    private fun <T> await(block: suspend () -> T): T {
        // Stops turning after 20 seconds; job.await then returns the value or rethrows the block's
        // exception.
        val job: Deferred<T> = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            // Robolectric's paused main looper runs posted work only when idled.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun signsInThroughServiceAndSelfApi() {
        val self = await { Service.selfApi.login(SelfApi.LoginRequest(username = "alice", password = "secret1")) }
        assertEquals("alice", self.username)
        assertEquals(server.accounts().byUsername("alice"), server.accounts().account(self.token))
    }

    @Test
    fun wrongPasswordIsANetworkExceptionWithTheServersCode() {
        val failure = await {
            // Only NetworkException is caught, so await returns it; a successful login yields null
            // and the !! fails the test.
            try {
                Service.selfApi.login(SelfApi.LoginRequest(username = "alice", password = "wrong"))
                null
            } catch (e: NetworkException) {
                e
            }
        }!!
        assertEquals(400, failure.code)
        // 400 is the HTTP status; 40001 is the error body's code field, which httpError in
        // ApiCallAdapterFactory reads into subCode.
        assertEquals(40001, failure.subCode)
        // Non-empty either way: the body's message, or else a status line such as "HTTP 400".
        assertFalse(failure.message.isNullOrEmpty())
    }

    @Test
    fun socketConnectsIdentifiesAndReceivesAnEventAfterARestCall() {
        val repository = UserRepository()
        val self = await { repository.login("alice", null, "secret1", null, null) }
        val socket = CoreAccess.core.socket
        waitFor("the socket to connect") { socket.connectionState.value == SocketConnectionState.CONNECTED }
        // Connected alone is not enough; the server must also list a client under alice's id.
        waitFor("the server to join the client to alice") { server.realtime().clientsOf(self.id).isNotEmpty() }

        // Collection starts before the update so the event cannot be missed; first() takes just
        // one dispatch.
        val event = CoroutineScope(Dispatchers.IO).async { socket.dispatchFlow.first() }
        // async returns before first() has subscribed; the pause lets the subscription happen.
        Thread.sleep(200)
        await { repository.updateUser(name = "Alice A.") }
        waitFor("USER_UPDATE") { event.isCompleted }
        // The pair's first is the event type, so USER_UPDATE must be the very first dispatch.
        assertEquals(EventType.USER_UPDATE, runBlocking { event.await() }.first)
        assertEquals("Alice A.", server.accounts().byUsername("alice").user().get("name"))
    }
}
