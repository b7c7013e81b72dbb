/*
 * Wraps the backend REST calls the app makes, each through one of six API clients that init builds
 * from a shared credentials provider, so init must run before any other call. Every call has the
 * same shape: build a request from the arguments and the device UUID cached by getDeviceUuid, send
 * it, and if ClockOffsetManager.handlePotentialClockSyncApiException accepts the API error, log
 * the new offset and send the request once more. Failures go to handleException for logging. The
 * method then returns null or false, stores the failure in an OperationResult, or, for
 * fetchE2eeJwt, throws it. All public static methods except init and getDeviceUuid are
 * synchronized on the class, so backend calls run one at a time.
 */
package app.auth2;

import android.content.Context;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.drariren.netcountable.communicator.aws.NetcountableClient;
import com.drariren.netcountable.communicator.aws.account.NetcountableAccountClient;
import com.drariren.netcountable.communicator.aws.account.model.AcceptInviteRequestModel;
import com.drariren.netcountable.communicator.aws.account.model.AddDeviceToAccountRequest;
import com.drariren.netcountable.communicator.aws.account.model.CheckDeviceAddRequestResponse;
import com.drariren.netcountable.communicator.aws.account.model.E2EEJwtResponse;
import com.drariren.netcountable.communicator.aws.account.model.MigrateRequestModel;
import com.drariren.netcountable.communicator.aws.account.model.RemoveAddDeviceRequest;
import com.drariren.netcountable.communicator.aws.account.model.RequestAddDeviceModel;
import com.drariren.netcountable.communicator.aws.account.model.StatusResponseModel;
import com.drariren.netcountable.communicator.aws.charge.NetcountableChargeClient;
import com.drariren.netcountable.communicator.aws.charge.model.GooglePlayPurchaseTokenInfo;
import com.drariren.netcountable.communicator.aws.events.NetcountableEventsClient;
import com.drariren.netcountable.communicator.aws.events.model.Events;
import com.drariren.netcountable.communicator.aws.images.NetcountableImagesClient;
import com.drariren.netcountable.communicator.aws.images.model.BatchPresignedUrlRequest;
import com.drariren.netcountable.communicator.aws.images.model.BatchPresignedUrlResponse;
import com.drariren.netcountable.communicator.aws.images.model.RatingBucketDTO;
import com.drariren.netcountable.communicator.aws.images.model.StringDTO;
import com.drariren.netcountable.communicator.aws.model.AccountCreationRequestModel;
import com.drariren.netcountable.communicator.aws.model.AccountCreationResponseModel;
import com.drariren.netcountable.communicator.aws.model.AccountResponse;
import com.drariren.netcountable.communicator.aws.tamper.NetcountableTamperClient;
import com.drariren.netcountable.communicator.aws.tamper.model.TamperDetectedRequest;
import com.drariren.netcountable.communicator.aws.tamper.model.TamperSuccessResponse;
import com.drariren.netcountable.services.clock.ClockOffsetManager;

import java.io.File;
import java.io.InterruptedIOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import upload.SettingsManager;

import app.netcountable.util.AccountNameStore;
import app.netcountable.util.NetCountableUtils;

import device.DeviceInfo;

public class BackendCommunicator {
    private static String logTag = "BackendCommunicator";
    /**
     * Cached device UUID, filled lazily by getDeviceUuid from AccountNameStore and then reused;
     * being static, it is shared by every caller in the process.
     */
    private static String deviceUuid;

    private static CognitoCredentialsProvider credentialsProvider;
    private static ApiClientFactory apiClientFactory;
    /**
     * The client fields stay null until init runs; a call before that fails with a
     * NullPointerException, which the methods catching only AmazonClientException and
     * UndeclaredThrowableException let escape to the caller.
     */
    private static NetcountableClient netcountableClient;
    private static NetcountableTamperClient tamperClient;
    private static NetcountableAccountClient accountClient;
    private static NetcountableImagesClient imagesClient;
    private static NetcountableEventsClient eventsClient;
    private static NetcountableChargeClient chargeClient;

