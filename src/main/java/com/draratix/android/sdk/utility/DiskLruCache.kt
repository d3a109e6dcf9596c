package com.draratix.android.sdk.utility

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.io.Writer

/**
 * A cache of entries on disk, each holding valueCount files named `<key>.<index>` in [directory].
 * A journal in the same directory records the committed (CLEAN) and removed (REMOVE) keys, so that
 * [open] restores the entries after a restart. [trimToSize] drops the least recently used entries
 * while the cache is larger than maxSize.
 */
class DiskLruCache private constructor(
    val directory: File,
    private val appVersion: Int,
    private val valueCount: Int,
    private val maxSize: Long
) : Closeable {

    companion object {
        private const val JOURNAL = "journal"

        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            if (!directory.isDirectory && !directory.mkdirs()) throw IOException("Unable to create $directory")
            return DiskLruCache(directory, appVersion, valueCount, maxSize).apply {
                readJournal()
                rebuildJournal()
            }
        }
    }

    private val journalFile = File(directory, JOURNAL)

    /** The lengths of each entry's files, in access order: the first is the least recently used. */
    private val entries = LinkedHashMap<String, LongArray>(16, 0.75f, true)
    private val editing = HashSet<String>()

    /** Null once the cache is closed. */
    var journalWriter: Writer? = null
        private set

    /** The bytes of all entries. */
    var size = 0L
        private set

    private fun header() = "DiskLruCache $appVersion $valueCount"

    private fun file(key: String, index: Int) = File(directory, "$key.$index")

    private fun tmpFile(key: String, index: Int) = File(directory, "$key.$index.tmp")

    private fun readJournal() {
        if (!journalFile.exists()) return
        val lines = journalFile.readLines()
        if (lines.firstOrNull() != header()) {
            // Written by another version or layout: start empty.
            FileUtils.deleteContents(directory)
            return
        }
        for (parts in lines.drop(1).map { it.split(' ') }) {
            when {
                parts[0] == "CLEAN" && parts.size == 2 + valueCount ->
                    entries[parts[1]] = LongArray(valueCount) { parts[2 + it].toLong() }
                parts[0] == "REMOVE" && parts.size == 2 -> entries.remove(parts[1])
            }
        }
        entries.keys.removeAll { key -> (0 until valueCount).any { !file(key, it).exists() } }
        size = entries.values.sumOf { it.sum() }
    }

    /** Writes the journal anew with one line per entry, and opens it for appending. */
    private fun rebuildJournal() {
        directory.listFiles { _, name -> name.endsWith(".tmp") }?.forEach { it.delete() }
        val tmp = File(directory, "$JOURNAL.tmp")
        tmp.bufferedWriter().use { writer ->
            writer.write(header() + "\n")
            entries.forEach { (key, lengths) -> writer.write("CLEAN $key ${lengths.joinToString(" ")}\n") }
        }
        if (!tmp.renameTo(journalFile)) throw IOException("Unable to write $journalFile")
        journalWriter = FileWriter(journalFile, true).buffered()
    }

    private fun journal(line: String) {
        journalWriter!!.apply {
            write(line + "\n")
            flush()
        }
    }

    @Throws(IllegalStateException::class)
    @Synchronized
    fun checkNotClosed() {
        check(journalWriter != null) { "cache is closed" }
    }

    /**
     * An editor for [key], or null while another edit of it is under way.
     */
    @Synchronized
    fun edit(key: String): Editor? {
        checkNotClosed()
        return if (editing.add(key)) Editor(key) else null
    }

    /**
     * The entry for [key], or null when there is none.
     */
    @Synchronized
    fun get(key: String): Snapshot? {
        checkNotClosed()
        return entries[key]?.let { Snapshot(it.copyOf()) }
    }

    /**
     * Deletes the entry for [key]; false when there is none or it is being edited.
     */
    @Synchronized
    @Throws(IOException::class)
    fun remove(key: String): Boolean {
        checkNotClosed()
        if (key in editing) return false
        val lengths = entries.remove(key) ?: return false
        for (index in 0 until valueCount) {
            val file = file(key, index)
            if (file.exists() && !file.delete()) throw IOException("Failed to delete $file")
        }
        size -= lengths.sum()
        journal("REMOVE $key")
        return true
    }

    @Synchronized
    @Throws(IOException::class)
    fun trimToSize() {
        while (size > maxSize && entries.isNotEmpty()) {
            remove(entries.keys.first())
        }
    }

    @Synchronized
    override fun close() {
        journalWriter?.close()
        journalWriter = null
    }

    @Synchronized
    private fun completeEdit(editor: Editor, success: Boolean) {
        editing.remove(editor.key)
        if (!success || journalWriter == null) {
            (0 until valueCount).forEach { tmpFile(editor.key, it).delete() }
            return
        }
        val lengths = LongArray(valueCount) { index ->
            val file = file(editor.key, index)
            if (!tmpFile(editor.key, index).renameTo(file)) throw IOException("Failed to commit $file")
            file.length()
        }
        size += lengths.sum() - (entries.put(editor.key, lengths)?.sum() ?: 0L)
        journal("CLEAN ${editor.key} ${lengths.joinToString(" ")}")
    }

    /**
     * The values of one entry, as they were when it was read.
     */
    class Snapshot(val lengths: LongArray) : Closeable {
        override fun close() {}
    }

    /**
     * Writes the values of one entry. Nothing is visible until [commit].
     */
    inner class Editor internal constructor(internal val key: String) {
        private var done = false

        /** Whether a write to one of this editor's streams failed. */
        var hasErrors = false
            private set

        @Throws(IOException::class)
        fun newOutputStream(index: Int): OutputStream {
            val out = FileOutputStream(tmpFile(key, index))
            return object : OutputStream() {
                override fun write(b: Int) = guarded { out.write(b) }
                override fun write(b: ByteArray, off: Int, len: Int) = guarded { out.write(b, off, len) }
                override fun flush() = guarded { out.flush() }
                override fun close() = guarded { out.close() }
            }
        }

        private inline fun guarded(block: () -> Unit) {
            try {
                block()
            } catch (e: IOException) {
                hasErrors = true
                throw e
            }
        }

        /**
         * Makes the written values the entry's; an edit with errors, or with a value not written,
         * is dropped instead.
         */
        @Throws(IOException::class)
        fun commit() {
            if (done) return
            done = true
            if ((0 until valueCount).any { !tmpFile(key, it).exists() }) hasErrors = true
            completeEdit(this, !hasErrors)
        }

        fun abort() {
            if (done) return
            done = true
            completeEdit(this, false)
        }
    }
}
