/*
 * Writes plain text into a temp file and decodes it through UiUtil.loadFileDrawable with native
 * graphics on. The result must be null, not a thrown error.
 */
package com.calrofen.customer.util;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiUtilTest {

	/** A file that is no image loads as no drawable, so loadDrawable can fall back. */
	@Test
	public void aFileThatIsNoImageGivesNull() throws Exception {
		TestBackend.start();
		File f = File.createTempFile("broken", ".png");
		f.deleteOnExit();
		// The bytes are text, so no image format can match them.
		Files.write(f.toPath(), "not an image".getBytes("UTF-8"));
		assertNull(UiUtil.loadFileDrawable(f.getPath()));
	}
}
