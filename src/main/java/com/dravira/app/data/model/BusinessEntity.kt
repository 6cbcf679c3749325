package com.dravira.app.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entidad de negocio almacenada localmente en la DB.
 */
@Entity(tableName = "businesses")
data class BusinessEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val businessName: String,
    val address: String?,        // Dirección
    val latitude: Double,        // Latitud
    val longitude: Double,       // Longitud
    val category: String?,       // Categoría
    val phone: String?,          // Teléfono
    val website: String?         // Sitio web
)
