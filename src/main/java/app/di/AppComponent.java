/*
 * Builds the app-wide object graph by hand. The constructor fills each Provider field: a
 * DoubleCheck provider builds its object on the first get and returns that same instance
 * afterwards, while a bare lambda builds a new object on every get. Shared pieces (the preferences
 * store, Gson, the database and two Retrofit clients) sit at the bottom. Repositories wrap
 * services from service(), and those always use the client that carries the token authenticator.
 * Use cases and use-case bundles wrap the repositories, and helper methods build fresh mapper
 * trees on each call. injectApp wires the worker factory into App, and the two builder methods
 * hand this component to the activity-retained and service components.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;
import androidx.work.WorkManager;

import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import javax.inject.Provider;

import analytics.AnalyticsHelper;
import app.flags.FragmentContextFixFlag;
import app.interceptor.ProceedInterceptor;
import converter.JsonRequestBodyConverter;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import io.solrerio.conferencingbooking.App;
import io.solrerio.conferencingbooking.BuildConfig;
import io.solrerio.conferencingbooking.legacy.data.local.AppDatabase;
import io.solrerio.conferencingbooking.legacy.data.remote.interceptor.AuthHeaderInterceptor;
import io.solrerio.conferencingbooking.legacy.data.remote.interceptor.ClientVersionInterceptor;
import io.solrerio.conferencingbooking.legacy.data.remote.interceptor.TokenAuthenticator;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.RefreshTokenUseCase;
import io.solrerio.conferencingbooking.utils.HasDataSource;
import io.solrerio.domain.model.preferences.SharedPreferencesStore;
import kotlinx.coroutines.Dispatchers;
import mapper.ApiErrorMapper;
import mapper.AvailableRoomsMapper;
import mapper.BuildingMapper;
import mapper.ColleagueMapper;
import mapper.DailyCountsMapper;
import mapper.DeskGroupMapper;
import mapper.DeskMapper;
import mapper.DeskProfileMapper;
import mapper.DeskReservationProfileMapper;
import mapper.DigitisationMapper;
import mapper.FeatureConfigMapper;
import mapper.ModuleConfigBuildingMapper;
import mapper.OrganizationMapper;
import mapper.ParticipantMapper;
import mapper.RatingFeedbackMapper;
import mapper.RequestRoomMapper;
import mapper.ReservedByDetailsMapper;
import mapper.RoomAmenityMapper;
import mapper.RoomApprovalConfigMapper;
import mapper.RoomApprovalMapper;
import mapper.RoomInfoMapper;
import mapper.UserMapper;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import worker.AppWorkerFactory;

/**
 * The application's singleton component: the network stack, the local store, the repositories and
 * the use cases that the activity, fragment, view model and service components read, each one
 * instance for the whole app.
 */
public final class AppComponent extends ViewModelComponentBase implements FragmentContextFixFlag.FlagProvider {

    public final Application application;

    /**
     * There is one store over the private preferences file named after the package plus
     * "_preferences", the same name the platform's default shared preferences use. The auth header
     * interceptor, the token authenticator, several repositories, the date helper and the
     * reservation sorting use case all read this one instance.
     */
    public final Provider<SharedPreferencesStore> sessions;
    public final Provider<AnalyticsHelper> analyticsTracker;
    /**
     * The provider's value is consumed only by QrRepositoryImpl, when the qr provider first runs.
     */
    public final Provider<HasDataSource> qrCodeDecoder;
    /**
     * This is the one Gson instance. The database type converter and both converters of each
     * Retrofit from retrofit() read it, so stored JSON, request bodies and responses share the
     * same default settings.
     */
    public final Provider<Gson> gson;
    public final Provider<AppDatabase> database;

    /** Calls without the token authenticator: the token refresh goes through it. */
    public final Provider<Retrofit> authRetrofit;
    /**
     * Every service() call goes through this client. It adds TokenAuthenticator on top of the same
     * interceptors, so a 401 from any of those services is handed to the authenticator.
     */
    public final Provider<Retrofit> retrofit;

