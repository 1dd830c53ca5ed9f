/*
 * Declares, as a Retrofit service interface, the REST calls the client sends to its backend,
 * grouped into feature regions, together with int constants for server error codes and for
 * per-request identifiers. Retrofit generates the implementation at runtime from the annotations.
 * Each method only builds a Call, and nothing goes over the network until the caller executes or
 * enqueues it. Request data goes in through path segments, query parameters, JSON-style bodies and
 * multipart parts. Responses come back either as typed Result classes or as a raw ResponseBody.
 * Every path lacks a leading slash, so it resolves against the base URL given to the Retrofit
 * instance.
 */
package eu.dralania.core.rest;

import eu.dralania.cde.about.rest.GetDocumentListResult;
import eu.dralania.cde.about.rest.GetPageStaticTextResult;
import eu.dralania.cde.access.model.CardNumberModel;
import eu.dralania.cde.access.rest.GetAccessSaltoCardResult;
import eu.dralania.cde.access.rest.PostAccessSaltoCardResult;
import eu.dralania.cde.access.rest.PostIssueCardResult;
import eu.dralania.cde.access.rest.PutAccessPermissionResult;
import eu.dralania.cde.access.rest.PutActivateCardResult;
import eu.dralania.cde.agreements.rest.GetAgreementListResult;
import eu.dralania.cde.agreements.rest.PostAgreementResult;
import eu.dralania.cde.amenities.rest.GetAmenityDetailResult;
import eu.dralania.cde.amenities.rest.GetAmenityListResult;
import eu.dralania.cde.amenities.rest.GetCanteenListResult;
import eu.dralania.cde.amenities.rest.GetCanteenLunchmenuListResult;
import eu.dralania.cde.amenities.rest.GetPlaceCategoryListResult;
import eu.dralania.cde.amenities.rest.GetPlacesDashboardWidgetResult;
import eu.dralania.cde.concierge.rest.GetConciergeResult;
import eu.dralania.cde.dashboard.model.PollResultModel;
import eu.dralania.cde.dashboard.model.PostSurveyModel;
import eu.dralania.cde.dashboard.rest.GetDashboardResult;
import eu.dralania.cde.dashboard.rest.GetNotificationListResult;
import eu.dralania.cde.dashboard.rest.GetPollListResult;
import eu.dralania.cde.dashboard.rest.PostNotificationReadResult;
import eu.dralania.cde.deliverybox.model.DeliveryIdModel;
import eu.dralania.cde.deliverybox.rest.DeleteDeliveryResult;
import eu.dralania.cde.deliverybox.rest.GetDeliveryBoxListResult;
import eu.dralania.cde.deliverybox.rest.PostDeliveryResult;
import eu.dralania.cde.deliverybox.rest.PutDeliveryCollectResult;
import eu.dralania.cde.environment.rest.GetTemperatureCheckUserVoteResult;
import eu.dralania.cde.environment.rest.GetWorkspaceMeetingRoomListResult;
import eu.dralania.cde.environment.rest.PostTemperatureVotingResult;
import eu.dralania.cde.environment.rest.TemperatureVoteParam;
import eu.dralania.cde.events.rest.EventParam;
import eu.dralania.cde.events.rest.GetEventDetailResult;
import eu.dralania.cde.events.rest.GetEventListResult;
import eu.dralania.cde.events.rest.PostEventResult;
import eu.dralania.cde.events.rest.PutEventResult;
import eu.dralania.cde.firebase.rest.PostCreateDeviceResult;
import eu.dralania.cde.guestbook.model.InvitationModel;
import eu.dralania.cde.guestbook.rest.DeleteInvitationResult;
import eu.dralania.cde.guestbook.rest.GetGuestbookDashboardResult;
import eu.dralania.cde.guestbook.rest.GetInvitationListResult;
import eu.dralania.cde.guestbook.rest.GetInvitationResult;
import eu.dralania.cde.guestbook.rest.PostInvitationResult;
import eu.dralania.cde.guestbook.rest.PutInvitationResult;
import eu.dralania.cde.guide.rest.GetContactListResult;
import eu.dralania.cde.guide.rest.GetGuidesListResult;
import eu.dralania.cde.laundry.rest.ApiCreateLaundryLockerReservationResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryDeliveryTypesResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryFreeLockersResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryItemsResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryItemsWashingsResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryLockersResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryOrderResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryReservationsResult;
import eu.dralania.cde.laundry.rest.ApiGetLaundryWashingTypesResult;
import eu.dralania.cde.laundry.rest.ApiLockerReservationRequest;
import eu.dralania.cde.meetingroom.model.AppointmentModel;
import eu.dralania.cde.meetingroom.rest.appointment.DeleteAppointmentResult;
import eu.dralania.cde.meetingroom.rest.appointment.GetAppointmentListResult;
import eu.dralania.cde.meetingroom.rest.appointment.GetAppointmentResult;
import eu.dralania.cde.meetingroom.rest.appointment.GetMyAppointmentListResult;
import eu.dralania.cde.meetingroom.rest.appointment.PostAppointmentResult;
import eu.dralania.cde.meetingroom.rest.appointment.PutAppointmentResult;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomEquipmentCategoryListResult;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomEquipmentListResult;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomListResult;
import eu.dralania.cde.meetingroom.rest.room.GetMeetingRoomResult;
import eu.dralania.cde.news.rest.DeleteNewsReadResult;
import eu.dralania.cde.news.rest.GetNewsListResult;
import eu.dralania.cde.news.rest.GetNewsResult;
import eu.dralania.cde.news.rest.PostNewsReadResult;
import eu.dralania.cde.parking.model.LicensePlateModel;
import eu.dralania.cde.parking.rest.GetParkingCompanyLotFreeSpacesResult;
import eu.dralania.cde.parking.rest.GetParkingLicensePlateResult;
import eu.dralania.cde.parking.rest.GetParkingLotListResult;
import eu.dralania.cde.parking.rest.GetParkingPredictionListResult;
import eu.dralania.cde.parking.rest.PutParkingLicensePlateResult;
import eu.dralania.cde.profile.model.PostResetPasswordModel;
import eu.dralania.cde.profile.model.PutPasswordModel;
import eu.dralania.cde.profile.model.UserLoginModel;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.model.UserTagModel;
import eu.dralania.cde.profile.model.VisibilityModel;
import eu.dralania.cde.profile.rest.GetCompanyListResult;
import eu.dralania.cde.profile.rest.PostLoginResult;
import eu.dralania.cde.profile.rest.user.DeleteUserResult;
import eu.dralania.cde.profile.rest.user.GetUserCardsResult;
import eu.dralania.cde.profile.rest.user.GetUserEmailResult;
import eu.dralania.cde.profile.rest.user.GetUserListResult;
import eu.dralania.cde.profile.rest.user.GetUserMeResult;
import eu.dralania.cde.profile.rest.user.GetUserResult;
import eu.dralania.cde.profile.rest.user.GetUserReverifyResult;
import eu.dralania.cde.profile.rest.user.GetUserSpokenLanguageListResult;
import eu.dralania.cde.profile.rest.user.GetUserStatusResult;
import eu.dralania.cde.profile.rest.user.PostUserResult;
import eu.dralania.cde.profile.rest.user.PutUserPasswordResult;
import eu.dralania.cde.profile.rest.user.PutUserResult;
import eu.dralania.cde.profile.rest.usertag.GetUserMeUserTagListResult;
import eu.dralania.cde.profile.rest.usertag.GetUserTagCategoryListResult;
import eu.dralania.cde.profile.rest.usertag.GetUserTagListResult;
import eu.dralania.cde.profile.rest.usertag.PostUserTagResult;
import eu.dralania.cde.profile.rest.usertag.PutUserMeUserTagResult;
import eu.dralania.cde.profile.rest.visibility.GetVisibleUserListResult;
import eu.dralania.cde.profile.rest.visibility.PutUserVisibilityResult;
import eu.dralania.cde.publictransport.rest.GetTransportationListResult;
import eu.dralania.cde.publictransport.rest.GetTransportationTypeListResult;
import eu.dralania.cde.report.model.PostIssueModel;
import eu.dralania.cde.report.model.PostReportModel;
import eu.dralania.cde.report.rest.GetIssueCategoryListResult;
import eu.dralania.cde.report.rest.GetLocationListResult;
import eu.dralania.cde.report.rest.GetLocationTypeListResult;
import eu.dralania.cde.report.rest.GetReportTypeListResult;
import eu.dralania.cde.report.rest.PostIssueResult;
import eu.dralania.cde.report.rest.PostReportResult;
import eu.dralania.cde.reservation.model.ReservationModel;
import eu.dralania.cde.reservation.rest.GetMyReservationListResult;
import eu.dralania.cde.reservation.rest.GetReservationFrameListResult;
import eu.dralania.cde.reservation.rest.GetReservationProductGroupResult;
import eu.dralania.cde.reservation.rest.GetReservationProductListResult;
import eu.dralania.cde.reservation.rest.GetReservationResult;
import eu.dralania.cde.reservation.rest.PostReservationResult;
import eu.dralania.cde.reservation.rest.PutReservationResult;
import eu.dralania.cde.rides.model.RideModel;
import eu.dralania.cde.rides.rest.DeleteRideResult;
import eu.dralania.cde.rides.rest.GetMyRideListResult;
import eu.dralania.cde.rides.rest.GetRideListResult;
import eu.dralania.cde.rides.rest.PostCreateRideResult;
import eu.dralania.cde.rides.rest.PostHideRideResult;
import eu.dralania.cde.rides.rest.PutUpdateRideResult;
import eu.dralania.cde.sharedservices.rest.GetSharedServiceListResult;
import eu.dralania.cde.sharedservices.rest.GetSharedServiceResult;
import eu.dralania.cde.socialwall.model.ForumTagModel;
import eu.dralania.cde.socialwall.rest.GetForumPostCommentListResult;
import eu.dralania.cde.socialwall.rest.GetForumPostCurrentTagListResult;
import eu.dralania.cde.socialwall.rest.GetForumPostDetailResult;
import eu.dralania.cde.socialwall.rest.GetForumPostListResult;
import eu.dralania.cde.socialwall.rest.GetForumPostMetaTagListResult;
import eu.dralania.cde.socialwall.rest.GetForumTagListResult;
import eu.dralania.cde.socialwall.rest.PostForumPostCommentParam;
import eu.dralania.cde.socialwall.rest.PostForumPostCommentResult;
import eu.dralania.cde.socialwall.rest.PostForumPostParam;
import eu.dralania.cde.socialwall.rest.PostForumPostResult;
import eu.dralania.cde.socialwall.rest.PostForumTagResult;
import eu.dralania.cde.survey.rest.GetSurveyListResult;
import eu.dralania.cde.survey.rest.GetSurveyResult;
import eu.dralania.cde.survey.rest.PostSurveyResult;
import eu.dralania.core.model.CreateDeviceModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Has no state of its own, so one generated instance can serve many callers. A Call it returns can
 * be executed or enqueued once only; to send the same request again, call clone() on it or invoke
 * the method again.
 */
