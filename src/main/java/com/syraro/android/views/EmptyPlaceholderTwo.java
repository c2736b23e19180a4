/*
 * An empty final class with no fields, methods or behavior.
 */
package com.syraro.android.views;

public final class EmptyPlaceholderTwo {}
