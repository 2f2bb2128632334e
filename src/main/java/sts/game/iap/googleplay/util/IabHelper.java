/*
 * Wraps the bound billing service for one app. startSetup binds it and reports whether in-app
 * billing is supported; the other calls use the bound interface, so setup has to have succeeded
 * first. queryInventoryAsync and consumeAsync each run on a new thread and post their listener
 * call to the main looper. launchPurchaseFlow and handleActivityResult run on the caller's thread
 * and share the pending request code and listener. Every purchase handed out has passed
 * verifySignature, and every outcome is an IabResult carrying either the service's code or one of
 * the negative codes defined here.
 */
package sts.game.iap.googleplay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Client of Google Play's in-app billing service (API version 3, in-app products). Setup binds the
 * service and checks that billing is supported; queries and consumes run off the UI thread, and
 * every listener is called back on the UI thread. A purchase starts the buy intent that the
 * service returns for result; the result comes back through handleActivityResult.
 */
public class IabHelper
{
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Negative codes mark failures found on this side rather than reported by the service, which
     * keeps them apart from the service's codes 0 and 3 above.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Every service call below passes API version 3 and the item type "inapp", so only in-app
     * products are handled.
     */
    private static final int ms_apiVersion = 3;
    private static final String ms_itemType = "inapp";
    private static final String ms_tag = "IabHelper";

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context m_context;
    private final String m_signatureBase64;
    /**
     * Bound to the main looper, so results computed on worker threads are delivered on the UI
     * thread.
     */
    private final Handler m_uiHandler = new Handler(Looper.getMainLooper());
    private boolean m_debugLog = false;
    private ServiceConnection m_serviceConnection;
    /**
     * Null until onServiceConnected, and null again after a disconnect or dispose; the purchase,
     * query and consume calls dereference it without a check.
     */
    private IInAppBillingService m_service;
    /**
     * Pending purchase state. The listener is set only while a buy intent is out, and a second
     * launch before the first result replaces both fields.
     */
    private int m_purchaseRequestCode;
    private OnIabPurchaseFinishedListener m_purchaseListener;

