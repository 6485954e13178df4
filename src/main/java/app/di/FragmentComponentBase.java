package app.di;

import io.solrerio.conferencingbooking.legacy.ui.FragmentInjector;
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.BottomSheetInjector;
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.ServiceRequestBottomSheetInjector;
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.SpaceDeskBottomSheetInjector;
import io.solrerio.conferencingbooking.presentation.calendar.CalendarFragmentInjector;
import io.solrerio.conferencingbooking.presentation.calendar.CalendarRoomDetailFragmentInjector;
import io.solrerio.conferencingbooking.presentation.calendar.DetailEventCalendarDialogInjector;
import io.solrerio.conferencingbooking.presentation.calendar.RoomDetailCalendarDialogInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationFloorplanFragmentInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationFragmentInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationListFragmentInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskFragmentInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.CustomAndFavoritesProfileDialogInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationProfileFragmentInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditDeskReservationProfileFragmentInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditProfileAEntryPoint;
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.CustomLocationAndTimeInjector;
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationGroupListInjector;
import io.solrerio.conferencingbooking.presentation.login.DomainLoginInjector;
import io.solrerio.conferencingbooking.presentation.login.EmailLoginInjector;
import io.solrerio.conferencingbooking.presentation.login.MainLoginInjector;
import io.solrerio.conferencingbooking.presentation.login.OrgSelectionLoginInjector;
import io.solrerio.conferencingbooking.presentation.me.MeFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalPendingFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalProcessedFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.myreservation.MyReservationFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationsDeskActiveFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationsDeskPastFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomActiveFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomPastFragmentInjector;
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomRequestFragmentInjector;
import io.solrerio.conferencingbooking.presentation.roomdetail.RoomDetailInjector;
import io.solrerio.conferencingbooking.presentation.roomdetail.RoomLocationInjector;
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationInjector;
import io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomInjector;
import io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomInjector;
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog_GeneratedInjector;
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment_GeneratedInjector;
import io.solrerio.conferencingbooking.presentation.scan.ScanFragment_GeneratedInjector;
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragmentComponent;
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheetComponent;
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragmentComponent;
import io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragmentComponent;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceFragmentComponent;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragmentComponent;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragmentComponent;

/** Provides methods for dependency injection inside Fragments. */
public abstract class FragmentComponentBase implements

        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,

        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent,

        FragmentInjector,
        app.fragments.FragmentInjector,
        BottomSheetInjector,
        ServiceRequestBottomSheetInjector,
        SpaceDeskBottomSheetInjector,
        CalendarFragmentInjector,
        CalendarRoomDetailFragmentInjector,
        DetailEventCalendarDialogInjector,
        RoomDetailCalendarDialogInjector,
        DeskReservationFloorplanFragmentInjector,
        DeskReservationFragmentInjector,
        DeskReservationListFragmentInjector,
        BookADeskFragmentInjector,
        CustomAndFavoritesProfileDialogInjector,
        DeskReservationProfileFragmentInjector,
        EditDeskReservationProfileFragmentInjector,
        EditProfileAEntryPoint,
        CustomLocationAndTimeInjector,
        DeskReservationGroupListInjector,
        DomainLoginInjector,
        EmailLoginInjector,
        MainLoginInjector,
        OrgSelectionLoginInjector,
        MeFragmentInjector,
        BookingApprovalFragmentInjector,
        BookingApprovalPendingFragmentInjector,
        BookingApprovalProcessedFragmentInjector,
        MyReservationFragmentInjector,
        ReservationsDeskActiveFragmentInjector,
        ReservationsDeskPastFragmentInjector,
        ReservationsRoomActiveFragmentInjector,
        ReservationsRoomPastFragmentInjector,
        ReservationsRoomRequestFragmentInjector,
        RoomDetailInjector,
        RoomLocationInjector,
        CreateRoomReservationInjector,
        FindRoomInjector,
        QuickBookRoomInjector,
        ChooseLocationDialog_GeneratedInjector,
        DeskAvailabilityFragment_GeneratedInjector,
        ScanFragment_GeneratedInjector,
        ScheduleFragmentComponent,
        DeskReservationBottomSheetComponent,
        SpaceDeskFragmentComponent,
        EventCalendarFragmentComponent,
        SpaceFragmentComponent,
        SpaceRoomDetailFragmentComponent,
        SpaceRoomFragmentComponent {
}
