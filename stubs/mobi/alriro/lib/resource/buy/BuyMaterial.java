package mobi.alriro.lib.resource.buy;

/**
 * Stand-in for the maker's library lock of a piece of material, written from its callers: it
 * starts locked ("look") and only the app unlocks it, after a rewarded ad has rewarded.
 */
public class BuyMaterial {
    private final String key;
    private boolean look = true;

    public BuyMaterial(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public boolean isLook() {
        return look;
    }

    public void setLook(boolean look) {
        this.look = look;
    }
}
