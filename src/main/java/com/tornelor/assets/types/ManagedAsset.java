package com.tornelor.assets.types;

import com.tornelor.assets.Asset;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Simple asset class that is managed by a libGDX AssetManager
 *
 * @param <T> type of this asset
 */
public class ManagedAsset<T> extends Asset<T> {

    /**
     * When false, onLoaded unloads the asset right after it finishes loading.
     */
    protected boolean keepLoaded;

    private final AssetManager manager;

    public ManagedAsset(AssetManager manager, String fileName, Class<T> type) {
        super(fileName, type);

        this.manager = manager;
    }

    @Override
    public final void load() {
        super.load();
        //no need to load already loaded asset
        if (!isLoaded()) {
            // Only queues the load; the asset is usable after the manager has finished updating.
            manager.load(fileName, type);
        }
    }

    @Override
    public final void onLoaded() {
        super.onLoaded();

        if (!keepLoaded) {
            unload();
        }
    }

    @Override
    public final void unload() {
        super.unload();
        // Guarded so that unloading something not loaded never reaches the manager.
        if (isLoaded()) {
            manager.unload(fileName);
        }
    }

    public final T getAsset() {
        return manager.get(fileName, type);
    }

    public final boolean isLoaded() {
        // The cached flag is refreshed from the manager on every call.
        loaded = manager.isLoaded(fileName);
        return loaded;
    }
}
