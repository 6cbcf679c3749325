package com.dravira.app.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * Entidad de registro de negocio.
 * Almacena todos los datos del formulario de registro de negocio.
 */
@Entity(tableName = "registered_businesses")
@TypeConverters(Converters::class)
data class BusinessRegistration(
    @PrimaryKey
    val id: Long = 0,
    val ownerUserId: Long = 0,
    // Datos del formulario
    val businessName: String, // Nombre del negocio
    val ownerName: String, // Nombre del responsable
    val email: String, // Correo de contacto
    val phone: String, // Teléfono principal
    val category: ServiceCategory, // Categoría del negocio
    val description: String, // Descripción del negocio
    val address: String, // Dirección exacta
    val latitude: Double, // Latitud
    val longitude: Double, // Longitud
    val services: List<String>, // Servicios ofrecidos (lista)
    val website: String = "", // Sitio web (opcional)
    // Metadatos
    val registrationDate: Long = System.currentTimeMillis(), // Fecha de registro
    val status: String = "pending", // Estado del registro
    val moderationNote: String? = null,
    val averageRating: Float? = null,
    val reviewsCount: Int? = null,
    val badgeTier: BusinessBadgeTier = BusinessBadgeTier.NONE,
    val badgeLabel: String? = null
)
