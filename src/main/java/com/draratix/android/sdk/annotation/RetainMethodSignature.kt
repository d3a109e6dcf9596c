package com.draratix.android.sdk.annotation

/**
 * Marks a method that JS calls by its name and parameters, so neither may change.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RetainMethodSignature
