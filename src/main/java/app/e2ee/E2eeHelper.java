/*
 * Sets up end-to-end encryption for one account with the EThree client, and encrypts files and
 * text for the account's card. The constructor runs every step in order: it builds EThree with a
 * token callback and looks up the account card to decide whether encryption is on. It then checks
 * that this device's stored card still exists, and registers or rotates this device's card if it
 * does not. Card ids and the account card JSON persist in SettingsStore. Most steps, including
 * each token request, append a short entry to an in-memory log that getLog returns, and a
 * CountDownLatch makes the asynchronous register and rotate calls blocking.
 */
package app.e2ee;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.auth0.android.jwt.JWT;
import com.drariren.netcountable.services.clock.ClockOffsetManager;
import com.virgilsecurity.android.common.exception.EThreeException;
import com.virgilsecurity.android.common.exception.FindUsersException;
import com.virgilsecurity.android.common.model.EThreeParams;
import com.virgilsecurity.android.ethree.interaction.EThree;
import com.virgilsecurity.common.callback.OnCompleteListener;
import com.virgilsecurity.common.model.Data;
import com.virgilsecurity.sdk.cards.Card;
import com.virgilsecurity.sdk.cards.CardManager;
import com.virgilsecurity.sdk.cards.CardSignature;
import com.virgilsecurity.sdk.crypto.exceptions.CryptoException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.auth2.BackendCommunicator;
import app.auth2.SyncRunner;
import app.netcountable.util.NetCountableUtils;
import app.netcountable.util.SettingsStore;
import events.EventData;
import app.convert.s_2;
import upload.ImageStorage;
import z4.l_2;

import org.jetbrains.annotations.NotNull;

public class E2eeHelper {
    /**
     * Set by initE2ee during construction; true when an account card was found or restored from
     * the cached JSON.
     */
    private boolean e2eeEnabled;
    private final Context context;
    private final EThree eThree;
    /**
     * True only after checkLocalCard confirms the stored card id; refreshed after a successful
     * registration and inside onRotateCard.
     */
    private boolean localCardValid;
    private final EThreeParams params;
    /**
     * Entries are appended in call order, including from the token callback.
     */
    private ArrayList<String> log;
    private final String accountId;
    /**
     * The card that encryptText and encryptFile encrypt for; it stays null when no account card is
     * found and none can be restored.
     */
    private Card cardToEncryptFor;

    /**
     * Replaced at the start of each register or rotate call and counted down once by that call's
     * callback.
     */
    private CountDownLatch operationLatch;

    public E2eeHelper(Context context, String accountId) {
        Log.d("E2EEHelper", "initializing E2eeHelper");
        this.accountId = accountId;
        this.context = context;
        // Created before params because the token callback built there appends to this list.
        log = new ArrayList<>();
        String currentCardId = SettingsStore.getCurrentCardId(context);
        if(currentCardId == null) {
            log.add("currentCardId: null");
        }
        else {
            log.add("currentCardId: " + currentCardId);
        }
        params = createParams(context);
        eThree = new EThree(params);
        // Must follow EThree construction because the lookups use eThree; it sets e2eeEnabled and
        // localCardValid, which the next call reads.
        initE2ee();
        registerDeviceIfNeeded();
    }

