/*
 * Runs the game's Google Play billing requests one at a time through a static FIFO queue of
 * operations, each started on the UI thread against one shared IabHelper. setup creates the helper
 * and starts its asynchronous setup, and requests made before setup succeeds wait in the queue
 * until onSetupComplete starts the first. Only the head of the queue runs, and when its helper
 * listener finishes, completeOperation posts the result callbacks to the render view's event
 * queue, removes the head and schedules the next. shutdown disposes the helper at once when idle,
 * or else marks the service suspended so that a later drained queue calls shutdown again.
 */
package sts.game.iap.googleplay;

import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sts.game.GameActivity;
import sts.game.iap.Product;
import sts.game.iap.ProductList;
import sts.game.iap.googleplay.util.IabHelper;
import sts.game.iap.googleplay.util.IabResult;
import sts.game.iap.googleplay.util.Inventory;
import sts.game.iap.googleplay.util.Purchase;
import sts.game.iap.googleplay.util.SkuDetails;

public class GoogleplayPurchaseService
{
    private static final boolean ms_debugLog = false;       // Change to true to enable debug logging

    /**
     * Log tag used by debugLog and by the warning in the purchase failure path.
     */
    private static final String ms_packageName = "sts.game.iap.googleplay";

    /**
     * Used to post work to its UI thread, to reach its render view and to launch the purchase
     * flow; setup replaces it on every call.
     */
    private static GameActivity     ms_activity;
    /**
     * Passed to launchPurchaseFlow with each purchase.
     */
    private static int              ms_requestCode;
    /**
     * Created by setup only when null, and disposed and cleared by shutdown only while the queue
     * is empty and no setup is pending.
     */
    private static IabHelper        ms_helper;
    /**
     * Set true as soon as setup starts and later replaced by the setup outcome, so isAvailable
     * returns true while setup is still pending.
     */
    private static boolean          ms_available;

    /**
     * Pending operations in arrival order; index 0 is the one running or about to run, and it
     * stays in the list until completeOperation removes it.
     */
    private static List<Operation> ms_operationQueue = new ArrayList<Operation>();
    /**
     * True only after a successful setup; while false, addOperation only queues and
     * completeOperation ignores completions.
     */
    private static boolean ms_ready = false;
    /**
     * Set by shutdown and cleared by setup; while set, no queued operation starts, and a queue
     * found empty triggers shutdown.
     */
    private static boolean ms_suspended = false;
    /**
     * True between startSetup and its callback, and shutdown will not dispose the helper during
     * that window.
     */
    private static boolean ms_initializing = false;

    /**
     * Can be called again after shutdown: it always stores the new activity and request code and
     * clears suspension, but only builds a helper and starts setup when none exists, so a helper
     * kept alive by a busy queue is reused.
     */
    public synchronized static void setup(GameActivity activity, int requestCode)
    {
        debugLog("setup (initialized: " + ((ms_helper == null) ? 0 : 1) + ")");

        ms_activity = activity;
        ms_requestCode = requestCode;
        ms_suspended = false;

        if (ms_helper == null)
        {
            ms_helper = new IabHelper(ms_activity, null);
            ms_helper.enableDebugLogging(false);

            ms_available = true;
            // Marked before startSetup so that a shutdown arriving while setup runs leaves the
            // helper in place.
            ms_initializing = true;
            ms_helper.startSetup(new IabHelper.OnIabSetupFinishedListener()
            {
                public void onIabSetupFinished(IabResult result)
                {
                    // onSetupComplete takes the class lock before it changes any state.
                    onSetupComplete(result.isSuccess());
                }
            });
        }
    }

    /**
     * When the queue is empty and no setup is pending, disposes the helper and clears ready so a
     * later setup starts afresh; otherwise it only sets the suspended flag, which
     * performNextOperationInternal checks to call shutdown again once the queue is empty.
     */
    public synchronized static void shutdown()
    {
        if ((ms_operationQueue.size() == 0) && !ms_initializing)
        {
            debugLog("shutdown (queue empty)");

            if (ms_helper != null)
            {
                ms_helper.dispose();
                ms_helper = null;
            }

            ms_ready = false;
        }
        else
        {
            debugLog("shutdown (queue not empty)");
        }

        // Set in both branches; in the busy branch it keeps further queued operations from
        // starting, so only the one already running finishes.
        ms_suspended = true;
    }

