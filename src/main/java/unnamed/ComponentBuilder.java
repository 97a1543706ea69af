/*
 * Holds a set of untyped fields that serve two roles. As an event builder, the fields collect
 * event properties, and build checks the required ones and casts them into an EventInternal. As a
 * registry front end, the same fields hold registry objects: transportName holds a
 * TokenConnection; sourceName, sequence and eventMillis hold HandlerRegistry objects; code holds a
 * ReflectArg; encodedPayload holds a TimeCycleCurve; and uptimeMillis holds a ParserRegistry. Each
 * registration appends to its registry while holding that registry's lock. Model-loader lookups
 * cache one list per model class, which appendModelLoader clears.
 */
package unnamed;

import com.bumptech.glide.Registry$NoImageHeaderParserException;
import com.bumptech.glide.Registry$NoModelLoaderAvailableException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ComponentBuilder {
    public Object transportName;
    public Object sourceName;
    public Object code;
    public Object sequence;
    public Object encodedPayload;
    public Object eventMillis;
    public Object uptimeMillis;
    public Object autoMetadata;
    public Object sourceBytes;
    public Object rawBytes;

    /**
     * autoMetadata must already hold a map; calling this before it is set throws
     * IllegalStateException instead of creating one.
     */
    public void putAutoMetadata(final String key, final String value) {
        final Map map = (Map) this.autoMetadata;
        if (map != null) {
            map.put(key, value);
            return;
        }
        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }

    /**
     * Entries are appended under the registry's lock, so they keep registration order and
     * concurrent calls don't interleave inside the list.
     */
    public void registerEncoder(final Class clazz, final FileEncoder fileEncoder) {
        final HandlerRegistry handlerRegistry = (HandlerRegistry) this.sourceName;
        synchronized (handlerRegistry) {
            handlerRegistry.items.add(new EncoderEntry(clazz, fileEncoder));
        }
    }

    public void registerDecoder(final Class clazz, final HandlerType handlerType) {
        final HandlerRegistry handlerRegistry = (HandlerRegistry) this.sequence;
        synchronized (handlerRegistry) {
            handlerRegistry.items.add(new Registration(clazz, handlerType));
        }
    }

    /**
     * The lock on the connection is taken before the lock on the billing object. After the append,
     * the per-class cache is cleared so the next getModelLoaders call rebuilds its lists and
     * includes the new loader.
     */
    public void appendModelLoader(final Class clazz, final Class clazz2, final ComponentFactory2 componentFactory2) {
        final TokenConnection tokenConnection = (TokenConnection) this.transportName;
        synchronized (tokenConnection) {
            final BillingManager billing = (BillingManager) tokenConnection.billing;
            synchronized (billing) {
                final LoaderEntry loaderEntry = new LoaderEntry(clazz, clazz2, componentFactory2);
                final ArrayList list = (ArrayList) billing.entries;
                list.add(list.size(), loaderEntry);
            }
            ((TimeCycleCurve) tokenConnection.cache).map.clear();
        }
    }

    public void registerBucketEncoder(final String key, final Class clazz, final Class clazz2, final BucketEncoder bucketEncoder) {
        final ReflectArg reflectArg = (ReflectArg) this.code;
        synchronized (reflectArg) {
            // Entries are grouped by key, and each new encoder goes to the end of the list that
            // getOrCreate returns for that key.
            final ArrayList orCreate = reflectArg.getOrCreate(key);
            final BucketEncoderEntry e = new BucketEncoderEntry(clazz, clazz2, bucketEncoder);
            orCreate.add(e);
        }
    }

    /**
     * Builds the missing-property message one name at a time, each with a leading space. For
     * example, if only encodedPayload and uptimeMillis are null, the message is "Missing required
     * properties: encodedPayload uptimeMillis". code, sequence, sourceName, sourceBytes and
     * rawBytes are optional and may stay null.
     */
    public EventInternal build() {
        String string;
        if (this.transportName == null) {
            string = " transportName";
        }
        else {
            string = "";
        }
        String append = string;
        if (this.encodedPayload == null) {
            append = string.concat(" encodedPayload");
        }
        String s = append;
        if (this.eventMillis == null) {
            s = StringUtils.append(append, " eventMillis");
        }
        String s2 = s;
        if (this.uptimeMillis == null) {
            s2 = StringUtils.append(s, " uptimeMillis");
        }
        String s3 = s2;
        if (this.autoMetadata == null) {
            s3 = StringUtils.append(s2, " autoMetadata");
        }
        // An empty string means every required field is set; the casts below then need
        // transportName to be a String, the two time fields to be Long and autoMetadata to be a
        // Map.
        if (s3.isEmpty()) {
            final EventInternal eventInternal = new EventInternal((String) this.transportName, (Integer) this.code, (EncodedPayload) this.encodedPayload, (Long) this.eventMillis, (Long) this.uptimeMillis, (Map)this.autoMetadata, (Integer) this.sequence, (String) this.sourceName, (byte[]) this.sourceBytes, (byte[]) this.rawBytes);
            return eventInternal;
        }
        throw new IllegalStateException("Missing required properties:".concat(s3));
    }

    public ArrayList getImageHeaderParsers() {
        final ParserRegistry parserRegistry = (ParserRegistry) this.uptimeMillis;
        ArrayList list;
        synchronized (parserRegistry) {
            list = (ArrayList) parserRegistry.target;
        }
        // An empty parser list is treated as a configuration error instead of a normal result.
        if (!list.isEmpty()) {
            return list;
        }
        throw new Registry$NoImageHeaderParserException();
    }

    /**
     * The first lookup for a model class builds its loader list from the billing object and caches
     * it as unmodifiable. A put that returns an older entry while the lock is held means the cache
     * changed unexpectedly, so it throws.
     */
    public List getModelLoaders(final Object o) {
        final TokenConnection tokenConnection = (TokenConnection) this.transportName;
        tokenConnection.getClass();
        final Class<?> class1 = o.getClass();
        List list;
        synchronized (tokenConnection) {
            final ListHolder listHolder = (ListHolder)((TimeCycleCurve) tokenConnection.cache).map.get(class1);
            list = (listHolder == null) ? null : listHolder.items;
            if (list == null) {
                list = Collections.unmodifiableList(((BillingManager) tokenConnection.billing).getLoaders(class1));
                if (((TimeCycleCurve) tokenConnection.cache).map.put(class1, new ListHolder(list)) != null) {
                    throw new IllegalStateException("Already cached loaders for model: " + class1);
                }
            }
        }
        if (!list.isEmpty()) {
            final int size = list.size();
            List emptyList = Collections.emptyList();
            int i = 1;
            // The result list is allocated only at the first loader that handles o, with capacity
            // for the remaining candidates. For example, with 5 loaders and the first match at
            // index 2, the capacity is 3. Until then emptyList is the shared immutable empty list
            // and nothing is added to it.
            for (int j = 0; j < size; ++j) {
                final ModelLoader modelLoader = (ModelLoader) list.get(j);
                if (modelLoader.handles(o)) {
                    if (i != 0) {
                        emptyList = new ArrayList(size - j);
                        i = 0;
                    }
                    emptyList.add(modelLoader);
                }
            }
            // The two failures are reported separately: loaders exist for the class but none
            // accepts this instance, or no loader is registered for the class at all.
            if (!emptyList.isEmpty()) {
                return emptyList;
            }
            final Registry$NoModelLoaderAvailableException ex = new Registry$NoModelLoaderAvailableException("Found ModelLoaders for model class: " + list
                    + ", but none that handle this specific model instance: " + o);
            throw ex;
        }
        else {
            final Registry$NoModelLoaderAvailableException ex2 = new Registry$NoModelLoaderAvailableException("Failed to find any ModelLoaders registered for model class: "
                    + String.valueOf(o.getClass()));
            throw ex2;
        }
    }

    public void registerProvider(final ProviderEntry providerEntry) {
        final TimeCycleCurve timeCycleCurve = (TimeCycleCurve) this.encodedPayload;
        synchronized (timeCycleCurve) {
            // Providers are keyed by getKey(), so registering a second provider with the same key
            // replaces the first.
            timeCycleCurve.map.put(providerEntry.getKey(), providerEntry);
        }
    }

    public void registerResourceDecoder(final Class clazz, final Class clazz2, final ResourceDecoder resourceDecoder) {
        final HandlerRegistry handlerRegistry = (HandlerRegistry) this.eventMillis;
        synchronized (handlerRegistry) {
            final ClassBinding binding = new ClassBinding(clazz, clazz2, resourceDecoder);
            handlerRegistry.items.add(binding);
        }
    }

    public void setEncodedPayload(final EncodedPayload encodedPayload) {
        // A null payload is rejected at once with a NullPointerException, while build only reports
        // fields that were never set.
        if (encodedPayload != null) {
            this.encodedPayload = encodedPayload;
            return;
        }
        throw new NullPointerException("Null encodedPayload");
    }
}
