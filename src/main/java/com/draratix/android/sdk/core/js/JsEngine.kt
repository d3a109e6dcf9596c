package com.draratix.android.sdk.core.js

import org.mozilla.javascript.Context
import org.mozilla.javascript.ScriptableObject

/**
 * The JS engine the SDK's scripts run in, over Rhino in interpreted mode. It may be called from
 * any thread; one script runs at a time.
 */
class JsEngine {
    private val scope: ScriptableObject = withContext { it.initStandardObjects() }

    private fun <T> withContext(block: (Context) -> T): T = synchronized(this) {
        val context = Context.enter()
        try {
            context.optimizationLevel = -1
            context.wrapFactory.isJavaPrimitiveWrap = false
            block(context)
        } finally {
            Context.exit()
        }
    }

    /**
     * Exposes [obj] to scripts under [name].
     */
    fun addJavascriptInterface(obj: Any, name: String) = withContext {
        ScriptableObject.putProperty(scope, name, Context.javaToJS(obj, scope))
    }

    /**
     * Runs [script] and gives its result.
     */
    fun evaluate(script: String): Any? = withContext { it.evaluateString(scope, script, "script", 1, null) }
}
