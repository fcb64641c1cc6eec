/*
 * Mirrors each message to Log and to a bounded in-memory list that the debug overlay reads.
 */
package com.zalnevik.aar.utils.debug

import android.util.Log

/** Writes to android.util.Log and keeps the latest lines for the debug panel. */
object Logger {
    private const val KEEP = 100
    private val recent = ArrayDeque<String>()

    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg); keep("D", tag, msg) }

    @JvmStatic fun w(tag: String, msg: String) { Log.w(tag, msg); keep("W", tag, msg) }

    @JvmStatic fun e(tag: String, msg: String) { Log.e(tag, msg); keep("E", tag, msg) }

    @JvmStatic fun lines(): List<String> = synchronized(recent) { recent.toList() }

    private fun keep(level: String, tag: String, msg: String) = synchronized(recent) {
        recent.addLast("$level/$tag: $msg")
        // Caps the deque at 100, so the 101st line drops the oldest; both sides lock recent, so
        // threads can log at the same time.
        if (recent.size > KEEP) recent.removeFirst()
    }
}
