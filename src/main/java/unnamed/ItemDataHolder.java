package unnamed;

/**
 * Contract for objects that hold a MenuItem2 and expose it through a setter and a getter.
 */
public interface ItemDataHolder {

    void setItemData(MenuItem2 menuItem);

    MenuItem2 getItemData();
}
