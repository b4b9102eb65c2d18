/*
 * Declares the backend HTTP API as an annotated Retrofit interface: each method becomes one
 * request, and its rx Observable emits the response body parsed into the named wrapper type.
 * Callers get an implementation from SwApiFactory and pass the stored token and email to the
 * authenticated methods; only loginRx, the two registration calls and setupRx send no credentials.
 * Form calls use bracketed keys such as user_profile[fullname], and each endpoint must keep its
 * keys exactly as declared. Some paths are declared twice, once with and once without the v2
 * Accept header, so the caller chooses the request and response shape by choosing the method.
 */
package com.Valsano.TestPatron.services.net.sw;

import com.Valsano.TestPatron.domain.model.api.SyncExam;
import com.Valsano.TestPatron.services.net.responses.AcademyCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.AcademyListCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.AccessResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.AppConfigurationCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.ConvocatoriesResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.CountUnreadNotificationsCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.DefaultResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.ExamResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.InAppBillingSubscriptionResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.NotificationsListResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.NotificationsResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.PremiumResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.ProfileCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.RedeemCouponResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.RedeemOrChangeAcademyCloudWrapper;
import com.Valsano.TestPatron.services.net.responses.RefuseResponse;
import com.Valsano.TestPatron.services.net.responses.RemoveAccountResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.RemoveStatisticsResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.SetupResponseWrapper;
import com.Valsano.TestPatron.services.net.responses.UploadExamResponseWrapper;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Retrofit 2 interface. Authenticated calls send the token and email as the X-User-Token and
 * X-User-Email headers. The API version is chosen per call by the v2 Accept header, not by the
 * path. Calls without that header leave the version to the server, so adding or removing the
 * header changes the response shape the wrapper must parse.
 */
public interface SoftwhisperService {

	/**
	 * Version 1 of API.
	 */
	static final int API_V1 = 1;

	/**
	 * Version 2 of API.
	 */
	static final int API_V2 = 2;