    /**
     * Must run before any other method. Each call replaces the factory and all six clients. It is
     * not synchronized, so it does not wait for a backend call already in progress.
     */
    public static void init(CognitoCachingCredentialsProvider credentialsProvider) {
        BackendCommunicator.credentialsProvider = credentialsProvider;

        apiClientFactory = new ApiClientFactory();
        // Every client built below signs its requests with this provider and targets the fixed
        // us-west-2 region, so the factory must be configured before the build calls.
        apiClientFactory
                .credentialsProvider(credentialsProvider)
                .region("us-west-2");

        netcountableClient = apiClientFactory.build(NetcountableClient.class);
        tamperClient = apiClientFactory.build(NetcountableTamperClient.class);
        accountClient = apiClientFactory.build(NetcountableAccountClient.class);
        imagesClient = apiClientFactory.build(NetcountableImagesClient.class);
        eventsClient = apiClientFactory.build(NetcountableEventsClient.class);
        chargeClient = apiClientFactory.build(NetcountableChargeClient.class);
    }

    /**
     * Sends the same request as getAccount, but a failure comes back as the result's exception
     * instead of a null return. Only AmazonClientException and UndeclaredThrowableException are
     * caught; other runtime exceptions propagate.
     */
    public synchronized static OperationResult<AccountResponse> getAccountResult(Context context) {
        OperationResult<AccountResponse> result = new OperationResult<>();

        try {
            AccountResponse account;

            String deviceUuid = getDeviceUuid(context);
            // Hard-coded app version string sent with the account fetch; getAccount sends the same
            // literal, so the two must be changed together.
            String appVersion = "2.5.8";

            try {
                account = netcountableClient.accountsGet(deviceUuid, appVersion);
            } catch (ApiClientException e) {
                // Clock-skew retry: when ClockOffsetManager accepts the error, the request is sent
                // exactly once more. A failure of that retry is not retried again and reaches the
                // outer catch, because ApiClientException is a subclass of AmazonClientException.
                // Any other API error is rethrown to the same catch.
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    account = netcountableClient.accountsGet(deviceUuid, appVersion);
                } else {
                    throw e;
                }
            }

            result.setValue(account);

        } catch (AmazonClientException | UndeclaredThrowableException e) {
            // UndeclaredThrowableException is caught as well, since a java.lang.reflect proxy
            // throws it when a checked exception escapes a method that does not declare it.
            // handleException only decides whether the stack trace is printed.
            handleException(e);

            result.setException(e);
        }

