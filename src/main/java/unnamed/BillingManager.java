package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Registry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.channels.ClosedSendChannelException;

import org.json.JSONObject;

// Several unrelated roles share this class; what each field holds depends on the constructor used.
public final class BillingManager implements Releasable {
    public static BillingManager instance;
    public static final SchedulerType DEFAULT_FACTORY = new SchedulerType(10);
    public static final NoOpLoader EMPTY_LOADER = new NoOpLoader(2);
    public final Object first;
    public Object second;
    public final Object third;
    public Object fourth;

    public BillingManager(BillingManager parent, TokenConnection interpreter) {
        third = new HashMap<>();
        fourth = new HashMap<>();
        this.first = parent;
        this.second = interpreter;
    }

    public BillingManager() {
        first = new SmallArrayMap();
        second = new SparseArray<>();
        third = new LongSparseMap();
        fourth = new SmallArrayMap();
    }

    public BillingManager(ScopeHandle scope, CompletionCallback onComplete, MessageConsumer consumer) {
        this.first = scope;
        this.second = consumer;
        third = AppHelpers.createChannel(Integer.MAX_VALUE, 0, 6);
        fourth = new AtomicInteger(0);
        JobHandle job = (JobHandle) scope.getCoroutineContext().get(PoolHolder.JOB_KEY);
        if (job != null) {
            ActorCompletionHandler handler = new ActorCompletionHandler(onComplete, this);
            ((JobSupportImpl) job).invokeOnCompletion(false, true, handler);
        }
    }

    public BillingManager(ListPool pool) {
        SchedulerType factory = BillingManager.DEFAULT_FACTORY;
        first = new ArrayList<>();
        third = new HashSet<>();
        this.fourth = pool;
        second = factory;
    }

    public BillingManager(CacheWorker cacheWorker, PriorityBlockingQueue networkQueue, ResponseDispatcher delivery) {
        first = new HashMap<>();
        this.second = delivery;
        this.third = cacheWorker;
        this.fourth = networkQueue;
    }

    public BillingManager(Typeface typeface, EmojiMetadataTable metadata) {
        this.fourth = typeface;
        this.first = metadata;
        third = new EmojiNode(1024);
        int listOffset = metadata.offset(6);
        int length;
        if (listOffset != 0) {
            int vectorPosition = listOffset + metadata.position;
            int vectorStart = ((ByteBuffer) metadata.buffer).getInt(vectorPosition) + vectorPosition;
            length = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
        } else {
            length = 0;
        }
        second = new char[length * 2];
        int countOffset = metadata.offset(6);
        int count;
        if (countOffset != 0) {
            int vectorPosition = countOffset + metadata.position;
            int vectorStart = ((ByteBuffer) metadata.buffer).getInt(vectorPosition) + vectorPosition;
            count = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int index = 0; index < count; index++) {
            EmojiEntry entry = new EmojiEntry(this, index);
            EmojiMetadataItem item = entry.metadataItem();
            int idOffset = item.offset(4);
            int codepoint = idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0;
            int charIndex = index * 2;
            Character.toChars(codepoint, (char[]) second, charIndex);
            Checks.checkArgument(entry.codepointsLength() > 0, "invalid metadata codepoint length");
            int lastIndex = entry.codepointsLength() - 1;
            ((EmojiNode) third).put(entry, 0, lastIndex);
        }
    }

    public BillingManager(Context context) {
        third = new Handler(Looper.getMainLooper());
        first = context.getApplicationContext();
        createBillingClient();
    }

    public BillingManager(FragmentAnimationLoader signal, FragmentTransition operation, View view, ViewGroup container) {
        this.first = view;
        this.second = container;
        this.third = signal;
        this.fourth = operation;
    }

    public static String getFormattedPrice(Request2 request2) {
        if (request2 == null) {
            return "";
        }
        if (request2.getOneTimeOffer() != null) {
            return request2.getOneTimeOffer().formattedPrice;
        }
        SubscriptionOffer offer = getFirstSubscriptionOffer(request2);
        if (offer == null) {
            return "";
        }
        ArrayList phases = offer.pricingPhases.phases;
        if (phases.isEmpty()) {
            return "";
        }
        return ((PriceInfo) StringUtils.fromEnd(1, phases)).formattedPrice;
    }

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    public static SubscriptionOffer getFirstSubscriptionOffer(Request2 request2) {
        if (request2 == null) {
            return null;
        }
        List offers = request2.offers;
        if (offers != null && !offers.isEmpty()) {
            return (SubscriptionOffer) offers.get(0);
        }
        return null;
    }

