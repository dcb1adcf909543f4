/*
 * Probes an address for reachability on a background thread and posts a PingResult per round to
 * the listener on the main looper. Setters configure it before start(); runRounds repeats
 * pingOnce, which folds one round of probes into a result. stop() clears the running flag and
 * worker reference that both loops check, so the thread exits at its next check.
 */
package com.obvalia.baselogic.utils.ping

import android.os.Handler
import android.os.Looper
import java.net.InetAddress

/**
 * Measures the reachability of an address in rounds: each round sends `count` probes (one every
 * `interval` ms, each waiting up to `timeout` ms) and reports a PingResult on the main thread.
 * loop is the number of rounds; -1 repeats until stop().
 */
class Ping private constructor(private val address: String) {

    fun interface OnResultListener {
        fun onResult(result: PingResult)
    }

    private var loop = 1
    private var timeout = 1000
    private var interval = 1000
    private var count = 4
    private var listener: OnResultListener? = null
    @Volatile
    private var running = false
    @Volatile
    private var worker: Thread? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setLoop(loop: Int): Ping = apply { this.loop = loop }

    fun setTimeout(timeout: Int): Ping = apply { this.timeout = timeout }

    fun setInterval(interval: Int): Ping = apply { this.interval = interval }

    fun setCount(count: Int): Ping = apply { this.count = count }

    fun setOnResultListener(listener: OnResultListener?): Ping = apply { this.listener = listener }

    /** Starts the rounds; a listener given here replaces the one set before. */
    @JvmOverloads
    fun start(listener: OnResultListener? = null): Ping {
        if (listener != null) {
            this.listener = listener
        }
        if (running) {
            return this
        }
        running = true
        // worker is set before the thread starts, since runRounds quits at once unless worker is
        // its own thread.
        worker = Thread({ runRounds() }, "ping-$address").also { worker = it; it.start() }
        return this
    }

    private fun runRounds() {
        var round = 0
        // The identity check ends a thread left over from stop() then start(), so it never runs
        // beside the new one.
        while (running && worker === Thread.currentThread() && (loop < 0 || round < loop)) {
            val result = pingOnce()
            // Once stopped, a queued result still arrives only when loop is finite; release()
            // drops queued ones.
            mainHandler.post { if (running || loop >= 0) listener?.onResult(result) }
            round++
        }
        // Only the current worker clears running, so a late old thread cannot end a newer run.
        if (worker === Thread.currentThread()) running = false
    }

    private fun pingOnce(): PingResult {
        var answered = 0
        var totalMs = 0L
        val n = if (count > 0) count else 1
        for (i in 0 until n) {
            if (!running) {
                break
            }
            val begin = System.currentTimeMillis()
            val reached = try {
                address.isNotEmpty() && InetAddress.getByName(address).isReachable(timeout)
            } catch (e: Exception) {
                false
            }
            val spent = System.currentTimeMillis() - begin
            if (reached) {
                answered++
                totalMs += spent
            }
            if (i < n - 1) {
                try {
                    Thread.sleep(interval.toLong())
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
        // Probes skipped by a stop count as lost: 4 probes with 3 answered give 25; 3 with 2
        // answered give 33.
        val loss = (n - answered) * 100 / n
        // Averaged over answered probes only: answers in 40 and 60 ms give 50.
        val average = if (answered > 0) (totalMs / answered).toInt() else 0
        return PingResult(address, answered > 0, loss, average)
    }

    fun stop() {
        running = false
        worker?.interrupt()
        worker = null
    }

    fun release() {
        stop()
        listener = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmStatic
        fun onAddress(address: String): Ping = Ping(address)
    }
}
