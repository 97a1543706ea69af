package unnamed;

import java.util.ArrayList;

/** The app picker sheet's callback: the package names picked when its Add button is tapped. */
public interface ResultHandler2 {
    void updateList(ArrayList list);
}
