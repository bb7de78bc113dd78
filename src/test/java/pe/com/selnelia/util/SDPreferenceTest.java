/*
 * Runs SDPreference under Robolectric with the app's own application class. It checks that a key
 * never written reads as empty text, and that a key later written with null also reads as empty
 * text. It also checks that the plain and private read/write pairs see each other's values for the
 * same key.
 */
package pe.com.selnelia.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pe.com.selnelia.SieMultiDexApplication;

/** Settings the app reads with equals/trim straight away, so a read must never give null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SieMultiDexApplication.class)
public class SDPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void missingOrRemovedKeyReadsAsEmptyText() {
        assertEquals("", SDPreference.fnRead(context, "key_UrlName"));
        SDPreference.fnWrite(context, "key_UrlName", "http://localhost:8080");
        // Writing null over a stored value must clear it back to empty text, not keep the old URL
        // or read as null.
        SDPreference.fnWrite(context, "key_UrlName", null);
        assertEquals("", SDPreference.fnRead(context, "key_UrlName"));
    }

    @Test
    public void privatePairSharesTheStoreWithThePlainPair() {
        SDPreference.fnWritePrivate(context, "ServicioCurso", "123");
        assertEquals("123", SDPreference.fnRead(context, "ServicioCurso"));
        SDPreference.fnWrite(context, "ServicioCurso", "456");
        assertEquals("456", SDPreference.fnReadPrivate(context, "ServicioCurso"));
    }
}