    // Legacy stack: Retrofit services and the repositories that the legacy use cases take.
    public final Provider<network.api.AuthApi> authRepository;
    /**
     * This single UserApi repository backs every use case in the bundle that
     * roomReservationUseCases builds.
     */
    public final Provider<network.api.UserApi> organizationRepository;
    public final Provider<network.api.ReservationApi> reservationRepository;
    public final Provider<network.api.DeskApi> deskRepository;
    public final Provider<network.api.FloorApi> floorRepository;
    public final Provider<network.api.FeedbackApi> feedbackRepository;

    // New stack: the repositories that the presentation use cases take.
    public final Provider<app.reservation.api.WorkspaceApi> buildingInfoRepository;
    /**
     * One repository instance is shared by the four new-stack reservation use cases. Each use-case
     * get builds a new use case around this same instance.
     */
    public final Provider<app.reservation.api.ReservationApi> roomReservationDataSource;
    public final Provider<app.reservation.api.UserApi> userRepository;
    public final Provider<app.reservation.api.ApprovalApi> approvalRepository;
    public final Provider<app.reservation.api.SessionApi> approvalDataRepository;
    public final Provider<app.reservation.api.CheckInApi> scanQrDataSource;

    /**
     * The use-case providers are plain lambdas, not DoubleCheck. Each get returns a new use case,
     * but the repository inside it is the singleton held by the field the lambda reads.
     */
    public final Provider<io.solrerio.domain.usecase.GetBuildingListUseCase> getBuildingListUseCase;
    public final Provider<io.solrerio.domain.usecase.GetMyRoomReservationsUseCase> getMyRoomReservationsUseCase;
    public final Provider<io.solrerio.domain.usecase.GetRoomReservationsWithPaginationUseCase> getRoomReservationsWithPaginationUseCase;
    public final Provider<io.solrerio.domain.usecase.GetRoomApprovalListUseCase> getRoomApprovalListUseCase;
    public final Provider<io.solrerio.domain.usecase.GetDeskReservationsWithPaginationUseCase> getDeskReservationsWithPaginationUseCase;
    public final Provider<io.solrerio.domain.usecase.GetDeskReservationsUseCase> getDeskReservationsUseCase;
    public final Provider<io.solrerio.domain.usecase.ScanQRUseCase> scanQrUseCase;

    // Legacy use-case bundles that the legacy view models take.
    public final Provider<app.usecases.BuildingUseCases> buildingUseCases;
    public final Provider<app.usecases.FloorUseCases> floorUseCases;
    public final Provider<app.usecases.DeskGroupUseCases> deskGroupUseCases;
    public final Provider<app.usecases.DeskUseCases> deskUseCases;
    public final Provider<app.usecases.MaintenanceUseCases> maintenanceUseCases;
    public final Provider<app.usecases.NewsFeedUseCases> newsFeedUseCases;
    public final Provider<app.usecases.NotificationUseCases> notificationUseCases;
    public final Provider<app.usecases.OrganizationUseCases> organizationUseCases;
    public final Provider<app.usecases.QrUseCases> qrUseCases;
    public final Provider<app.usecases.ReservationUseCases> reservationUseCases;
    public final Provider<app.usecases.RoomUseCases> roomUseCases;
    public final Provider<app.usecases.UserUseCases> roomReservationUseCases;
    public final Provider<app.usecases.WorkflowUseCases> reservationListUseCases;
    public final Provider<app.usecases.DeviceUseCases> deviceUseCases;