    synchronized static public boolean isAvailable()
    {
        return ms_available;
    }

    /**
     * Each request method only queues an operation; the work runs later on the UI thread, and
     * results come back through GameActivity.Jni callbacks posted to the render view's queue.
     */
    synchronized static public void retrieveProductPrices(Set<String> productIds)
    {
        addOperation(new RetrieveProductPricesOperation(productIds));
    }

    /**
     * The transactionId is passed as the final launchPurchaseFlow argument, and completePurchase
     * later looks for a purchase whose developer payload equals the id it is given.
     */
    synchronized static public void initiatePurchase(String transactionId, String productId)
    {
        addOperation(new InitiatePurchaseOperation(transactionId, productId));
    }

    /**
     * Consumes the owned purchase whose developer payload equals transactionId and sends no
     * callback to the game.
     */
    synchronized static public void completePurchase(String transactionId)
    {
        addOperation(new CompletePurchaseOperation(transactionId));
    }

    /**
     * Hands the activity result to the helper as is; nothing here checks requestCode, and with no
     * helper the result is dropped.
     */
    synchronized static public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (ms_helper != null)
        {
            ms_helper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private static void debugLog(String str)
    {
        if (ms_debugLog)
        {
            Log.i(ms_packageName, str);
        }
    }

    /**
     * Starts work only when ready and the new operation is alone in the queue; otherwise a head is
     * already running and its completion will chain to the rest. For example, with one operation
     * running, adding a second gives size 2, so nothing starts; when the first completes, removal
     * leaves size 1 and the second runs.
     */
    private synchronized static void addOperation(Operation o)
    {
        ms_operationQueue.add(o);
        if (ms_ready && (ms_operationQueue.size() == 1))
        {
            performNextOperation();
        }
    }

    /**
     * Reached once per operation through Operation.onOperationComplete, usually from a helper
     * listener.
     */
    private synchronized static void completeOperation(final List<Runnable> resultActions)
    {
        debugLog("completeOperation");

        // When not ready, the completion is ignored and the head stays in the queue.
        if (ms_ready)
        {
            if (resultActions != null)
            {
                // All result actions run in one posted event, in list order, through the render
                // view's event queue rather than on the calling thread.
                ms_activity.getRenderView().queueEvent(new Runnable()
                {
                    public void run()
                    {
                        for (Runnable r : resultActions)
                        {
                            r.run();
                        }
                    }
                });
            }

            // The head is the operation that just finished, since only index 0 is ever run.
            ms_operationQueue.remove(0);
            // Scheduled even when the queue is now empty, so a suspended service still reaches its
            // deferred shutdown.
            performNextOperation();
        }
    }

    /**
     * Posts rather than running inline, so operations start on the UI thread after the current
     * call has returned and released the class lock.
     */
    private synchronized static void performNextOperation()
    {
        ms_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                performNextOperationInternal();
            }
        });
    }

    /**
     * Checks state again at run time, since setup, shutdown or another completion may have changed
     * it after the post.
     */
    private synchronized static void performNextOperationInternal()
    {
        // A null helper means shutdown already disposed it, so nothing starts.
        if (ms_helper != null)
        {
            if ((ms_operationQueue.size() > 0) && !ms_suspended)
            {
                Operation o = ms_operationQueue.get(0);
                debugLog("performOperation");
                // run returns once the helper call is started; the head stays queued until its
                // listener completes it.
                o.run();
            }
            else if ((ms_operationQueue.size() == 0) && ms_suspended)
            {
                // Deferred shutdown: shutdown was asked for while busy and the queue has now
                // drained.
                shutdown();
            }
        }
    }

    /**
     * On failure, ready stays false and the helper is kept, so queued and later operations never
     * run and isAvailable turns false; on success, the head is started if requests arrived during
     * setup.
     */
    private synchronized static void onSetupComplete(boolean success)
    {
        debugLog(success ? "setup success" : "setup failure");

        ms_initializing = false;
        ms_available = success;
        ms_ready = success;

        if (success)
        {
            if (ms_operationQueue.size() > 0)
            {
                performNextOperation();
            }
        }
    }

    /**
     * One queued billing request: run starts asynchronous helper work, and its listener calls
     * onOperationComplete when the work is done.
     */
    private static abstract class Operation
    {
        /**
         * Guards against a second completion, which would otherwise remove the next queued
         * operation without running it.
         */
        private boolean m_done = false;

        public abstract void run();

        protected void onOperationComplete(final List<Runnable> resultActions)
        {
            if (!m_done)
            {
                m_done = true;
                completeOperation(resultActions);
            }
        }
    }

    private static class RetrieveProductPricesOperation extends Operation
    {
        private Set<String> m_productIds;

        public RetrieveProductPricesOperation(Set<String> productIds)
        {
            m_productIds = productIds;
        }

        @Override
        public void run()
        {
            debugLog("RetrieveProductPrices: queryInventoryAsync begin");

            // The helper call takes a List, so the requested Set is copied; the original set is
            // still iterated below to look up details.
            List<String> productIds = new ArrayList<String>(m_productIds);
            // Both the SKU details and the owned purchases are read from the inventory this query
            // returns.
            ms_helper.queryInventoryAsync(true,
                                          productIds,
                                          new IabHelper.QueryInventoryFinishedListener()
                                                        {
                                                            @Override
                                                            public void onQueryInventoryFinished(IabResult result, Inventory inv)
                                                            {
                                                                debugLog("RetrieveProductPrices: queryInventoryAsync complete");

                                                                // Only ids with details in the inventory get a
                                                                // Product, so the list can be shorter than the
                                                                // request, and it stays empty when inv is null;
                                                                // result itself is not checked.
                                                                List<Product> prices = new ArrayList<Product>();
                                                                if (inv != null)
                                                                {
                                                                    for (String productId : m_productIds)
                                                                    {
                                                                        SkuDetails skuDetails = inv.getSkuDetails(productId);
                                                                        if (skuDetails != null)
                                                                        {
                                                                            String price = skuDetails.getPrice();
                                                                            prices.add(new Product(productId, price));

                                                                            debugLog("  pid:" + productId + " price:" + price);
                                                                        }
                                                                    }
                                                                }

                                                                List<Runnable> resultActions = new ArrayList<Runnable>();

                                                                final List<Product> finalPrices = prices;
                                                                // The price list is always delivered first, even
                                                                // when empty.
                                                                resultActions.add(new Runnable()
                                                                {
                                                                    public void run()
                                                                    {
                                                                        GameActivity.Jni.onInAppPurchaseSkusReceived(new ProductList(finalPrices));
                                                                    }
                                                                });

                                                                if (inv != null)
                                                                {
                                                                    // Each purchase still owned is reported again as a
                                                                    // success after the price list, with its developer
                                                                    // payload as the transaction id.
                                                                    for (Purchase purchase : inv.getAllPurchases())
                                                                    {
                                                                        final String transactionId = purchase.getDeveloperPayload();
                                                                        final String productId = purchase.getSku();
                                                                        final String transactionReceipt = purchase.getOriginalJson();
                                                                        final String receiptSignature = purchase.getSignature();

                                                                        debugLog("unconsumed purchase: " + transactionId + " sig=" + receiptSignature);

                                                                        resultActions.add(new Runnable()
                                                                        {
                                                                            public void run()
                                                                            {
                                                                                GameActivity.Jni.onInAppPurchaseSuccess(transactionId, productId, transactionReceipt, receiptSignature);
                                                                            }
                                                                        });
                                                                    }
                                                                }

                                                                // Completes whether or not the query succeeded.
                                                                onOperationComplete(resultActions);
                                                            }
                                                        });
        }
    }

    private static class InitiatePurchaseOperation extends Operation
    {
        private String m_transactionId;
        private String m_productId;

        public InitiatePurchaseOperation(String transactionId, String productId)
        {
            m_transactionId = transactionId;
            m_productId = productId;
        }

        @Override
        public void run()
        {
            debugLog("purchase begin, tid=" + m_transactionId + " pid=" + m_productId);
            // The outcome of the purchase flow arrives in the listener below.
            ms_helper.launchPurchaseFlow(ms_activity,
                                         m_productId,
                                         ms_requestCode,
                                         new IabHelper.OnIabPurchaseFinishedListener()
                                         {
                                             @Override
                                             public void onIabPurchaseFinished(IabResult result, Purchase purchase)
                                             {
                                                 List<Runnable> resultActions = new ArrayList<Runnable>();

                                                 if (result.isSuccess())
                                                 {
                                                     // Success reports the transaction id and SKU read
                                                     // from the returned purchase, not the requested
                                                     // ones.
                                                     final String transactionId = purchase.getDeveloperPayload();
                                                     final String productId = purchase.getSku();
                                                     final String transactionReceipt = purchase.getOriginalJson();
                                                     final String receiptSignature = purchase.getSignature();

                                                     debugLog("purchase success, tid=" + transactionId + " pid=" + productId + " receipt=" + transactionReceipt + " sig=" + receiptSignature);
                                                     resultActions.add(new Runnable()
                                                     {
                                                         public void run()
                                                         {
                                                             GameActivity.Jni.onInAppPurchaseSuccess(transactionId, productId, transactionReceipt, receiptSignature);
                                                         }
                                                     });
                                                 }
                                                 else
                                                 {
                                                     debugLog("purchase failure, tid=" + m_transactionId + " pid=" + m_productId + " result=" + result.getMessage());

                                                     byte[] utf8Text = null;
                                                     // A purchase the user cancelled passes on no error text
                                                     if (result.getResponse() != IabHelper.IABHELPER_USER_CANCELLED)
                                                     {
                                                         try
                                                         {
                                                             utf8Text = result.getMessage().getBytes("UTF-8");
                                                         }
                                                         catch (UnsupportedEncodingException exception)
                                                         {
                                                             Log.w(ms_packageName,
                                                                   "Unable to convert string to utf-8 encoded bytes; falling back to default encoding: " + exception.toString());
                                                             utf8Text = result.getMessage().getBytes();
                                                         }
                                                     }

                                                     final byte[] errorString = utf8Text;
                                                     resultActions.add(new Runnable()
                                                     {
                                                         public void run()
                                                         {
                                                             // Failure reports the requested product id rather
                                                             // than one read from a purchase.
                                                             GameActivity.Jni.onInAppPurchaseFailure(m_productId, errorString);
                                                         }
                                                     });
                                                 }

                                                 // Completes on success and failure alike, so the
                                                 // queue moves on after any outcome.
                                                 onOperationComplete(resultActions);
                                             }
                                         },
                                         m_transactionId);
        }
    }

    private static class CompletePurchaseOperation extends Operation
    {
        private String m_transactionId;

        public CompletePurchaseOperation(String transactionId)
        {
            m_transactionId = transactionId;
        }

        @Override
        public void run()
        {
            // Reads the purchases in the inventory, then consumes the first one whose developer
            // payload equals m_transactionId.
            ms_helper.queryInventoryAsync(false,
                                          null,
                                          new IabHelper.QueryInventoryFinishedListener()
                                                        {
                                                            @Override
                                                            public void onQueryInventoryFinished(IabResult result, Inventory inv)
                                                            {
                                                                debugLog("query inventory finished (completePurchase)");
                                                                if (inv != null)
                                                                {
                                                                    List<Purchase> purchases = inv.getAllPurchases();
                                                                    for (Purchase purchase : purchases)
                                                                    {
                                                                        // Only the first match is consumed, and the
                                                                        // comparison is exact and case-sensitive.
                                                                        if (purchase.getDeveloperPayload().equals(m_transactionId))
                                                                        {
                                                                            if (ms_helper != null)
                                                                            {
                                                                                // Completion is left to the consume listener, which
                                                                                // completes the operation after a successful or
                                                                                // failed consume alike.
                                                                                ms_helper.consumeAsync(purchase,
                                                                                                       new IabHelper.OnConsumeFinishedListener()
                                                                                                                     {
                                                                                                                         @Override
                                                                                                                         public void onConsumeFinished(Purchase purchase, IabResult result)
                                                                                                                         {
                                                                                                                             if (result.isSuccess())
                                                                                                                             {
                                                                                                                                 debugLog("consume success, tid=" + m_transactionId);
                                                                                                                             }
                                                                                                                             else
                                                                                                                             {
                                                                                                                                 debugLog("consume failure, tid=" + m_transactionId + " err=" + result.getMessage());
                                                                                                                             }

                                                                                                                             onOperationComplete(null);
                                                                                                                         }
                                                                                                                     });
                                                                            }

                                                                            // Returning skips the completion below, so once
                                                                            // consumeAsync has started, the operation completes
                                                                            // only from its listener.
                                                                            return;
                                                                        }
                                                                    }
                                                                }

                                                                // No inventory or no matching purchase: the
                                                                // operation completes with no result actions, so the
                                                                // game receives no callback.
                                                                onOperationComplete(null);
                                                            }
                                                        });
        }
    }
}
