package unnamed;

import java.util.ArrayList;

/** One contact being assembled from the phone-number rows of the contacts query. */
public final class ContactBuilder {
    public long id;
    public String name;
    public String photoUri;
    public boolean starred;
    public int timesContacted;
    public final ArrayList<String> numbers = new ArrayList<>();
    public final ArrayList<String> normalizedNumbers = new ArrayList<>();
}
