package io.solrerio.conferencingbooking.host

import java.io.File
import java.net.Socket

/**
 * Runs stubs/server (the replacement for the booking server) on the port of BuildConfig.BASE_URL,
 * fresh for each start, so that every run begins from the seed data.
 */
class StubServer(private vararg val args: String) : AutoCloseable {
    private val port = java.net.URI(io.solrerio.conferencingbooking.BuildConfig.BASE_URL).port
    private val process: Process

    init {
        val root = generateSequence(File("").absoluteFile) { it.parentFile }
            .first { File(it, "stubs/server/server.py").exists() }
        check(!reachable()) { "port $port already answers (a stubs/server left by a killed run?): it would be taken for the fresh one" }
        process = ProcessBuilder(listOf("python3", "stubs/server/server.py", "--port", "$port") + args)
            .directory(root)
            .redirectErrorStream(true)
            .redirectOutput(File(root, "target/stub-server-$port.log"))
            .start()
        val deadline = System.currentTimeMillis() + 10_000
        while (!reachable()) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "stubs/server did not start" }
            Thread.sleep(50)
        }
    }

    private fun reachable() = try {
        Socket("127.0.0.1", port).use { true }
    } catch (e: Exception) {
        false
    }

    /** The server's console: MFA and other codes that the real server would e-mail are printed there. */
    fun console(): String = File(File("").absoluteFile, "target/stub-server-$port.log").readText()

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}