    /**
     * @param base64PublicKey the app's public key, against which every purchase's signature is
     *        checked; null checks no signature.
     */
    public IabHelper(Context context, String base64PublicKey)
    {
        // The application context is kept, so binding here and unbinding in dispose use the same
        // context, whatever the caller passed.
        m_context = context.getApplicationContext();
        m_signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable)
    {
        m_debugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        m_serviceConnection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                m_service = IInAppBillingService.Stub.asInterface(binder);
                // Starts as unavailable, so a null interface from asInterface reports unsupported
                // billing.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try
                {
                    if (m_service != null)
                    {
                        response = m_service.isBillingSupported(ms_apiVersion, m_context.getPackageName(), ms_itemType);
                    }
                }
                catch (RemoteException e)
                {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                debugLog("setup response " + response);
                // ServiceConnection callbacks arrive on the main thread, so this listener call is
                // on the UI thread like the posted ones; any code other than 0 gets the
                // unsupported message.
                listener.onIabSetupFinished(new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK) ? "Setup successful." : "Billing is not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                m_service = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package limits the bind to the store app that provides the service.
        serviceIntent.setPackage("com.android.vending");
        // A refused bind reports unavailability synchronously, inside startSetup. It also clears
        // the connection, so dispose does not try to unbind it.
        if (!m_context.bindService(serviceIntent, m_serviceConnection, Context.BIND_AUTO_CREATE))
        {
            m_serviceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose()
    {
        // A second call does nothing, because the connection is cleared after the first; clearing
        // the listener also makes a late purchase result return false.
        if (m_serviceConnection != null)
        {
            m_context.unbindService(m_serviceConnection);
        }
        m_serviceConnection = null;
        m_service = null;
        m_purchaseListener = null;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
    {
        IabResult failure;
        try
        {
            Bundle buyIntentBundle = m_service.getBuyIntent(ms_apiVersion, m_context.getPackageName(), sku, ms_itemType, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == BILLING_RESPONSE_RESULT_OK)
            {
                PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Stored before the intent starts, so handleActivityResult can match the result to
                // this launch.
                m_purchaseRequestCode = requestCode;
                m_purchaseListener = listener;
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response, "Unable to buy item " + sku + ".");
        }
        catch (IntentSender.SendIntentException e)
        {
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        }
        catch (RemoteException e)
        {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // Any failure clears the pending listener, including one left from an earlier launch, and
        // reports to this listener synchronously with a null purchase.
        m_purchaseListener = null;
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Reads the buy intent's result. Returns false when the request code is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The listener is taken and cleared before anything else, so each launch gets at most one
        // callback and a repeated result returns false.
        if (requestCode != m_purchaseRequestCode || m_purchaseListener == null)
        {
            return false;
        }
        OnIabPurchaseFinishedListener listener = m_purchaseListener;
        m_purchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // Checks run in a fixed order: cancel, any other non-OK result code, missing data, a
        // nonzero RESPONSE_CODE extra, then parsing and signature. A missing RESPONSE_CODE extra
        // counts as 0. For example, RESULT_OK with RESPONSE_CODE 7 reports code 7 and no purchase.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        }
        else if (resultCode != Activity.RESULT_OK)
        {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        else if (data == null)
        {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result.");
        }
        else if (data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK)
        {
            result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
        }
        else
        {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try
            {
                // A JSON error and missing purchase data end in the same bad-response result.
                purchase = (purchaseData == null) ? null : new Purchase(purchaseData, signature);
            }
            catch (JSONException e)
            {
                purchase = null;
            }
            if (purchase == null)
            {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Missing or unreadable purchase data.");
            }
            else if (!verifySignature(purchaseData, signature))
            {
                purchase = null;
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            }
            else
            {
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Asks for the owned purchases and, when querySkuDetails is set, for the details of the
     * given SKUs. The inventory is null when the query fails.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener)
    {
        // Starts a new thread per call, with no locking; the outcome is posted to the UI handler
        // whether it succeeded or not.
        new Thread(new Runnable()
        {
            public void run()
            {
                Inventory inventory = new Inventory();
                IabResult result;
                try
                {
                    String packageName = m_context.getPackageName();
                    Bundle owned = m_service.getPurchases(ms_apiVersion, packageName, ms_itemType, null);
                    int response = owned.getInt("RESPONSE_CODE");
                    if (response == BILLING_RESPONSE_RESULT_OK)
                    {
                        ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // The two lists are read in parallel by index; a purchase whose signature
                        // fails is left out without changing the result code.
                        for (int i = 0; i < purchases.size(); i++)
                        {
                            if (verifySignature(purchases.get(i), signatures.get(i)))
                            {
                                inventory.addPurchase(new Purchase(purchases.get(i), signatures.get(i)));
                            }
                        }
                    }
                    // Details are requested only after the purchases query succeeded, and only for
                    // a non-empty list when querySkuDetails is set.
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails && moreSkus != null && !moreSkus.isEmpty())
                    {
                        Bundle query = new Bundle();
                        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
                        Bundle details = m_service.getSkuDetails(ms_apiVersion, packageName, ms_itemType, query);
                        // The details code replaces the purchases code, so a failed details query
                        // fails the whole call, and the purchases already read are dropped along
                        // with the inventory.
                        response = details.getInt("RESPONSE_CODE");
                        if (response == BILLING_RESPONSE_RESULT_OK)
                        {
                            for (String json : details.getStringArrayList("DETAILS_LIST"))
                            {
                                inventory.addSkuDetails(new SkuDetails(json));
                            }
                        }
                    }
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK) ? "Inventory refresh successful." : "Error refreshing inventory.");
                }
                catch (RemoteException e)
                {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                }
                catch (JSONException e)
                {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                // On any failure the listener gets a null inventory, never a partial one.
                final Inventory finalInventory = result.isSuccess() ? inventory : null;
                m_uiHandler.post(new Runnable()
                {
                    public void run()
                    {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                IabResult result;
                String token = purchase.getToken();
                // Purchase falls back to an empty token when the JSON has none, so a missing and
                // an empty token are both refused here without calling the service.
                if (token == null || token.length() == 0)
                {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "Purchase of " + purchase.getSku() + " has no token.");
                }
                else
                {
                    try
                    {
                        int response = m_service.consumePurchase(ms_apiVersion, m_context.getPackageName(), token);
                        result = new IabResult(response, ((response == BILLING_RESPONSE_RESULT_OK) ? "Consumed " : "Error consuming ") + purchase.getSku() + ".");
                    }
                    catch (RemoteException e)
                    {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku() + ".");
                    }
                }
                final IabResult finalResult = result;
                m_uiHandler.post(new Runnable()
                {
                    public void run()
                    {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    private boolean verifySignature(String signedData, String signatureBase64)
    {
        if (m_signatureBase64 == null)
        {
            return true;
        }
        try
        {
            // The key is decoded on every call. The check is SHA1withRSA over the UTF-8 bytes of
            // the data; any exception, such as a malformed key or signature string, is logged as a
            // warning and counts as a failed check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(m_signatureBase64, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(signedData.getBytes("UTF-8"));
            return signature.verify(Base64.decode(signatureBase64, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            Log.w(ms_tag, "Signature verification failed: " + e);
            return false;
        }
    }

    private void debugLog(String message)
    {
        if (m_debugLog)
        {
            Log.d(ms_tag, message);
        }
    }
}