public interface ApiServer {

    /**
     * Interface fields are implicitly public static final, and these are compile-time constants
     * that Java inlines into every class using them. If a value here changes, every dependent
     * class must be recompiled, or it keeps comparing against the old number.
     */
    int ERROR_CODE_INVALID_ACCESS_TOKEN = 99909;
    int ERROR_CODE_PATH_NOT_FOUND = 99905;
    int ERROR_CODE_DUPLICATE_EMAIL = 10001;
    int ERROR_CODE_UNVERIFIED_ACCOUNT = 103;

    /**
     * Request identifiers are grouped by feature into numeric blocks, for example 1000–1002 for
     * about and 2000–2002 for access, with sub-blocks such as 4100 or 7100 inside a block.
     * Declaration order does not follow numeric order, so check the whole list before picking a
     * new value. No two REQUEST_ID constants here are equal, and no method in this interface reads
     * them.
     */
    int REQUEST_ID_ABOUT_GET_CONTACT_LIST = 1000;
    int REQUEST_ID_ABOUT_GET_DOCUMENT_LIST = 1001;
    int REQUEST_ID_ABOUT_GET_PAGE_STATIC_TEXT = 1002;

    int REQUEST_ID_ACCESS_POST_ISSUE_CARD = 2000;
    int REQUEST_ID_ACCESS_PUT_ACCESS_PERMISSION_SERVICE = 2001;
    int REQUEST_ID_ACCESS_PUT_ACTIVATE_CARD = 2002;

    int REQUEST_ID_AMENITIES_GET_AMENITY_DETAIL = 3000;
    int REQUEST_ID_AMENITIES_GET_AMENITY_LIST = 3001;
    int REQUEST_ID_AMENITIES_GET_CANTEEN_LIST = 3002;
    int REQUEST_ID_AMENITIES_GET_CANTEEN_LUNCHMENU_LIST = 3003;
    int REQUEST_ID_AMENITIES_GET_CATEGORY_LIST = 3004;
    int REQUEST_ID_AMENITIES_GET_PLACES_DASHBOARD = 3005;
    int REQUEST_ID_AMENITIES_GET_CANTEEN_LIST_WITH_LUNCH_MENU = 3006;