	/**
	 * Upload exams to backend. This API is not versioned.
	 */
	@POST("responses")
	Observable<UploadExamResponseWrapper> uploadExamRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Body SyncExam exam
	);

	/**
	 * Form-encoded POST with the single key coupon[token] and no Accept header, so the server's
	 * default version answers; exchangeCouponOrCodeRX instead posts a plain coupon key to a
	 * different path under v2.
	 */
	@FormUrlEncoded
	@POST("coupon/redeem")
	Observable<RedeemCouponResponseWrapper> redeemCouponRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("coupon[token]") String couponCodeToken
	);

	/**
	 * Exchanges a coupon or an access code for the profile. This API is versioned.
	 *
	 * @param authToken    The authentication token.
	 * @param authEmail    The authentication email.
	 * @param couponOrCode The coupon or code.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@FormUrlEncoded
	@POST("coupon/exchange")
	Observable<RedeemOrChangeAcademyCloudWrapper> exchangeCouponOrCodeRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("coupon") String couponOrCode
	);

	/**
	 * The enableNotifications flag is a primitive boolean, so it is always present in the form as
	 * true or false; os and deviceToken are Strings, and Retrofit leaves a String field out of the
	 * form when it is null. This call sends no version header.
	 */
	@FormUrlEncoded
	@POST("device")
	Observable<NotificationsResponseWrapper> registerDeviceRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("device[os]") String os,
			@Field("device[device_token]") String deviceToken,
			@Field("device[want_to_receive_notifications]") boolean enableNotifications
	);

	/**
	 * DELETE on the same responses path that uploadExamRX posts to; it carries no body or
	 * parameters, so the credential headers are the only data sent.
	 */
	@DELETE("responses")
	Observable<RemoveStatisticsResponseWrapper> removeStatisticsRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	/**
	 * Fetches the notification list in the v2 shape; getCountUnreadNotifications returns only the
	 * unread count, and markNotificationRead changes one entry by id.
	 */
	@GET("notification/user_notifications")
	@Headers("Accept: application/vnd.testnautica.v2")
	Observable<NotificationsListResponseWrapper> getNotifications(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	// Exam API

	/**
	 * Default request to api version 1
	 */
	@GET("exam/random")
	Observable<ExamResponseWrapper> examRandomRx(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	// Get an exam with 'simulation' topic. This exam is api versioned.
	@GET("exam/simulation")
	Observable<ExamResponseWrapper> examSimulationV1Rx(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	// Get an exam with 'simulation' topic. This exam is api versioned.
	@Headers("Accept: application/vnd.testnautica.v2")
	@GET("exam/simulation")
	Observable<ExamResponseWrapper> examSimulationV2Rx(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	/**
	 * Retrofit substitutes the topic into the path and URL-encodes it by default, so the value
	 * stays a single path segment; a null topic is rejected when the request is built, because a
	 * path replacement cannot be null.
	 */
	@GET("exam/topic/{topic}")
	Observable<ExamResponseWrapper> examTopicRx(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Path("topic") String topic
	);

	// Get notifications/profile

	@GET("notification/unread")
	@Headers("Accept: application/vnd.testnautica.v2")
	Observable<CountUnreadNotificationsCloudWrapper> getCountUnreadNotifications(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	// Guest API

	@FormUrlEncoded
	@POST("login")
	@Headers("Accept: application/vnd.testnautica.v2")
	Observable<AccessResponseWrapper> loginRx(
			@Field("email") String email,
			@Field("password") String password
	);

	/**
	 * Unversioned registration that sends the academy id among the profile fields; any String
	 * argument passed as null is left out of the form, so optional profile data can be passed as
	 * null.
	 */
	@FormUrlEncoded
	@POST("registration")
	Observable<AccessResponseWrapper> registerRx(
			@Field("user_account[email]") String accountEmail,
			@Field("user_account[password]") String accountPassword,
			@Field("user_account[password_confirmation]") String accountPasswordConfirmation,
			@Field("user_profile[fullname]") String profileFullName,
			@Field("user_profile[exam_date]") String profileExamDate,
			@Field("user_profile[test_academy_id]") String profileAcademyId,
			@Field("user_profile[test_degree_id]") String profileDegreeId,
			@Field("user_profile[test_community_id]") String profileCommunityId,
			@Field("coupon") String couponCode
	);

	/**
	 * Same path as registerRx, but the v2 header selects a request with a marketing flag and
	 * device fields. The exam date, degree and community ids and the coupon of the second step are
	 * left out of the form when null.
	 */
	@FormUrlEncoded
	@Headers("Accept: application/vnd.testnautica.v2")
	@POST("registration")
	Observable<AccessResponseWrapper> registerV2Rx(
			@Field("user_account[email]") String accountEmail,
			@Field("user_account[password]") String accountPassword,
			@Field("user_account[password_confirmation]") String accountPasswordConfirmation,
			@Field("user_profile[fullname]") String profileFullName,
			@Field("user_profile[accepts_marketing]") boolean acceptsMarketing,
			@Field("device[os]") String deviceOs,
			@Field("device[device_token]") String deviceToken,
			@Field("user_profile[exam_date]") String profileExamDate,
			@Field("user_profile[test_degree_id]") String profileDegreeId,
			@Field("user_profile[test_community_id]") String profileCommunityId,
			@Field("coupon") String couponCode
	);

	/**
	 * The only call in the interface with no parameters, and one of the four without credentials,
	 * so it can be made before the user has a token.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@GET("setup")
	Observable<SetupResponseWrapper> setupRx();

	// User API
	// Profile API

	@GET("profile")
	Observable<ProfileCloudWrapper> getProfileRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	/**
	 * Same GET profile path as getProfileRX, but it sends the v2 header and is parsed into
	 * AccessResponseWrapper, the wrapper that login and registration also return; getProfileRX
	 * sends no version header and parses ProfileCloudWrapper.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@GET("profile")
	Observable<AccessResponseWrapper> getUserProfileRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	/**
	 * Unlike setupRx, this settings call needs the user's token and email, so a logged-in session
	 * must exist first.
	 */
	@GET("settings")
	@Headers("Accept: application/vnd.testnautica.v2")
	Observable<AppConfigurationCloudWrapper> getAppConfigurationRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	/**
	 * PUT to profile with only profile[test_academy_id] and no version header; updateUserRx uses
	 * the same path under v2 with more fields. The profile PUT calls use the profile[...] prefix,
	 * while registration and createDataToDoExam use user_profile[...], so keep each call's prefix
	 * as declared.
	 */
	@FormUrlEncoded
	@PUT("profile")
	Observable<AccessResponseWrapper> updateAcademyRx(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("profile[test_academy_id]") String academyId
	);

	/**
	 * All five profile fields are Strings, so any argument passed as null is dropped from the form
	 * and only the non-null values are sent; for example, passing only a full name sends just
	 * profile[fullname].
	 */
	@FormUrlEncoded
	@Headers("Accept: application/vnd.testnautica.v2")
	@PUT("profile")
	Observable<AccessResponseWrapper> updateUserRx(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("profile[fullname]") String profileFullName,
			@Field("profile[test_convocatory_id]") String profileTestConvocatoryId,
			@Field("profile[test_academy_id]") String profileAcademyId,
			@Field("profile[test_degree_id]") String profileDegreeId,
			@Field("profile[test_community_id]") String profileCommunityId
	);

	/**
	 * The subscription flag is an int rather than a boolean, so it is sent as a number such as 1
	 * or 0 instead of true or false.
	 */
	@FormUrlEncoded
	@PUT("profile/subscription")
	Observable<InAppBillingSubscriptionResponseWrapper> inAppBillingSubscription(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("profile[iap_subscription]") int isInAppBillingSubscription
	);

	/**
	 * Unversioned GET that sends only the credentials; its reply is parsed as
	 * PremiumResponseWrapper.
	 */
	@GET("profile/check_subscription")
	Observable<PremiumResponseWrapper> checkSubscription(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	/**
	 * Authenticated list call with no version header, parsed into AcademyListCloudWrapper.
	 */
	@GET("academies")
	Observable<AcademyListCloudWrapper> getAcademiesListRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	// Sets the user's degree_id, community_id and convocatory_id.

	@Headers("Accept: application/vnd.testnautica.v2")
	@FormUrlEncoded
	@PUT("profile/create_data_for_studies")
	Observable<AccessResponseWrapper> createDataToDoExam(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("user_profile[test_convocatory_id]") String convocatoryId,
			@Field("user_profile[test_community_id]") String communityId,
			@Field("user_profile[test_degree_id]") String gradoId
	);

	/**
	 * Declared as a GET that carries only the credentials, and parsed into AcademyCloudWrapper
	 * rather than the access wrapper that most v2 profile calls use.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@GET("profile/leave_academy")
	Observable<AcademyCloudWrapper> leftAcademyRX(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail
	);

	/**
	 * A primitive boolean, so it is always sent as true or false. registerV2Rx sets the same flag
	 * at sign-up under user_profile[accepts_marketing], while this call uses the bare
	 * accepts_marketing key.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@FormUrlEncoded
	@PUT("profile/accepts_marketing")
	Observable<DefaultResponseWrapper> setActivateOffersAndPromotions(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("accepts_marketing") boolean activateOffersAndPromotions
	);

	/**
	 * Follows the marketing flag pattern: a bare daily_reminder key that is always present as true
	 * or false, and a DefaultResponseWrapper reply.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@FormUrlEncoded
	@PUT("profile/activate_daily_reminder")
	Observable<DefaultResponseWrapper> setDailyReminder(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("daily_reminder") boolean dailyReminder
	);

	/**
	 * The result is sent as a String, so the caller formats it before the call; the reply uses the
	 * access wrapper, like the other v2 profile updates.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@FormUrlEncoded
	@PUT("profile/exam_result")
	Observable<AccessResponseWrapper> setExamResult(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("exam_result") String examResult
	);

	/**
	 * Sends the academy by name on its own path, separate from the id-based test_academy_id
	 * updates in updateAcademyRx and updateUserRx.
	 */
	@Headers("Accept: application/vnd.testnautica.v2")
	@FormUrlEncoded
	@PUT("profile/user_academy")
	Observable<AccessResponseWrapper> setAcademyName(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("academy_name") String academyName
	);

	/**
	 * Marks one notification per call; the id is a primitive int, so it is always sent and cannot
	 * be omitted.
	 */
	@FormUrlEncoded
	@Headers("Accept: application/vnd.testnautica.v2")
	@PUT("notification/mark_read")
	Observable<DefaultResponseWrapper> markNotificationRead(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("id") int notificationId
	);

	/**
	 * Sends a bare device_token field with the credentials, the same value that registerDeviceRX
	 * and registerV2Rx send under device[device_token].
	 */
	@FormUrlEncoded
	@Headers("Accept: application/vnd.testnautica.v2")
	@POST("logout")
	Observable<AccessResponseWrapper> logout(
			@Header("X-User-Token") String authToken,
			@Header("X-User-Email") String authEmail,
			@Field("device_token") String deviceToken
	);

	/**
	 * The question and answer ids are boxed Integers, so either may be null and is then left out
	 * of the form, unlike the primitive int in markNotificationRead.
	 */
	@FormUrlEncoded
	@Headers("Accept: application/vnd.testnautica.v2")
	@POST("refuse/question")
	Observable<RefuseResponse> refuseQuestionRX(
			@Header("X-User-Token") String XUserToken,
			@Header("X-User-Email") String XUserEmail,
			@Field("refuse[reason]") String reason,
			@Field("refuse[test_question_id]") Integer questionId,
			@Field("refuse[test_answer_id]") Integer answerId
	);

	/**
	 * The codes go in the query string; Retrofit drops a null query value, so either filter can be
	 * omitted.
	 */
	@GET("convocatories/convocatories")
	@Headers("Accept: application/vnd.testnautica.v2")
	Observable<ConvocatoriesResponseWrapper> getconvocatories(
			@Header("X-User-Token") String XUserToken,
			@Header("X-User-Email") String XUserEmail,
			@Query("degree") String degreeCode,
			@Query("community") String communityCode
	);

	/**
	 * A PUT with no form fields, so it is not marked FormUrlEncoded; only the two credential
	 * headers identify the account.
	 */
	@PUT("profile/delete_account")
	@Headers("Accept: application/vnd.testnautica.v2")
	Observable<RemoveAccountResponseWrapper> deleteAccount(
			@Header("X-User-Token") String XUserToken,
			@Header("X-User-Email") String XUserEmail
	);

}