    public void assign(String varName, RequestData requestData) {
        BillingManager scope;
        BillingManager parent;
        for (scope = this; !((HashMap) scope.third).containsKey(varName); scope = parent) {
            parent = (BillingManager) scope.first;
            if (parent == null || !parent.isDefined(varName)) {
                break;
            }
        }
        if (!((HashMap) scope.fourth).containsKey(varName)) {
            HashMap values = (HashMap) scope.third;
            if (requestData == null) {
                values.remove(varName);
                return;
            }
            values.put(varName, requestData);
        }
    }

    public ModelDataLoader buildEntry(LoaderEntry entry) {
        return entry.factory.create(this);
    }

    public synchronized ModelDataLoader build(Class modelClass, Class dataClass) {
        try {
            ArrayList loaders = new ArrayList<>();
            Iterator it = ((ArrayList) first).iterator();
            boolean skippedInUse = false;
            while (it.hasNext()) {
                LoaderEntry entry = (LoaderEntry) it.next();
                if (((HashSet) this.third).contains(entry)) {
                    skippedInUse = true;
                    continue;
                }
                if (entry.modelClass.isAssignableFrom(modelClass) && entry.dataClass.isAssignableFrom(dataClass)) {
                    ((HashSet) this.third).add(entry);
                    loaders.add(buildEntry(entry));
                    ((HashSet) this.third).remove(entry);
                }
            }
            if (loaders.size() > 1) {
                ObjectPool pool = (ObjectPool) this.fourth;
                return new CompositeLoader(loaders, 1, pool);
            }
            if (loaders.size() == 1) {
                return (ModelDataLoader) loaders.get(0);
            }
            if (!skippedInUse) {
                throw new Registry.NoModelLoaderAvailableException("Failed to find any ModelLoaders for model: " + modelClass
                        + " and data: " + dataClass);
            }
            return EMPTY_LOADER;
        } catch (Throwable th) {
            ((HashSet) this.third).clear();
            throw th;
        }
    }

    public synchronized ArrayList build(Class modelClass) {
        try {
            ArrayList loaders = new ArrayList<>();
            for (LoaderEntry entry : (ArrayList<LoaderEntry>) first) {
                if (((HashSet) this.third).contains(entry) || !entry.modelClass.isAssignableFrom(modelClass)) {
                    continue;
                }
                ((HashSet) this.third).add(entry);
                loaders.add(entry.factory.create(this));
                ((HashSet) this.third).remove(entry);
            }
            return loaders;
        } catch (Throwable th) {
            ((HashSet) this.third).clear();
            throw th;
        }
    }

    public void checkEntitlement(EntitlementCallback callback) {
        resolveWhenReady(callback == null ? null : new CallbackAdapter(6, callback));
    }

