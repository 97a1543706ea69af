package unnamed;

/** A cached icon recipe with the signature of the inputs it was built from. */
public final class CacheEntry2 {
    public final String signature;
    public final IconRecipe recipe;

    public CacheEntry2(String signature, IconRecipe recipe) {
        this.signature = signature;
        this.recipe = recipe;
    }
}