    int REQUEST_ID_DASHBOARD_GET_DASHBOARD = 4000;
    int REQUEST_ID_DASHBOARD_GET_NOTIFICATION_LIST = 4001;
    int REQUEST_ID_DASHBOARD_GET_SURVEY_LIST = 4002;
    int REQUEST_ID_DASHBOARD_GET_SURVEY = 4003;
    int REQUEST_ID_DASHBOARD_POST_NOTIFICATION_READ = 4004;
    int REQUEST_ID_DASHBOARD_POST_SURVEY = 4005;
    /**
     * These shared-service identifiers sit in the 41xx sub-block of the dashboard range. Their
     * endpoints, getSharedServiceList and getSharedService, are declared in the Amenities region.
     */
    int REQUEST_ID_DASHBOARD_GET_SHARED_SERVICE_LIST = 4100;
    int REQUEST_ID_DASHBOARD_GET_SHARED_SERVICE = 4101;

    /**
     * The delivery-box block uses 18000–18003, even though it is declared between the dashboard
     * and events blocks.
     */
    int REQUEST_ID_DELIVERYBOX_DELETE_DELIVERY = 18000;
    int REQUEST_ID_DELIVERYBOX_GET_DELIVERY_BOX_LIST = 18001;
    int REQUEST_ID_DELIVERYBOX_POST_DELIVERY_ORDER = 18002;
    int REQUEST_ID_DELIVERYBOX_PUT_DELIVERY_ORDER = 18003;

    /**
     * The events block starts at 6001; no 6000 value is declared.
     */
    int REQUEST_ID_EVENTS_DELETE_JOIN_EVENT = 6001;
    int REQUEST_ID_EVENTS_DELETE_EVENT = 6002;
    int REQUEST_ID_EVENTS_GET_EVENT_DETAIL = 6003;
    int REQUEST_ID_EVENTS_GET_EVENT_LIST = 6004;
    int REQUEST_ID_EVENTS_GET_EVENT_LIST_COMPANY = 6005;
    int REQUEST_ID_EVENTS_GET_EVENT_LIST_ME = 6006;
    int REQUEST_ID_EVENTS_POST_JOIN_EVENT = 6007;
    int REQUEST_ID_EVENTS_POST_EVENT = 6008;
    int REQUEST_ID_EVENTS_PUT_EVENT = 6009;

    int REQUEST_ID_FACILITY_GET_LOCATION_LIST = 7000;
    int REQUEST_ID_FACILITY_GET_LOCATION_TYPE_LIST = 7001;
    int REQUEST_ID_FACILITY_GET_REPORT_TYPE_LIST = 7002;
    int REQUEST_ID_FACILITY_POST_REPORT = 7003;
    /**
     * Issue-related identifiers use the 7100 sub-block, apart from the report identifiers at
     * 7000–7003. They match the separate issues endpoints getIssueCategoryList and postIssue.
     */
    int REQUEST_ID_FACILITY_GET_ISSUE_CATEGORY_LIST = 7100;
    int REQUEST_ID_FACILITY_POST_ISSUE = 7101;

    int REQUEST_ID_FIREBASE_POST_CREATE_DEVICE = 8000;

    int REQUEST_ID_GUESTBOOK_DELETE_INVITATION = 9000;
    /**
     * Three dashboard identifiers exist here, while the interface has a single
     * getGuestbookDashboard method that takes the type as a query string.
     */
    int REQUEST_ID_GUESTBOOK_DASHBOARD_TYPE_VISITOR_ARRIVALS = 9001;
    int REQUEST_ID_GUESTBOOK_DASHBOARD_TYPE_VISITOR_OCCUPATIONS = 9002;
    int REQUEST_ID_GUESTBOOK_DASHBOARD_TYPE_VISITOR_OVERSTAYS = 9003;
    int REQUEST_ID_GUESTBOOK_GET_INVITATION_LIST = 9004;
    int REQUEST_ID_GUESTBOOK_GET_INVITATION = 9005;
    int REQUEST_ID_GUESTBOOK_POST_INVITATION = 9006;
    int REQUEST_ID_GUESTBOOK_PUT_INVITATION = 9007;

    int REQUEST_ID_GUIDE_LIST = 10000;

    int REQUEST_ID_MEETING_ROOM_GET_MEETING_ROOM_EQUIPMENT_CATEGORY = 10500;
    int REQUEST_ID_MEETING_ROOM_GET_MEETING_ROOM_LIST = 10501;
    int REQUEST_ID_MEETING_ROOM_GET_MEETING_ROOM = 10502;
    int REQUEST_ID_MEETING_ROOM_DELETE_APPOINTMENT = 10600;
    int REQUEST_ID_MEETING_ROOM_GET_APPOINTMENT_LIST = 10601;
    int REQUEST_ID_MEETING_ROOM_GET_APPOINTMENT = 10602;
    int REQUEST_ID_MEETING_ROOM_GET_MY_APPOINTMENT_LIST = 10603;
    int REQUEST_ID_MEETING_ROOM_POST_APPOINTMENT = 10604;
    int REQUEST_ID_MEETING_ROOM_PUT_APPOINTMENT = 10605;
    int REQUEST_ID_MEETING_ROOM_GET_EQUIPMENT_LIST = 10606;

    int REQUEST_ID_NEWS_DELETE_NEWS_READ = 11000;
    int REQUEST_ID_NEWS_GET_NEWS_LIST = 11001;
    int REQUEST_ID_NEWS_GET_NEWS = 11002;
    int REQUEST_ID_NEWS_POST_NEWS_READ = 11003;

    int REQUEST_ID_PARKING_GET_PARKING_COMPANY_LOT_FREE_SPACES = 12000;
    int REQUEST_ID_PARKING_GET_PARKING_LICENSE_PLATE = 12001;
    int REQUEST_ID_PARKING_GET_PARKING_LOT_LIST = 12002;
    int REQUEST_ID_PARKING_GET_PARKING_PREDICTION_LIST = 12003;
    int REQUEST_ID_PARKING_PUT_PARKING_LICENSE_PLATE = 12004;