    /**
     * The constructor only wires providers. Apart from storing application, nothing is built until
     * a get, so construction does no I/O. The assignment order matters: Java rejects a constructor
     * lambda that reads a blank final field by name before that field is assigned. For example,
     * database must come after gson, and retrofit after sessions.
     */
    public AppComponent(Application application) {
        this.application = application;
        // MODE_PRIVATE keeps the file readable only by this app. The store is created on the first
        // get, not at app start.
        sessions = DoubleCheck.provider(() -> new SharedPreferencesStore(
                application.getSharedPreferences(application.getPackageName() + "_preferences", Context.MODE_PRIVATE)));
        // The helper is built on its first get, around the Firebase Analytics instance for the
        // application.
        analyticsTracker = DoubleCheck.provider(() -> new AnalyticsHelper(FirebaseAnalytics.getInstance(application)));
        // The value is a method reference to Dispatchers.getIO, so HasDataSource is used as a
        // single-method interface whose method returns the IO dispatcher. DoubleCheck keeps that
        // one reference for the app.
        qrCodeDecoder = DoubleCheck.provider(() -> Dispatchers::getIO);
        gson = DoubleCheck.provider(Gson::new);
        // Room opens booking.db on the first get. The converter is passed in already built so that
        // it uses the singleton Gson, which is why gson is assigned before this line.
        database = DoubleCheck.provider(() -> Room.databaseBuilder(application, AppDatabase.class, "booking.db")
                .addTypeConverter(new io.solrerio.conferencingbooking.legacy.data.local.Converters(gson.get()))
                .build());

        // Each client has its own dispatcher: the refresh that the authenticator waits for must not queue
        // behind the calls that wait in the authenticator (OkHttp runs at most 5 calls per host).
        Provider<OkHttpClient.Builder> baseClient = () -> new OkHttpClient.Builder()
                .addInterceptor(new AuthHeaderInterceptor(sessions.get()))
                .addInterceptor(new ClientVersionInterceptor())
                .addInterceptor(new ProceedInterceptor());
        // This is the client for the token refresh. It has no authenticator, so OkHttp returns a
        // 401 on the refresh call to the caller instead of entering TokenAuthenticator again.
        authRetrofit = DoubleCheck.provider(() -> retrofit(baseClient.get().build()));
        // This provider is a plain lambda, read once when retrofit is first built. Its
        // AuthRepositoryImpl runs on authRetrofit and is a separate object from the authRepository
        // field, which runs on retrofit.
        Provider<RefreshTokenUseCase> refreshToken = () -> new RefreshTokenUseCase(legacyAuthRepository(authRetrofit.get()));
        // The authenticator is created once, when this provider first runs. It holds the
        // application, the singleton store and a refresh use case bound to authRetrofit.
        retrofit = DoubleCheck.provider(() -> retrofit(baseClient.get()
                .authenticator(new TokenAuthenticator(application, sessions.get(), refreshToken.get()))
                .build()));

        // This is the same repository class as the refresh path, but over retrofit, so its own
        // calls can set off a token refresh.
        authRepository = DoubleCheck.provider(() -> legacyAuthRepository(retrofit.get()));
        // Each legacy repository is built once, on the first get, around a service from service().
        // The mappers passed in are new objects that belong to that repository alone.
        organizationRepository = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.UserRepositoryImpl(
                sessions.get(), service(app.api2.UserApi.class), userMapper()));
        // The desk reservation mapper gets a DateTimeHelper built over the singleton preferences
        // store.
        reservationRepository = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.ReservationRepositoryImpl(
                service(app.api2.ReservationApi.class),
                new app.mapper.DeskReservationMapper(new app.datetime.DateTimeHelper(sessions.get())),
                new app.mapper.RoomReservationMapper(),
                new app.mapper.GuestMapper()));
        deskRepository = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.DeskRepositoryImpl(
                service(app.api2.DeskApi.class), new app.mapper.DeskInfoMapper()));
        floorRepository = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.FloorRepositoryImpl(
                service(app.api2.FloorApi.class), new app.mapper.FloorMapper()));
        feedbackRepository = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.FeedbackRepositoryImpl(
                service(app.api2.FeedbackApi.class)));

        // Each helper call builds a fresh mapper tree, so the RoomInfoMapper, FloorMapper and
        // DeskMapper here are this repository's own objects and are not shared with the
        // reservation repository.
        buildingInfoRepository = DoubleCheck.provider(() -> new io.solrerio.data.repository.BuildingRepositoryImpl(
                service(app.api.BuildingDeskApi.class), new BuildingMapper(), roomInfoMapper(), floorMapper(), new RoomAmenityMapper(),
                deskGroupMapper(), deskMapper(), new DeskProfileMapper(new BuildingMapper())));
        // roomInfoMapper() is called twice here, so the room reservation mapper and the
        // available-rooms mapper each get their own RoomInfoMapper.
        roomReservationDataSource = DoubleCheck.provider(() -> new io.solrerio.data.repository.ReservationRepositoryImpl(
                service(app.api.ReservationApi.class), deskReservationMapper(), new mapper.RoomReservationMapper(roomInfoMapper()),
                new ParticipantMapper(), new AvailableRoomsMapper(roomInfoMapper()), new DailyCountsMapper(), new ColleagueMapper()));
        userRepository = DoubleCheck.provider(() -> new io.solrerio.data.repository.UserRepositoryImpl(
                sessions.get(), service(app.api.UserApi.class), userMapper(), new RatingFeedbackMapper()));
        // userMapper() runs twice, once inside the request-room mapper and once for the approval
        // mapper, which gives two separate UserMapper trees.
        approvalRepository = DoubleCheck.provider(() -> new io.solrerio.data.repository.ApprovalReservationRepositoryImpl(
                service(app.api.RoomApprovalApi.class),
                new RoomApprovalMapper(new RequestRoomMapper(userMapper(), floorMapper()), userMapper())));
        // This repository takes only the session service and no mapper.
        approvalDataRepository = DoubleCheck.provider(() -> new io.solrerio.data.repository.AuthRepositoryImpl(
                service(app.api.SessionApi.class)));
        // It gets its own ApiErrorMapper and a fresh mapper from deskReservationMapper().
        scanQrDataSource = DoubleCheck.provider(() -> new io.solrerio.data.repository.ScanQRRepositoryImpl(
                service(app.api.CheckInApi.class), new ApiErrorMapper(), deskReservationMapper()));

        getBuildingListUseCase = () -> new io.solrerio.domain.usecase.GetBuildingListUseCase(buildingInfoRepository.get());
        getMyRoomReservationsUseCase = () -> new io.solrerio.domain.usecase.GetMyRoomReservationsUseCase(roomReservationDataSource.get());
        getRoomReservationsWithPaginationUseCase = () -> new io.solrerio.domain.usecase.GetRoomReservationsWithPaginationUseCase(roomReservationDataSource.get());
        getRoomApprovalListUseCase = () -> new io.solrerio.domain.usecase.GetRoomApprovalListUseCase(approvalRepository.get());
        getDeskReservationsWithPaginationUseCase = () -> new io.solrerio.domain.usecase.GetDeskReservationsWithPaginationUseCase(roomReservationDataSource.get());
        getDeskReservationsUseCase = () -> new io.solrerio.domain.usecase.GetDeskReservationsUseCase(roomReservationDataSource.get());
        scanQrUseCase = () -> new io.solrerio.domain.usecase.ScanQRUseCase(scanQrDataSource.get());

        // Local DoubleCheck providers like this one are held only by the lambdas that capture
        // them. Every get of the bundle reuses one repository, yet the repository is not reachable
        // as a field.
        Provider<network.api.BuildingApi> buildingApi = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.BuildingRepositoryImpl2(service(app.api2.BuildingApi.class)));
        // Each get builds four new use cases, all on the same buildingApi repository.
        buildingUseCases = () -> new app.usecases.BuildingUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetBuildingInfoUseCase(buildingApi.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetBuildingListUseCase(buildingApi.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetDeskProfileListUseCase(buildingApi.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.building.GetPreferredBuildingUseCase(buildingApi.get()));
        floorUseCases = () -> new app.usecases.FloorUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorDetailUseCase(floorRepository.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorDetailLegacyUseCase(floorRepository.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorListUseCase(floorRepository.get()));
        Provider<network.api.DeskGroupApi> deskGroupApi = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.DeskGroupRepositoryImpl(service(app.api2.DeskGroupApi.class)));
        deskGroupUseCases = () -> new app.usecases.DeskGroupUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.AuhorizeDeskGroupUseCase(deskGroupApi.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.CheckAvailableDeskUseCase(deskGroupApi.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.CheckAvailableDeskMultiDaysUseCase(deskGroupApi.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.GetDeskGroupByIdUseCase(deskGroupApi.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.deskgroup.GetDeskGroupListUseCase(deskGroupApi.get()));
        deskUseCases = () -> new app.usecases.DeskUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.CreateDRProfileUseCase(deskRepository.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.FindDeskListUseCase(deskRepository.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.FindDeskListMultiDaysUseCase(deskRepository.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskDetailUseCase(deskRepository.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskDetailLegacyUseCase(deskRepository.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskListUseCase(deskRepository.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.UpdateDRProfileUseCase(deskRepository.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.desk.CheckUserDRProfileUseCase(deskRepository.get()));
        // There is no memoized repository here: every get builds a new MaintenanceRepositoryImpl
        // and asks service() for the maintenance service again.
        maintenanceUseCases = () -> new app.usecases.MaintenanceUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.maintenance.GetMaintenanceState(
                new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.MaintenanceRepositoryImpl(service(app.api2.MaintenanceApi.class))));
        // One repository over the Room news-feed DAO is shared by the four use cases. It is also
        // passed to the bundle itself as the last argument, so the bundle and its use cases see
        // the same instance.
        Provider<network.api.NewsFeedDao> newsFeeds = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.NewsFeedRepositoryImpl(database.get().getNewsFeedDao()));
        newsFeedUseCases = () -> new app.usecases.NewsFeedUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.ClearNewsFeedUseCase(newsFeeds.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.FetchNewsFeedListUseCase(service(app.api2.NewsFeedApi.class), newsFeeds.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.GetNewsFeedListUseCase(newsFeeds.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.newsfeed.UpdateNewsFeedUseCase(newsFeeds.get()), newsFeeds.get());
        // This repository holds the notification DAO and a notification service. The fetch use
        // case below gets another service from service() as well as this repository.
        Provider<network.api.NotificationDao> notifications = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.NotificationRepositoryImpl(
                database.get().getNotificationDao(), service(app.api2.NotificationApi.class)));
        notificationUseCases = () -> new app.usecases.NotificationUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.notification.ClearNotificationUseCase(notifications.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.notification.FetchNotificationListUserCase(service(app.api2.NotificationApi.class), notifications.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.notification.GetNotificationListUseCase(notifications.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.notification.UpdateNotificationUseCase(notifications.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.notification.UpdateNotificationListUseCase(notifications.get()), notifications.get());
        // Like the maintenance bundle, each get builds a new repository over a new service.
        organizationUseCases = () -> new app.usecases.OrganizationUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.organization.GetOrganizationConfigurationUseCase(
                new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.OrganizationRepositoryImpl(service(app.api2.OrganizationApi.class))));
        // The repository receives the qrCodeDecoder value, and all seven QR use cases in the
        // bundle share this one repository.
        Provider<network.api.ReservationSearchApi> qr = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.QrRepositoryImpl(
                service(app.api2.QrCheckInApi.class), qrCodeDecoder.get()));
        qrUseCases = () -> new app.usecases.QrUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.qr.CheckInDeskUseCase(qr.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.qr.CheckInRoomUseCase(qr.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.qr.DecodeQrUseCase(qr.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.qr.GetDeskReservListByQrUseCase(qr.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.qr.GetRoomReservListByQrUseCase(qr.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.qr.WayFinderBookDeskUseCase(qr.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.qr.WayFinderBookRoomUseCase(qr.get()));
        // The repository is read once into r. Every use case except
        // SortAndGroupReservationByDateUseCase takes r; that one takes the preferences store
        // instead.
        reservationUseCases = () -> {
            network.api.ReservationApi r = reservationRepository.get();
            return new app.usecases.ReservationUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.CancelReservationDeskUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.CheckOutReservationDeskUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.DeleteReservationRoomUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.EndReservationRoomUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendReservationDeskUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendReservationRoomUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationDeskAllUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomAllByIdUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomAllUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomByIdUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomListUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomTimeSuggestionUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PatchReservationRoomUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationDeskUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationDeskMultiDaysUseCase(r),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationRoomUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.SortAndGroupReservationByDateUseCase(sessions.get()),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.FindDeskReservationColleagueUseCase(r), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.FindDeskReservationColleagueByIdUseCase(r));
        };
        Provider<network.api.RoomApi> roomApi = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.RoomRepositoryImpl(service(app.api2.RoomApi.class)));
        roomUseCases = () -> new app.usecases.RoomUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.room.GetRoomDetailUseCase(roomApi.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.room.GetRoomListUseCase(roomApi.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.room.GetRoomAmenitiesUseCase2(roomApi.get()));
        // Each user use case takes the same UserApi from organizationRepository, except
        // PasswordPatterns, which takes nothing.
        roomReservationUseCases = () -> {
            network.api.UserApi u = organizationRepository.get();
            return new app.usecases.UserUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.user.UserUseCase(u), new io.solrerio.conferencingbooking.legacy.domain.usecase.user.GetUserListUseCase(u),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.user.DisablePassExpRemainderUseCase(u), new io.solrerio.conferencingbooking.legacy.domain.usecase.user.PatchUserUseCase(u), new io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResendVerifyCodeUseCase(u),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResetPassUseCase(u), new io.solrerio.conferencingbooking.legacy.domain.usecase.user.UpdateLinkEmailUseCase(u), new io.solrerio.conferencingbooking.legacy.domain.usecase.user.UserUseCase(u),
                    new io.solrerio.conferencingbooking.legacy.domain.usecase.user.VerifyUpdateLinkEmailUseCase(u), new io.solrerio.conferencingbooking.legacy.domain.usecase.user.PasswordPatterns());
        };
        Provider<network.api.WorkflowApi> workflowApi = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.WorkflowRepositoryImpl(service(app.api2.WorkflowApi.class)));
        // ImagePreviewHelper is passed as its INSTANCE singleton, so every bundle shares it.
        reservationListUseCases = () -> new app.usecases.WorkflowUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.workflow.GetCategoriesUseCase(workflowApi.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.workflow.SubmitIssueUseCase(workflowApi.get()), io.solrerio.conferencingbooking.legacy.domain.usecase.workflow.ImagePreviewHelper.INSTANCE);
        // The update and delete token use cases share one repository over the notification-token
        // service.
        Provider<network.api.FcmApi> device = DoubleCheck.provider(() -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.DeviceRepositoryImpl(service(app.api2.NotificationTokenApi.class)));
        deviceUseCases = () -> new app.usecases.DeviceUseCases(new io.solrerio.conferencingbooking.legacy.domain.usecase.device.UpdateFcmTokenUseCase(device.get()),
                new io.solrerio.conferencingbooking.legacy.domain.usecase.device.DeleteFcmTokenUseCase(device.get()));
    }

    /**
     * This is called once per memoized client. Both results share the base URL, the Gson instance
     * and the converter setup, and differ only in the OkHttp client passed in.
     */
    private Retrofit retrofit(OkHttpClient client) {
        // One Gson response factory is made per Retrofit, before the builder, so every response
        // converter this Retrofit asks for comes from the same factory.
        GsonConverterFactory responses = GsonConverterFactory.create(gson.get());
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                            Annotation[] methodAnnotations, Retrofit retrofit) {
                        // The adapter is fetched for the full declared body type. A List<Foo> body
                        // is therefore written with Foo's adapter for each element, not as untyped
                        // objects.
                        return new JsonRequestBodyConverter<>(gson.get(), gson.get().getAdapter(com.google.gson.reflect.TypeToken.get(type)));
                    }

                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Responses go straight to Gson's own factory; only request bodies take
                        // the custom converter.
                        return responses.responseBodyConverter(type, annotations, retrofit);
                    }
                })
                .build();
    }

    /**
     * Each call reads the memoized retrofit and creates a new service implementation. It reads the
     * field at call time, so it works from any provider lambda once the constructor has finished.
     */
    private <T> T service(Class<T> service) {
        return retrofit.get().create(service);
    }

    /**
     * The Retrofit is taken as an argument so the same repository can be built on authRetrofit for
     * the refresh and on retrofit for authRepository.
     */
    private network.api.AuthApi legacyAuthRepository(Retrofit retrofit) {
        return new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.AuthRepositoryImpl(
                retrofit.create(app.api2.AuthApi.class), sessions.get(), new app.mapper.EmailOrganizationMapper(),
                new app.mapper.AuthActionMapper(), new app.mapper.AuthTokenMapper());
    }

    /**
     * Each call makes a new FloorMapper with its own BuildingMapper, and roomInfoMapper,
     * deskMapper and userMapper each call this. buildingInfoRepository, for example, ends up with
     * three FloorMappers: its own, one inside roomInfoMapper and one inside deskMapper.
     */
    private mapper.FloorMapper floorMapper() {
        return new mapper.FloorMapper(new BuildingMapper());
    }

    private RoomInfoMapper roomInfoMapper() {
        return new RoomInfoMapper(new DigitisationMapper(), floorMapper(), new RoomApprovalConfigMapper());
    }

    /**
     * A fresh DigitisationMapper is made on each call. deskMapper calls this again, so the desk
     * mapper's group mapper is not the one buildingInfoRepository receives directly.
     */
    private DeskGroupMapper deskGroupMapper() {
        return new DeskGroupMapper(new DigitisationMapper());
    }

    private DeskMapper deskMapper() {
        return new DeskMapper(deskGroupMapper(), floorMapper(), new DigitisationMapper(),
                new DeskProfileMapper(new BuildingMapper()), new ReservedByDetailsMapper());
    }

    /**
     * This mapper takes no arguments, unlike the app.mapper.DeskReservationMapper of the legacy
     * reservation repository, which needs a DateTimeHelper.
     */
    private mapper.DeskReservationMapper deskReservationMapper() {
        return new mapper.DeskReservationMapper();
    }

    private UserMapper userMapper() {
        return new UserMapper(new OrganizationMapper(), floorMapper(), new BuildingMapper(),
                new DeskReservationProfileMapper(), new ModuleConfigBuildingMapper(new FeatureConfigMapper()));
    }

    /**
     * The two App fields are set directly. Each supplier builds a new service or repository
     * whenever the worker factory calls it, over the singleton database. Workers therefore do not
     * use the news-feed and notification repositories held by the use-case bundles.
     */
    @Override
    public void injectApp(App app) {
        app.workerFactory = new AppWorkerFactory(
                () -> service(app.api2.NewsFeedApi.class),
                () -> service(app.api2.NotificationApi.class),
                () -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.NewsFeedRepositoryImpl(database.get().getNewsFeedDao()),
                () -> new io.solrerio.conferencingbooking.legacy.data.repositoryImpl.NotificationRepositoryImpl(
                        database.get().getNotificationDao(), service(app.api2.NotificationApi.class)));
        app.workManager = WorkManager.getInstance(app);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // The component is saved in a local because, inside the anonymous builder, this refers to
        // the builder itself.
        AppComponent singletonComponent = this;
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                // Each build makes a new retained component over this one singleton component.
                return new ActivityRetainedComponent(singletonComponent);
            }
        };
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // A new builder is made on each call, and each one is given this component.
        return new ServiceComponentBuilder(this);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return ImmutableSet.of();
    }

    @Override
    public ImmutableSet<Boolean> getFlagValues() {
        return ImmutableSet.of();
    }
}