    public synchronized ArrayList getDataClasses(Class modelClass) {
        ArrayList dataClasses = new ArrayList<>();
        for (LoaderEntry entry : (ArrayList<LoaderEntry>) first) {
            if (!dataClasses.contains(entry.dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                dataClasses.add(entry.dataClass);
            }
        }
        return dataClasses;
    }

    public void createBillingClient() {
        SchedulerType pendingParams = new SchedulerType(13);
        Context context = (Context) this.first;
        ClientBuilder builder = new ClientBuilder(context);
        builder.listener = new CallbackAdapter(3, this);
        builder.pendingParams = pendingParams;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((CallbackAdapter) builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((SchedulerType) builder.pendingParams == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        BillingServiceHolder client;
        if ((CallbackAdapter) builder.listener != null) {
            SchedulerType params = (SchedulerType) builder.pendingParams;
            CallbackAdapter listener = (CallbackAdapter) builder.listener;
            client = builder.useExtendedClient()
                    ? new ExtendedBillingService(params, context, listener, builder)
                    : new BillingServiceHolder(params, context, listener, builder);
        } else {
            SchedulerType params = (SchedulerType) builder.pendingParams;
            client = builder.useExtendedClient()
                    ? new ExtendedBillingService(params, context, builder)
                    : new BillingServiceHolder(params, context, builder);
        }
        this.second = client;
    }

    public synchronized boolean addToWaitingRequests(NetworkRequest request) {
        String cacheKey = request.getCacheKey();
        if (((HashMap) this.first).containsKey(cacheKey)) {
            List list = (List) ((HashMap) this.first).get(cacheKey);
            if (list == null) {
                list = new ArrayList<>();
            }
            request.addMarker("waiting-for-response");
            list.add(request);
            ((HashMap) this.first).put(cacheKey, list);
            if (RequestLog.enabled) {
                RequestLog.verbose("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
            }
            return true;
        }
        ((HashMap) this.first).put(cacheKey, null);
        synchronized (request.lock) {
            request.requestListener = this;
        }
        if (RequestLog.enabled) {
            RequestLog.verbose("new request, sending to network %s", cacheKey);
        }
        return false;
    }

    @Override
    public void finish() {
        View view = (View) this.first;
        view.clearAnimation();
        ((ViewGroup) this.second).endViewTransition(view);
        ((FragmentAnimationLoader) this.third).complete();
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animation from operation " + ((FragmentTransition) this.fourth) + " has been cancelled.");
        }
    }

    public void send(ActorMessage message) {
        try {
            Object result = ((ChannelSegmentNode) this.third).trySend(message);
            boolean closed = result instanceof ClosedCause;
            Throwable th = null;
            if (closed) {
                ClosedCause closedCause;
                if (result instanceof ClosedCause) {
                    closedCause = (ClosedCause) result;
                } else {
                    closedCause = null;
                }
                if (closedCause != null) {
                    th = closedCause.cause;
                }
                throw th == null ? new ClosedSendChannelException("Channel was closed normally") : th;
            }
            if (result instanceof ResultFailure) {
                throw new IllegalStateException("Check failed.".toString());
            }
            if (((AtomicInteger) this.fourth).getAndIncrement() == 0) {
                ConsumeLoop loop = new ConsumeLoop(this, null);
                LocaleUtil.launch((ScopeHandle) this.first, loop);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public synchronized void onRequestFinished(NetworkRequest request) {
        String cacheKey = request.getCacheKey();
        List list = (List) ((HashMap) this.first).remove(cacheKey);
        if (list != null && !list.isEmpty()) {
            if (RequestLog.enabled) {
                RequestLog.debug("%d waiting requests for cacheKey=%s; resend to network", list.size(), cacheKey);
            }
            NetworkRequest networkRequest = (NetworkRequest) list.remove(0);
            ((HashMap) this.first).put(cacheKey, list);
            synchronized (networkRequest.lock) {
                networkRequest.requestListener = this;
            }
            if ((CacheWorker) this.third != null) {
                BlockingQueue queue = (BlockingQueue) this.fourth;
                if (queue != null) {
                    try {
                        queue.put(networkRequest);
                    } catch (InterruptedException e4) {
                        RequestLog.error("Couldn't add request to queue. %s", e4.toString());
                        Thread.currentThread().interrupt();
                        ((CacheWorker) this.third).quit();
                    }
                }
            }
        }
    }

    public void queryProductDetails(String str, String str2, DispatchHolder dispatchHolder) {
        TurnResult turnResult = new TurnResult();
        turnResult.productId = str;
        turnResult.productType = str2;
        if ("first_party".equals(str2)) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        if (turnResult.productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        QueryProduct product = new QueryProduct(turnResult);
        SingletonList products = new SingletonList(product);
        WidgetClickListener widgetClickListener = new WidgetClickListener();
        if (products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet hashSet = new HashSet<>();
        ListCursor cursor = products.itemIterator();
        while (true) {
            SingleItemIterator iterator = (SingleItemIterator) cursor;
            if (iterator.consumed) {
                break;
            }
            QueryProduct item = (QueryProduct) iterator.next();
            if (!"play_pass_subs".equals(item.productType)) {
                hashSet.add(item.productType);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        if ((widgetClickListener.productList = ImmutableSeq.copyOf(products)) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        TaggedHolder taggedHolder = new TaggedHolder(widgetClickListener);
        ((BillingServiceHolder) this.second).queryProductDetailsAsync(taggedHolder, new CursorRowMapper(dispatchHolder, str, str2, 0));
    }

    public void queryOffers(TaggedHolder callback) {
        Request2[] results = new Request2[2];
        boolean[] done = new boolean[2];
        boolean[] reported = new boolean[1];
        OfferCollector collector = new OfferCollector(done, reported, callback, results, 0);
        queryProductDetails("jarvis.prime.upgrade", "inapp", new DispatchHolder(this, results, done, collector, 0));
        queryProductDetails("jarvis.yearly.prime", "subs", new DispatchHolder(this, results, done, collector, 1));
    }

    public void resolveWhenReady(CallbackAdapter callback) {
        BillingServiceHolder billingServiceHolder = (BillingServiceHolder) this.second;
        if (billingServiceHolder != null && billingServiceHolder.isReady()) {
            resolveEntitlement(callback);
            return;
        }
        Log.d("BillingManager", "Client not ready, attempting connection...");
        connectThen(new InsetsAnimationBounds(this, 3, callback));
    }

    public void resolveEntitlement(CallbackAdapter callback) {
        Log.d("BillingManager", "Resolving entitlement (INAPP + SUBS)...");
        boolean[] doneFlags = new boolean[2];
        boolean[] ownedFlags = new boolean[2];
        boolean[] okFlags = new boolean[2];
        boolean[] reportedFlag = new boolean[1];
        EntitlementResolver resolver = new EntitlementResolver(this, doneFlags, reportedFlag, ownedFlags, okFlags, callback);
        BillingServiceHolder billingServiceHolder = (BillingServiceHolder) this.second;
        PurchasesQueryCallback inappCallback = new PurchasesQueryCallback(this, ownedFlags, okFlags, doneFlags, resolver, 0);
        if (BillingServiceHolder.submit(new PurchasesQueryTask(billingServiceHolder, inappCallback, "inapp"), 30000L, new ActionRunnable2(billingServiceHolder, 19, inappCallback), billingServiceHolder.getHandler(), billingServiceHolder.getExecutor()) == null) {
            ResponseCode responseCode = billingServiceHolder.getCurrentError();
            billingServiceHolder.logFailure(25, 9, responseCode);
            inappCallback.onResult(responseCode, RegularSeq.EMPTY);
        }
        BillingServiceHolder billingServiceHolder2 = (BillingServiceHolder) this.second;
        PurchasesQueryCallback subsCallback = new PurchasesQueryCallback(this, ownedFlags, okFlags, doneFlags, resolver, 1);
        if (BillingServiceHolder.submit(new PurchasesQueryTask(billingServiceHolder2, subsCallback, "subs"), 30000L, new ActionRunnable2(billingServiceHolder2, 19, subsCallback), billingServiceHolder2.getHandler(), billingServiceHolder2.getExecutor()) == null) {
            ResponseCode responseCode2 = billingServiceHolder2.getCurrentError();
            billingServiceHolder2.logFailure(25, 9, responseCode2);
            subsCallback.onResult(responseCode2, RegularSeq.EMPTY);
        }
    }

    public boolean hasActivePurchase(List list, String str, String str2) {
        if (list != null && !list.isEmpty()) {
            for (PurchaseRecord purchase : (List<PurchaseRecord>) list) {
                if (!purchase.getProductIds().contains(str)) {
                    continue;
                }
                JSONObject jSONObject = purchase.jsonObject;
                // State 4 marks a pending purchase
                if ((jSONObject.optInt("purchaseState", 1) != 4 ? 1 : 2) != 1) {
                    continue;
                }
                if (!jSONObject.optBoolean("acknowledged", true)) {
                    String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                    if (optString == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    SentinelState sentinelState = new SentinelState();
                    sentinelState.value = optString;
                    ((BillingServiceHolder) this.second).acknowledgePurchase(sentinelState, new CallbackAdapter(5, purchase));
                }
                return true;
            }
            return false;
        }
        Log.d("BillingManager", str2.concat(" query OK, no purchases"));
        return false;
    }

    public void setPremium(boolean premium) {
        Context context = (Context) this.first;
        if (!premium && "com.example.launcher.prime".equals(context.getPackageName())) {
            premium = true;
        }
        if (PrefsHelper.isPremium(context) != premium) {
            StringUtils.putBoolean(context, "jarvis_prime", premium);
            if (!premium) {
                Log.d("BillingManager", "Premium status revoked.");
            }
        }
    }

    public void connectThen(ResultCallback2 resultCallback2) {
        if ((BillingServiceHolder) this.second == null) {
            createBillingClient();
        }
        if (((BillingServiceHolder) this.second).isReady()) {
            resultCallback2.onConnected();
            return;
        }
        BillingServiceHolder billingServiceHolder = (BillingServiceHolder) this.second;
        ReflectArg reflectArg = new ReflectArg();
        reflectArg.manager = this;
        reflectArg.callback = resultCallback2;
        billingServiceHolder.startConnection(reflectArg);
    }

    public BillingManager createChild() {
        return new BillingManager(this, (TokenConnection) this.second);
    }

    public RequestData lookup(String str) {
        BillingManager billingManager = this;
        do {
            if (((HashMap) billingManager.third).containsKey(str)) {
                return (RequestData) ((HashMap) billingManager.third).get(str);
            }
            billingManager = (BillingManager) billingManager.first;
        } while (billingManager != null);
        throw new IllegalArgumentException(StringUtils.concat(str, " is not defined"));
    }

    public RequestData evaluate(StatementList statements) {
        RequestData result = RequestData.UNDEFINED;
        Iterator it = statements.indices();
        while (it.hasNext()) {
            RequestData statement = statements.get((Integer) it.next());
            result = ((TokenConnection) this.second).evaluate(this, statement);
            if (result instanceof ControlSignal) {
                break;
            }
        }
        return result;
    }

    public RequestData evaluateNode(RequestData node) {
        return ((TokenConnection) this.second).evaluate(this, node);
    }

    public void define(String str, RequestData requestData) {
        if (!((HashMap) this.fourth).containsKey(str)) {
            HashMap values = (HashMap) this.third;
            if (requestData == null) {
                values.remove(str);
                return;
            }
            values.put(str, requestData);
        }
    }

    public boolean isDefined(String str) {
        BillingManager billingManager = this;
        do {
            if (((HashMap) billingManager.third).containsKey(str)) {
                return true;
            }
            billingManager = (BillingManager) billingManager.first;
        } while (billingManager != null);
        return false;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
