/*
 * Declares the operations of the main backend service as a Java interface that the AWS API Gateway
 * mobile connector turns into HTTP calls. Each method's @Operation gives the path, which is
 * appended to the @Service endpoint, and the HTTP method. Arguments marked @Parameter with
 * location query become query-string values, and the one unannotated argument, where present, is
 * sent as the request body. Most operations pass a deviceUUID query value to identify the calling
 * device. The return type decides how the response body is read, and void methods discard it.
 * execute sends a hand-built ApiRequest to the same endpoint for calls not modelled here.
 */
package com.drariren.netcountable.communicator.aws;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.drariren.netcountable.communicator.aws.model.AcceptInviteRequest;
import com.drariren.netcountable.communicator.aws.model.AccountCreationRequestModel;
import com.drariren.netcountable.communicator.aws.model.AccountCreationResponseModel;
import com.drariren.netcountable.communicator.aws.model.AccountResponse;
import com.drariren.netcountable.communicator.aws.model.AddRemoveEmailRequest;
import com.drariren.netcountable.communicator.aws.model.CouponRequest;
import com.drariren.netcountable.communicator.aws.model.CouponResponse;
import com.drariren.netcountable.communicator.aws.model.DeleteImageRequest;
import com.drariren.netcountable.communicator.aws.model.GetAccountDevicesResponseModel;
import com.drariren.netcountable.communicator.aws.model.GetImageRecordsRequestModel;
import com.drariren.netcountable.communicator.aws.model.GetImageRecordsResponseModel;
import com.drariren.netcountable.communicator.aws.model.InviteCodeRequestModel;
import com.drariren.netcountable.communicator.aws.model.InviteCodeResponseModel;
import com.drariren.netcountable.communicator.aws.images.model.PresignedUrlRequest;
import com.drariren.netcountable.communicator.aws.model.PresignedUrlResponse;
import com.drariren.netcountable.communicator.aws.model.StatusResponse;
import com.drariren.netcountable.communicator.aws.model.StringRequest;
import com.drariren.netcountable.communicator.aws.model.SubscribeRequest;
import com.drariren.netcountable.communicator.aws.model.SuccessResponseV2;
import com.drariren.netcountable.communicator.aws.model.UpdateAccountDevicesRequest;

/*
 * API Gateway service.
 */
@Service(endpoint = "https://api-main.example/prod")
public interface NetcountableClient {
  /**
   * Executes a raw API request against this service.
   *
   * @param request the request to execute
   */
    public ApiResponse execute(final ApiRequest request);

    /**
     * OPTIONS operation on the accept-terms path, taking no arguments and mapping no response; the
     * POST below sends its three values only as query strings, with no body.
     */
    @Operation(path = "/accounts/acceptTerms", method = "OPTIONS")
    public  void accountsAcceptTermsOptions(
    );

