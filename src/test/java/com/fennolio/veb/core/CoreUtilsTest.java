package com.fennolio.veb.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;

class CoreUtilsTest {

	private static final String S = File.separator;

	@Test
	void formatSlashInPathGivesOnePlatformSeparator() {
		assertEquals("C:" + S + "dl" + S + "Core" + S + "a.cif", CoreUtils.formatSlashInPath("C:\\dl\\\\Core//a.cif"));
		assertEquals(S + S + "srv" + S + "share" + S + "a.c", CoreUtils.formatSlashInPath("\\\\srv\\share/a.c"));
		assertNull(CoreUtils.formatSlashInPath(null));
	}
}
