package com.draratix.android.sdk.utility

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorController
import org.json.JSONObject
import java.io.File

/**
 * A JSON journal of the cache's state, kept in a file of the app's filesDir.
 */
interface CacheJournal {
    fun save(context: Context, text: String): Boolean

    /**
     * The journal's JSON object; empty when there is no journal or it cannot be read.
     */
    fun loadJournal(context: Context): JSONObject

    fun delete(context: Context): Boolean
}

class CacheJournalImpl(
    private val fileName: String,
    private val clientErrorController: ClientErrorController
) : CacheJournal {

    private fun file(context: Context) = File(context.filesDir, fileName)

    override fun save(context: Context, text: String): Boolean = try {
        file(context).writeText(text)
        true
    } catch (e: Exception) {
        DraraTixLog.e("Unable to write the cache journal $fileName", e)
        false
    }

    override fun loadJournal(context: Context): JSONObject {
        val file = file(context)
        if (!file.exists()) return JSONObject()
        return try {
            JSONObject(file.readText())
        } catch (e: Exception) {
            clientErrorController.logError(
                ErrorType.HYPRErrorTypeCacheJournal,
                "Unable to read the cache journal $fileName: ${e.message}",
                4
            )
            JSONObject()
        }
    }

    override fun delete(context: Context): Boolean = file(context).let { !it.exists() || it.delete() }
}
