/*
 * Unit tests for two internals: equality of privacy contexts, and the choice of main dispatcher
 * under a system property.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InternalsTest {
   private static final class Request extends PrivacyRequest {
   }

   private static final class OtherContext extends PrivacyContextBase {
   }

   @Test
   public void privacyContextsEqualOnlyOnTheSameKindAndRequest() {
      Request request = new Request();
      ExternalPrivacyContext context = new ExternalPrivacyContext(request);
      assertTrue(context.equals(new ExternalPrivacyContext(request)));
      // A context of another class must not equal it.
      assertFalse(context.equals(new OtherContext()));
   }

   @Test
   public void mainDelayFallsBackWithoutAMainDispatcher() {
      System.setProperty("kotlinx.coroutines.main.delay", "true");
      try {
         assertSame(FallbackExecutor.INSTANCE, MainDispatcher.MAIN);
      } finally {
         // Cleared in finally so that the property never leaks into tests that run later in the
         // same JVM.
         System.clearProperty("kotlinx.coroutines.main.delay");
      }
   }
}
