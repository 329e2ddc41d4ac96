package mobi.alriro.lib.resource.buy;

/**
 * Stand-in for the maker's library maker of material locks, written from its callers: each call
 * gives a new, locked BuyMaterial for the buy key ("buy_Frame", "buy_filter").
 */
public class BuyMaterialManager {
    private static BuyMaterialManager instance;

    public static BuyMaterialManager getInstance() {
        if (instance == null) {
            instance = new BuyMaterialManager();
        }
        return instance;
    }

    public BuyMaterial createBuyMaterial(String key) {
        return new BuyMaterial(key);
    }
}
