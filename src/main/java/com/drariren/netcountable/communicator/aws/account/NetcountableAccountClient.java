/*
 * Declares a second API Gateway client, bound to its own endpoint, for account reads, invite
 * acceptance, device adding and migration, end-to-end-encryption tokens and version checks. It
 * follows the same mapping as the main client: @Operation supplies the path and HTTP method,
 * query-located @Parameter arguments become query values, and an unannotated argument is the body.
 * Its types come from the account.model package, so the invite PUT and debug POST here return
 * StatusResponseModel and Nothing, where the main client's versions return StatusResponse and
 * void. The three /devices/request operations post an add request for a device, check for one by
 * deviceUUID and accountId, and remove it.
 */
package com.drariren.netcountable.communicator.aws.account;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.drariren.netcountable.communicator.aws.account.model.AcceptInviteRequestModel;
import com.drariren.netcountable.communicator.aws.account.model.AccountResponseWithoutBilling;
import com.drariren.netcountable.communicator.aws.account.model.AddDeviceToAccountRequest;
import com.drariren.netcountable.communicator.aws.account.model.CheckDeviceAddRequestResponse;
import com.drariren.netcountable.communicator.aws.account.model.E2EEJwtResponse;
import com.drariren.netcountable.communicator.aws.account.model.MigrateRequestModel;
import com.drariren.netcountable.communicator.aws.account.model.Nothing;
import com.drariren.netcountable.communicator.aws.account.model.RemoveAddDeviceRequest;
import com.drariren.netcountable.communicator.aws.account.model.RequestAddDeviceModel;
import com.drariren.netcountable.communicator.aws.account.model.StatusResponseModel;
import com.drariren.netcountable.communicator.aws.account.model.StringRequest;
import com.drariren.netcountable.communicator.aws.account.model.VersionResponseModel;

/**
 * Base URL for every path below; it differs from the main client's endpoint, so the same path,
 * such as /debug or /accounts/inviteCode, is sent to a different host.
 */
@Service(endpoint = "https://api-account.example/prod")
public interface NetcountableAccountClient {
    /**
     * Sends a hand-built ApiRequest to this client's endpoint for calls not declared as operations
     * here.
     */
    public ApiResponse execute(ApiRequest request);

    /**
     * OPTIONS counterpart of the invite PUT, which sends an AcceptInviteRequestModel body with
     * deviceUUID and os as query values and reads a StatusResponseModel.
     */
    @Operation(path = "/accounts/inviteCode", method = "OPTIONS")
    public  void accountsInviteCodeOptions(
    );

    /**
     * Joins an account with a code.
     */
    @Operation(path = "/accounts/inviteCode", method = "PUT")
    public StatusResponseModel accountsInviteCodePut(
            final AcceptInviteRequestModel request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="os", location="query") final String os
    );

    /**
     * Get this account's data.
     * <p>
     * Returns an account without the billing.
     */
    @Operation(path = "/accounts/withoutBilling", method = "GET")
    public AccountResponseWithoutBilling accountsWithoutBillingGet(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * OPTIONS counterpart of the billing-free account GET. The add and migrate POSTs below send
     * only a body, with no deviceUUID query value, and versionsGet sends just currentVersion.
     */
    @Operation(path = "/accounts/withoutBilling", method = "OPTIONS")
    public  void accountsWithoutBillingOptions(
    );

    /**
     * Debugs attributes sent from mobile.
     */
    @Operation(path = "/debug", method = "POST")
    public Nothing debugPost(
            final StringRequest request
    );

    /**
     * Adds a device to the account.
     */
    @Operation(path = "/devices/add", method = "POST")
    public StatusResponseModel devicesAddPost(
            final AddDeviceToAccountRequest request
    );

    /**
     * Migrates a device.
     */
    @Operation(path = "/devices/migrate", method = "POST")
    public StatusResponseModel devicesMigratePost(
            final MigrateRequestModel request
    );

    /**
     * An account asks to add this device.
     */
    @Operation(path = "/devices/request/add", method = "POST")
    public  void devicesRequestAddPost(
            final RequestAddDeviceModel request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Check if a device has requested to add another device to its account.
     */
    @Operation(path = "/devices/request", method = "GET")
    public CheckDeviceAddRequestResponse devicesRequestGet(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="accountId", location="query") final String accountId
    );

    /**
     * Remove the add request for another account.
     */
    @Operation(path = "/devices/request/remove", method = "POST")
    public  void devicesRequestRemovePost(
            final RemoveAddDeviceRequest request,
            @Parameter(name="deviceUUID", location="query") final String deviceUUID
    );

    /**
     * Gets an end-to-end encryption JWT.
     */
    @Operation(path = "/e2e", method = "GET")
    public E2EEJwtResponse e2eGet(
            @Parameter(name="deviceUUID", location="query") final String deviceUUID,
            @Parameter(name="forAccountId", location="query") final String forAccountId
    );

    /**
     * Gets version information.
     */
    @Operation(path = "/versions", method = "GET")
    public VersionResponseModel versionsGet(
            @Parameter(name="currentVersion", location="query") final String currentVersion
    );

}
