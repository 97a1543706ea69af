/*
 * Contract for a component built from a Context that also lists its dependencies.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ModuleInitializer {
   Object create(Context paramContext);

   List dependencies();
}
