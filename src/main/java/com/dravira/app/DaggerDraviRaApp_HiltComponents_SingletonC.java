/*
 * Builds the app's dependency graph as a tree of component objects. SingletonCImpl holds the
 * app-wide providers, and each child component (activity-retained, activity, fragment, view, view
 * model, service) keeps references to all of its ancestors so it can read their providers. A child
 * is always made by a Builder that its parent hands out, and that Builder checks its one required
 * Android object was supplied. View models are made through
 * ActivityCImpl.getHiltInternalFactoryFactory, which pairs the set of view model keys with a fresh
 * ViewModelCBuilder. Each view model request then builds a ViewModelCImpl, whose key-to-provider
 * map draws on the singleton repositories wired in SingletonCImpl.initialize.
 */
package com.dravira.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.dravira.app.data.database.AppDatabase;
import com.dravira.app.data.database.BusinessDao;
import com.dravira.app.data.remote.BusinessApiService;
import com.dravira.app.data.repository.AuthRepository;
import com.dravira.app.data.repository.AuthRepository_Factory;
import com.dravira.app.data.repository.DeviceIdentityRepository;
import com.dravira.app.data.repository.DeviceIdentityRepository_Factory;
import com.dravira.app.data.repository.FavoritesRepository;
import com.dravira.app.data.repository.FavoritesRepository_Factory;
import com.dravira.app.data.repository.LiveLocationRepository;
import com.dravira.app.data.repository.LiveLocationRepository_Factory;
import com.dravira.app.data.repository.PlacesRepository;
import com.dravira.app.data.repository.PlacesRepository_Factory;
import com.dravira.app.data.repository.RemoteBusinessRepository;
import com.dravira.app.data.repository.RemoteBusinessRepository_Factory;
import com.dravira.app.data.repository.SessionRepository;
import com.dravira.app.data.repository.SessionRepository_Factory;
import com.dravira.app.data.repository.SettingsRepository;
import com.dravira.app.data.repository.SettingsRepository_Factory;
import com.dravira.app.di.AppModule_ProvideBusinessApiServiceFactory;
import com.dravira.app.di.AppModule_ProvideBusinessDaoFactory;
import com.dravira.app.di.AppModule_ProvideDatabaseFactory;
import com.dravira.app.di.AppModule_ProvideOkHttpClientFactory;
import com.dravira.app.di.AppModule_ProvideRetrofitFactory;
import com.dravira.app.location.LocationManager;
import com.dravira.app.location.LocationManager_Factory;
import com.dravira.app.ui.screens.adminmap.AdminLiveMapViewModel;
import com.dravira.app.ui.screens.adminmap.AdminLiveMapViewModel_Factory;
import com.dravira.app.ui.screens.adminmap.AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory;
import com.dravira.app.ui.screens.auth.AuthViewModel;
import com.dravira.app.ui.screens.auth.AuthViewModel_Factory;
import com.dravira.app.ui.screens.auth.AuthViewModel_HiltModules_KeyModule_ProvideFactory;
import com.dravira.app.ui.screens.business.BusinessViewModel;
import com.dravira.app.ui.screens.business.BusinessViewModel_Factory;
import com.dravira.app.ui.screens.business.BusinessViewModel_HiltModules_KeyModule_ProvideFactory;
import com.dravira.app.ui.screens.main.MainViewModel;
import com.dravira.app.ui.screens.main.MainViewModel_Factory;
import com.dravira.app.ui.screens.main.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import com.dravira.app.ui.screens.moderation.ModerationViewModel;
import com.dravira.app.ui.screens.moderation.ModerationViewModel_Factory;
import com.dravira.app.ui.screens.moderation.ModerationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel;
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel_Factory;
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel_HiltModules_KeyModule_ProvideFactory;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The root component, written in the form the Dagger processor gives DraviRaApp_HiltComponents:
 * one Impl class and one Builder per component declared there. Singleton bindings are memoized
 * through DoubleCheck.provider; view models come from their checked-in factories and key modules.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerDraviRaApp_HiltComponents_SingletonC {
  // Private, so builder() is the only entry point; the outer class itself holds no state.
  private DaggerDraviRaApp_HiltComponents_SingletonC() {
  }

  // Each call returns an independent Builder, so building twice yields two separate graphs, each
  // with its own singletons.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() rejects that case.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException here, at once, rather than later when the
     * context is first needed.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException naming ApplicationContextModule if the setter was skipped.
     * Otherwise all singleton providers are wired inside the SingletonCImpl constructor, though no
     * object is created until a provider is first read.
     */
    public DraviRaApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Creates the component that sits between the singleton and the activity; it needs only the
  // singleton parent and a SavedStateHandleHolder.
  private static final class ActivityRetainedCBuilder implements DraviRaApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public DraviRaApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Gives the activity component both ancestors so it can pass them on to the fragment, view and
  // view model builders it hands out.
  private static final class ActivityCBuilder implements DraviRaApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DraviRaApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // The fragment level keeps all three ancestors; only the fragment itself is checked in build(),
  // while the parents come from the constructor.
  private static final class FragmentCBuilder implements DraviRaApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public DraviRaApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // The deepest level of the tree: a view inside a fragment, reached only through
  // FragmentCImpl.viewWithFragmentComponentBuilder.
  private static final class ViewWithFragmentCBuilder implements DraviRaApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DraviRaApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // A view tied to an activity but not to a fragment, so unlike ViewWithFragmentCBuilder it has no
  // fragment parent.
  private static final class ViewCBuilder implements DraviRaApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DraviRaApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // The parent is the activity-retained component, not the activity, so a view model component
  // holds no Activity or Fragment reference.
  private static final class ViewModelCBuilder implements DraviRaApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public DraviRaApp_HiltComponents.ViewModelC build() {
      // Both setters must be called first; savedStateHandle is checked before viewModelLifecycle,
      // so if neither was set the error names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Services hang directly off the singleton, with no activity ancestry.
  private static final class ServiceCBuilder implements DraviRaApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public DraviRaApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Keeps its four ancestor references and binds nothing of its own.
  private static final class ViewWithFragmentCImpl extends DraviRaApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  private static final class FragmentCImpl extends DraviRaApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference, so the builder call below can pass this component the same way it passes the
     * parents.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegating to the activity gives a fragment's view models the same key set and the same
     * activity-retained parent as the activity's own view models.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  private static final class ViewCImpl extends DraviRaApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  private static final class ActivityCImpl extends DraviRaApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * MainActivity declares no injected members, so this body sets nothing. The call from
     * Hilt_MainActivity.inject still forces the activity component to be created.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    /**
     * Makes a new ViewModelCBuilder on each call. The returned object uses getViewModelKeys to
     * tell keyed view models from others, and uses the builder to make one ViewModelCImpl per view
     * model created.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * These six keys must match the six in ViewModelCImpl.getHiltViewModelMap; a key listed here
     * but missing there leaves that view model with no provider when it is created. The 6 is only
     * the expected size, so a seventh view model needs its key added in both places.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(6)
          .add(AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(AuthViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(BusinessViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(ModerationViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(MyBusinessesViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .build();
    }

    /**
     * The same kind of builder as in getHiltInternalFactoryFactory, bound to the activity-retained
     * parent rather than to this activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  // One instance per view model. Its providers are unscoped, so every get() builds a fresh view
  // model, while the repositories handed in come from singleton providers and are shared.
  private static final class ViewModelCImpl extends DraviRaApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Provider<AdminLiveMapViewModel> adminLiveMapViewModelProvider;

    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<BusinessViewModel> businessViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<ModerationViewModel> moderationViewModelProvider;

    private Provider<MyBusinessesViewModel> myBusinessesViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // initialize runs after both parent fields are set because the factories read
      // singletonCImpl's provider fields immediately.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Factories receive providers, not instances, so no repository is created until a view model
      // is built. For example, building AuthViewModel reads the auth, settings and session
      // singletons; the first read creates them and later reads reuse them.
      this.adminLiveMapViewModelProvider = AdminLiveMapViewModel_Factory.create(singletonCImpl.liveLocationRepositoryProvider, singletonCImpl.settingsRepositoryProvider);
      this.authViewModelProvider = AuthViewModel_Factory.create(singletonCImpl.authRepositoryProvider, singletonCImpl.settingsRepositoryProvider, singletonCImpl.sessionRepositoryProvider);
      // BusinessViewModel and MainViewModel also receive locationManagerProvider, which is
      // unscoped, so each of them gets its own LocationManager instance.
      this.businessViewModelProvider = BusinessViewModel_Factory.create(singletonCImpl.placesRepositoryProvider, singletonCImpl.locationManagerProvider, singletonCImpl.sessionRepositoryProvider, singletonCImpl.settingsRepositoryProvider, singletonCImpl.provideContextProvider);
      this.mainViewModelProvider = MainViewModel_Factory.create(singletonCImpl.placesRepositoryProvider, singletonCImpl.settingsRepositoryProvider, singletonCImpl.locationManagerProvider, singletonCImpl.authRepositoryProvider, singletonCImpl.favoritesRepositoryProvider, singletonCImpl.liveLocationRepositoryProvider, singletonCImpl.sessionRepositoryProvider);
      this.moderationViewModelProvider = ModerationViewModel_Factory.create(singletonCImpl.placesRepositoryProvider, singletonCImpl.settingsRepositoryProvider);
      this.myBusinessesViewModelProvider = MyBusinessesViewModel_Factory.create(singletonCImpl.placesRepositoryProvider, singletonCImpl.favoritesRepositoryProvider, singletonCImpl.authRepositoryProvider, singletonCImpl.sessionRepositoryProvider, singletonCImpl.settingsRepositoryProvider);
    }

    /**
     * The raw (Provider) casts are needed because Provider<AuthViewModel> is not a
     * Provider<ViewModel> in Java generics. The map is rebuilt on each call but always from the
     * same provider objects.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(6)
          .put(AdminLiveMapViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) adminLiveMapViewModelProvider)
          .put(AuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) authViewModelProvider)
          .put(BusinessViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) businessViewModelProvider)
          .put(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) mainViewModelProvider)
          .put(ModerationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) moderationViewModelProvider)
          .put(MyBusinessesViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) myBusinessesViewModelProvider)
          .build();
    }

    /**
     * No view model here takes assisted parameters, so creation goes only through the provider map
     * above.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return Collections.<String, Object>emptyMap();
    }
  }

  // Parent of the activity and view model components. Those children get this object through their
  // builders, so they share its lifecycle provider.
  private static final class ActivityRetainedCImpl extends DraviRaApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);
    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes every getActivityRetainedLifecycle() call on this component return the
      // same lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  private static final class ServiceCImpl extends DraviRaApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  // Root of the tree; the one instance made by Builder.build() is the singleton parent reference
  // that every other component carries.
  private static final class SingletonCImpl extends DraviRaApp_HiltComponents.SingletonC {
    private final SingletonCImpl singletonCImpl = this;

    /**
     * These fields are private but read directly by the sibling nested classes. Each scoped
     * provider is a DoubleCheck, which builds its object on the first get() and returns that same
     * object afterwards. Locking ensures two threads racing on the first call still get one
     * instance.
     */
    private Provider<Context> provideContextProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<BusinessApiService> provideBusinessApiServiceProvider;

    private Provider<AppDatabase> provideDatabaseProvider;

    private Provider<BusinessDao> provideBusinessDaoProvider;

    private Provider<SessionRepository> sessionRepositoryProvider;

    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<DeviceIdentityRepository> deviceIdentityRepositoryProvider;

    private Provider<FavoritesRepository> favoritesRepositoryProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    private Provider<RemoteBusinessRepository> remoteBusinessRepositoryProvider;

    private Provider<PlacesRepository> placesRepositoryProvider;

    private Provider<LiveLocationRepository> liveLocationRepositoryProvider;

    private Provider<LocationManager> locationManagerProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      initialize(applicationContextModuleParam);
    }

    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Context is not wrapped in DoubleCheck because it hands back the Application given to
      // ApplicationContextModule, which is the same object on each call anyway.
      this.provideContextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModuleParam);
      // Order matters: each line passes in providers assigned on earlier lines, and a factory
      // keeps the reference it was given. Moving a line above its dependency would hand it null,
      // which fails at the first get(). The network chain runs OkHttpClient, then Retrofit, then
      // BusinessApiService.
      this.provideOkHttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create());
      this.provideRetrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(provideOkHttpClientProvider));
      this.provideBusinessApiServiceProvider = DoubleCheck.provider(AppModule_ProvideBusinessApiServiceFactory.create(provideRetrofitProvider));
      // Database and DAO depend only on Context; the DAO is always taken from the single database
      // instance.
      this.provideDatabaseProvider = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(provideContextProvider));
      this.provideBusinessDaoProvider = DoubleCheck.provider(AppModule_ProvideBusinessDaoFactory.create(provideDatabaseProvider));
      // These four repositories need only the Context, so they come before the repositories that
      // combine them.
      this.sessionRepositoryProvider = DoubleCheck.provider(SessionRepository_Factory.create(provideContextProvider));
      this.settingsRepositoryProvider = DoubleCheck.provider(SettingsRepository_Factory.create(provideContextProvider));
      this.deviceIdentityRepositoryProvider = DoubleCheck.provider(DeviceIdentityRepository_Factory.create(provideContextProvider));
      this.favoritesRepositoryProvider = DoubleCheck.provider(FavoritesRepository_Factory.create(provideContextProvider));
      // The auth, remote-business and live-location repositories all share the one
      // BusinessApiService and SessionRepository. deviceIdentityRepositoryProvider is read only by
      // the remote-business repository.
      this.authRepositoryProvider = DoubleCheck.provider(AuthRepository_Factory.create(provideBusinessApiServiceProvider, sessionRepositoryProvider));
      this.remoteBusinessRepositoryProvider = DoubleCheck.provider(RemoteBusinessRepository_Factory.create(provideBusinessApiServiceProvider, sessionRepositoryProvider, deviceIdentityRepositoryProvider));
      // PlacesRepository combines the DAO, the remote-business repository and favorites, so it
      // must follow all three.
      this.placesRepositoryProvider = DoubleCheck.provider(PlacesRepository_Factory.create(provideContextProvider, provideBusinessDaoProvider, remoteBusinessRepositoryProvider, favoritesRepositoryProvider));
      this.liveLocationRepositoryProvider = DoubleCheck.provider(LiveLocationRepository_Factory.create(provideBusinessApiServiceProvider, sessionRepositoryProvider, settingsRepositoryProvider));
      // LocationManager is left unscoped, so each get() creates a new instance instead of sharing
      // one app-wide.
      this.locationManagerProvider = LocationManager_Factory.create(provideContextProvider);
    }

    /**
     * The body sets nothing; Hilt_DraviRaApp calls it once from onCreate, and fetching the
     * component for that call is what first builds this graph.
     */
    @Override
    public void injectDraviRaApp(DraviRaApp draviRaApp) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }
  }
}
