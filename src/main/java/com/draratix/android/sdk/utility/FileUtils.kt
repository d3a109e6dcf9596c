package com.draratix.android.sdk.utility

import java.io.File
import java.io.IOException

object FileUtils {
    private val EBML_MAGIC = byteArrayOf(0x1A, 0x45, 0xDF.toByte(), 0xA3.toByte())

    /**
     * Deletes everything in [directory], but not the directory itself.
     */
    @Throws(IOException::class)
    fun deleteContents(directory: File) {
        val files = directory.listFiles() ?: throw IOException("Not a readable directory: $directory")
        for (file in files) {
            if (file.isDirectory) deleteContents(file)
            if (!file.delete()) throw IOException("Failed to delete $file")
        }
    }

    /**
     * The video container of [file]: "mp4" for an ISO media file ('ftyp' at byte 4), "webm" for an
     * EBML file, null for anything else.
     */
    fun videoContainer(file: File): String? {
        val head = ByteArray(8)
        val read = try {
            file.inputStream().use { it.readNBytes(head, 0, head.size) }
        } catch (e: IOException) {
            return null
        }
        return when {
            read >= 8 && String(head, 4, 4, Charsets.ISO_8859_1) == "ftyp" -> "mp4"
            read >= 4 && head.copyOf(4).contentEquals(EBML_MAGIC) -> "webm"
            else -> null
        }
    }
}
