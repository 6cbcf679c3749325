/*
 * Targets one record by id with a free-form action string and an optional note.
 */
package com.dravira.app.data.remote

data class ModerateBusinessRequest(
    val authToken: String,
    val id: Long,
    val action: String,
    val moderationNote: String? = null
)
