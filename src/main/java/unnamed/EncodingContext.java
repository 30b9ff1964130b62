/*
 * Takes one named field value per add call; add returns a context, so calls can chain.
 */
package unnamed;

import java.io.IOException;

public interface EncodingContext {
   EncodingContext add(FieldDescriptor field, Object value) throws IOException;
}
