/*
 * Backs a business registration form whose single source of truth is a StateFlow of
 * BusinessFormState, starting from the session user's name and email. Screens read formState and
 * change it through the field, service and location helpers, then call submitRegistration, which
 * validates and sends a BusinessRegistration to PlacesRepository. Calling loadBusinessForEdit
 * first fills the form from one of the user's businesses and sets isEditing, so the later submit
 * becomes an update instead of a create. Search settings are passed through separately from
 * SettingsRepository.
 */
package com.dravira.app.ui.screens.business

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.data.repository.SessionRepository
import com.dravira.app.data.repository.SettingsRepository
import com.dravira.app.location.LocationManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class BusinessViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    private val locationManager: LocationManager,
    private val sessionRepository: SessionRepository,
    private val settingsRepository: SettingsRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Computed once at construction; resetForm and a successful submit call prefillState again to
     * rebuild the same starting state.
     */
    private val _formState = MutableStateFlow(prefillState())
    val formState: StateFlow<BusinessFormState> = _formState.asStateFlow()

    /**
     * Holds null until the repository emits, and keeps the upstream collected for 5000 ms after
     * the last collector leaves.
     */
    val settings: StateFlow<SearchSettings?> = settingsRepository.settings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    private fun prefillState(): BusinessFormState {
        val user = sessionRepository.currentUser()
        return BusinessFormState(
            ownerName = user?.name ?: "",
            email = user?.email ?: ""
        )
    }

    fun loadBusinessForEdit(id: Long) {
        // Ids of zero or below are ignored, and a repeat call for the id already in the form
        // returns early, so fields the user has changed are not replaced by the stored values.
        if (id <= 0L || _formState.value.businessId == id) return
        viewModelScope.launch {
            try {
                // Only the current user's own businesses are searched; an id not among them
                // throws, and the message "Business not found" lands in errorMessage.
                val business = placesRepository.getMyBusinesses()
                    .firstOrNull { it.id == id } ?: error("Business not found")
                // A new state is built rather than copied, so every field not listed here takes
                // BusinessFormState's defaults.
                _formState.value = BusinessFormState(
                    businessId = business.id,
                    businessName = business.businessName,
                    ownerName = business.ownerName,
                    email = business.email,
                    phone = business.phone,
                    category = business.category,
                    description = business.description,
                    address = business.address,
                    latitude = business.latitude,
                    longitude = business.longitude,
                    services = business.services,
                    website = business.website,
                    registrationStatus = business.status,
                    moderationNote = business.moderationNote,
                    isEditing = true
                )
            } catch (error: Exception) {
                _formState.value = _formState.value.copy(
                    errorMessage = error.message
                )
            }
        }
    }

    /**
     * Callers pass a transform of the current state, for example { it.copy(phone = input) }; the
     * read and the write are two separate steps.
     */
    fun updateField(update: (BusinessFormState) -> BusinessFormState) {
        _formState.value = update(_formState.value)
    }

    fun addService() {
        val s = _formState.value
        // Blank input is ignored and the stored entry is trimmed, so "  Parking " is added as
        // "Parking" and the input box is cleared; duplicates are not checked.
        if (s.newService.isNotBlank()) {
            _formState.value = s.copy(
                services = s.services + s.newService.trim(),
                newService = ""
            )
        }
    }

    fun removeService(index: Int) {
        val s = _formState.value
        // The index must lie within services, otherwise removeAt throws.
        _formState.value = s.copy(services = s.services.toMutableList().also { it.removeAt(index) })
    }

    fun useCurrentLocation() {
        viewModelScope.launch {
            try {
                val loc = locationManager.getCurrentLocation()
                // Copies the state current when the location arrives, so edits made while waiting
                // are kept.
                _formState.value = _formState.value.copy(
                    latitude = loc.latitude,
                    longitude = loc.longitude
                )
            } catch (e: Exception) {
                _formState.value = _formState.value.copy(errorMessage = "Could not get location: ${e.message}")
            }
        }
    }

    fun submitRegistration() {
        val s = _formState.value
        val user = sessionRepository.currentUser()

        if (user == null) {
            _formState.value = s.copy(errorMessage = "Please log in first")
            return
        }
        if (s.businessName.isBlank()) {
            _formState.value = s.copy(errorMessage = "Business name is required")
            return
        }
        // Location counts as unset only when both coordinates are exactly 0.0; a single zero
        // coordinate passes.
        if (s.latitude == 0.0 && s.longitude == 0.0) {
            _formState.value = s.copy(errorMessage = "Please set your location")
            return
        }

        viewModelScope.launch {
            _formState.value = s.copy(isSubmitting = true, errorMessage = null)
            try {
                // Owner name and email come from the form, prefilled from the session user, and
                // every submit, edit included, resets status to "pending" and clears the moderation
                // note.
                val registration = BusinessRegistration(
                    id = s.businessId,
                    ownerUserId = user.id,
                    businessName = s.businessName,
                    ownerName = s.ownerName,
                    email = s.email,
                    phone = s.phone,
                    category = s.category,
                    description = s.description,
                    address = s.address,
                    latitude = s.latitude,
                    longitude = s.longitude,
                    services = s.services,
                    website = s.website,
                    registrationDate = System.currentTimeMillis(),
                    status = "pending",
                    moderationNote = null
                )
                // isEditing is set only by loadBusinessForEdit, which also supplies the businessId
                // passed as id.
                if (s.isEditing) {
                    placesRepository.updateBusiness(registration)
                } else {
                    placesRepository.createBusiness(registration)
                }
                // On success the form returns to the session prefill with isSubmitted true, so
                // businessId and isEditing are dropped.
                _formState.value = prefillState().copy(isSubmitted = true)
            } catch (e: Exception) {
                // Restores the snapshot taken when submit was called, with the error added and
                // isSubmitting cleared.
                _formState.value = s.copy(
                    isSubmitting = false,
                    errorMessage = "Registration failed: ${e.message}"
                )
            }
        }
    }

    fun clearError() {
        _formState.value = _formState.value.copy(errorMessage = null)
    }

    fun resetForm() {
        // Discards everything, including an edited business id, and rereads the session user.
        _formState.value = prefillState()
    }
}