        return result;
    }

    /**
     * Sends a tamper report tagged with this device's UUID and returns the server's response, or
     * null on any caught failure.
     */
    public synchronized static TamperSuccessResponse postTamper(Context context, TamperDetectedRequest request)
    {
        TamperSuccessResponse response = null;

        try {
            String deviceUuid = getDeviceUuid(context);

            try {
                response = tamperClient.tamperPost(request, deviceUuid);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    response = tamperClient.tamperPost(request, deviceUuid);
                } else {
                    throw e;
                }
            }
        } catch (AmazonClientException | UndeclaredThrowableException e) {
            handleException(e);
        }

        return response;
    }

    /**
     * Returns null on a caught failure; use getAccountResult when the caller needs to see the
     * exception.
     */
    public synchronized static AccountResponse getAccount(Context context) {
        AccountResponse account = null;

        try {
            String deviceUuid = getDeviceUuid(context);
            String appVersion = "2.5.8";

            try {
                account = netcountableClient.accountsGet(deviceUuid, appVersion);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    account = netcountableClient.accountsGet(deviceUuid, appVersion);
                } else {
                    throw e;
                }
            }
        } catch (AmazonClientException | UndeclaredThrowableException e) {
            handleException(e);

        }

        return account;
    }

    /**
     * Returns true unless an AmazonClientException or UndeclaredThrowableException was caught; the
     * response of the post is not read.
     */
    public synchronized static boolean postEvents(Context context, Events events)
    {
        boolean success = true;
        try {
            String deviceUuid = getDeviceUuid(context);

            try {
                eventsClient.eventsPost(events, deviceUuid);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    eventsClient.eventsPost(events, deviceUuid);
                } else {
                    throw e;
                }
            }

        } catch (AmazonClientException | UndeclaredThrowableException e) {
            success = false;
            handleException(e);
        }

        return success;
    }

    /**
     * Downloads the image model into file only when the server copy is newer than the local one.
     * Returns true whether or not a download happened; any exception, including a date that fails
     * to parse, makes it return false.
     */
    public synchronized static boolean updateImageModel(Context context, File file)
    {
        // 0 stands for no local copy (null or missing file), so any server date after the epoch
        // triggers a download. Example: local file modified at 5,000 ms and server header parsing
        // to 9,000 ms gives 5,000 < 9,000, so the file is downloaded; equal times skip it.
        long ifModifiedSince = 0;

        if (file != null && file.exists()) {
            ifModifiedSince = file.lastModified();
        }

        try {
            StringDTO imageModelData;

            try {
                imageModelData = imagesClient.imagesModelGet();
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    imageModelData = imagesClient.imagesModelGet();
                } else {
                    throw e;
                }
            }

            // getValue2 feeds the headFile lookup below, while getValue is the name passed to
            // downloadFile.
            String modelVersion = imageModelData.getValue2();

            String fileName = imageModelData.getValue();

            // Freshness is judged from the raw Last-Modified header returned by headFile, so the
            // file body is only fetched when needed.
            String lastModified = CognitoSessionManager.headFile(modelVersion).getRawMetadataValue("Last-Modified");

            // Pattern for an HTTP date with English day and month names and a zone such as GMT.
            // Locale.US keeps those names parsing on devices set to other languages; a new
            // formatter is built per call, as SimpleDateFormat is not thread-safe.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss zz", Locale.US);

            if (ifModifiedSince < simpleDateFormat.parse(lastModified).getTime()) {
                CognitoSessionManager.downloadFile(file, fileName);
            }

            // True means the check completed, not that a new file was fetched.
            return true;
        } catch (Exception e) {
            // Every Exception is caught here, so a ParseException, or the NullPointerException
            // that parse throws on a missing header, also ends in a false return.
            handleException(e);
        }

        return false;
    }

    /**
     * Prints the stack trace except for errors treated as routine network trouble: an
     * ApiClientException whose message mentions a timeout or an unresolved host, an
     * UnknownHostException, or an InterruptedIOException. Classes are compared exactly with ==, so
     * subclasses of these never match and are printed. Returns true when it printed.
     */
    private static boolean handleException(Exception e)
    {
        if (e.getClass() == ApiClientException.class) {
            if (e.getMessage().contains("timeout")) {
                return false;
            }
            else if (e.getMessage().contains("Unable to resolve host")) {
                return false;
            }
        } else if (e.getClass() == UnknownHostException.class) {
            return false;
        } else if (e.getClass() == InterruptedIOException.class) {
            return false;
        }

        e.printStackTrace();
        return true;
    }

    /**
     * Not synchronized. It reads AccountNameStore only while the cache is null, so a null from the
     * store is retried on the next call, and once a value is cached later changes in the store are
     * not seen.
     */
    public static String getDeviceUuid(Context context) {
        if (deviceUuid == null) {
            deviceUuid = AccountNameStore.getAccountName(context);
        }

        return deviceUuid;
    }

    /**
     * Returns null on a caught failure; no device UUID is sent, as the model alone makes up the
     * request.
     */
    public synchronized static AccountCreationResponseModel createAccount(AccountCreationRequestModel model) {
        AccountCreationResponseModel result = null;

        try {
            try {
                result = netcountableClient.accountsPut(model);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    result = netcountableClient.accountsPut(model);
                } else {
                    throw e;
                }
            }
        } catch (AmazonClientException | UndeclaredThrowableException e) {
            handleException(e);
        }

        return result;
    }

    /**
     * Moves the device from its old identity to the new one; any failure is stored in the result.
     */
    public synchronized static OperationResult<StatusResponseModel> migrate(String oldIdentity, String deviceId, String newIdentity) {
        OperationResult<StatusResponseModel> result = new OperationResult<>();

        try {
            // The deviceId argument is sent as the device UUID; the cached value from
            // getDeviceUuid is not used here.
            MigrateRequestModel request = new MigrateRequestModel();
            request.setOldIdentity(oldIdentity);
            request.setDeviceUUID(deviceId);
            request.setNewIdentity(newIdentity);

            try {
                result.setValue(accountClient.devicesMigratePost(request));
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    result.setValue(accountClient.devicesMigratePost(request));
                } else {
                    throw e;
                }
            }
        } catch (Exception ex) {
            // Catches every Exception, unlike the methods that catch only SDK and proxy errors, so
            // no runtime exception escapes this method; the failure is kept in the result.
            handleException(ex);

            result.setException(ex);
        }

        return result;
    }

    /**
     * Joins this device, as a USER device, to the account of the email through that account's
     * invite code; any failure, a refused code among them, is stored in the result.
     */
    public synchronized static OperationResult<StatusResponseModel> acceptInviteCode(Context context, String email, String inviteCode) {
        OperationResult<StatusResponseModel> result = new OperationResult<>();

        try {
            AcceptInviteRequestModel request = new AcceptInviteRequestModel();
            request.setEmail(email);
            request.setInviteCode(inviteCode);
            // The device type is fixed to USER here, whereas addDevice takes it as an argument.
            request.setDeviceType("USER");
            request.setDeviceMarketName(DeviceInfo.getMarketName());
            // One of two os strings, chosen by isKindleFire(); it is passed as its own argument
            // next to the device UUID, not inside the request body.
            String os = (NetCountableUtils.isKindleFire()) ? "kindle" : "android";

            try {
                result.setValue(accountClient.accountsInviteCodePut(request, getDeviceUuid(context), os));
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    result.setValue(accountClient.accountsInviteCodePut(request, getDeviceUuid(context), os));
                } else {
                    throw e;
                }
            }
        } catch (Exception ex) {
            handleException(ex);

            result.setException(ex);
        }

        return result;
    }

    public synchronized static OperationResult<BatchPresignedUrlResponse> createPresignedUploadUrls(Context context, BatchPresignedUrlRequest request) {
        OperationResult<BatchPresignedUrlResponse> result = new OperationResult<>();

        try {

            String deviceUuid = getDeviceUuid(context);
            // Writes the cached UUID into the caller's request object, so the caller's request is
            // changed by this call.
            request.setDeviceUUID(deviceUuid);

            Log.i("BackendComms", "batchCreatePresignedUploadUrls");

            try {
                result.setValue(imagesClient.imagesBatchCreatePresignedImageUploadUrlPost(request));
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    result.setValue(imagesClient.imagesBatchCreatePresignedImageUploadUrlPost(request));
                } else {
                    // Only non-clock API errors are logged here; the outer catch logs them a
                    // second time before handleException runs.
                    Log.i("BackendComms", "error", e);
                    throw e;
                }
            }

        } catch (AmazonClientException | UndeclaredThrowableException e) {
            Log.i("BackendComms", "Outer Error", e);

            handleException(e);

            result.setException(e);
        }

        return result;
    }

    /**
     * Carries either a value or an exception from a backend call. hasException is the success
     * test, because getValue is null both for Void results and after a failure.
     */
    public static class OperationResult<T> {
        private T value;

        private Exception exception;

        public Exception getException() {
            return exception;
        }

        public T getValue() {
            return value;
        }

        public boolean hasException() {
            return exception != null;
        }

        public void setException(Exception exception) {
            this.exception = exception;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }

    /**
     * Builds a device registration from the arguments plus the market name from DeviceInfo and the
     * os from isKindleFire(). The deviceUuid argument is sent, not the cached UUID, and every
     * Exception is caught into the result.
     */
    public synchronized static OperationResult<StatusResponseModel> addDevice(String deviceName, String deviceType, String deviceUuid, String email, boolean redact, int blurImages, boolean takeSnapshots, boolean rateScreenshots)
    {
        OperationResult<StatusResponseModel> result = new OperationResult<>();

        try {
            AddDeviceToAccountRequest request = new AddDeviceToAccountRequest();
            request.setDeviceMarketName(DeviceInfo.getMarketName());
            request.setDeviceName(deviceName);
            request.setDeviceType(deviceType);
            request.setDeviceUUID(deviceUuid);
            request.setRedactText(redact);
            // The request model holds the blur setting as a BigDecimal, so the int is wrapped
            // exactly; for example 3 is sent as 3.
            request.setBlurImages(new BigDecimal(blurImages));
            request.setEmail(email);
            request.setOs((NetCountableUtils.isKindleFire()) ? "kindle" : "android");
            request.setTakeSnapshots(takeSnapshots);
            request.setRateScreenshots(rateScreenshots);

            StatusResponseModel model;

            try {
                model = accountClient.devicesAddPost(request);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    model = accountClient.devicesAddPost(request);
                } else {
                    throw e;
                }
            }

            result.setValue(model);

        } catch (Exception ex) {
            handleException(ex);

            result.setException(ex);

            // Printed unconditionally, even for the routine network errors that handleException
            // leaves unprinted.
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Looks up a pending add-device request by requestId for this device; failures of any
     * Exception type go into the result.
     */
    public synchronized static OperationResult<CheckDeviceAddRequestResponse> checkDeviceAddRequest(Context context, String requestId)
    {
        OperationResult<CheckDeviceAddRequestResponse> result = new OperationResult<>();

        try {
            CheckDeviceAddRequestResponse model;

            try {
                model = accountClient.devicesRequestGet(getDeviceUuid(context), requestId);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    model = accountClient.devicesRequestGet(getDeviceUuid(context), requestId);
                } else {
                    throw e;
                }
            }

            result.setValue(model);

        } catch (Exception ex) {
            handleException(ex);

            result.setException(ex);

            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Posts a purchase token with its subscription id and order id for this device. A non-clock
     * API error is stored in the result directly, with no rethrow and no handleException call. A
     * failure of the clock-sync retry still reaches the outer catch, as ApiClientException extends
     * AmazonClientException.
     */
    public synchronized static OperationResult<Void> submitPurchaseToken(Context context, String purchaseToken, String subscriptionId, String orderId)
    {
        OperationResult<Void> result = new OperationResult<>();

        try {
            String deviceUuid = getDeviceUuid(context);

            GooglePlayPurchaseTokenInfo info = new GooglePlayPurchaseTokenInfo();
            info.setPurchaseToken(purchaseToken);
            info.setSubscriptionId(subscriptionId);
            info.setOrderId(orderId);

            try {
                chargeClient.googleplayPurchasetokenPost(info, deviceUuid);
                // Logged only when the first attempt succeeds; a successful retry logs nothing.
                Log.d(logTag, "googleplayPurchasetokenPost success");
            } catch (ApiClientException e) {
                Log.d(logTag, "googleplayPurchasetokenPost failure");
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    chargeClient.googleplayPurchasetokenPost(info, deviceUuid);
                } else {
                    // The outer class may assign the nested class's private field directly, which
                    // is what happens here and in the outer catch.
                    result.exception = e;
                }
            }
        } catch (AmazonClientException | UndeclaredThrowableException e) {
            Log.d(logTag, "googleplayPurchasetokenPost failure");
            handleException(e);

            result.exception = e;
        }

        return result;
    }

    /**
     * Sends accountId in the request body and the cached UUID as a separate argument; the Void
     * result carries only a possible exception.
     */
    public synchronized static OperationResult<Void> removeDevice(Context context, String accountId) {
        OperationResult<Void> result = new OperationResult<>();

        try {

            RemoveAddDeviceRequest request = new RemoveAddDeviceRequest();
            request.setAccountId(accountId);

            try {

                accountClient.devicesRequestRemovePost(request, getDeviceUuid(context));

            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    accountClient.devicesRequestRemovePost(request, getDeviceUuid(context));
                } else {
                    throw e;
                }
            }
        } catch (Exception ex) {

            handleException(ex);

            result.setException(ex);

            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Asks the ratings endpoint about a website URL. getAppRating uses the same endpoint and
     * differs only in the kind string and the key.
     */
    public synchronized static OperationResult<RatingBucketDTO> getWebsiteRating(Context context, String url)
    {
        Log.d(logTag, "getWebsiteRating");
        OperationResult<RatingBucketDTO> result = new OperationResult<>();

        try {
            RatingBucketDTO dto;
            String deviceUuid = getDeviceUuid(context);

            try {
                dto = imagesClient.ratingsGet(deviceUuid, "website", url);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    // The retry reads the static field directly; getDeviceUuid has just stored any
                    // value it found there, so it matches the local.
                    dto = imagesClient.ratingsGet(BackendCommunicator.deviceUuid, "website", url);
                } else {
                    throw e;
                }
            }

            result.setValue(dto);
        } catch (AmazonClientException | UndeclaredThrowableException e) {
            handleException(e);

            result.setException(e);
        }

        return result;
    }

    /**
     * Same request as getWebsiteRating, with kind app and the package name as the key.
     */
    public synchronized static OperationResult<RatingBucketDTO> getAppRating(Context context, String packageName)
    {
        Log.d(logTag, "getAppRating");
        OperationResult<RatingBucketDTO> result = new OperationResult<>();

        try {
            RatingBucketDTO dto;
            String deviceUuid = getDeviceUuid(context);

            try {
                dto = imagesClient.ratingsGet(deviceUuid, "app", packageName);
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    dto = imagesClient.ratingsGet(BackendCommunicator.deviceUuid, "app", packageName);
                } else {
                    throw e;
                }
            }

            result.setValue(dto);
        } catch (AmazonClientException | UndeclaredThrowableException e) {
            handleException(e);

            result.setException(e);
        }

        return result;
    }

    /**
     * Asks for this device to be added to accountId. Unlike addDevice, the market name comes from
     * the caller rather than DeviceInfo.
     */
    public synchronized static OperationResult<Void> requestAddDevice(Context context, String accountId,
                                               String deviceName, String deviceMarketName) {
        OperationResult<Void> result = new OperationResult<>();

        try {
            String os = (NetCountableUtils.isKindleFire()) ? "kindle" : "android";

            RequestAddDeviceModel model = new RequestAddDeviceModel();
            model.setAccountId(accountId);
            model.setDeviceMarketName(deviceMarketName);
            model.setDeviceName(deviceName);
            model.setOs(os);

            try {
                accountClient.devicesRequestAddPost(model, getDeviceUuid(context));
            } catch (ApiClientException e) {
                if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                    Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                    accountClient.devicesRequestAddPost(model, getDeviceUuid(context));
                } else {
                    throw e;
                }
            }
        } catch (Exception ex) {
            handleException(ex);

            result.setException(ex);

            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike the other calls, this has no outer catch: any failure, including a failed retry,
     * propagates to the caller. The stored settings' alternate account id is sent along with the
     * device UUID.
     */
    public synchronized static E2EEJwtResponse fetchE2eeJwt(Context context) {
        // The alternate account id is read from the SettingsManager singleton's current settings
        // on each call, so a settings change applies to the next fetch.
        String forAccountId = SettingsManager.getInstance(context).getSettings().getAltAccountId();
        String deviceUuid = BackendCommunicator.getDeviceUuid(context);

        E2EEJwtResponse response;

        try {
            response = accountClient.e2eGet(deviceUuid, forAccountId);
        } catch (ApiClientException e) {
            if (ClockOffsetManager.handlePotentialClockSyncApiException(e)) {
                Log.d("CLOCKSYNC", String.format("ClockSync set to %d", ClockOffsetManager.getOffset()));
                response = accountClient.e2eGet(deviceUuid, forAccountId);
            } else {
                throw e;
            }
        }

        return response;
    }
}
