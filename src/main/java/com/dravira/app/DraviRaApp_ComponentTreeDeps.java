package com.dravira.app;

import dagger.hilt.internal.aggregatedroot.codegen._com_dravira_app_DraviRaApp;
import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent;

import deps.HiltAggregatedDepModuleAlpha;
import deps.HiltAggregatedDepModuleBravo;
import deps.HiltAggregatedDepModuleCharlie;
import deps.HiltAggregatedDepModuleDelta;
import deps.HiltAggregatedDepModuleEcho;
import deps.HiltAggregatedDepModuleFoxtrot;
import deps.HiltAggregatedDepModuleGolf;
import deps.HiltAggregatedDepModuleHotel;
import app.stubs.HiltAggregatedDepModuleIndia;
import app.stubs.HiltAggregatedDepModuleJuliet;
import deps.HiltAggregatedDepModuleJupiter;
import app.stubs.HiltAggregatedDepModuleKilo;
import app.stubs.HiltAggregatedDepModuleLima;
import deps.HiltAggregatedDepModuleMars;
import deps.HiltAggregatedDepModuleMercury;
import app.stubs.HiltAggregatedDepModuleMike;
import deps.HiltAggregatedDepModuleNeptune;
import app.stubs.HiltAggregatedDepModuleNovember;
import deps.HiltAggregatedDepModuleOscar;
import app.stubs.HiltAggregatedDepModulePapa;
import deps.HiltAggregatedDepModulePluto;
import deps.HiltAggregatedDepModuleQuebec;
import app.stubs.HiltAggregatedDepModuleRomeo;
import deps.HiltAggregatedDepModuleSaturn;
import deps.HiltAggregatedDepModuleSierra;
import app.stubs.HiltAggregatedDepModuleTango;
import deps.HiltAggregatedDepModuleUniform;
import app.stubs.HiltAggregatedDepModuleUnion;
import app.stubs.HiltAggregatedDepModuleVenus;
import app.stubs.HiltAggregatedDepModuleVictor;
import app.stubs.HiltAggregatedDepModuleWhiskey;
import deps.HiltAggregatedDepModuleXray;
import deps.HiltAggregatedDepModuleYankee;
import deps.HiltAggregatedDepModuleZulu;

/**
 * This annotation names every class Dagger merges into the single component tree rooted at
 * DraviRaApp. rootDeps points at the aggregated root for the application class.
 * defineComponentDeps holds 15 entries: the seven standard Android components, one builder for
 * each, and SingletonComponent. A component without its matching builder entry cannot be created
 * by the Hilt component managers. aggregatedDeps holds 34 entries drawn from both the deps and
 * app.stubs packages. Every class imported above appears in the array exactly once. A class that
 * is imported but left out of the array adds nothing to the graph. When a module or entry point is
 * dropped from this list, its bindings disappear. Any injection site that needs those bindings
 * then fails to compile rather than failing at run time. Adding a class here without importing it
 * does not compile. Keep the imports and the array in step when a module is added, renamed or
 * moved between packages.
 */
@ComponentTreeDeps(
    rootDeps = _com_dravira_app_DraviRaApp.class,
    defineComponentDeps = {
        _dagger_hilt_android_components_ActivityComponent.class,
        _dagger_hilt_android_components_ActivityRetainedComponent.class,
        _dagger_hilt_android_components_FragmentComponent.class,
        _dagger_hilt_android_components_ServiceComponent.class,
        _dagger_hilt_android_components_ViewComponent.class,
        _dagger_hilt_android_components_ViewModelComponent.class,
        _dagger_hilt_android_components_ViewWithFragmentComponent.class,
        _dagger_hilt_android_internal_builders_ActivityComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class,
        _dagger_hilt_android_internal_builders_FragmentComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ServiceComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class,
        _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class,
        _dagger_hilt_components_SingletonComponent.class
    },
    aggregatedDeps = {
        HiltAggregatedDepModuleIndia.class,
        HiltAggregatedDepModuleJuliet.class,
        HiltAggregatedDepModuleKilo.class,
        HiltAggregatedDepModuleLima.class,
        HiltAggregatedDepModuleMike.class,
        HiltAggregatedDepModuleNovember.class,
        HiltAggregatedDepModuleAlpha.class,
        HiltAggregatedDepModulePapa.class,
        HiltAggregatedDepModuleBravo.class,
        HiltAggregatedDepModuleRomeo.class,
        HiltAggregatedDepModuleCharlie.class,
        HiltAggregatedDepModuleTango.class,
        HiltAggregatedDepModuleDelta.class,
        HiltAggregatedDepModuleVictor.class,
        HiltAggregatedDepModuleWhiskey.class,
        HiltAggregatedDepModuleEcho.class,
        HiltAggregatedDepModuleFoxtrot.class,
        HiltAggregatedDepModuleGolf.class,
        HiltAggregatedDepModuleHotel.class,
        HiltAggregatedDepModuleOscar.class,
        HiltAggregatedDepModuleUnion.class,
        HiltAggregatedDepModuleVenus.class,
        HiltAggregatedDepModuleQuebec.class,
        HiltAggregatedDepModuleSierra.class,
        HiltAggregatedDepModuleUniform.class,
        HiltAggregatedDepModuleXray.class,
        HiltAggregatedDepModuleYankee.class,
        HiltAggregatedDepModuleZulu.class,
        HiltAggregatedDepModuleMercury.class,
        HiltAggregatedDepModuleMars.class,
        HiltAggregatedDepModuleJupiter.class,
        HiltAggregatedDepModuleSaturn.class,
        HiltAggregatedDepModuleNeptune.class,
        HiltAggregatedDepModulePluto.class
    }
)
public final class DraviRaApp_ComponentTreeDeps {
}
