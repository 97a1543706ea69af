/*
 * Wraps a raw list whose element type depends on use: PriceInfo objects parsed from JSON,
 * SourceEntry items kept ordered by timestamp, Registration items searched by type, or
 * ClassBinding pairs matched against a class. kind is fixed at construction; besides choosing the
 * starting list it only affects toString. The lookup methods cast every element, so a list must
 * hold a single element type.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HandlerRegistry {
    public final int kind;
    public ArrayList items;

    // Parses every object of the array into a PriceInfo.
    public HandlerRegistry(JSONArray jsonArray) {
        // The JSON constructor always uses kind 2; a null array or non-object entries leave an
        // empty list rather than null.
        kind = 2;
        ArrayList arrayList = new ArrayList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    arrayList.add(new PriceInfo(jsonObject));
                }
            }
        }
        this.items = arrayList;
    }

    public HandlerRegistry(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.items = new ArrayList();
                break;
            case 3:
                this.items = new ArrayList();
                break;
            case 4:
                this.items = new ArrayList();
                break;
            default:
                // Kinds other than 1, 3 and 4, including 0, start with a null list that
                // insertSorted and mergeFrom create lazily.
                this.items = null;
                break;
        }
    }

    // Inserts before the first item with a later timestamp.
    public void insertSorted(SourceEntry entry) {
        if (items == null) {
            items = new ArrayList();
        }
        for (int i = 0; i < items.size(); i++) {
            // The strict comparison keeps insertion stable: with timestamps 1, 3, 5, a new entry
            // at 3 goes in at index 2, after the existing 3.
            if (((SourceEntry) items.get(i)).source.timestamp > entry.source.timestamp) {
                items.add(i, entry);
                return;
            }
        }
        items.add(entry);
    }

    public void mergeFrom(HandlerRegistry other) {
        if (other.items == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList(other.items.size());
        }
        ArrayList list = (ArrayList) other.items;
        for (Object obj : list) {
            // Each insertion scans the list from the start, so merging m entries into n takes up
            // to about n times m comparisons.
            insertSorted((SourceEntry) obj);
        }
    }

    /**
     * Requires a non-null list; the first registration in list order whose type equals the given
     * class or is a supertype of it wins.
     */
    public synchronized HandlerType findHandler(Class view) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Registration registration = (Registration) items.get(i);
            if (registration.type.isAssignableFrom(view)) {
                return registration.handler;
            }
        }
        return null;
    }

    public synchronized ArrayList findHandlers(Class view, Class match) {
        ArrayList arrayList = new ArrayList();
        // When match is already assignable from view, the bindings are not consulted and the
        // result holds exactly one element.
        if (match.isAssignableFrom(view)) {
            arrayList.add(match);
            return arrayList;
        }
        for (ClassBinding classBinding : (ArrayList<ClassBinding>) items) {
            if (classBinding.first.isAssignableFrom(view)
                    && match.isAssignableFrom(classBinding.second)) {
                arrayList.add(match);
            }
        }
        return arrayList;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                if (items == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                ArrayList arrayList = (ArrayList) items;
                for (Object obj : arrayList) {
                    builder.append(((SourceEntry) obj).toString());
                    builder.append('\n');
                }
                return builder.toString();
            default:
                return super.toString();
        }
    }
}
