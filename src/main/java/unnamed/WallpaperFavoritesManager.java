package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperFavoritesManager
        implements ActionModeCallback {
    public static WallpaperFavoritesManager instance;

    public Object context;
    public Object entries;
    public Object callback;
    public Object lookup;

    public WallpaperFavoritesManager(int kind) {
        switch (kind) {
            case 2:
                this.entries = new ArrayList();
                this.lookup = new HashMap();
                this.context = new HashMap();
                return;
            case 3:
                Rect rect = new Rect();
                this.entries = rect;
                Paint paint = new Paint();
                this.lookup = paint;
                paint.setFilterBitmap(false);
                paint.setDither(false);
                return;
            case 6: {
                TokenConnection interpreter = new TokenConnection();
                interpreter.handlers = new HashMap();
                interpreter.defaults = new OperatorGroup(6);
                OperatorGroup operationSet = new OperatorGroup(0);
                operationSet.operators.add(ExpressionOperator.BITWISE_AND);
                operationSet.operators.add(ExpressionOperator.BITWISE_LEFT_SHIFT);
                operationSet.operators.add(ExpressionOperator.BITWISE_NOT);
                operationSet.operators.add(ExpressionOperator.BITWISE_OR);
                operationSet.operators.add(ExpressionOperator.BITWISE_RIGHT_SHIFT);
                operationSet.operators.add(ExpressionOperator.BITWISE_UNSIGNED_RIGHT_SHIFT);
                operationSet.operators.add(ExpressionOperator.BITWISE_XOR);
                interpreter.register(operationSet);
                OperatorGroup operationSet2 = new OperatorGroup(1);
                operationSet2.operators.add(ExpressionOperator.EQUALS);
                operationSet2.operators.add(ExpressionOperator.GREATER_THAN);
                operationSet2.operators.add(ExpressionOperator.GREATER_THAN_EQUALS);
                operationSet2.operators.add(ExpressionOperator.IDENTITY_EQUALS);
                operationSet2.operators.add(ExpressionOperator.IDENTITY_NOT_EQUALS);
                operationSet2.operators.add(ExpressionOperator.LESS_THAN);
                operationSet2.operators.add(ExpressionOperator.LESS_THAN_EQUALS);
                operationSet2.operators.add(ExpressionOperator.NOT_EQUALS);
                interpreter.register(operationSet2);
                OperatorGroup operationSet3 = new OperatorGroup(2);
                operationSet3.operators.add(ExpressionOperator.APPLY);
                operationSet3.operators.add(ExpressionOperator.BLOCK);
                operationSet3.operators.add(ExpressionOperator.BREAK);
                operationSet3.operators.add(ExpressionOperator.CASE);
                operationSet3.operators.add(ExpressionOperator.DEFAULT);
                operationSet3.operators.add(ExpressionOperator.CONTINUE);
                operationSet3.operators.add(ExpressionOperator.DEFINE_FUNCTION);
                operationSet3.operators.add(ExpressionOperator.FN);
                operationSet3.operators.add(ExpressionOperator.IF);
                operationSet3.operators.add(ExpressionOperator.QUOTE);
                operationSet3.operators.add(ExpressionOperator.RETURN);
                operationSet3.operators.add(ExpressionOperator.SWITCH);
                operationSet3.operators.add(ExpressionOperator.TERNARY);
                interpreter.register(operationSet3);
                OperatorGroup operationSet4 = new OperatorGroup(3);
                operationSet4.operators.add(ExpressionOperator.AND);
                operationSet4.operators.add(ExpressionOperator.NOT);
                operationSet4.operators.add(ExpressionOperator.OR);
                interpreter.register(operationSet4);
                OperatorGroup operationSet5 = new OperatorGroup(4);
                operationSet5.operators.add(ExpressionOperator.FOR_IN);
                operationSet5.operators.add(ExpressionOperator.FOR_IN_CONST);
                operationSet5.operators.add(ExpressionOperator.FOR_IN_LET);
                operationSet5.operators.add(ExpressionOperator.FOR_LET);
                operationSet5.operators.add(ExpressionOperator.FOR_OF);
                operationSet5.operators.add(ExpressionOperator.FOR_OF_CONST);
                operationSet5.operators.add(ExpressionOperator.FOR_OF_LET);
                operationSet5.operators.add(ExpressionOperator.WHILE);
                interpreter.register(operationSet5);
                OperatorGroup operationSet6 = new OperatorGroup(5);
                operationSet6.operators.add(ExpressionOperator.ADD);
                operationSet6.operators.add(ExpressionOperator.DIVIDE);
                operationSet6.operators.add(ExpressionOperator.MODULUS);
                operationSet6.operators.add(ExpressionOperator.MULTIPLY);
                operationSet6.operators.add(ExpressionOperator.NEGATE);
                operationSet6.operators.add(ExpressionOperator.POST_DECREMENT);
                operationSet6.operators.add(ExpressionOperator.POST_INCREMENT);
                operationSet6.operators.add(ExpressionOperator.PRE_DECREMENT);
                operationSet6.operators.add(ExpressionOperator.PRE_INCREMENT);
                operationSet6.operators.add(ExpressionOperator.SUBTRACT);
                interpreter.register(operationSet6);
                OperatorGroup operationSet7 = new OperatorGroup(7);
                operationSet7.operators.add(ExpressionOperator.ASSIGN);
                operationSet7.operators.add(ExpressionOperator.CONST);
                operationSet7.operators.add(ExpressionOperator.CREATE_ARRAY);
                operationSet7.operators.add(ExpressionOperator.CREATE_OBJECT);
                operationSet7.operators.add(ExpressionOperator.EXPRESSION_LIST);
                operationSet7.operators.add(ExpressionOperator.GET);
                operationSet7.operators.add(ExpressionOperator.GET_INDEX);
                operationSet7.operators.add(ExpressionOperator.GET_PROPERTY);
                operationSet7.operators.add(ExpressionOperator.NULL);
                operationSet7.operators.add(ExpressionOperator.SET_PROPERTY);
                operationSet7.operators.add(ExpressionOperator.TYPEOF);
                operationSet7.operators.add(ExpressionOperator.UNDEFINED);
                operationSet7.operators.add(ExpressionOperator.VAR);
                interpreter.register(operationSet7);
                this.context = interpreter;
                BillingManager executionContext = new BillingManager(null, interpreter);
                this.entries = executionContext;
                this.callback = executionContext.createChild();
                ModuleRegistry moduleRegistry = new ModuleRegistry();
                moduleRegistry.entries = new HashMap();
                this.lookup = moduleRegistry;
                executionContext.assign("require", new RequireFunction(moduleRegistry));
                PlatformModule platformModule = new PlatformModule();
                moduleRegistry.entries.put("internal.platform", platformModule);
                executionContext.assign("runtime.counter", new NumberValue(0.0));
                return;
            }
            default:
                this.context = null;
                this.entries = new ArrayList();
                this.callback = null;
                this.lookup = "";
                return;
        }
    }

    public WallpaperFavoritesManager(Context context) {
        this.callback = new CopyOnWriteArrayList();
        this.entries = new ArrayList();
        this.lookup = new HashMap();
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("wallpaper_favorites", 0);
        String stored = prefs.getString("entries", "");
        if (stored.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                WallpaperEntry fav = object != null ? WallpaperEntry.fromJson(object) : null;
                if (fav != null && !((HashMap) this.lookup).containsKey(fav.uniqueId())) {
                    ((ArrayList) this.entries).add(fav);
                    ((HashMap) this.lookup).put(fav.uniqueId(), fav);
                }
            }
        } catch (JSONException e) {
            Log.w("WallpaperFavorites", "Unreadable favourites, starting empty", e);
        }
    }

    public static synchronized WallpaperFavoritesManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperFavoritesManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final boolean onPrepareActionMode2(ActionModeHost actionModeHost, TB menuBuilder) {
        ActionModeWrapper frameworkActionMode = getActionModeWrapper(actionModeHost);
        OverridesMap map = (OverridesMap) this.lookup;
        Menu menu = (Menu) map.get(menuBuilder);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.context, menuBuilder);
            map.put(menuBuilder, menu);
        }
        return ((ActionMode.Callback) this.callback).onPrepareActionMode(frameworkActionMode, menu);
    }

    @Override
    public final boolean onActionItemClicked2(ActionModeHost actionModeHost, MenuItem menuItem) {
        ActionModeWrapper frameworkActionMode = getActionModeWrapper(actionModeHost);
        MenuItemWrapper menuItemWrapper = new MenuItemWrapper((Context) this.context, (NativeMenuItem) menuItem);
        return ((ActionMode.Callback) this.callback).onActionItemClicked(frameworkActionMode, menuItemWrapper);
    }

    @Override
    public final void onDestroyActionMode2(ActionModeHost actionModeHost) {
        ActionModeWrapper frameworkActionMode = getActionModeWrapper(actionModeHost);
        ((ActionMode.Callback) this.callback).onDestroyActionMode(frameworkActionMode);
    }

    @Override
    public final boolean onCreateActionMode2(ActionModeHost actionModeHost, TB menuBuilder) {
        ActionModeWrapper frameworkActionMode = getActionModeWrapper(actionModeHost);
        OverridesMap map = (OverridesMap) this.lookup;
        Menu menu = (Menu) map.get(menuBuilder);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.context, menuBuilder);
            map.put(menuBuilder, menu);
        }
        return ((ActionMode.Callback) this.callback).onCreateActionMode(frameworkActionMode, menu);
    }

    public final void addFragment(AppFragment fragment) {
        if (((ArrayList) this.entries).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (((ArrayList) this.entries)) {
            ((ArrayList) this.entries).add(fragment);
        }
        fragment.added = true;
    }

    public final void registerCallback(ListenerAdapter listenerAdapter) {
        if (listenerAdapter != null) {
            CopyOnWriteArrayList callback = (CopyOnWriteArrayList) this.callback;
            if (!callback.contains(listenerAdapter)) {
                callback.add(listenerAdapter);
            }
        }
    }

    public final AppFragment getFragment(String who) {
        androidx.fragment.app.a token = (androidx.fragment.app.a) ((HashMap) this.lookup).get(who);
        if (token != null) {
            return token.c;
        }
        return null;
    }

    public final AppFragment findFragment(String id) {
        for (androidx.fragment.app.a token : (Collection<androidx.fragment.app.a>) ((HashMap) this.lookup).values()) {
            if (token != null) {
                AppFragment result = token.c;
                // not this fragment: search its child fragments
                if (!id.equals(result.tag)) {
                    result = result.childFragmentManager.fragmentStore.findFragment(id);
                }
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    public final ActionModeWrapper getActionModeWrapper(ActionModeHost actionModeHost) {
        ArrayList wrappers = (ArrayList) this.entries;
        int count = wrappers.size();
        for (int i = 0; i < count; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(i);
            if (wrapper != null && wrapper.host == actionModeHost) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.context, actionModeHost);
        wrappers.add(wrapper);
        return wrapper;
    }

    public final ArrayList getActiveFragments() {
        ArrayList result = new ArrayList();
        for (androidx.fragment.app.a token : (Collection<androidx.fragment.app.a>) ((HashMap) this.lookup).values()) {
            if (token != null) {
                result.add(token);
            }
        }
        return result;
    }

    public final ArrayList getFragmentList() {
        ArrayList result = new ArrayList();
        for (androidx.fragment.app.a token : (Collection<androidx.fragment.app.a>) ((HashMap) this.lookup).values()) {
            if (token != null) {
                result.add(token.c);
            } else {
                result.add(null);
            }
        }
        return result;
    }

    public final List getAddedFragments() {
        if (((ArrayList) this.entries).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (((ArrayList) this.entries)) {
            return new ArrayList((ArrayList) this.entries);
        }
    }

    public final void addActive(androidx.fragment.app.a fragmentManager) {
        AppFragment f = fragmentManager.c;
        if (((HashMap) this.lookup).get(f.tag) == null) {
            ((HashMap) this.lookup).put(f.tag, fragmentManager);
            if (Log.isLoggable("FragmentManager", 2)) {
                Log.v("FragmentManager", "Added fragment to active set " + f);
            }
        }
    }

    public final void removeActive(androidx.fragment.app.a fragmentManager) {
        AppFragment f = fragmentManager.c;
        if (f.removing) {
            ((FragmentStateHolder) this.callback).removeFragment(f);
        }
        if (((androidx.fragment.app.a) ((HashMap) this.lookup).put(f.tag, null)) == null) {
            return;
        }
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + f);
        }
    }

    public final void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setImportantForAccessibility(2);
        this.entries = new DataChangeObserver(1, this);
        ViewPager2 viewPager = (ViewPager2) this.lookup;
        if (viewPager.getImportantForAccessibility() == 0) {
            viewPager.setImportantForAccessibility(1);
        }
    }

    public final void saveFavorites() {
        JSONArray array = new JSONArray();
        try {
            for (WallpaperEntry fav : (ArrayList<WallpaperEntry>) this.entries) {
                array.put(fav.toJson());
            }
        } catch (JSONException e) {
            Log.w("WallpaperFavorites", "Could not write favourites", e);
            return;
        }
        ((Context) this.context)
                .getSharedPreferences("wallpaper_favorites", 0)
                .edit()
                .putString("entries", array.toString())
                .apply();
    }

    public final void updateFavorites(String kind, ArrayList favorites) {
        boolean changed = false;
        for (WallpaperEntry fresh : (ArrayList<WallpaperEntry>) favorites) {
            if (!kind.equals(fresh.kind)) {
                continue;
            }
            WallpaperEntry existing = (WallpaperEntry) ((HashMap) this.lookup).get(fresh.uniqueId());
            if (existing == null) {
                continue;
            }
            if (existing.thumbUrl.equals(fresh.thumbUrl)
                    && existing.path.equals(fresh.path)
                    && existing.thumbPath.equals(fresh.thumbPath)
                    && existing.size.equals(fresh.size)
                    && existing.price.equals(fresh.price)
                    && existing.depth.equals(fresh.depth)
                    && existing.paid == fresh.paid) {
                continue;
            }
            ArrayList list = (ArrayList) this.entries;
            list.set(list.indexOf(existing), fresh);
            ((HashMap) this.lookup).put(fresh.uniqueId(), fresh);
            changed = true;
        }
        if (changed) {
            saveFavorites();
        }
    }

    /**
     * Adds the entry to the favourites, or removes it when it is one already; saves and tells the
     * listeners. Returns true when the entry is a favourite afterwards.
     */
    public final boolean toggleFavorite(WallpaperEntry entry) {
        String id = entry.uniqueId();
        HashMap byId = (HashMap) this.lookup;
        ArrayList list = (ArrayList) this.entries;
        boolean added;
        if (byId.containsKey(id)) {
            list.remove(byId.remove(id));
            added = false;
        } else {
            list.add(entry);
            byId.put(id, entry);
            added = true;
        }
        saveFavorites();
        notifyChanged();
        return added;
    }

    public final void notifyChanged() {
        for (Object listener : (CopyOnWriteArrayList) this.callback) {
            ((ListenerAdapter) listener).onFavoritesChanged();
        }
    }

    public final void updateAccessibilityActions() {
        int nextId = android.R.id.accessibilityActionPageLeft;
        int previousId = android.R.id.accessibilityActionPageRight;
        int upId = android.R.id.accessibilityActionPageUp;
        int downId = android.R.id.accessibilityActionPageDown;
        ViewPager2 pager = (ViewPager2) this.lookup;
        ViewTags.setAction(android.R.id.accessibilityActionPageLeft, pager);
        ViewTags.clearAction(0, pager);
        ViewTags.setAction(previousId, pager);
        ViewTags.clearAction(0, pager);
        ViewTags.setAction(upId, pager);
        ViewTags.clearAction(0, pager);
        ViewTags.setAction(downId, pager);
        ViewTags.clearAction(0, pager);

        RecyclerView.Adapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }

        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }

        if (!pager.C) {
            return;
        }

        int orientation = pager.getOrientation();
        ContentRootHolder contentRootHolder = (ContentRootHolder) this.callback;
        TaggedHolder taggedHolder = (TaggedHolder) this.context;
        if (orientation == 0) {
            boolean rtl = pager.r.getLayoutDirection() == 1;
            int positionToRemove = rtl ? nextId : previousId;
            int positionToAdd = rtl ? previousId : nextId;

            if (pager.d < itemCount - 1) {
                ViewTags.addScrollAction(pager, new AccessibilityAction(positionToRemove), null, taggedHolder);
            }
            if (pager.d > 0) {
                ViewTags.addScrollAction(pager, new AccessibilityAction(positionToAdd), null, contentRootHolder);
            }
        } else {
            if (pager.d < itemCount - 1) {
                ViewTags.addScrollAction(pager, new AccessibilityAction(downId), null, taggedHolder);
            }
            if (pager.d > 0) {
                ViewTags.addScrollAction(pager, new AccessibilityAction(upId), null, contentRootHolder);
            }
        }
    }

    public final RequestData execute(BillingManager executionContext, ConfigMessage2... entities) {
        RequestData result = RequestData.EMPTY;
        for (ConfigMessage2 entity : entities) {
            result = ColorResolver.entityToJsonElement(entity);
            DispatcherHolder.verify((BillingManager) this.entries);
            if (result instanceof InvocationValue || result instanceof StatementValue) {
                result = ((TokenConnection) this.context).process(executionContext, result);
            }
        }
        return result;
    }

    public WallpaperFavoritesManager() {}
}
