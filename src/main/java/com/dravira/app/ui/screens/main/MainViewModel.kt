package com.dravira.app.ui.screens.main

private const val SEARCH_DEBOUNCE_MS = 350L
private const val SAME_QUERY_NETWORK_DEBOUNCE_MS = 5_000L
private const val SEARCH_PARALLELISM = 4
private const val LIVE_UPDATES_INTERVAL_MS = 20_000L
/**
 * Progress fractions stay within 0..1 and rise in stage order; categories span 0.40 to 0.90.
 */
private const val SEARCH_PROGRESS_PREPARE = 0.06f
private const val SEARCH_PROGRESS_LOCATING = 0.18f
private const val SEARCH_PROGRESS_MAP = 0.26f
private const val SEARCH_PROGRESS_CACHE = 0.34f
private const val SEARCH_PROGRESS_CATEGORY_START = 0.40f
private const val SEARCH_PROGRESS_CATEGORY_END = 0.90f
private const val SEARCH_PROGRESS_MERGE = 0.96f
private const val SEARCH_PROGRESS_DONE = 1f
