/*
 * Builds and holds the app's object graph and hands those objects to activities, fragments, a
 * service and a task provider. The Builder collects the modules, the constructor runs initialize
 * once to create every provider field in dependency order, and the inject methods then read those
 * fields and push objects into the target's members. Providers wrapped with DoubleCheck create one
 * instance on first use and return it afterwards, while bare factories build a new object on every
 * request. Per-activity objects come from ActivitySubComponentImpl, an inner class that reuses
 * this component's providers and adds its own set for each ActivityModule it is given.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.text.style.CharacterStyle;

import com.google.common.eventbus.EventBus;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.dravonia.myopeninghours.app.activities.IntervalEditFragment;
import com.dravonia.myopeninghours.app.activities.IntervalEditFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.PlaceEditFragment;
import com.dravonia.myopeninghours.app.activities.PlaceEditFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.PlaceViewFragment;
import com.dravonia.myopeninghours.app.activities.PlaceViewFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.RuleEditFragment;
import com.dravonia.myopeninghours.app.activities.RuleEditFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.SettingsActivity;
import com.dravonia.myopeninghours.app.activities.SettingsActivity_MembersInjector;
import com.dravonia.myopeninghours.app.activities.SettingsFragment;
import com.dravonia.myopeninghours.app.activities.SettingsFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.TagEditFragment;
import com.dravonia.myopeninghours.app.activities.TagEditFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.TagListFragment;
import com.dravonia.myopeninghours.app.activities.TagListFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.TagViewFragment;
import com.dravonia.myopeninghours.app.activities.TagViewFragment_MembersInjector;
import com.dravonia.myopeninghours.app.activities.TimePickerFragment;
import com.dravonia.myopeninghours.app.activities.TimePickerFragment_MembersInjector;
import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter_Factory;
import com.dravonia.myopeninghours.app.adapters.TagFilterListAdapter;
import com.dravonia.myopeninghours.app.adapters.TagFilterListAdapter_Factory;
import com.dravonia.myopeninghours.app.converters.IntervalConverter;
import com.dravonia.myopeninghours.app.converters.IntervalConverter_Factory;
import com.dravonia.myopeninghours.app.converters.RuleConverter;
import com.dravonia.myopeninghours.app.converters.RuleConverter_Factory;
import com.dravonia.myopeninghours.app.converters.TimeConverter;
import com.dravonia.myopeninghours.app.converters.TimeConverter_Factory;
import com.dravonia.myopeninghours.app.converters.WeekdaysConverter;
import com.dravonia.myopeninghours.app.converters.WeekdaysConverter_Factory;
import com.dravonia.myopeninghours.app.data.ContentValuesConverter;
import com.dravonia.myopeninghours.app.data.ContentValuesConverter_Factory;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper_Factory;
import com.dravonia.myopeninghours.app.data.DataStore_Factory;
import com.dravonia.myopeninghours.app.data.DeleteOpeningHoursCacheHandler;
import com.dravonia.myopeninghours.app.data.DeleteOpeningHoursCacheHandler_Factory;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.data.OpeningHoursCacheProcessor;
import com.dravonia.myopeninghours.app.data.OpeningHoursCacheProcessor_Factory;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache_Factory;
import com.dravonia.myopeninghours.app.events.EventStores;
import com.dravonia.myopeninghours.app.export_import.DataToXmlConverter;
import com.dravonia.myopeninghours.app.export_import.DataToXmlConverter_Factory;
import com.dravonia.myopeninghours.app.export_import.ExportImportModule;
import com.dravonia.myopeninghours.app.export_import.ExportImportModule_ProvideExporterImporterFactory;
import com.dravonia.myopeninghours.app.export_import.ExportImportModule_ProvideXmlPullParserFactoryFactory;
import com.dravonia.myopeninghours.app.export_import.ParserFactory;
import com.dravonia.myopeninghours.app.export_import.ParserFactory_Factory;
import com.dravonia.myopeninghours.app.export_import.XmlExporter_Factory;
import com.dravonia.myopeninghours.app.export_import.XmlImporter;
import com.dravonia.myopeninghours.app.export_import.XmlImporter_Factory;
import com.dravonia.myopeninghours.app.export_import.XmlToDataConverter;
import com.dravonia.myopeninghours.app.export_import.XmlToDataConverter_Factory;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.StateFormatter;
import com.dravonia.myopeninghours.app.formatters.TimeDisplayFormatter;
import com.dravonia.myopeninghours.app.processor.IntervalProcessor;
import com.dravonia.myopeninghours.app.processor.IntervalProcessor_Factory;
import com.dravonia.myopeninghours.app.processor.OpeningHoursCheckerImpl;
import com.dravonia.myopeninghours.app.processor.OpeningHoursCheckerImpl_Factory;
import com.dravonia.myopeninghours.app.processor.OpeningHoursConverter;
import com.dravonia.myopeninghours.app.processor.OpeningHoursConverter_Factory;
import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor;
import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor_Factory;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator;
import com.dravonia.myopeninghours.app.processor.OpeningStateEvaluator_Factory;
import com.dravonia.myopeninghours.app.processor.RhinoWrapper;
import com.dravonia.myopeninghours.app.processor.RhinoWrapper_Factory;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity_MembersInjector;
import com.dravonia.myopeninghours.app.screens.home.HomeLoader;
import com.dravonia.myopeninghours.app.screens.home.HomeLoader_Factory;
import com.dravonia.myopeninghours.app.screens.home.HomePresenter;
import com.dravonia.myopeninghours.app.screens.home.HomePresenter_Factory;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity_MembersInjector;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditLoader;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditLoader_Factory;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditPresenter;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditPresenter_Factory;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditTagListAdapter;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditTagListAdapter_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.OpenPlacesFilter_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListAdapter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListCompactAdapter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListCompactAdapter_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFragment;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFragment_MembersInjector;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFullAdapter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFullAdapter_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListItemProcessor;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListItemProcessor_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListLoader;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListLoader_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListPresenter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListPresenter_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceOpeningInfoProcessor;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceOpeningInfoProcessor_Factory;
import com.dravonia.myopeninghours.app.screens.place_list.TodayIntervalsBuilder;
import com.dravonia.myopeninghours.app.screens.place_list.TodayIntervalsBuilder_Factory;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewActivity;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewActivity_MembersInjector;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewLoader;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewLoader_Factory;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewPresenter;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewPresenter_Factory;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewTagListAdapter;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewTagListAdapter_Factory;
import com.dravonia.myopeninghours.app.services.CacheService;
import com.dravonia.myopeninghours.app.services.CacheService_MembersInjector;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask_Factory;
import com.dravonia.myopeninghours.app.utils.AppStatePreferences;
import com.dravonia.myopeninghours.app.utils.AppStatePreferences_Factory;
import com.dravonia.myopeninghours.app.utils.CalendarProvider;
import com.dravonia.myopeninghours.app.utils.CalendarProvider_Factory;
import com.dravonia.myopeninghours.app.utils.ParserUtil;
import com.dravonia.myopeninghours.app.utils.ParserUtil_Factory;
import com.dravonia.myopeninghours.app.utils.PermissionManager;
import com.dravonia.myopeninghours.app.utils.RestartWrapper;
import com.dravonia.myopeninghours.app.utils.RestartWrapper_Factory;
import com.dravonia.myopeninghours.app.utils.UserPreferences;
import com.dravonia.myopeninghours.app.utils.UserPreferences_Factory;
import com.dravonia.myopeninghours.app.utils.XmlLooper;
import com.dravonia.myopeninghours.app.utils.XmlLooper_Factory;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier_Factory;
import com.dravonia.myopeninghours.app.various.MyApplication;
import com.dravonia.myopeninghours.app.various.OpeningHoursComposer;
import com.dravonia.myopeninghours.app.various.OpeningHoursComposer_Factory;
import com.dravonia.myopeninghours.app.various.OpeningHoursSplitter;
import com.dravonia.myopeninghours.app.various.OpeningHoursSplitter_Factory;
import com.dravonia.myopeninghours.app.various.ScheduledTask_Factory;
import com.dravonia.myopeninghours.app.various.TagFilterManager_Factory;
import com.dravonia.myopeninghours.app.view_helpers.PlaceEditHelper_Factory;
import com.dravonia.myopeninghours.app.view_helpers.PlaceViewHelper_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {

  /**
   * Root of the graph: the content resolver, context, asset manager and resources providers all
   * derive from this Application, as do the time display formatter, the elapsed style and the
   * scoped SavePlaceTaskProvider.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<ContentResolver> provideContentResolverProvider;

  private Provider<ContentValuesConverter> contentValuesConverterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<DataStoreProviderHelper> dataStoreProviderHelperProvider;

  /**
   * One DataStore per component, backed by a single DataStoreProviderHelper; every screen,
   * adapter, loader and presenter that takes a data store receives this same instance, including
   * those built in activity subcomponents.
   */
  private Provider<DataStore> dataStoreProvider;

  /**
   * Single EventBus instance; the four event stores and the fragments and presenters that take a
   * bus are all handed this provider, so they are bound to the same bus object.
   */
  private Provider<EventBus> provideEventBusProvider;

  private Provider<EventStores.TagSavedEventStore> provideTagSavedEventStoreProvider;

  private Provider<WeekdaysConverter> weekdaysConverterProvider;

  private Provider<ParserUtil> parserUtilProvider;

  private Provider<RuleConverter> ruleConverterProvider;

  private Provider<IntervalConverter> intervalConverterProvider;

  private Provider<TimeConverter> timeConverterProvider;

  private Provider<RhinoWrapper> rhinoWrapperProvider;

  private Provider<AssetManager> provideAssetManagerProvider;

  private Provider<OpeningHoursProcessor.LibraryProvider> provideLibraryProvider;

  private Provider<OpeningHoursProcessor> openingHoursProcessorProvider;

  /**
   * Kept as a bare factory, so each get builds a new checker; in this component it is read only by
   * the scoped provideOpeningHoursCheckerProvider.
   */
  private OpeningHoursCheckerImpl_Factory openingHoursCheckerImplProvider;

  /**
   * The checker is typed with OpeningHoursCheckerImpl.CheckerException, which is the exception
   * type DataStore.OpeningHoursChecker is parameterised with here.
   */
  private Provider<DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException>>
      provideOpeningHoursCheckerProvider;

  private Provider<IntervalProcessor> intervalProcessorProvider;

  /**
   * Integer supplied by ProcessorModule and fed to every OpeningHoursCacheProcessor, whether built
   * through the factory or by getOpeningHoursCacheProcessor.
   */
  private Provider<Integer> provideMonthsCacheProvider;

  /**
   * Unscoped: each get builds a new OpeningHoursCacheProcessor, each with its own
   * DateTimeSupplier.
   */
  private OpeningHoursCacheProcessor_Factory openingHoursCacheProcessorProvider;

  /**
   * Unscoped: each get builds a new OpeningHoursCache, and because it is given the processor
   * factory rather than one processor, each new cache also gets a new processor.
   */
  private OpeningHoursCache_Factory openingHoursCacheProvider;

  /**
   * Unscoped, so each request for a serializer gets a new one from AndroidModule.
   */
  private AndroidModule_ProvideXmlSerializerFactory provideXmlSerializerProvider;

  private Provider<DataToXmlConverter> dataToXmlConverterProvider;

  /**
   * Unscoped exporter; a new one per get, sharing the scoped data store and data-to-XML converter.
   */
  private XmlExporter_Factory xmlExporterProvider;

  private Provider<XmlLooper> xmlLooperProvider;

  private Provider<OpeningHoursConverter> openingHoursConverterProvider;

  private Provider<XmlToDataConverter> xmlToDataConverterProvider;

  private Provider<XmlImporter> xmlImporterProvider;

  private Provider<ParserFactory> parserFactoryProvider;

  /**
   * Unscoped wrapper over the scoped ParserFactory; the module method runs on every get.
   */
  private ExportImportModule_ProvideXmlPullParserFactoryFactory provideXmlPullParserFactoryProvider;

  /**
   * Unscoped: each get runs ExportImportModule's method again with the data store, exporter,
   * importer and pull parser factory providers.
   */
  private ExportImportModule_ProvideExporterImporterFactory provideExporterImporterProvider;

  private Provider<AppStatePreferences> appStatePreferencesProvider;

  private Provider<Resources> provideResourcesProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<CalendarProvider> calendarProvider;

  private Provider<RestartWrapper> restartWrapperProvider;

  private Provider<EventStores.PlaceSavedEventStore> providePlaceSavedEventStoreProvider;

  private Provider<EventStores.PlaceDeletedEventStore> providePlaceDeletedEventStoreProvider;

  private Provider<EventStores.TagDeletedEventStore> provideTagDeletedEventStoreProvider;

  private Provider<TimeDisplayFormatter> provideTimeDisplayFormatterProvider;

  private Provider<IntervalsDisplayFormatter> provideIntervalsDisplayFormatterProvider;

  /**
   * Scoped delete handler; its module method receives the unscoped cache factory rather than one
   * cache.
   */
  private Provider<DataStore.DeleteHandler> provideDeleteHandlerProvider;

  private Provider<OpeningHoursSplitter> openingHoursSplitterProvider;

  private Provider<OpeningHoursComposer> openingHoursComposerProvider;

  /**
   * Unscoped; read only by the SavePlaceTask factory, so each task built there gets its own
   * handler.
   */
  private DeleteOpeningHoursCacheHandler_Factory deleteOpeningHoursCacheHandlerProvider;

  /**
   * Unscoped: each get builds a SavePlaceTask with the shared data store and checker plus a new
   * cache and a new delete handler, the latter wrapping yet another cache.
   */
  private SavePlaceTask_Factory savePlaceTaskProvider;

  /**
   * The scoped SavePlaceTaskProvider, as against the unscoped SavePlaceTask factory above.
   */
  private Provider<SavePlaceTaskProvider> savePlaceTaskProviderProvider;

  private Provider<OpeningStateEvaluator> openingStateEvaluatorProvider;

  private Provider<StateFormatter> provideStateFormatterProvider;

  private Provider<CharacterStyle> provideElapsedStyleProvider;

  private Provider<CharacterStyle> provideActiveStyleProvider;

  /**
   * Unscoped: a new TodayIntervalsBuilder per get, sharing the scoped formatter and the two
   * styles.
   */
  private TodayIntervalsBuilder_Factory todayIntervalsBuilderProvider;

  private Provider<String> provideClosedStringProvider;

  /**
   * Unscoped; its only reader here is the scoped PlaceListItemProcessor, so that processor's
   * module receives the factory itself.
   */
  private PlaceOpeningInfoProcessor_Factory placeOpeningInfoProcessorProvider;

  private Provider<PlaceListItemProcessor> placeListItemProcessorProvider;

  /**
   * Unscoped: PreferencesModule is asked again on each get.
   */
  private PreferencesModule_ProvideWarningThresholdMinFactory provideWarningThresholdMinProvider;

  private Provider<CharacterStyle> provideOhStateCompactStyleProvider;

  /**
   * Scoped filter built over the place list item processor; it is read by the per-activity
   * PlaceListLoader.
   */
  private Provider openPlacesFilterProvider;

  /**
   * Reached only through Builder.build, which has already replaced every unset module except
   * ApplicationModule with a default, so initialize never reads a null module field.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call captures the provider fields it is given at that moment, so a field must be
   * assigned before any later statement passes it; moving dataStoreProviderHelperProvider below
   * dataStoreProvider, for example, would hand DataStore_Factory a null provider.
   */
  private void initialize(final Builder builder) {
    // With DoubleCheck, the first get runs ApplicationModule's method and every later get returns
    // that same Application.
    this.providesApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesApplicationFactory.create(builder.applicationModule));
    // The resolver, context, asset manager and resources all come from AndroidModule reading the
    // one scoped Application.
    this.provideContentResolverProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideContentResolverFactory.create(
                builder.androidModule, providesApplicationProvider));
    this.contentValuesConverterProvider =
        DoubleCheck.provider(ContentValuesConverter_Factory.create());
    this.provideContextProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideContextFactory.create(
                builder.androidModule, providesApplicationProvider));
    // Needs the resolver, converter and context, which is why those three are assigned first.
    this.dataStoreProviderHelperProvider =
        DoubleCheck.provider(
            DataStoreProviderHelper_Factory.create(
                provideContentResolverProvider,
                contentValuesConverterProvider,
                provideContextProvider));
    this.dataStoreProvider =
        DoubleCheck.provider(DataStore_Factory.create(dataStoreProviderHelperProvider));
    // The bus must exist before any event store is created, since each store's factory is given
    // this provider.
    this.provideEventBusProvider =
        DoubleCheck.provider(EventModule_ProvideEventBusFactory.create(builder.eventModule));
    this.provideTagSavedEventStoreProvider =
        DoubleCheck.provider(
            EventModule_ProvideTagSavedEventStoreFactory.create(
                builder.eventModule, provideEventBusProvider));
    this.weekdaysConverterProvider = DoubleCheck.provider(WeekdaysConverter_Factory.create());
    this.parserUtilProvider = DoubleCheck.provider(ParserUtil_Factory.create());
    // Reuses the scoped weekdays converter and parser util, which the splitter and the opening
    // hours converter also share.
    this.ruleConverterProvider =
        DoubleCheck.provider(
            RuleConverter_Factory.create(weekdaysConverterProvider, parserUtilProvider));
    this.intervalConverterProvider = DoubleCheck.provider(IntervalConverter_Factory.create());
    this.timeConverterProvider = DoubleCheck.provider(TimeConverter_Factory.create());
    this.rhinoWrapperProvider = DoubleCheck.provider(RhinoWrapper_Factory.create());
    this.provideAssetManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideAssetManagerFactory.create(
                builder.androidModule, providesApplicationProvider));
    // Built from the asset manager; the processor below takes this library provider together with
    // the Rhino wrapper.
    this.provideLibraryProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideLibraryProviderFactory.create(
                builder.processorModule, provideAssetManagerProvider));
    this.openingHoursProcessorProvider =
        DoubleCheck.provider(
            OpeningHoursProcessor_Factory.create(rhinoWrapperProvider, provideLibraryProvider));
    // Left unscoped here and wrapped only once, in provideOpeningHoursCheckerProvider.
    this.openingHoursCheckerImplProvider =
        OpeningHoursCheckerImpl_Factory.create(openingHoursProcessorProvider);
    this.provideOpeningHoursCheckerProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideOpeningHoursCheckerFactory.create(
                builder.processorModule, openingHoursCheckerImplProvider));
    this.intervalProcessorProvider = DoubleCheck.provider(IntervalProcessor_Factory.create());
    this.provideMonthsCacheProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideMonthsCacheFactory.create(builder.processorModule));
    // The DateTimeSupplier factory is created inline, so the processor gets a new supplier on each
    // build rather than a shared one.
    this.openingHoursCacheProcessorProvider =
        OpeningHoursCacheProcessor_Factory.create(
            openingHoursProcessorProvider,
            intervalProcessorProvider,
            DateTimeSupplier_Factory.create(),
            provideMonthsCacheProvider);
    // The cache combines the shared data store with the unscoped processor factory and another
    // inline DateTimeSupplier factory; see getOpeningHoursCache for the same wiring done with
    // constructors.
    this.openingHoursCacheProvider =
        OpeningHoursCache_Factory.create(
            dataStoreProvider,
            openingHoursCacheProcessorProvider,
            DateTimeSupplier_Factory.create());
    this.provideXmlSerializerProvider =
        AndroidModule_ProvideXmlSerializerFactory.create(builder.androidModule);
    this.dataToXmlConverterProvider =
        DoubleCheck.provider(DataToXmlConverter_Factory.create(dataStoreProvider));
    // The exporter pairs the per-request serializer with the shared data-to-XML converter.
    this.xmlExporterProvider =
        XmlExporter_Factory.create(
            dataStoreProvider, provideXmlSerializerProvider, dataToXmlConverterProvider);
    this.xmlLooperProvider = DoubleCheck.provider(XmlLooper_Factory.create());
    // Import path: the looper and the opening hours converter feed XmlToDataConverter, which feeds
    // XmlImporter, each scoped once per component.
    this.openingHoursConverterProvider =
        DoubleCheck.provider(OpeningHoursConverter_Factory.create(weekdaysConverterProvider));
    this.xmlToDataConverterProvider =
        DoubleCheck.provider(
            XmlToDataConverter_Factory.create(xmlLooperProvider, openingHoursConverterProvider));
    this.xmlImporterProvider =
        DoubleCheck.provider(XmlImporter_Factory.create(xmlToDataConverterProvider));
    this.parserFactoryProvider = DoubleCheck.provider(ParserFactory_Factory.create());
    this.provideXmlPullParserFactoryProvider =
        ExportImportModule_ProvideXmlPullParserFactoryFactory.create(
            builder.exportImportModule, parserFactoryProvider);
    // Both the exporter factory and the scoped importer are passed in, so a new exporter/importer
    // pair object shares one importer.
    this.provideExporterImporterProvider =
        ExportImportModule_ProvideExporterImporterFactory.create(
            builder.exportImportModule,
            dataStoreProvider,
            xmlExporterProvider,
            xmlImporterProvider,
            provideXmlPullParserFactoryProvider);
    this.appStatePreferencesProvider =
        DoubleCheck.provider(AppStatePreferences_Factory.create(provideContextProvider));
    this.provideResourcesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideResourcesFactory.create(
                builder.androidModule, providesApplicationProvider));
    // User preferences need both context and resources, so they follow the resources provider.
    this.userPreferencesProvider =
        DoubleCheck.provider(
            UserPreferences_Factory.create(provideContextProvider, provideResourcesProvider));
    this.calendarProvider =
        DoubleCheck.provider(CalendarProvider_Factory.create(provideContentResolverProvider));
    this.restartWrapperProvider =
        DoubleCheck.provider(RestartWrapper_Factory.create(provideContextProvider));
    // The place and tag event stores are all created from the same bus provider, giving them one
    // shared EventBus.
    this.providePlaceSavedEventStoreProvider =
        DoubleCheck.provider(
            EventModule_ProvidePlaceSavedEventStoreFactory.create(
                builder.eventModule, provideEventBusProvider));
    this.providePlaceDeletedEventStoreProvider =
        DoubleCheck.provider(
            EventModule_ProvidePlaceDeletedEventStoreFactory.create(
                builder.eventModule, provideEventBusProvider));
    this.provideTagDeletedEventStoreProvider =
        DoubleCheck.provider(
            EventModule_ProvideTagDeletedEventStoreFactory.create(
                builder.eventModule, provideEventBusProvider));
    this.provideTimeDisplayFormatterProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideTimeDisplayFormatterFactory.create(
                builder.processorModule, providesApplicationProvider));
    // The intervals formatter is built on the scoped time formatter; it is shared by the place
    // view helper, the place view presenter, the today intervals builder and the opening info
    // processor.
    this.provideIntervalsDisplayFormatterProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideIntervalsDisplayFormatterFactory.create(
                builder.processorModule,
                provideTimeDisplayFormatterProvider,
                provideResourcesProvider));
    // Scoped delete handler whose module receives the cache factory; the place view fragment and
    // presenter both read it.
    this.provideDeleteHandlerProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideDeleteHandlerFactory.create(
                builder.processorModule, openingHoursCacheProvider));
    // The splitter shares the scoped rule converter and parser util with the rest of the graph.
    this.openingHoursSplitterProvider =
        DoubleCheck.provider(OpeningHoursSplitter_Factory.create(ruleConverterProvider, parserUtilProvider));
    this.openingHoursComposerProvider =
        DoubleCheck.provider(OpeningHoursComposer_Factory.create());
    this.deleteOpeningHoursCacheHandlerProvider =
        DeleteOpeningHoursCacheHandler_Factory.create(openingHoursCacheProvider);
    // Assembled from the shared data store and checker and from the unscoped cache and
    // delete-handler factories.
    this.savePlaceTaskProvider =
        SavePlaceTask_Factory.create(
            dataStoreProvider,
            provideOpeningHoursCheckerProvider,
            openingHoursCacheProvider,
            deleteOpeningHoursCacheHandlerProvider);
    this.savePlaceTaskProviderProvider =
        DoubleCheck.provider(
            SavePlaceTaskProvider_Factory.create(
                providesApplicationProvider, savePlaceTaskProvider));
    this.openingStateEvaluatorProvider =
        DoubleCheck.provider(OpeningStateEvaluator_Factory.create());
    this.provideStateFormatterProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideStateFormatterFactory
                .create(builder.processorModule, provideResourcesProvider));
    this.provideElapsedStyleProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideElapsedStyleFactory.create(
                builder.processorModule, providesApplicationProvider));
    this.provideActiveStyleProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideActiveStyleFactory.create(builder.processorModule));
    // Each builder made by this factory combines the intervals formatter with the elapsed and
    // active styles.
    this.todayIntervalsBuilderProvider =
        TodayIntervalsBuilder_Factory.create(
            provideIntervalsDisplayFormatterProvider,
            provideElapsedStyleProvider,
            provideActiveStyleProvider);
    this.provideClosedStringProvider =
        DoubleCheck.provider(
            ResourceModule_ProvideClosedStringFactory.create(
                builder.resourceModule, provideResourcesProvider));
    // Six inputs; only todayIntervalsBuilderProvider among them is unscoped, so each opening info
    // processor gets its own TodayIntervalsBuilder.
    this.placeOpeningInfoProcessorProvider =
        PlaceOpeningInfoProcessor_Factory.create(
            dataStoreProvider,
            openingStateEvaluatorProvider,
            provideStateFormatterProvider,
            provideIntervalsDisplayFormatterProvider,
            todayIntervalsBuilderProvider,
            provideClosedStringProvider);
    // Scoped, so both list adapters in every activity subcomponent and the open-places filter
    // share one item processor.
    this.placeListItemProcessorProvider =
        DoubleCheck.provider(
            PlaceListItemProcessor_Factory.create(
                dataStoreProvider, placeOpeningInfoProcessorProvider, provideResourcesProvider));
    this.provideWarningThresholdMinProvider =
        PreferencesModule_ProvideWarningThresholdMinFactory.create(builder.preferencesModule);
    this.provideOhStateCompactStyleProvider =
        DoubleCheck.provider(
            ProcessorModule_ProvideOhStateCompactStyleFactory.create(builder.processorModule));
    // Placed last because it needs placeListItemProcessorProvider, which is assigned just above.
    this.openPlacesFilterProvider =
        DoubleCheck.provider(OpenPlacesFilter_Factory.create(placeListItemProcessorProvider));
  }

  /**
   * Nothing is injected into the application object.
   */
  @Override
  public void inject(MyApplication app) {}

  @Override
  public void inject(TagListFragment tagListFragment) {
    injectTagListFragment(tagListFragment);
  }

  @Override
  public void inject(TagViewFragment tagViewFragment) {
    injectTagViewFragment(tagViewFragment);
  }

  @Override
  public void inject(TagEditFragment tagEditFragment) {
    injectTagEditFragment(tagEditFragment);
  }

  @Override
  public void inject(RuleEditFragment ruleEditFragment) {
    injectRuleEditFragment(ruleEditFragment);
  }

  @Override
  public void inject(IntervalEditFragment intervalEditFragment) {
    injectIntervalEditFragment(intervalEditFragment);
  }

  @Override
  public void inject(TimePickerFragment timePickerFragment) {
    injectTimePickerFragment(timePickerFragment);
  }

  /**
   * Injects into an existing SavePlaceTaskProvider via injectSavePlaceTaskProvider, independent of
   * the instance held by savePlaceTaskProviderProvider.
   */
  @Override
  public void inject(SavePlaceTaskProvider savePlaceTaskProvider) {
    injectSavePlaceTaskProvider(savePlaceTaskProvider);
  }

  @Override
  public void inject(CacheService cacheService) {
    injectCacheService(cacheService);
  }

  /**
   * Handles the HomeActivity in the activities package, which differs from the screens.home one
   * handled by the subcomponent. It receives the providers themselves, so every later get on the
   * exporter/importer or cache provider builds a new object, while get on the data store returns
   * the shared one.
   */
  @Override
  public void inject(com.dravonia.myopeninghours.app.activities.HomeActivity homeActivity) {
    com.dravonia.myopeninghours.app.activities.HomeActivity_MembersInjector.injectExporterImporterLazy(homeActivity, provideExporterImporterProvider);
    com.dravonia.myopeninghours.app.activities.HomeActivity_MembersInjector.injectCache(homeActivity, openingHoursCacheProvider);
    com.dravonia.myopeninghours.app.activities.HomeActivity_MembersInjector.injectDataStore(homeActivity, dataStoreProvider);
  }

  /**
   * A new PlaceEditHelper_Factory is made on each injection, but the helpers it builds share the
   * scoped data store and SavePlaceTaskProvider.
   */
  @Override
  public void inject(PlaceEditFragment placeEditFragment) {
    PlaceEditFragment_MembersInjector.injectViewHelper(placeEditFragment, PlaceEditHelper_Factory.create(dataStoreProvider, savePlaceTaskProviderProvider));
    PlaceEditFragment_MembersInjector.injectDataStore(placeEditFragment, dataStoreProvider);
    PlaceEditFragment_MembersInjector.injectSplitter(placeEditFragment, openingHoursSplitterProvider);
  }

  /**
   * Like the edit fragment, this receives providers; the view helper factory is new per injection
   * and the DateTimeSupplier factory builds a new supplier per get.
   */
  @Override
  public void inject(PlaceViewFragment placeViewFragment) {
    PlaceViewFragment_MembersInjector.injectDataStore(placeViewFragment, dataStoreProvider);
    PlaceViewFragment_MembersInjector.injectDeletePlaceCacheHandler(placeViewFragment, provideDeleteHandlerProvider);
    PlaceViewFragment_MembersInjector.injectViewHelper(placeViewFragment, PlaceViewHelper_Factory.create(dataStoreProvider, provideIntervalsDisplayFormatterProvider));
    PlaceViewFragment_MembersInjector.injectDateTimeSupplier(placeViewFragment, DateTimeSupplier_Factory.create());
  }

  /**
   * Each call builds a separate subcomponent, so scoped per-activity objects are never shared
   * between two calls, while objects from this component's scoped providers are; a null module
   * makes the subcomponent's initialize throw NullPointerException.
   */
  @Override
  public ActivitySubComponent newActivitySubComponent(ActivityModule activityModule) {
    return new ActivitySubComponentImpl(activityModule);
  }

  /**
   * Being a non-static inner class, it reads the outer component's provider fields directly, so it
   * must only be created after the outer initialize has finished, which the constructor
   * guarantees.
   */
  private final class ActivitySubComponentImpl implements ActivitySubComponent {
    /**
     * Kept after initialize; every ActivityModule-based provider below is built from this same
     * module.
     */
    private ActivityModule activityModule;

    private Provider<PermissionManager> providePermissionManagerProvider;

    private Provider<LoaderManager> provideLoaderManagerProvider;

    private Provider<FragmentActivity> provideActivityProvider;

    private Provider<DrawerTagListAdapter> drawerTagListAdapterProvider;

    private Provider<HomeLoader> homeLoaderProvider;

    private Provider<HomePresenter> homePresenterProvider;

    private Provider<PlaceViewTagListAdapter> placeViewTagListAdapterProvider;

    private Provider<PlaceViewLoader> placeViewLoaderProvider;

    private Provider<PlaceViewPresenter> placeViewPresenterProvider;

    private Provider<PlaceEditTagListAdapter> placeEditTagListAdapterProvider;

    private Provider<PlaceEditLoader> placeEditLoaderProvider;

    private Provider<PlaceEditPresenter> placeEditPresenterProvider;

    private Provider<PlaceListFullAdapter> placeListFullAdapterProvider;

    private Provider<PlaceListCompactAdapter> placeListCompactAdapterProvider;

    private Provider<PlaceListAdapter> providePlaceListAdapterProvider;

    private Provider<TagFilterListAdapter> tagFilterListAdapterProvider;

    private Provider<PlaceListLoader> placeListLoaderProvider;

    private Provider<PlaceListPresenter> placeListPresenterProvider;

    private ActivitySubComponentImpl(ActivityModule activityModule) {
      initialize(activityModule);
    }

    /**
     * Same ordering rule as the outer initialize: the loader manager and activity providers must
     * be set before the adapters and loaders that take them.
     */
    private void initialize(final ActivityModule activityModule) {
      // Rejects a null module with NullPointerException before any provider is built from it.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      // Needs the outer context provider as well as the module.
      this.providePermissionManagerProvider =
          DoubleCheck.provider(
              ActivityModule_ProvidePermissionManagerFactory.create(
                  activityModule, provideContextProvider));
      this.provideLoaderManagerProvider =
          DoubleCheck.provider(ActivityModule_ProvideLoaderManagerFactory.create(activityModule));
      this.provideActivityProvider =
          DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModule));
      // Each of the tag list adapters in this subcomponent takes the activity provider plus the
      // shared data store.
      this.drawerTagListAdapterProvider =
          DoubleCheck.provider(DrawerTagListAdapter_Factory.create(provideActivityProvider, dataStoreProvider));
      this.homeLoaderProvider =
          DoubleCheck.provider(
              HomeLoader_Factory.create(
                  provideLoaderManagerProvider, dataStoreProvider, drawerTagListAdapterProvider));
      // Fifteen inputs. The cache and exporter/importer providers are unscoped and
      // TagFilterManager and DateTimeSupplier factories are created inline, so the presenter is
      // given factories for those; the rest are scoped providers from this subcomponent or the
      // outer component.
      this.homePresenterProvider =
          DoubleCheck.provider(
              HomePresenter_Factory.create(
                  openingHoursCacheProvider,
                  provideExporterImporterProvider,
                  appStatePreferencesProvider,
                  userPreferencesProvider,
                  TagFilterManager_Factory.create(),
                  providePermissionManagerProvider,
                  DateTimeSupplier_Factory.create(),
                  calendarProvider,
                  restartWrapperProvider,
                  homeLoaderProvider,
                  drawerTagListAdapterProvider,
                  providePlaceSavedEventStoreProvider,
                  provideTagSavedEventStoreProvider,
                  providePlaceDeletedEventStoreProvider,
                  provideTagDeletedEventStoreProvider));
      // The place view loader and presenter receive this same scoped adapter provider, so within
      // one subcomponent they and the activity share one adapter instance.
      this.placeViewTagListAdapterProvider =
          DoubleCheck.provider(PlaceViewTagListAdapter_Factory.create(provideActivityProvider, dataStoreProvider));
      this.placeViewLoaderProvider =
          DoubleCheck.provider(
              PlaceViewLoader_Factory.create(
                  dataStoreProvider, provideLoaderManagerProvider, placeViewTagListAdapterProvider));
      // Also takes the shared EventBus and the place-saved event store, which is bound to that
      // same bus.
      this.placeViewPresenterProvider =
          DoubleCheck.provider(
              PlaceViewPresenter_Factory.create(
                  placeViewLoaderProvider,
                  placeViewTagListAdapterProvider,
                  provideIntervalsDisplayFormatterProvider,
                  dataStoreProvider,
                  DateTimeSupplier_Factory.create(),
                  provideDeleteHandlerProvider,
                  providePlaceSavedEventStoreProvider,
                  provideEventBusProvider));
      // Shared by the edit loader, the edit presenter and PlaceEditActivity within one
      // subcomponent.
      this.placeEditTagListAdapterProvider =
          DoubleCheck.provider(PlaceEditTagListAdapter_Factory.create(provideActivityProvider, dataStoreProvider));
      this.placeEditLoaderProvider =
          DoubleCheck.provider(
              PlaceEditLoader_Factory.create(
                  provideLoaderManagerProvider, dataStoreProvider, placeEditTagListAdapterProvider));
      // Takes the scoped SavePlaceTaskProvider rather than the unscoped task factory, so every
      // edit presenter across subcomponents goes through one task provider.
      this.placeEditPresenterProvider =
          DoubleCheck.provider(
              PlaceEditPresenter_Factory.create(
                  placeEditLoaderProvider,
                  placeEditTagListAdapterProvider,
                  openingHoursSplitterProvider,
                  openingHoursComposerProvider,
                  savePlaceTaskProviderProvider,
                  dataStoreProvider,
                  provideEventBusProvider));
      // Both list adapters share the scoped item processor and read the warning threshold through
      // its unscoped provider.
      this.placeListFullAdapterProvider =
          DoubleCheck.provider(
              PlaceListFullAdapter_Factory.create(
                  provideContextProvider,
                  provideResourcesProvider,
                  placeListItemProcessorProvider,
                  provideWarningThresholdMinProvider));
      this.placeListCompactAdapterProvider =
          DoubleCheck.provider(
              PlaceListCompactAdapter_Factory.create(
                  provideContextProvider,
                  provideResourcesProvider,
                  placeListItemProcessorProvider,
                  provideWarningThresholdMinProvider,
                  provideOhStateCompactStyleProvider));
      // ActivityModule receives user preferences and both adapter providers; the adapter it
      // returns is then fixed for the life of this subcomponent because the result is scoped.
      this.providePlaceListAdapterProvider =
          DoubleCheck.provider(
              ActivityModule_ProvidePlaceListAdapterFactory.create(
                  activityModule, userPreferencesProvider, placeListFullAdapterProvider, placeListCompactAdapterProvider));
      this.tagFilterListAdapterProvider =
          DoubleCheck.provider(TagFilterListAdapter_Factory.create(provideActivityProvider, dataStoreProvider));
      // Combines the chosen list adapter, the tag filter adapter and the outer open-places filter.
      this.placeListLoaderProvider =
          DoubleCheck.provider(
              PlaceListLoader_Factory.create(
                  provideLoaderManagerProvider, dataStoreProvider, providePlaceListAdapterProvider, tagFilterListAdapterProvider, openPlacesFilterProvider));
      // ScheduledTask and DateTimeSupplier factories are created inline, so the presenter receives
      // unscoped factories for them.
      this.placeListPresenterProvider =
          DoubleCheck.provider(
              PlaceListPresenter_Factory.create(
                  placeListLoaderProvider, ScheduledTask_Factory.create(), DateTimeSupplier_Factory.create(), providePlaceListAdapterProvider, appStatePreferencesProvider));
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public void inject(PlaceViewActivity placeViewActivity) {
      injectPlaceViewActivity(placeViewActivity);
    }

    @Override
    public void inject(PlaceEditActivity placeEditActivity) {
      injectPlaceEditActivity(placeEditActivity);
    }

    @Override
    public void inject(PlaceListFragment placeListFragment) {
      injectPlaceListFragment(placeListFragment);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    /**
     * The presenter is scoped to this subcomponent, so injecting a second activity through the
     * same subcomponent would hand it the same presenter.
     */
    @CanIgnoreReturnValue
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivity_MembersInjector.injectPresenter(instance, homePresenterProvider.get());
      return instance;
    }

    /**
     * Presenter, adapter and loader come from scoped providers, so the activity holds the same
     * adapter and loader instances the presenter was wired with in this subcomponent.
     */
    @CanIgnoreReturnValue
    private PlaceViewActivity injectPlaceViewActivity(PlaceViewActivity instance) {
      PlaceViewActivity_MembersInjector.injectPlaceViewPresenter(instance, placeViewPresenterProvider.get());
      PlaceViewActivity_MembersInjector.injectPlaceViewTagListAdapter(instance, placeViewTagListAdapterProvider.get());
      PlaceViewActivity_MembersInjector.injectPlaceViewLoader(instance, placeViewLoaderProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PlaceEditActivity injectPlaceEditActivity(PlaceEditActivity instance) {
      // The data store comes from the outer component and is the instance every other screen uses.
      PlaceEditActivity_MembersInjector.injectDataStore(instance, dataStoreProvider.get());
      PlaceEditActivity_MembersInjector.injectPlaceEditLoader(instance, placeEditLoaderProvider.get());
      PlaceEditActivity_MembersInjector.injectPlaceEditTagListAdapter(instance, placeEditTagListAdapterProvider.get());
      PlaceEditActivity_MembersInjector.injectPlaceEditPresenter(instance, placeEditPresenterProvider.get());
      return instance;
    }

    /**
     * The adapter helper is built fresh on each injection through the outer
     * getPlaceOpeningInfoProcessor, unlike the presenter and adapters, which are scoped.
     */
    @CanIgnoreReturnValue
    private PlaceListFragment injectPlaceListFragment(PlaceListFragment instance) {
      PlaceListFragment_MembersInjector.injectPresenter(instance, placeListPresenterProvider.get());
      PlaceListFragment_MembersInjector.injectAdapterHelper(instance, getPlaceOpeningInfoProcessor());
      PlaceListFragment_MembersInjector.injectPlaceListAdapter(instance, providePlaceListAdapterProvider.get());
      PlaceListFragment_MembersInjector.injectTagFilterListAdapter(instance, tagFilterListAdapterProvider.get());
      return instance;
    }

    /**
     * SettingsActivity and SettingsFragment injected through the same subcomponent receive the
     * same permission manager.
     */
    @CanIgnoreReturnValue
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectPermissionManager(instance, providePermissionManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectCalendarProvider(instance, calendarProvider.get());
      SettingsFragment_MembersInjector.injectPermissionManager(instance, providePermissionManagerProvider.get());
      return instance;
    }
  }

  /**
   * Builds directly what openingHoursCacheProcessorProvider builds: scoped processor, interval
   * processor and months value, plus a new DateTimeSupplier.
   */
  private OpeningHoursCacheProcessor getOpeningHoursCacheProcessor() {
    return new OpeningHoursCacheProcessor(
        openingHoursProcessorProvider.get(),
        intervalProcessorProvider.get(),
        new DateTimeSupplier(),
        provideMonthsCacheProvider.get());
  }

  /**
   * Every call yields a new cache with its own new processor and two new DateTimeSuppliers, one in
   * the cache and one in its processor.
   */
  private OpeningHoursCache getOpeningHoursCache() {
    return new OpeningHoursCache(
        dataStoreProvider.get(), getOpeningHoursCacheProcessor(), new DateTimeSupplier());
  }

  /**
   * The handler wraps its own cache, distinct from any cache built elsewhere.
   */
  private DeleteOpeningHoursCacheHandler getDeleteOpeningHoursCacheHandler() {
    return new DeleteOpeningHoursCacheHandler(getOpeningHoursCache());
  }

  /**
   * Calls getOpeningHoursCache twice, once directly and once through the delete handler, so one
   * task holds two caches, two processors and four DateTimeSuppliers while sharing the data store
   * and checker.
   */
  private SavePlaceTask getSavePlaceTask() {
    return new SavePlaceTask(
        dataStoreProvider.get(),
        provideOpeningHoursCheckerProvider.get(),
        getOpeningHoursCache(),
        getDeleteOpeningHoursCacheHandler());
  }

  /**
   * Same inputs as todayIntervalsBuilderProvider, constructed directly; used only by
   * getPlaceOpeningInfoProcessor.
   */
  private TodayIntervalsBuilder getTodayIntervalsBuilder() {
    return new TodayIntervalsBuilder(
        provideIntervalsDisplayFormatterProvider.get(),
        provideElapsedStyleProvider.get(),
        provideActiveStyleProvider.get());
  }

  /**
   * Uses the factory's static constructor helper, passing a new TodayIntervalsBuilder and the
   * scoped remaining inputs.
   */
  private PlaceOpeningInfoProcessor getPlaceOpeningInfoProcessor() {
    return PlaceOpeningInfoProcessor_Factory.newPlaceOpeningInfoProcessor(
        dataStoreProvider.get(),
        openingStateEvaluatorProvider.get(),
        provideStateFormatterProvider.get(),
        provideIntervalsDisplayFormatterProvider.get(),
        getTodayIntervalsBuilder(),
        provideClosedStringProvider.get());
  }

  @CanIgnoreReturnValue
  private TagListFragment injectTagListFragment(TagListFragment instance) {
    TagListFragment_MembersInjector.injectDataStore(instance, dataStoreProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TagViewFragment injectTagViewFragment(TagViewFragment instance) {
    // The tag-saved event store and the bus injected here come from the same bus provider, so they
    // refer to one EventBus.
    TagViewFragment_MembersInjector.injectDataStore(instance, dataStoreProvider.get());
    TagViewFragment_MembersInjector.injectTagSavedEventStore(
        instance, provideTagSavedEventStoreProvider.get());
    TagViewFragment_MembersInjector.injectEventBus(instance, provideEventBusProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TagEditFragment injectTagEditFragment(TagEditFragment instance) {
    TagEditFragment_MembersInjector.injectDataStore(instance, dataStoreProvider.get());
    TagEditFragment_MembersInjector.injectEventBus(instance, provideEventBusProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private RuleEditFragment injectRuleEditFragment(RuleEditFragment instance) {
    RuleEditFragment_MembersInjector.injectRuleConverter(instance, ruleConverterProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private IntervalEditFragment injectIntervalEditFragment(IntervalEditFragment instance) {
    // The interval and time converters are scoped, so this fragment and TimePickerFragment receive
    // the same TimeConverter.
    IntervalEditFragment_MembersInjector.injectIntervalConverter(
        instance, intervalConverterProvider.get());
    IntervalEditFragment_MembersInjector.injectTimeConverter(instance, timeConverterProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimePickerFragment injectTimePickerFragment(TimePickerFragment instance) {
    TimePickerFragment_MembersInjector.injectTimeConverter(instance, timeConverterProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SavePlaceTaskProvider injectSavePlaceTaskProvider(SavePlaceTaskProvider instance) {
    // The task is built here directly, not through savePlaceTaskProviderProvider, so this
    // SavePlaceTaskProvider gets its own task and caches.
    SavePlaceTaskProvider_MembersInjector.injectSavePlaceTask(instance, getSavePlaceTask());
    return instance;
  }

  @CanIgnoreReturnValue
  private CacheService injectCacheService(CacheService instance) {
    // A new cache is built per injection, so each CacheService instance works on its own
    // OpeningHoursCache and processor.
    CacheService_MembersInjector.injectCache(instance, getOpeningHoursCache());
    return instance;
  }

  /**
   * Holds the modules until build; all fields except applicationModule may be left unset.
   */
  public static final class Builder {
    /**
     * Required: build throws IllegalStateException if this is still null.
     */
    private ApplicationModule applicationModule;

    private AndroidModule androidModule;

    private ExportImportModule exportImportModule;

    private ProcessorModule processorModule;

    private ResourceModule resourceModule;

    private PreferencesModule preferencesModule;

    private EventModule eventModule;

    private Builder() {}

    /**
     * Validates the required module, fills defaults for the rest, then constructs the component,
     * whose constructor wires everything at once.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        // The message is the module's canonical class name followed by " must be set".
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Unset modules get a no-argument instance, which stays in the builder, so a second build
      // call reuses the same module objects in a new component.
      if (androidModule == null) {
        this.androidModule = new AndroidModule();
      }
      if (eventModule == null) {
        this.eventModule = new EventModule();
      }
      if (processorModule == null) {
        this.processorModule = new ProcessorModule();
      }
      if (exportImportModule == null) {
        this.exportImportModule = new ExportImportModule();
      }
      if (resourceModule == null) {
        this.resourceModule = new ResourceModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      // Each call returns a separate component with its own scoped instances.
      return new DaggerApplicationComponent(this);
    }

    /**
     * Setters reject null with NullPointerException and return the builder for chaining; calling
     * one twice keeps the last module given.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder exportImportModule(ExportImportModule exportImportModule) {
      this.exportImportModule = Preconditions.checkNotNull(exportImportModule);
      return this;
    }

    public Builder processorModule(ProcessorModule processorModule) {
      this.processorModule = Preconditions.checkNotNull(processorModule);
      return this;
    }

    public Builder resourceModule(ResourceModule resourceModule) {
      this.resourceModule = Preconditions.checkNotNull(resourceModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    public Builder eventModule(EventModule eventModule) {
      this.eventModule = Preconditions.checkNotNull(eventModule);
      return this;
    }
  }
}
