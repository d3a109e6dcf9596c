/*
 * Keeps two in-memory caches that are mirrored to journal files, and media files on disk keyed by
 * the URL hash. The first cache maps offer ids to PreloadedAsset. The second maps URL hashes to
 * AdData, and one AdData can be shared by several offers through preloadedOffers. start() rebuilds
 * both maps from the journals and deletes unprotected media. Most changes rewrite the affected
 * journal right after updating a map. Background work runs in a scope whose SupervisorJob also
 * lets cancelDownloads stop it.
 */
package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.api.data.AdData
import com.draratix.android.sdk.api.data.PreloadedAsset
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.CacheJournal
import com.draratix.android.sdk.utility.CacheJournalImpl
import com.draratix.android.sdk.utility.ErrorType
import com.draratix.android.sdk.utility.HexEncoder
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.Preloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.io.IOException
import java.security.MessageDigest
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.coroutines.CoroutineContext

/**
 * The storage and both journals have default implementations, and the journals are named by the
 * companion constants. supervisorJob becomes the parent job of every coroutine started through
 * scope.
 */
class CacheController(
    internal val clientErrorController: ClientErrorController,
    internal val appContext: Context,
    private val networkController: NetworkController,
    internal val diskLruCacheHelper: FileStorage = DiskLruCacheHelperImpl(appContext),
    internal val adCacheSerializer: CacheJournal = CacheJournalImpl(ADCACHEJOURNALINTERNALVAST, clientErrorController),
    internal val assetCacheSerializer: CacheJournal = CacheJournalImpl(ASSETCACHEJOURNALFILE, clientErrorController),
    scope: CoroutineScope,
    private val assert: ThreadAssert,
    private val supervisorJob: Job = SupervisorJob()
) : PreloadManager, CoroutineScope {

    companion object {
        private const val ADCACHEJOURNALINTERNALVAST = "draratix_cache_journal_internal_vast"
        private const val ASSETCACHEJOURNALFILE = "draratix_cache_journal_internal_asset"

        // MD5 hex digest of the URL, used as the cache key of an asset.
        fun hash(url: String): String {
            // The same URL always gives the same key, so assetCacheMap, the disk store and the
            // prune in start() all match one file to one entry.
            return MessageDigest.getInstance("MD5")
                .digest(url.toByteArray())
                .joinToString(separator = "", transform = HexEncoder.byteToHex)
        }
    }

    /**
     * Here `scope` is still the constructor parameter, so preloader gets the caller's scope rather
     * than the supervised IO scope declared below.
     */
    internal val preloader = Preloader(appContext, clientErrorController, networkController, diskLruCacheHelper, scope)
    /**
     * Both uses of `scope` here refer to the constructor parameter. Adding supervisorJob lets one
     * failed child leave its siblings running, and lets cancelDownloads(null) cancel every child at
     * once.
     */
    internal val scope = CoroutineScope(scope.coroutineContext + supervisorJob + Dispatchers.IO)
    /**
     * Delegating to scope means withContext(coroutineContext) and
     * withContext(scope.coroutineContext) do the same thing: move onto IO as a child of
     * supervisorJob.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val mutex = Mutex()
    /**
     * Holds one job per offer id. A second cacheAsset for the same offer replaces the entry.
     */
    private val activeJobs: MutableMap<String, Job> = ConcurrentHashMap()
    /**
     * Maps offer id to PreloadedAsset. It is persisted by writeAdsToDisk.
     */
    private val adCacheMap: ConcurrentMap<String, PreloadedAsset> = ConcurrentHashMap()
    /**
     * Keys are hash(url), not offer ids. It is persisted by writeAssetsToDisk.
     */
    internal val assetCacheMap: ConcurrentMap<String, AdData> = ConcurrentHashMap()
    internal var listener: PreloadCallback? = null

    /**
     * Never returns null. An unknown id yields a new PreloadedAsset that is not put into the map.
     */
    override fun getAsset(adId: String): PreloadedAsset = adCacheMap[adId] ?: PreloadedAsset(adId, this)
    override fun getAssets(): Map<String, PreloadedAsset> {
        assert.runningOnMainThread()
        // The view is read-only but live, so entries added or removed later show through it.
        return Collections.unmodifiableMap(adCacheMap)
    }

    override suspend fun removeAssetFromDisk(url: String): Unit = withContext(coroutineContext) {
        val key = hash(url)
        withContext(scope.coroutineContext) { RemoveAssetFromDiskAction(key, this@CacheController).execute() }
    }

    /**
     * A missing entry yields a fresh AdData that is not stored.
     */
    override suspend fun getAssetData(url: String): AdData = assetCacheMap[hash(url)] ?: AdData(url)

    override suspend fun getAssetFilePath(url: String, context: Context): String? {
        return withContext(scope.coroutineContext) {
            val key = hash(url)
            try {
                // The path is given only when the cache holds the key; any exception yields null.
                if (!diskLruCacheHelper.containsKeyDiskCache(key)) null
                else diskLruCacheHelper.getFilePathDiskCache(key, context)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * With null, cancelChildren stops every coroutine whose job is a child of supervisorJob,
     * including pending withContext(scope.coroutineContext) blocks. supervisorJob itself stays
     * active, so later work can still use scope.
     */
    override suspend fun cancelDownloads(adId: String?) {
        if (adId == null) {
            DraraTixLog.d("cancelDownloads()")
            DraraTixLog.d("Jobs being cancelled:")
            for (job in supervisorJob.children) {
                DraraTixLog.d(job.toString())
            }
            supervisorJob.cancelChildren()
        } else {
            // An id with no running download does nothing.
            activeJobs[adId]?.cancel()
        }
    }

    /**
     * The order matters: the storage is opened before anything is read, the journals are parsed on
     * IO, the maps are swapped on the main thread, assets that no offer uses are dropped, and only
     * then are orphaned media files removed. A missing or unreadable journal yields an empty map.
     */
    override suspend fun start() {
        diskLruCacheHelper.initialize()
        val adcacheMap = withContext(scope.coroutineContext) { loadAdCacheMap() }
        val assetcacheMap: Map<String, AdData> = withContext(scope.coroutineContext) { loadAssetCacheMap() }
        // withContext returns to the caller's dispatcher, so this check passes only if start() was
        // called on the main thread.
        assert.runningOnMainThread()
        DraraTixLog.d("setCacheStateToMemory")
        // Clearing before putAll replaces whatever was in memory rather than merging with it.
        adCacheMap.clear()
        adCacheMap.putAll(adcacheMap)
        assetCacheMap.clear()
        assetCacheMap.putAll(assetcacheMap)
        cleanupUnreferencedAssets()
        withContext(Dispatchers.IO) {
            // Only assets marked cacheComplete protect their file. An .mp4 or .webm key missing
            // from this set is deleted, including files of entries that markAssetIncomplete marked incomplete.
            val assetDataUrls = HashSet(
                assetCacheMap.filter { it.value.cacheComplete }
                    .map { hash(it.value.mediaAssetURL) }
                    .toList()
            )
            diskLruCacheHelper.generateHashedKeys("webm").forEach {
                if (!assetDataUrls.contains(it)) {
                    diskLruCacheHelper.removeFromDiskCache(it)
                }
            }
            diskLruCacheHelper.generateHashedKeys("mp4").forEach {
                if (!assetDataUrls.contains(it)) {
                    diskLruCacheHelper.removeFromDiskCache(it)
                }
            }
        }
    }

    /**
     * Downloads are cancelled first, and the now-empty journals are written before the journal
     * files are deleted. The result reflects only clearAllCache(); a failed journal delete is just
     * logged.
     */
    override suspend fun clearCache(): Boolean = withContext(Dispatchers.IO) {
        DraraTixLog.d("clearCache")
        // cancelDownloads runs inside this IO block, whose job is the caller's job and not a child
        // of supervisorJob, so clearCache itself is not cancelled.
        cancelDownloads(null)
        adCacheMap.clear()
        assetCacheMap.clear()
        writeAdsToDisk()
        writeAssetsToDisk()
        val success = diskLruCacheHelper.clearAllCache()
        if (adCacheSerializer.delete(appContext).not()) DraraTixLog.e("Error deleting file in internal storage")
        if (assetCacheSerializer.delete(appContext).not()) DraraTixLog.e("Error deleting file in internal storage")
        success
    }

    /**
     * An existing entry for adId is overwritten. The journal is written before the listener is
     * told, and the listener is called on Main.
     */
    override suspend fun storeAsset(adId: String, asset: PreloadedAsset) {
        assert.runningOnMainThread()
        adCacheMap[adId] = asset
        writeAdsToDisk()

        withContext(Dispatchers.Main) { listener?.onAdCached(asset.serialize()) }
    }

    /**
     * RemoveAdFromAssetAction runs before either journal is written, so both journals reflect
     * whatever it changed.
     */
    override suspend fun removeAsset(adId: String): Unit = withContext(Dispatchers.IO) {
        DraraTixLog.d("remove ad with id $adId")
        adCacheMap.remove(adId)
        withContext(scope.coroutineContext) { RemoveAdFromAssetAction(this@CacheController, adId).execute() }
        writeAssetsToDisk()
        writeAdsToDisk()
    }

    /**
     * This goes through getAssets(), so it must also run on the main thread. An offer with a null
     * mediaAssetURL reports false. A URL with no AdData reports the cacheComplete value of a fresh
     * AdData(url).
     */
    override suspend fun getCacheCompleteByAdId(): Map<String, Boolean> {
        return getAssets().mapValues { entry ->
            val mediaAssetUrl = entry.value.mediaAssetURL
            if (mediaAssetUrl == null) {
                false
            } else {
                (assetCacheMap[hash(mediaAssetUrl)] ?: AdData(mediaAssetUrl)).cacheComplete
            }
        }
    }

    /**
     * The mutex serializes callers until the download ends, so two offers for one URL always share
     * the same AdData. The download is registered in activeJobs under the offer id while it runs.
     */
    override suspend fun cacheAsset(url: String, adId: String): Unit = coroutineScope {
        // The lock is held through job.join(), so one slow download delays every other cacheAsset
        // call, even calls for different URLs.
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val key = hash(url)
                // Insert only if absent so concurrent callers end up sharing one entry.
                val assetData = assetCacheMap[key] ?: AdData(url).let {
                    assetCacheMap.putIfAbsent(key, it) ?: it
                }
                assetData.preloadedOffers.add(adId)
                // The download is launched in the supervised scope rather than in coroutineScope.
                // Its failure therefore does not cancel the caller, and join() returns without
                // rethrowing. A cancel from cancelDownloads(adId) also just ends the join.
                val job = scope.launch { StartVideoDownloadAction(assetData, this@CacheController).execute() }
                activeJobs[adId] = job
                // The two-argument remove deletes the entry only while it still points to this
                // job. An older job that finishes late cannot evict a newer download registered
                // for the same offer.
                job.invokeOnCompletion { activeJobs.remove(adId, job) }
                job.join()
            }
        }
    }
    /**
     * This scans every AdData. If several list the offer, the first in map iteration order wins.
     */
    override fun getAdData(adId: String): AdData? {
        return assetCacheMap.values.firstOrNull { it.preloadedOffers.contains(adId) }
    }

    @Throws(IOException::class)
    override fun close() {
        // Only the disk store is closed; scope and its jobs are left as they are.
        diskLruCacheHelper.close()
    }

    suspend fun removeAssetFromDiskAndCache(adData: AdData) {
        withContext(coroutineContext) {
            // The on-disk file keyed by the URL hash is deleted before the journal entry is
            // dropped.
            removeAssetFromDisk(adData.mediaAssetURL)
            assetCacheMap.remove(hash(adData.mediaAssetURL))
            writeAssetsToDisk()
        }
    }

    override fun setListener(listener: PreloadCallback?) {
        this.listener = listener
    }

    /**
     * The whole journal is rebuilt from the map on each call. Iterating a ConcurrentHashMap does
     * not block writers, so an entry changed mid-write may or may not be included.
     */
    suspend fun writeAssetsToDisk(): Unit = withContext(scope.coroutineContext) {
        val json = JSONObject()
        for ((key, assetData) in assetCacheMap) {
            val assetCacheEntry = JSONObject()

            assetCacheEntry.put("Length", assetData.length)
            assetCacheEntry.put("media_download_failures", assetData.mediaDownloadFailures)
            assetCacheEntry.put("LastCacheDate", assetData.lastCacheDate)
            assetCacheEntry.put("CacheComplete", assetData.cacheComplete)
            assetCacheEntry.put("mediaAssetURL", assetData.mediaAssetURL)
            assetCacheEntry.put("PreloadedOffers", JSONObject.wrap(assetData.preloadedOffers))
            json.put(key, assetCacheEntry)
        }
        // The JSON is indented by two spaces per level.
        val jsonObject = json.toString(2)

        // trimMargin strips the blank first and last lines and the margin up to the bar, so only
        // the JSON is logged.
        DraraTixLog.d("writing the following to asset cache\n        |$jsonObject\n      ".trimMargin())
        if (assetCacheSerializer.save(appContext, jsonObject)) {
            DraraTixLog.d("Cache Journal saved to file")
        } else {
            DraraTixLog.e("There was an error saving the Asset cache journal")
            // A failed save is logged and reported, not thrown. The map keeps its new state, so
            // memory and journal can differ until the next successful write.
            clientErrorController.logError(
                ErrorType.HYPRErrorTypeCacheJournal,
                "There was an error saving the Asset cache journal",
                4
            )
        }
    }

    suspend fun writeAdsToDisk(): Unit = withContext(scope.coroutineContext) {
        val json = JSONObject()
        for ((key, value) in adCacheMap) {
            // The ad journal maps each offer id to the serialize() output of its asset, written as
            // compact JSON.
            val serializedAd = value.serialize()
            json.put(key, serializedAd)
        }
        val jsonObject = json.toString()
        // This is checked after the switch to scope's IO context, so it tests where the save runs,
        // not where the caller is.
        assert.runningOnBackgroundThread()
        if (adCacheSerializer.save(appContext, jsonObject)) {
            DraraTixLog.d("Cache Journal saved to file")
        } else {
            DraraTixLog.e("There was an error saving the Ad cache journal")
            clientErrorController.logError(
                ErrorType.HYPRErrorTypeCacheJournal,
                "There was an error saving the Ad cache journal",
                4
            )
        }
    }

    /**
     * An unknown URL is a no-op. The flag is set on the shared AdData itself, so every offer that
     * uses it sees the change. The next start() will then delete the media file.
     */
    override suspend fun markAssetIncomplete(url: String) {
        val assetData = assetCacheMap[hash(url)]
        if (assetData != null) {
            assetData.cacheComplete = false
            writeAssetsToDisk()
        }
    }

    override suspend fun saveAdData(url: String, adData: AdData) {
        withContext(Dispatchers.IO) {
            // This replaces any existing entry, so the preloadedOffers of the old AdData survive
            // only if adData carries them.
            assetCacheMap[hash(url)] = adData
            writeAssetsToDisk()
        }
    }
}