    /**
     * The profile range is split into sub-blocks: 130xx for login and password, 132xx for users,
     * 133xx for user tags, 134xx for companies and 135xx for visibility. Agreements below borrow
     * 131xx from the same range.
     */
    int REQUEST_ID_PROFILE_DELETE_LOGIN = 13000;
    int REQUEST_ID_PROFILE_POST_LOGIN = 13001;
    int REQUEST_ID_PROFILE_POST_RESET_PASSWORD = 13002;
    int REQUEST_ID_PROFILE_USER_GET_USER_LIST = 13201;
    int REQUEST_ID_PROFILE_USER_GET_USER_ME = 13202;
    int REQUEST_ID_PROFILE_USER_GET_USER = 13203;
    int REQUEST_ID_PROFILE_USER_GET_SPOKEN_LANGUAGE_LIST = 13204;
    int REQUEST_ID_PROFILE_USER_POST_USER = 13205;
    int REQUEST_ID_PROFILE_USER_PUT_USER_PASSWORD = 13206;
    int REQUEST_ID_PROFILE_USER_PUT_USER = 13207;
    int REQUEST_ID_PROFILE_USER_GET_USER_ME_AFTER_IMAGE_UPLOAD = 13208;
    int REQUEST_ID_PROFILE_USER_GET_USER_STATUS = 13209;
    int REQUEST_ID_PROFILE_USER_GET_USER_EMAIL = 13210;
    int REQUEST_ID_PROFILE_USER_GET_USER_REVERIFY = 13211;
    int REQUEST_ID_PROFILE_USER_GET_USER_CARDS = 13212;
    /**
     * 13200 is declared after 13212, at the end of its sub-block, so the user sub-block runs from
     * 13200 to 13212.
     */
    int REQUEST_ID_PROFILE_USER_DELETE_USER = 13200;
    int REQUEST_ID_PROFILE_USERTAG_GET_USER_ME_USER_TAG_LIST = 13300;
    int REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_CATEGORY_LIST = 13301;
    int REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_LIST = 13302;
    int REQUEST_ID_PROFILE_USERTAG_GET_USER_TAG_LIST_BY_CATEGORY = 13303;
    int REQUEST_ID_PROFILE_USERTAG_POST_USER_TAG = 13304;
    int REQUEST_ID_PROFILE_USERTAG_PUT_USER_ME_USER_TAG = 13305;
    int REQUEST_ID_PROFILE_VISIBILITY_GET_VISIBLE_USER_LIST = 13500;
    int REQUEST_ID_PROFILE_VISIBILITY_PUT_USER_VISIBILITY = 13501;

    int REQUEST_ID_AGREEMENTS_POST_AGREEMENT = 13101;
    int REQUEST_ID_AGREEMENTS_DELETE_AGREEMENT = 13100;
    int REQUEST_ID_AGREEMENTS_GET_AGREEMENT_LIST = 13102;
    int REQUEST_ID_AGREEMENTS_GET_AGREEMENT_LIST_FOR_BUILDING = 13103;
    int REQUEST_ID_PROFILE_GET_COMPANY_LIST = 13400;

    int REQUEST_ID_PUBLIC_TRANSPORT_GET_TRANSPORTATION_LIST = 14000;
    int REQUEST_ID_PUBLIC_TRANSPORT_GET_TRANSPORTATION_TYPE_LIST = 14001;

    /**
     * The reservation block starts at 19001; 19000 is not declared.
     */
    int REQUEST_ID_RESERVATION_GET_MY_RESERVATION_LIST = 19001;
    int REQUEST_ID_RESERVATION_GET_RESERVATION = 19002;
    int REQUEST_ID_RESERVATION_POST_RESERVATION = 19003;
    int REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_LIST = 19004;
    int REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_FRAME_LIST = 19005;
    int REQUEST_ID_RESERVATION_PUT_RESERVATION = 19006;
    int REQUEST_ID_RESERVATION_DELETE_RESERVATION = 19007;
    int REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_GROUP_LIST = 19008;
    int REQUEST_ID_RESERVATION_GET_RESERVATION_PRODUCT_GROUP_DETAIL = 19009;

    int REQUEST_ID_RIDES_DELETE_RIDE = 15000;
    int REQUEST_ID_RIDES_GET_MY_RIDE_LIST = 15001;
    int REQUEST_ID_RIDES_GET_RIDE_LIST = 15002;
    int REQUEST_ID_RIDES_POST_CREATE_RIDE = 15003;
    int REQUEST_ID_RIDES_POST_HIDE_RIDE = 15004;
    int REQUEST_ID_RIDES_PUT_UPDATE_RIDE = 15005;

    int REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_COMMENT_LIST = 16000;
    int REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_CURRENT_TAG_LIST = 16001;
    int REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_DETAIL = 16002;
    int REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_LIST = 16003;
    int REQUEST_ID_SOCIAL_WALL_GET_FORUM_POST_META_TAG_LIST = 16004;
    int REQUEST_ID_SOCIAL_WALL_GET_FORUM_TAG_LIST = 16005;
    int REQUEST_ID_SOCIAL_WALL_POST_FORUM_POST_COMMENT = 16006;
    /**
     * 16010 is declared between 16006 and 16007, so the social-wall block covers 16000–16010 out
     * of declaration order.
     */
    int REQUEST_ID_SOCIAL_WALL_DELETE_FORUM_POST = 16010;
    int REQUEST_ID_SOCIAL_WALL_POST_FORUM_FOLLOW_CHANGE = 16007;
    int REQUEST_ID_SOCIAL_WALL_POST_FORUM_POST = 16008;
    int REQUEST_ID_SOCIAL_WALL_POST_FORUM_TAG = 16009;


    /**
     * Laundry uses 17000–17006, and the workspace identifiers right after it use the 17100
     * sub-block of the same range.
     */
    int REQUEST_ID_LAUNDRY_HOW_IT_WORKS = 17000;
    int REQUEST_ID_LAUNDRY_GET_ORDERS = 17001;
    int REQUEST_ID_LAUNDRY_GET_LOCKERS = 17002;
    int REQUEST_ID_LAUNDRY_GET_DELIVERY_TYPES = 17003;
    int REQUEST_ID_LAUNDRY_GET_WASHING_TYPES = 17004;
    int REQUEST_ID_LAUNDRY_CANCEL_ORDER = 17005;
    int REQUEST_ID_LAUNDRY_CREATE_NEW_ORDER = 17006;
    int REQUEST_ID_WORKSPACE_TEMPERATURE_CHECK_USER_CAN_VOTE = 17100;
    int REQUEST_ID_WORKSPACE_TEMPERATURE_VOTE = 17101;
    int REQUEST_ID_WORKSPACE_ASSISTANCE = 17102;
    int REQUEST_ID_WORKSPACE_MEETING_POINT = 17103;
    int REQUEST_ID_ACCESS_SALTO_GET_CARD = 22000;
    int REQUEST_ID_ACCESS_SALTO_POST_CARD = 22001;

