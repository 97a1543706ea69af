package unnamed;

/** TextStyleState's listener: told the chosen value after every tap (null when cleared). */
public interface StyleListener {
    void onChanged(String value);
}
