/*
 * Hilt module that builds the app-wide singletons. One OkHttpClient feeds one Retrofit, which
 * creates the BusinessApiService, and one Room database yields the BusinessDao. Each provider is
 * @Singleton in SingletonComponent, so every injection point shares the same instances for the
 * life of the application.
 */
package com.dravira.app.di

import android.content.Context
import androidx.room.Room
import com.dravira.app.data.database.AppDatabase
import com.dravira.app.data.database.BusinessDao
import com.dravira.app.data.remote.ApiConfig
import com.dravira.app.data.remote.BusinessApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideBusinessApiService(retrofit: Retrofit): BusinessApiService =
        retrofit.create(BusinessApiService::class.java)

    /**
     * Version 3 ships no migrations, so an older schema is dropped and rebuilt.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "dravira.db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    @Singleton
    fun provideBusinessDao(database: AppDatabase): BusinessDao = database.businessDao()
}
