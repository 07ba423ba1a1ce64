/*
 * Checks that a LegacySCCommander for "CC" returns an empty ClearCase view list while its last
 * error names the unavailable native client.
 */
package com.fennolio.veb.srcsafe.legacysc.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LegacySCCommanderTest {
	@Test
	void anEmptyClearCaseViewListKeepsTheNativeClientsMessage() {
		LegacySCCommander commander = new LegacySCCommander("CC", "");
		assertTrue(commander.getCCViews().isEmpty());
		assertEquals("The native client of the \"CC\" source control is not available on this system.",
				commander.getLastErrorMessage());
	}
}
