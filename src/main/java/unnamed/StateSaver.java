/*
 * Has one method that packs state into an Android Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface StateSaver {
   Bundle saveState();
}