    private static Boolean isAccountCard(Card card) {
        // Outdated cards never count. One signature whose extra fields hold accountCard="true" is
        // enough; values such as "false" or "TRUE" do not match.
        if(card.isOutdated()) {
            return false;
        }
        List<CardSignature> cardSignatures = card.getSignatures();
        if (cardSignatures == null) {
            return false;
        }
        for (CardSignature signature : cardSignatures) {
            Map<String,String> extra = signature.getExtraFields();
            if (extra != null) {
                if (extra.containsKey("accountCard")) {
                    if ("true".equals(extra.get("accountCard"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static Boolean matchesIdentifier(String id, Card card) {
        if(card.isOutdated()) {
            return false;
        }
        return card.getIdentifier().equals(id);
    }

    private static Boolean matchesIdentityId(String identityId, Card card) {
        if(card.isOutdated()) {
            return false;
        }
        List<CardSignature> cardSignatures = card.getSignatures();
        if (cardSignatures != null) {
            // Only the first signature that has an identityId field decides. With signatures {},
            // {identityId:"a"} and {identityId:"b"}, the id "b" gives false.
            for (CardSignature signature : cardSignatures) {
                Map<String,String> extra = signature.getExtraFields();
                if (extra != null) {
                    if (extra.containsKey("identityId")) {
                        return extra.get("identityId").equals(identityId);
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Token supplier for EThree. The stored token is reused while the offset clock is more than
     * 300,000 ms before jwt.getExpiresAt(). For example, with the expiry at 1,000,000 the token is
     * reused until 700,000, and after that a new one is fetched and saved. If the fetch fails, the
     * stored token is still returned until the expiry itself, and after that null is returned.
     */
    private String getJwtToken(Context context) {
        // Declared outside the try so the catch can still fall back to the stored token.
        JWT jwt = null;

        try {
            jwt = JwtStorage.loadJwt(context);
            //Grace period
            if (jwt != null) {
                if (ClockOffsetManager.getMillisWithOffset() < jwt.getExpiresAt().getTime() - 5 * 60 * 1000) {
                    log.add("jwtExisting");
                    return jwt.toString();
                }
            }

            //Jwt is stale fetch a new jwt from the backend
            new SyncRunner(this.context).waitForRegistration();
            String newJwt = BackendCommunicator.fetchE2eeJwt(context).getJwt();
            JwtStorage.saveJwt(context, newJwt);
            log.add("jwtNew");
            return newJwt;
        } catch (Exception e) {
            // Every failure in the try reaches this fallback. If saveJwt fails after a successful
            // fetch, the new token is dropped and the old one is used if it has not expired.
            if (jwt != null) {
                if (ClockOffsetManager.getMillisWithOffset() < jwt.getExpiresAt().getTime()) {
                    log.add("jwtExistingWError");
                    return jwt.toString();
                }
            }
            log.add("jwtError:\n" + e.toString());
            e.printStackTrace();
        }
        // EThree receives null from its token callback when no unexpired token is available.
        return null;
    }

    private s_2 onRegisterCard(Card card) {
        // Storing the new card's identifier is what lets checkLocalCard find this device's card
        // later.
        SettingsStore.setCurrentCardId(context, card.getIdentifier());
        return null;
    }

    private s_2 onRotateCard(Card card) {
        SettingsStore.setCurrentCardId(context, card.getIdentifier());
        // This recheck updates localCardValid after a rotation without the caller doing it, and it
        // queries the card service again.
        localCardValid = checkLocalCard();
        return null;
    }

    /**
     * The three filter factories wrap the static predicates so they can be passed to findUser,
     * register and rotatePrivateKey.
     */
    private static l_2<? super Card, Boolean> accountCardFilter() {
        return E2eeHelper::isAccountCard;
    }

    private static l_2<? super Card, Boolean> cardIdFilter(String cardId) {
        return card -> matchesIdentifier(cardId, card);
    }

    private static l_2<? super Card, Boolean> identityFilter(String identityId) {
        return card -> matchesIdentityId(identityId, card);
    }

    /**
     * Used only by encryptFile on Android versions before O, where Files.readAllBytes is
     * unavailable.
     */
    private byte[] readFileBytes(String filePath) throws IOException {
        File file = new File(filePath);
        int size = (int) file.length();
        byte[] fileBytes = new byte[size];
        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
        buf.read(fileBytes, 0, size);
        buf.close();
        return fileBytes;
    }

    private EThreeParams createParams(Context context) {
        // EThree calls this supplier whenever it needs a token, so every request goes through
        // getJwtToken and its reuse window.
        return new EThreeParams("device", accountId, () -> getJwtToken(context), context);
    }

    private void initE2ee() {
        e2eeEnabled = fetchE2eeEnabled();
        if (e2eeEnabled) {
            log.add("e2eeEnabled");
            // The local card is checked only when encryption is on. Otherwise it is marked
            // invalid, so registerDeviceIfNeeded does nothing.
            localCardValid = checkLocalCard();
        } else {
            log.add("e2eeDisabled");
            localCardValid = false;
        }
    }

    private boolean fetchE2eeEnabled() {
        try {
            log.add(String.format("getE2eeEnabledForAccount|%s", accountId));
            // A found account card is cached as JSON so the fallback below can restore it when a
            // later lookup fails.
            Card card = eThree.findUser(accountId, true, accountCardFilter()).get();
            // A null result skips the cache update and falls through to return false, and any
            // earlier cached JSON is left in place.
            if (card != null) {
                cardToEncryptFor = card;
                log.add("cardToEncryptFor set from request");
                log.add(card.getIdentifier());
                String exportedCard = CardManager.exportCardAsJson(card);
                SettingsStore.setAccountCardJson(context, exportedCard);
                return true;
            }
        } catch(FindUsersException e) {
            //Something went wrong
            log.add("cardToEncryptForFindUsersException\n" + e.getMessage());
            // Unlike other failures, a FindUsersException turns encryption off. The cache is
            // cleared so a later fallback cannot restore the card, and an App Error event is saved
            // first if a cached card existed.
            if(SettingsStore.getAccountCardJson(context) != null) {
                try {
                    EventData event = new EventData("App Error", ClockOffsetManager.getMillisWithOffset(), "App Error", String.format("The E2EE FindUsersException error was thrown resulting in E2EE disabling on this device."), "unknown-risk");
                    new ImageStorage(context).saveImage(event);
                    new RuntimeException("The E2EE FindUsersException error was thrown resulting in E2EE disabling on this device.", e).printStackTrace();
                } catch (Exception urlException) {
                    urlException.printStackTrace();
                }
            }
            SettingsStore.setAccountCardJson(context, null);
            cardToEncryptFor = null;
            return false;
        } catch (Exception e) {
            //Fall back to the cached account card if there is one
            log.add("cardToEncryptForException\n" + e.getMessage());
            e.printStackTrace();
            // Other failures fall back to the last cached account card. If none is cached or it
            // cannot be imported, encryption is off.
            String oldCard = SettingsStore.getAccountCardJson(context);
            if (oldCard != null) {
                try {
                    cardToEncryptFor = eThree.getCardManager().importCardAsJson(oldCard);
                    log.add("cardToEncryptForExceptionOverrideWithCachedValue");
                    return true;
                } catch (CryptoException ee) {
                    ee.printStackTrace();
                }
            }
        }
        log.add(String.format("getE2eeEnabledForAccount|false"));
        return false;
    }

    private void registerDeviceIfNeeded() {
        // Runs only when encryption is on and the local card check failed. If registration reports
        // USER_IS_ALREADY_REGISTERED, the key is rotated instead. Any other error, and a failed
        // rotation, is printed and swallowed so the constructor still completes.
        if (isE2eeEnabled() && !isLocalCardValid()) {
            boolean success = false;
            try {
                registerDeviceCard();
            } catch (Throwable x) {
                if (x instanceof EThreeException) {
                    EThreeException ex = (EThreeException) x;
                    ex.getDescription();
                    if (EThreeException.Description.USER_IS_ALREADY_REGISTERED.equals(ex.getDescription())) {
                        try {
                            rotatePrivateKey();
                            success = true;
                        } catch (Throwable xx) {
                            xx.printStackTrace();
                        }
                    }
                }
                if (!success) {
                    x.printStackTrace();
                }
            }
        }
    }

    private boolean checkLocalCard() {
        // A valid card needs three things: a local private key, a stored card id, and a card with
        // that id under accountId.
        if (eThree.hasLocalPrivateKey()) {
            String cardId = SettingsStore.getCurrentCardId(context);
            if (cardId == null) {
                return false;
            }

            try {
                Card card = eThree.findUser(accountId, true, cardIdFilter(cardId)).get();
                if (card != null) {
                    return true;
                }
                // No card with the stored id exists, so the local key state is cleared with
                // cleanup before returning false; a FindUsersException does the same.
                eThree.cleanup();
            } catch (FindUsersException e) {
                e.printStackTrace();
                eThree.cleanup();
            } catch (Exception e) {
                // Any other lookup failure counts the card as valid, so a failed lookup does not
                // cause re-registration.
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so two calls to this method on one helper do not overlap; the calling thread
     * blocks until EThree reports back.
     */
    public synchronized void registerDeviceCard() {
        log.add("registerDeviceCard|start");
        operationLatch = new CountDownLatch(1);
        String identityId = NetCountableUtils.getIdentityId(context);
        Map<String,String> extra = new HashMap<>();
        // Device cards are marked accountCard=false so isAccountCard never selects them. They
        // carry identityId so identityFilter can match this device's cards.
        extra.put("accountCard", "false");
        extra.put("identityId", identityId);
        // A one-element array lets the callback pass the error back, because the anonymous class
        // can only capture effectively final locals.
        final Throwable[] err = {null};
        eThree.register(null, identityFilter(identityId), extra, this::onRegisterCard).addCallback(new OnCompleteListener() {
            @Override
            public void onSuccess() {
                log.add("registerDeviceCard|onSuccess");
                // localCardValid is refreshed before the latch is released, so it is already set
                // when this method returns.
                localCardValid = checkLocalCard();
                operationLatch.countDown();
            }
            @Override
            public void onError(@NotNull Throwable throwable) {
                log.add("registerDeviceCard|onError|\n" + throwable.toString());
                err[0] = throwable;
                operationLatch.countDown();
            }
            });
        try {
            operationLatch.await();
            if (err[0] != null) {
                // Every error, checked or not, including an interrupt while waiting, leaves
                // through rethrow unwrapped, so callers can test for EThreeException.
                throw err[0];
            }
        }catch (Throwable x) {
            throw rethrow(x);
        }

    }

    public void rotatePrivateKey() {
        // Rotation needs encryption on; otherwise E2eeException is thrown before any work is done.
        if (!e2eeEnabled) {
            throw new E2eeException("cannot rotate private key when e2ee is disabled");
        }
        String identityId = NetCountableUtils.getIdentityId(context);
        Map<String,String> extra = new HashMap<>();
        // Uses the same extra fields as registration, so the rotated card keeps its device
        // markings.
        extra.put("accountCard", "false");
        extra.put("identityId", identityId);
        operationLatch = new CountDownLatch(1);

        Throwable[] errObj = {null};
        eThree.rotatePrivateKey(extra, identityFilter(identityId), this::onRotateCard).addCallback(new OnCompleteListener(){

            @Override
            public void onSuccess() {
                // Unlike registration, success does not recheck the local card here; onRotateCard
                // does that.
                operationLatch.countDown();
            }
            @Override
            public void onError(Throwable throwable) {
                errObj[0] = throwable;
                operationLatch.countDown();
            }
        });

        try {
            operationLatch.await();
            if (errObj[0] != null) {
                throw errObj[0];
            }
        }catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    public void encryptFile(String path) throws IOException {
        File file = new File(path);
        byte[] fileContent;
        // Files.readAllBytes needs API level 26 (Android O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fileContent = Files.readAllBytes(file.toPath());
        } else {
            fileContent = readFileBytes(path);
        }
        Data clearData = new Data(fileContent);
        // The whole file is encrypted in memory for the account card, and the result overwrites
        // the file at the same path.
        Data encryptedData = eThree.authEncrypt(clearData, getCardToEncryptFor(), false);
        try (FileOutputStream saver = new FileOutputStream(path)) {
            saver.write(encryptedData.getValue());
        }
    }

    public String encryptText(String text) {
        // Null stays null, and empty text is returned as is, without encryption.
        if(text == null) {
            return null;
        }
        else if(text.length() == 0) {
            return text;
        }
        return eThree.authEncrypt(text, getCardToEncryptFor(), false);
    }

    public Card getCardToEncryptFor() {
        return cardToEncryptFor;
    }

    public String getCurrentCardId() {
        return SettingsStore.getCurrentCardId(context);
    }

    public String getLog() {
        // Each entry is followed by a newline, so the entries a and b give "a\nb\n".
        StringBuilder builder = new StringBuilder();
        for(String item: log) {
            builder.append(item);
            builder.append("\n");
        }
        return builder.toString();
    }

    public boolean isLocalCardValid() {
        return localCardValid;
    }

    public boolean isE2eeEnabled() {
        return e2eeEnabled;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw rethrow(x), and no value is ever returned.
        throw (T) thrown;
    }
}