    /**
     * The poll block has 23000, 23002 and 23003; 23001 is not declared.
     */
    int REQUEST_ID_POLL_GET_POLLS = 23000;
    int REQUEST_ID_POLL_POST_POLLS = 23002;
    int REQUEST_ID_POLL_GET_POLLS_RESULT = 23003;

    int REQUEST_ID_GET_CONCIERGE = 20000;

    int REQUEST_ID_GET_CHECK_APP_VERSION = 21000;

    @Multipart
    @POST("files/")
    Call<ResponseBody> uploadImage(@PartMap HashMap<String, Integer> fileDetails, @Part("target_clear") Boolean isClear, @Part MultipartBody.Part file);

    // region Access

    @POST("access/issue-card")
    Call<PostIssueCardResult> postIssueCard();

    /**
     * Uses the same path as the POST below it. GET reads the current binary key data into a typed
     * result, while POST asks the server for a new one. Neither call sends a body.
     */
    @GET("access/salto/binarykey")
    Call<GetAccessSaltoCardResult> getAcceessSaltoCard();

    @POST("access/salto/binarykey")
    Call<PostAccessSaltoCardResult> postAcceessSaltoCard();

    /**
     * Sends the card number as the request body. putAccessPermission below takes the same model
     * type but targets a different path.
     */
    @PUT("access/activate-card")
    Call<PutActivateCardResult> putActivateCard(@Body CardNumberModel cardNumber);

    /**
     * This PUT goes to a dashboard widget path while reusing CardNumberModel, so both access PUTs
     * are serialized the same way.
     */
    @PUT("access/dashboard/widget")
    Call<PutAccessPermissionResult> putAccessPermission(@Body CardNumberModel cardNumber);

    // endregion

    // region About

    @GET("about_contacts")
    Call<GetContactListResult> getContactList();

    @GET("about_documents")
    Call<GetDocumentListResult> getDocumentList();

    /**
     * Both parameters are nullable Strings, and Retrofit leaves a null query parameter out of the
     * URL entirely. Passing null for mode therefore sends only cms_name.
     */
    @GET("pages")
    Call<GetPageStaticTextResult> getPageStaticText(@Query("cms_name") String cmsName, @Query("mode") String mode);

    // endregion

    // region Agreements

    @GET("agreements")
    Call<GetAgreementListResult> getAgreementList(
            @Query("building_id") Integer buildingId);

    /**
     * The agreement type is placed into the path. Retrofit URL-encodes it because encoded is not
     * set, so characters such as spaces or slashes are escaped rather than changing the path.
     */
    @POST("agreements/{type}")
    Call<PostAgreementResult> postAgreement(@Path("type") String type);

    /**
     * Returns a raw ResponseBody instead of a typed result. The caller must close it so that
     * OkHttp can release the connection.
     */
    @DELETE("agreements/{type}")
    Call<ResponseBody> deleteAgreement(@Path("type") String type);

    // endregion

    // region Amenities

    @GET("places/{id}")
    Call<GetAmenityDetailResult> getAmenityDetail(@Path("id") int id);

