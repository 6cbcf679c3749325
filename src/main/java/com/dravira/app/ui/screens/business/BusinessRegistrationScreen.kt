package com.dravira.app.ui.screens.business

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Business registration form; a positive [editId] loads that business of the user for editing.
 * Errors from the view model show in the snackbar.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun BusinessRegistrationScreen(
    navController: NavController,
    editId: Long = 0L,
    viewModel: BusinessViewModel = hiltViewModel()
) {
    val formState = viewModel.formState.collectAsState()
    val form = formState.value
    val isRussian = viewModel.settings.collectAsState().value?.isRussian == true
    val snackbarHostState = remember { SnackbarHostState() }
    val categoryDropdownExpanded = remember { mutableStateOf(false) }
    val locationPermissions = rememberMultiplePermissionsState(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )

    LaunchedEffect(editId) { viewModel.loadBusinessForEdit(editId) }
    LaunchedEffect(form.errorMessage) {
        form.errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { BusinessFormTitle(editId, isRussian)() },
                navigationIcon = { BackIconButton(navController, isRussian)() }
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState, snackbar = RoundedSnackbar)
        }
    ) { innerPadding ->
        if (form.isSubmitted) {
            Column(
                modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(if (isRussian) "Заявка отправлена на модерацию" else "Registration sent for moderation")
                Button(onClick = ResetFormAndGoBackAction(viewModel, navController)) { GoBackButtonText(isRussian)(this) }
            }
        } else Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            val fieldModifier = Modifier.fillMaxWidth()
            OutlinedTextField(
                value = form.businessName,
                onValueChange = { value -> viewModel.updateField { it.copy(businessName = value) } },
                modifier = fieldModifier,
                label = { Text(if (isRussian) "Название *" else "Business name *") },
                leadingIcon = BusinessNameIcon
            )
            OutlinedTextField(
                value = form.ownerName,
                onValueChange = OwnerNameUpdater(viewModel),
                modifier = fieldModifier,
                label = { Text(if (isRussian) "Владелец" else "Owner name") },
                leadingIcon = OwnerNameIcon
            )
            OutlinedTextField(
                value = form.email,
                onValueChange = { value -> viewModel.updateField { it.copy(email = value) } },
                modifier = fieldModifier,
                label = { Text("Email") },
                leadingIcon = EmailIcon
            )
            OutlinedTextField(
                value = form.phone,
                onValueChange = { value -> viewModel.updateField { it.copy(phone = value) } },
                modifier = fieldModifier,
                label = { Text(if (isRussian) "Телефон" else "Phone") },
                leadingIcon = PhoneIcon
            )
            ExposedDropdownMenuBox(
                expanded = categoryDropdownExpanded.value,
                onExpandedChange = SetCategoryDropdownExpanded(categoryDropdownExpanded)
            ) {
                CategoryDropdownField(isRussian, OutlinedTextFieldDefaults.colors(), formState, categoryDropdownExpanded, viewModel)
            }
            OutlinedTextField(
                value = form.description,
                onValueChange = DescriptionUpdater(viewModel),
                modifier = fieldModifier,
                label = { DescriptionLabel(isRussian) }
            )
            OutlinedTextField(
                value = form.address,
                onValueChange = AddressChange(viewModel),
                modifier = fieldModifier,
                label = { AddressLabelText(isRussian)() },
                leadingIcon = AddressIcon
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = form.latitude.toString(),
                    onValueChange = LatitudeChange(viewModel),
                    modifier = Modifier.weight(1f),
                    label = { LatitudeLabel(isRussian)() }
                )
                OutlinedTextField(
                    value = form.longitude.toString(),
                    onValueChange = LongitudeChange(viewModel),
                    modifier = Modifier.weight(1f),
                    label = { LongitudeLabel(isRussian)() }
                )
            }
            OutlinedButton(onClick = LocationButtonClick(locationPermissions, viewModel)) { MyLocationLabel(isRussian)(this) }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = form.newService,
                    onValueChange = ServiceNameChange(viewModel),
                    modifier = Modifier.weight(1f),
                    label = { Text(if (isRussian) "Услуга" else "Service") }
                )
                Button(onClick = AddServiceAction(viewModel)) {
                    AddServiceIcon(isRussian)()
                    AddServiceLabel(isRussian)()
                }
            }
            form.services.forEachIndexed { index, service ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(service, modifier = Modifier.weight(1f))
                    IconButton(onClick = { viewModel.removeService(index) }) {
                        Icon(Icons.Default.Close, contentDescription = (if (isRussian) "Удалить " else "Remove ") + service)
                    }
                }
            }
            OutlinedTextField(
                value = form.website,
                onValueChange = WebsiteChangeHandler(viewModel),
                modifier = fieldModifier,
                label = { WebsiteLabel(isRussian)() },
                leadingIcon = WebsiteIcon
            )
            Button(
                onClick = { viewModel.submitRegistration() },
                enabled = !form.isSubmitting,
                modifier = fieldModifier
            ) {
                Text(if (form.isEditing) (if (isRussian) "Сохранить" else "Save") else (if (isRussian) "Отправить заявку" else "Submit"))
            }
        }
    }
}
