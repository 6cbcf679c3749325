package com.dravira.app.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dravira.app.ui.navigation.popBackStackOrMain

/**
 * Sign-in and registration form. Once the session holds a user the screen leaves for main.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthScreen(
    navController: NavController,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val state = viewModel.uiState.collectAsState().value
    val isLoggedIn = viewModel.sessionState.collectAsState().value.isLoggedIn
    val isRussian = viewModel.settings.collectAsState().value.isRussian

    LaunchedEffect(isLoggedIn) {
        if (isLoggedIn) navController.popBackStackOrMain()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (state.isLoginMode) (if (isRussian) "Вход" else "Sign in")
                        else (if (isRussian) "Регистрация" else "Registration"),
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStackOrMain() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = if (isRussian) "Назад" else "Back")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (!state.isLoginMode) {
                OutlinedTextField(
                    value = state.name,
                    onValueChange = { value -> viewModel.update { it.copy(name = value) } },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(if (isRussian) "Имя" else "Name") },
                    singleLine = true
                )
            }
            OutlinedTextField(
                value = state.email,
                onValueChange = { value -> viewModel.update { it.copy(email = value) } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Email") },
                singleLine = true
            )
            OutlinedTextField(
                value = state.password,
                onValueChange = { value -> viewModel.update { it.copy(password = value) } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(if (isRussian) "Пароль" else "Password") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation()
            )
            state.errorMessage?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
            }
            Button(
                onClick = { viewModel.submit() },
                enabled = !state.isSubmitting,
                modifier = Modifier.fillMaxWidth()
            ) {
                if (state.isSubmitting) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                else Text(
                    if (state.isLoginMode) (if (isRussian) "Войти" else "Log in")
                    else (if (isRussian) "Зарегистрироваться" else "Register")
                )
            }
            TextButton(onClick = {
                viewModel.update { it.copy(isLoginMode = !it.isLoginMode) }
                viewModel.clearError()
            }) {
                Text(
                    if (state.isLoginMode) (if (isRussian) "Нет аккаунта? Регистрация" else "No account? Register")
                    else (if (isRussian) "Уже есть аккаунт? Войти" else "Have an account? Log in")
                )
            }
        }
    }
}