    /**
     * The paging ints are primitives, so they are always sent, even as 0. The Double coordinates
     * can be null, which drops them from the query. The int[] filter is expanded to one
     * places_categories pair per element; for example, {3, 5} yields
     * places_categories=3&places_categories=5, and a null array adds nothing.
     */
    @GET("places")
    Call<GetAmenityListResult> getAmenityList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("gps[lat]") Double latitude,
            @Query("gps[lng]") Double longitude,
            @Query("places_categories") int[] categoriesFilter);

    /**
     * Takes the same paging and optional GPS parameters as getAmenityList, but has no category
     * filter.
     */
    @GET("canteens")
    Call<GetCanteenListResult> getCanteenList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("gps[lat]") Double latitude,
            @Query("gps[lng]") Double longitude);

    @GET("canteens/{id}/lunchmenu")
    Call<GetCanteenLunchmenuListResult> getCanteenLunchmenuList(@Path("id") int id);

    @GET("places_categories")
    Call<GetPlaceCategoryListResult> getPlaceCategoryList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * Takes exactly the parameters of getCanteenList, minus nothing and plus nothing, but targets
     * the places dashboard path and returns a widget-specific result.
     */
    @GET("places_dashboard")
    Call<GetPlacesDashboardWidgetResult> getPlacesDashboardWidget(@Query("offset") int offset,
                                                                  @Query("page") int page,
                                                                  @Query("limit") int limit,
                                                                  @Query("gps[lat]") Double latitude,
                                                                  @Query("gps[lng]") Double longitude);

    /**
     * The trailing slash is part of the relative path. It is kept distinct from the detail path
     * below, which appends the id instead.
     */
    @GET("shared_services/")
    Call<GetSharedServiceListResult> getSharedServiceList();

    @GET("shared_services/{id}")
    Call<GetSharedServiceResult> getSharedService(@Path("id") int id);

    // endregion

    // region Dashboard

    @GET("dashboard")
    Call<GetDashboardResult> getDashboard();

    @GET("notifications")
    Call<GetNotificationListResult> getNotificationList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * Takes no id or body, so the request does not name which notifications to mark. The server
     * decides the scope from the request alone.
     */
    @POST("notifications/read")
    Call<PostNotificationReadResult> postNotificationRead();

    @GET("surveys")
    Call<GetSurveyListResult> getSurveyList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    @GET("surveys/{id}")
    Call<GetSurveyResult> getSurvey(@Path("id") int id);

    /**
     * The survey id goes in the path and the answers go in the body, so callers need both.
     * getSurvey above uses the same path with GET.
     */
    @POST("surveys/{id}")
    Call<PostSurveyResult> postSurvey(@Path("id") int id, @Body PostSurveyModel body);

    // endregion

    // region Delivery

    @GET("delivery")
    Call<GetDeliveryBoxListResult> getDeliveryBoxList();

    /**
     * Although this is a POST, the phone prefix and number travel as query parameters, not as a
     * body. A null value for either is omitted from the URL.
     */
    @POST("delivery")
    Call<PostDeliveryResult> postDelivery(@Query("phone_prefix") String phonePrefix, @Query("phone") String phone);

    @HTTP(method = "DELETE", path = "delivery", hasBody = true)
    Call<DeleteDeliveryResult> deleteDelivery(@Body DeliveryIdModel request);

    /**
     * Uses the same path and the same body model as the DELETE above. Only the HTTP method
     * separates collecting a delivery from deleting it.
     */
    @PUT("delivery")
    Call<PutDeliveryCollectResult> putDeliveryCollect(@Body DeliveryIdModel request);

    // endregion

    // region Events

    @GET("events?order_by[date_from]=ASC")
    Call<GetEventListResult> getEventList(
            @Query("offset") Integer offset,
            @Query("page") Integer page,
            @Query("limit") Integer limit,
            @Query("filter") String filter);

    /**
     * getEventDetail, postEventJoin, putEvent and the two DELETEs all take the event id as a
     * primitive int, so a path value is always present.
     */
    @GET("events/{id}")
    Call<GetEventDetailResult> getEventDetail(@Path("id") int id);

    /**
     * Joining returns only a raw body that the caller must close. deleteEventJoin reverses it on
     * the same path.
     */
    @POST("events/{id}/join")
    Call<ResponseBody> postEventJoin(@Path("id") int id);

    @POST("events")
    Call<PostEventResult> postEvent(@Body EventParam body);

    @PUT("events/{id}")
    Call<PutEventResult> putEvent(@Path("id") int id, @Body EventParam body);

    /**
     * Note the path suffix: "/join" withdraws from the event, while deleteEvent below, without the
     * suffix, removes the event itself.
     */
    @DELETE("events/{id}/join")
    Call<ResponseBody> deleteEventJoin(@Path("id") int id);

    @DELETE("events/{id}")
    Call<ResponseBody> deleteEvent(@Path("id") int id);

    // endregion

    // region Facility

    @GET("locations")
    Call<GetLocationListResult> getLocationList();

    @GET("locations_types")
    Call<GetLocationTypeListResult> getLocationTypeList();

    @GET("issues/categories")
    Call<GetIssueCategoryListResult> getIssueCategoryList();

    @GET("reports_types")
    Call<GetReportTypeListResult> getReportTypeList();

    /**
     * Reports and issues are posted separately, each with its own model. Reports use the location
     * and report-type lists above, and issues use the issue-category list.
     */
    @POST("reports")
    Call<PostReportResult> postReport(@Body PostReportModel body);

    @POST("issues")
    Call<PostIssueResult> postIssue(@Body PostIssueModel body);

    // endregion

    // region FCM

    @POST("devices/")
    Call<PostCreateDeviceResult> postCreateDevice(@Body CreateDeviceModel model);

    // endregion

    // region Guest book

    @GET("guestbook/invitation/{id}")
    Call<GetInvitationResult> getInvitation(@Path("id") int id);

    /**
     * Updates the invitation named by the path id with the body model, which is the same
     * InvitationModel type that postInvitation sends.
     */
    @PUT("guestbook/invitation/{id}")
    Call<PutInvitationResult> putInvitation(@Path("id") int id, @Body InvitationModel model);

    /**
     * fromDate is passed as a plain String, so its date format is entirely up to the caller.
     * Passing null removes the filter from the URL.
     */
    @GET("users/me/guestbook/invitations")
    Call<GetInvitationListResult> getInvitationList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("from") String fromDate);

    /**
     * type is a free-form String. A null value sends the request with no type parameter at all.
     */
    @GET("guestbook/dashboard")
    Call<GetGuestbookDashboardResult> getGuestbookDashboard(
            @Query("type") String type);

    @POST("guestbook/invitation")
    Call<PostInvitationResult> postInvitation(@Body InvitationModel invitation);

    @DELETE("guestbook/invitation/{id}")
    Call<DeleteInvitationResult> deleteInvitation(@Path("id") int id);

    // endregion

    // region Guide

    @GET("guides")
    Call<GetGuidesListResult> getGuidesList();

    // endregion

    // region Meeting room

    @GET("meeting/equipments/categories")
    Call<GetMeetingRoomEquipmentCategoryListResult> getMeetingRoomEquipmentCategoryList();

    @GET("meeting/equipments")
    Call<GetMeetingRoomEquipmentListResult> getMeetingRoomEquipmentList();

    /**
     * The Date values are turned into query strings by the Retrofit instance's string converters,
     * falling back to Date.toString() when none applies. floorId and the equipment list can be
     * null and are then omitted. Each list element becomes its own equipments pair, for example
     * [2, 7] yields equipments=2&equipments=7.
     */
    @GET("meeting/rooms")
    Call<GetMeetingRoomListResult> getMeetingRoomList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("date_from") Date dateFrom,
            @Query("date_to") Date dateTo,
            @Query("floor_id") Integer floorId,
            @Query("equipments") List<Integer> equipments);

    @GET("meeting/rooms/{id}")
    Call<GetMeetingRoomResult> getMeetingRoom(@Path("id") int id);

    /**
     * roomId is a primitive int, so a room filter is always sent. There is no way through this
     * method to list appointments without one.
     */
    @GET("meeting/appointments/")
    Call<GetAppointmentListResult> getAppointmentList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("room_id") int roomId);

    /**
     * Lists only the current user's appointments, under the users/me prefix, with the same paging
     * parameters as the general list but no room filter.
     */
    @GET("users/me/meeting/appointments/")
    Call<GetMyAppointmentListResult> getMyAppointmentList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    @GET("meeting/appointments/{id}")
    Call<GetAppointmentResult> getAppointment(@Path("id") int id);

    @POST("meeting/appointments/")
    Call<PostAppointmentResult> postAppointment(@Body AppointmentModel body);

    @PUT("meeting/appointments/{id}")
    Call<PutAppointmentResult> putAppointment(@Path("id") int id, @Body AppointmentModel body);

    @DELETE("meeting/appointments/{id}")
    Call<DeleteAppointmentResult> deleteAppointment(@Path("id") int id);

    /**
     * Declared in the meeting-room region, but it targets the environment path and returns the
     * workspace result type, not GetMeetingRoomListResult.
     */
    @GET("environment/meeting/rooms")
    Call<GetWorkspaceMeetingRoomListResult> getEnvironmentMeetingRoomList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    // endregion


    // region News

    @GET("news")
    Call<GetNewsListResult> getNewsList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    @GET("news/{id}")
    Call<GetNewsResult> getNews(@Path("id") int id);

    /**
     * Marks a news item as read. deleteNewsRead below uses the same path with DELETE to undo it.
     */
    @POST("news/{id}/read")
    Call<PostNewsReadResult> postNewsRead(@Path("id") int id);

    @DELETE("news/{id}/read")
    Call<DeleteNewsReadResult> deleteNewsRead(@Path("id") int id);

    // endregion

    // region Parking

    @GET("parking/lots")
    Call<GetParkingLotListResult> getParkingLotList();

    @GET("parking/company/lots")
    Call<GetParkingCompanyLotFreeSpacesResult> getParkingCompanyLotFreeSpaces();

    @GET("parking/prediction")
    Call<GetParkingPredictionListResult> getParkingPredictionList();

    /**
     * The license plate is addressed by user id in the path, not under users/me. The caller has to
     * supply the id, and putParkingLicensePlate below does the same.
     */
    @GET("users/{id}/license-plate")
    Call<GetParkingLicensePlateResult> getParkingLicensePlate(@Path("id") int id);

    @PUT("users/{id}/license-plate")
    Call<PutParkingLicensePlateResult> putParkingLicensePlate(
            @Path("id") int id,
            @Body LicensePlateModel body);

    // endregion

    // region Profile

    @POST("token")
    Call<PostLoginResult> postUserLogin(@Body UserLoginModel body);

    /**
     * Sends DELETE to the same token path that postUserLogin uses with POST, and returns a raw
     * body that must be closed.
     */
    @DELETE("token")
    Call<ResponseBody> deleteUserLogin();

    /**
     * A POST to "password" requests a reset using PostResetPasswordModel. putPassword below uses
     * PUT on the same path with a different model to change the password.
     */
    @POST("password")
    Call<ResponseBody> postResetPassword(@Body PostResetPasswordModel body);

    /**
     * search is nullable; a null value requests the user list with no search parameter.
     */
    @GET("users")
    Call<GetUserListResult> getUserList(@Query("search") String search);

    @GET("users/{id}")
    Call<GetUserResult> getUser(@Path("id") int id);

    @GET("users/me")
    Call<GetUserMeResult> getUserMe();

    @GET("spoken_languages")
    Call<GetUserSpokenLanguageListResult> getSpokenLanguageList();

    /**
     * Creates a user from UserModel. putUser below sends the same model type to users/{id} to
     * update one.
     */
    @POST("users")
    Call<PostUserResult> postUser(@Body UserModel user);

    @PUT("password")
    Call<PutUserPasswordResult> putPassword(@Body PutPasswordModel body);

    @PUT("users/{id}")
    Call<PutUserResult> putUser(@Path("id") int id, @Body UserModel user);

    @GET("users/status")
    Call<GetUserStatusResult> getUserStatus(@Query("email") String email);

    /**
     * getUserEmail and getCompanyList issue the identical GET users/email?email=… request. They
     * differ only in the result type the response is parsed into.
     */
    @GET("users/email")
    Call<GetUserEmailResult> getUserEmail(@Query("email") String email);

    @GET("users/email")
    Call<GetCompanyListResult> getCompanyList(@Query("email") String email);

    @GET("users/reverify")
    Call<GetUserReverifyResult> getUserReverify(@Query("email") String email);

    @GET("users/cards")
    Call<GetUserCardsResult> getUserCards();

    /**
     * Deletes the current user via users/me, with no id parameter.
     */
    @DELETE("users/me")
    Call<DeleteUserResult> deleteUser();

    /**
     * The limit=1000 is fixed in the relative URL. Each of these tag listings asks for up to 1000
     * entries in one request, and callers cannot change the limit.
     */
    @GET("users_tags_categories?limit=1000")
    Call<GetUserTagCategoryListResult> getUserTagCategoryList();

    @GET("users/me/users_tags?limit=1000")
    Call<GetUserMeUserTagListResult> getUserMeUserTagList();

    @GET("users_tags?limit=1000")
    Call<GetUserTagListResult> getUserTagList();

    /**
     * Overloads getUserTagList with the same path and fixed limit, adding tags_categories as an
     * extra query parameter. Java picks the overload by whether an int argument is passed.
     */
    @GET("users_tags?limit=1000")
    Call<GetUserTagListResult> getUserTagList(@Query("tags_categories") int tagsCategory);


    @POST("users_tags")
    Call<PostUserTagResult> postUserTag(@Body UserTagModel userTag);

    @PUT("users/me/users_tags")
    Call<PutUserMeUserTagResult> putUserMeUserTag(@Body UserTagModel userTag);

    /**
     * The body comes before the path id in the parameter list. Retrofit matches parameters by
     * annotation, not by position, so the order only matters to Java callers.
     */
    @PUT("users/me/users_tags/{id}")
    Call<PutUserMeUserTagResult> putUserMeUserTagByCategory(@Body UserTagModel userTag, @Path("id") int id);

    @GET("users/visible/")
    Call<GetVisibleUserListResult> getVisibleUsers();

    /**
     * Sends a VisibilityModel to the visibility path. getVisibleUsers above reads the visible-user
     * list from a separate path.
     */
    @PUT("users/visibility/")
    Call<PutUserVisibilityResult> putUserMeetingVisibility(@Body VisibilityModel visibilityStatus);

    // endregion

    // region Public Transport

    @GET("transportations")
    Call<GetTransportationListResult> getTransportationList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    @GET("transportations/types")
    Call<GetTransportationTypeListResult> getTransportationTypeList();

    // endregion

    // region resevation

    @GET("reservations/{id}")
    Call<GetReservationResult> getReservation(@Path("id") int id);

    @GET("reservations/products")
    Call<GetReservationProductListResult> getReservationProductList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * Unlike the other paged calls here, the order is offset, limit, page. Positional callers must
     * pass limit second. date is a caller-formatted String and is omitted when null.
     */
    @GET("reservations/products/{id}/frames")
    Call<GetReservationFrameListResult> getReservationProductFrameList(
            @Path("id") int id,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("page") int page,
            @Query("date") String date);

    @GET("users/me/reservations")
    Call<GetMyReservationListResult> getMyReservationList();

    /**
     * Creates a reservation via a POST to the collection path with a trailing slash.
     * putReservation and deleteReservation address a single reservation by id.
     */
    @POST("reservations/")
    Call<PostReservationResult> postReservation(@Body ReservationModel reservation);

    @PUT("reservations/{id}")
    Call<PutReservationResult> putReservation(@Path("id") int id, @Body ReservationModel reservation);

    @DELETE("reservations/{id}")
    Call<ResponseBody> deleteReservation(@Path("id") int id);

    /**
     * getReservationProductGroupList and getReservationProductGroupDetail share the same path. The
     * detail call adds group, from and to; the from and to Strings are omitted when null.
     */
    @GET("reservations/products/grouped")
    Call<GetReservationProductGroupResult> getReservationProductGroupList();

    @GET("reservations/products/grouped")
    Call<GetReservationProductGroupResult> getReservationProductGroupDetail(
            @Query("group") int groupId,
            @Query("from") String from,
            @Query("to") String to);

    // endregion

    // region Rides

    @GET("sharings-rides")
    Call<GetRideListResult> getRideList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("gps[lat]") Double latitude,
            @Query("gps[lng]") Double longitude);

    /**
     * Lists the current user's rides under users/me, with paging but without the GPS parameters
     * that getRideList takes.
     */
    @GET("users/me/sharings-rides")
    Call<GetMyRideListResult> getMyRideList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    @POST("sharings-rides")
    Call<PostCreateRideResult> postCreateRide(@Body RideModel ride);

    @PUT("sharings-rides/{id}")
    Call<PutUpdateRideResult> putUpdateRide(@Path("id") int id, @Body RideModel ride);

    /**
     * Hiding is a POST to a sub-path and returns its own result type, while deleteRide below
     * removes the ride through DELETE on the ride path.
     */
    @POST("sharings-rides/{id}/hide")
    Call<PostHideRideResult> postHideRide(@Path("id") int id);

    @DELETE("sharings-rides/{id}")
    Call<DeleteRideResult> deleteRide(@Path("id") int id);

    // endregion

    // region Social wall

    @GET("forum_posts/{id}")
    Call<GetForumPostMetaTagListResult> getForumPostMetaTagList(@Path("id") int id);

    @GET("forum_posts?order_by[cms_updated]=DESC")
    Call<GetForumPostListResult> getForumPostList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("forum_posts_tags[]") List<Integer> postTagIds);

    /**
     * Identical to getForumPostList except for the valueless for_dashboard flag, which is sent as
     * a bare name in the fixed query string.
     */
    @GET("forum_posts?order_by[cms_updated]=DESC&for_dashboard")
    Call<GetForumPostListResult> getForumPostListForDashboard(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("forum_posts_tags[]") List<Integer> postTagIds);

    /**
     * getForumPostMetaTagList also uses GET forum_posts/{id}. The two methods send the same
     * request and parse the response into different result types.
     */
    @GET("forum_posts/{id}")
    Call<GetForumPostDetailResult> getForumPostDetail(@Path("id") int id);

    @GET("forum_posts/{id}/forum_posts_tags")
    Call<GetForumPostCurrentTagListResult> getForumPostCurrentTagList(
            @Path("id") int id,
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * The comment is posted to the collection under the post id. getForumPostCommentList below
     * reads that same path with GET and paging.
     */
    @POST("forum_posts/{id}/forum_posts_comments")
    Call<PostForumPostCommentResult> postForumPostComment(@Path("id") int id, @Body PostForumPostCommentParam body);

    @GET("forum_posts/{id}/forum_posts_comments")
    Call<GetForumPostCommentListResult> getForumPostCommentList(
            @Path("id") int id,
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    @GET("forum_posts_tags")
    Call<GetForumTagListResult> getForumTagList(
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("limit") int limit);

    @POST("forum_posts_tags")
    Call<PostForumTagResult> postForumTag(@Body ForumTagModel body);

    @POST("forum_posts")
    Call<PostForumPostResult> postForumPost(@Body PostForumPostParam body);

    /**
     * Follow and unfollow share this path, and only POST versus DELETE differs. Both return raw
     * bodies that must be closed.
     */
    @POST("forum_posts/{id}/follow")
    Call<ResponseBody> postForumPostFollow(@Path("id") int id);

    @DELETE("forum_posts/{id}/follow")
    Call<ResponseBody> deleteForumPostUnfollow(@Path("id") int id);

    /**
     * Deletes the forum post at the path id and returns a raw body that the caller must close.
     */
    @DELETE("forum_posts/{id}")
    Call<ResponseBody> deleteForumPost(@Path("id") int id);

    // endregion

    // region Laundry

    @GET("laundrybox/products")
    Call<ApiGetLaundryItemsResult> getLaundryItems();

    @GET("laundrybox/washings")
    Call<ApiGetLaundryWashingTypesResult> getWashingTypes();

    @GET("laundrybox/pricelist")
    Call<ApiGetLaundryItemsWashingsResult> getLaundryItemsWashings();

    /**
     * Reads the laundry orders path but returns a type named for reservations. The single-order
     * variant below returns ApiGetLaundryOrderResult instead.
     */
    @GET("laundrybox/orders")
    Call<ApiGetLaundryReservationsResult> getLaundryReservations();

    @GET("laundrybox/orders/{id}")
    Call<ApiGetLaundryOrderResult> getLaundryOrder(@Path("id") int id);

    @GET("laundrybox/lockers")
    Call<ApiGetLaundryLockersResult> getLaundryLockers();

    @GET("laundrybox/deliveries")
    Call<ApiGetLaundryDeliveryTypesResult> getDeliveryTypes();

    @GET("laundrybox/lockers/free")
    Call<ApiGetLaundryFreeLockersResult> getLaundryFreeLockers();

    /**
     * Cancelling is a DELETE on the order path and yields only a raw body, so any outcome must be
     * read from the HTTP status or body by the caller.
     */
    @DELETE("laundrybox/orders/{id}")
    Call<ResponseBody> cancelLaundryOrder(@Path("id") int id);

    /**
     * Creates an order by POSTing the request object to the orders path with a trailing slash. The
     * id-based calls above address one order without that slash.
     */
    @POST("laundrybox/orders/")
    Call<ApiCreateLaundryLockerReservationResult> createLaundryLockerReservation(@Body ApiLockerReservationRequest request);
    // endregion

    // region Temperature
    @GET("temperature/voting/allowed")
    Call<GetTemperatureCheckUserVoteResult> getTemperatureCheckUserCanVote(@Query("room_id") int roomId);

    /**
     * Sends the vote as a TemperatureVoteParam body. getTemperatureCheckUserCanVote asks per room
     * whether voting is allowed, and posting does not depend on that call at the interface level.
     */
    @POST("temperature/voting")
    Call<PostTemperatureVotingResult> postTemperatureVoting(@Body TemperatureVoteParam body);
    // endregion

    // region Concierge
    @GET("concierge")
    Call<GetConciergeResult> getConcierge();
    // endregion

    // region Polls
    @GET("polls")
    Call<GetPollListResult> getPollList();

    /**
     * Saving a poll answer POSTs the result model to the same path that getPollList reads, and
     * gets back only a raw body.
     */
    @POST("polls")
    Call<ResponseBody> postSavePollResult(@Body PollResultModel body);

    /**
     * The poll result comes back as a raw ResponseBody. The caller must parse and close it itself,
     * because no typed result class is attached.
     */
    @GET("polls/results/{id}")
    Call<ResponseBody> getPollResult(@Path("id") int id);
    // endregion

    // region CheckAppVersion
    @GET("version/?platform=android")
    Call<GetCheckAppVersionResult> getCheckAppVersion(@Query("application_version") int versionNumber);
    // endregion
}
