/*
 * Declares an empty final class with no members.
 */
package com.syraro.android.utils;

public final class Constants {
}
