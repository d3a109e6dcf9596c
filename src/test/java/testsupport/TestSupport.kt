package testsupport

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * An HTTP server on 127.0.0.1 that answers each path with a fixed status and body, sent in chunks
 * of [CHUNK] bytes [chunkDelayMs] apart, and counts the requests of each path.
 */
class LocalHttpServer : Closeable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        start()
    }
    val hits = ConcurrentHashMap<String, AtomicInteger>()

    fun serve(path: String, status: Int, body: ByteArray, chunkDelayMs: Long = 0): LocalHttpServer {
        server.createContext(path) { exchange ->
            hits.computeIfAbsent(path) { AtomicInteger() }.incrementAndGet()
            exchange.requestBody.readBytes()
            try {
                exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
                for (start in body.indices step CHUNK) {
                    if (chunkDelayMs > 0) Thread.sleep(chunkDelayMs)
                    exchange.responseBody.write(body, start, minOf(CHUNK, body.size - start))
                    exchange.responseBody.flush()
                }
            } catch (e: java.io.IOException) {
                // The client went away.
            }
            exchange.close()
        }
        return this
    }

    fun hits(path: String) = hits[path]?.get() ?: 0

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)

    companion object {
        const val CHUNK = 1024
    }
}

/** Runs the main looper's tasks, then again until [condition] holds, for at most ten seconds. */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    shadowOf(Looper.getMainLooper()).idle()
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** An mp4 file's start: a box whose type 'ftyp' stands at byte 4. */
fun mp4Bytes(size: Int = 4096) = ByteArray(size).also { "\u0000\u0000\u0000\u0018ftypisom".toByteArray().copyInto(it) }

/** Runs [block] in a main-thread scope, as the SDK's callers do, and gives its result. */
fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
    val result = MainScope().async { block() }
    awaitMain { result.isCompleted }
    return runBlocking { result.await() }
}

/** A local port that nothing listens on. */
fun closedPort() = ServerSocket(0).use { it.localPort }