    /**
     * Accept the terms.
     */
    @Operation(path = "/accounts/acceptTerms", method = "POST")
    public  void accountsAcceptTermsPost(
            @Parameter(name="feedback", location="query") final String feedback,
            @Parameter(name="marketing", location="query") final String marketing,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Get all the devices for this account.
     */
    @Operation(path = "/accounts/devices", method = "GET")
    public  GetAccountDevicesResponseModel accountsDevicesGet(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * The /accounts/devices path has three methods: GET reads every device for the account, PUT
     * sends an UpdateAccountDevicesRequest body with a singleDevice flag passed as a string query
     * value, and this OPTIONS call takes nothing.
     */
    @Operation(path = "/accounts/devices", method = "OPTIONS")
    public  void accountsDevicesOptions(
    );

    /**
     * Update the information about a device on the account.
     */
    @Operation(path = "/accounts/devices", method = "PUT")
    public  StatusResponse accountsDevicesPut(
            final UpdateAccountDevicesRequest request,
            @Parameter(name="singleDevice", location="query") final String singleDevice,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Get this account's data.
     */
    @Operation(path = "/accounts", method = "GET")
    public  AccountResponse accountsGet(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="appVersion", location="query") final String appVersion
    );

    /**
     * Invite codes share one path split by method: POST creates a code from an
     * InviteCodeRequestModel, while PUT joins an account with an AcceptInviteRequest and also
     * sends the caller's os as a query value.
     */
    @Operation(path = "/accounts/inviteCode", method = "OPTIONS")
    public  void accountsInviteCodeOptions(
    );

    /**
     * Creates an invite code.
     */
    @Operation(path = "/accounts/inviteCode", method = "POST")
    public  InviteCodeResponseModel accountsInviteCodePost(
            final InviteCodeRequestModel request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Joins an account with a code.
     */
    @Operation(path = "/accounts/inviteCode", method = "PUT")
    public  StatusResponse accountsInviteCodePut(
            final AcceptInviteRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="os", location="query") final String os
    );

    /**
     * On /accounts, GET takes deviceUUID and appVersion, while the account-creating PUT takes only
     * a body and no deviceUUID query value.
     */
    @Operation(path = "/accounts", method = "OPTIONS")
    public  void accountsOptions(
    );

    /**
     * Creates an account for a new user.
     */
    @Operation(path = "/accounts", method = "PUT")
    public  AccountCreationResponseModel accountsPut(
            final AccountCreationRequestModel request
    );

    /**
     * OPTIONS counterpart of the coupon POST, which sends a CouponRequest body and reads a
     * CouponResponse.
     */
    @Operation(path = "/coupon", method = "OPTIONS")
    public  void couponOptions(
    );

    /**
     * Processes a coupon code.
     */
    @Operation(path = "/coupon", method = "POST")
    public  CouponResponse couponPost(
            final CouponRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Return the images for the daily email.
     */
    @Operation(path = "/dailyEmail/images", method = "GET")
    public  void dailyEmailImagesGet(
            @Parameter(name="frequency", location="query") final String frequency,
            @Parameter(name="accountId", location="query") final String accountId,
            @Parameter(name="recipient", location="query") final String recipient,
            @Parameter(name="version", location="query") final String version
    );

    /**
     * The daily-email images GET above identifies its target by frequency, accountId, recipient
     * and version rather than by deviceUUID, and like this OPTIONS call it maps no response body.
     */
    @Operation(path = "/dailyEmail/images", method = "OPTIONS")
    public  void dailyEmailImagesOptions(
    );

    /**
     * Declared with no parameters and a void result, so a call through this method sends a bare
     * GET to the unsubscribe path and reads nothing back.
     */
    @Operation(path = "/dailyEmail/unsubscribe", method = "GET")
    public  void dailyEmailUnsubscribeGet(
    );

    /**
     * OPTIONS counterpart of the unsubscribe GET; neither takes arguments.
     */
    @Operation(path = "/dailyEmail/unsubscribe", method = "OPTIONS")
    public  void dailyEmailUnsubscribeOptions(
    );

    /**
     * Debugs attributes sent from mobile.
     */
    @Operation(path = "/debug", method = "POST")
    public  void debugPost(
            final StringRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Adding and removing an email use the same AddRemoveEmailRequest body and SuccessResponseV2
     * result, differing only in path.
     */
    @Operation(path = "/email/add", method = "OPTIONS")
    public  void emailAddOptions(
    );

    /**
     * Adds the specified email to the account.
     */
    @Operation(path = "/email/add", method = "POST")
    public  SuccessResponseV2 emailAddPost(
            final AddRemoveEmailRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Gets all the emails in an account.
     */
    @Operation(path = "/email", method = "GET")
    public  void emailGet(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * The /email GET below returns void, so this interface does not map the account's emails to
     * any type; a caller that needs them can send its own ApiRequest through execute.
     */
    @Operation(path = "/email", method = "OPTIONS")
    public  void emailOptions(
    );

    /**
     * OPTIONS counterpart of the email-removal POST.
     */
    @Operation(path = "/email/remove", method = "OPTIONS")
    public  void emailRemoveOptions(
    );

    /**
     * Removes the email from the account.
     */
    @Operation(path = "/email/remove", method = "POST")
    public  SuccessResponseV2 emailRemovePost(
            final AddRemoveEmailRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Gets the presigned urls for uploads.
     */
    @Operation(path = "/images/createPresignedImageUploadUrl", method = "POST")
    public  PresignedUrlResponse imagesCreatePresignedImageUploadUrlPost(
            final PresignedUrlRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="version", location="query") final String version
    );

    /**
     * OPTIONS counterpart of the image-delete POST. The presigned-upload POST above has no such
     * counterpart here, and it takes its request type from the images.model package while its
     * response comes from the shared model package.
     */
    @Operation(path = "/images/delete", method = "OPTIONS")
    public  void imagesDeleteOptions(
    );

    /**
     * Marks an image array to be deleted.
     */
    @Operation(path = "/images/delete", method = "POST")
    public  SuccessResponseV2 imagesDeletePost(
            final DeleteImageRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * The image-records POST sends a GetImageRecordsRequestModel body plus three query values:
     * deviceUUID, forAccountId and screenshotsForIdentityId.
     */
    @Operation(path = "/images/getImageRecords", method = "OPTIONS")
    public  void imagesGetImageRecordsOptions(
    );

    /**
     * Retrieves image records.
     */
    @Operation(path = "/images/getImageRecords", method = "POST")
    public  GetImageRecordsResponseModel imagesGetImageRecordsPost(
            final GetImageRecordsRequestModel request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="forAccountId", location="query") final String forAccountId,
            @Parameter(name="screenshotsForIdentityId", location="query") final String screenshotsForIdentityId
    );

    /**
     * Cancelling a subscription is a POST with no body, carrying only deviceUUID; this OPTIONS
     * call takes nothing.
     */
    @Operation(path = "/subscribe/cancel", method = "OPTIONS")
    public  void subscribeCancelOptions(
    );

    /**
     * Makes a request to cancel the subscription.
     */
    @Operation(path = "/subscribe/cancel", method = "POST")
    public  SuccessResponseV2 subscribeCancelPost(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * OPTIONS counterpart of the subscribe POST, which sends a SubscribeRequest body. The charge
     * POST at the end takes no arguments and returns void. Neither /debug nor /subscription/charge
     * has an OPTIONS counterpart here.
     */
    @Operation(path = "/subscribe", method = "OPTIONS")
    public  void subscribeOptions(
    );

    /**
     * Adds a subscription record for the account.
     */
    @Operation(path = "/subscribe", method = "POST")
    public  SuccessResponseV2 subscribePost(
            final SubscribeRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Charges the current user's bill.
     */
    @Operation(path = "/subscription/charge", method = "POST")
    public  void subscriptionChargePost(
    );

}
