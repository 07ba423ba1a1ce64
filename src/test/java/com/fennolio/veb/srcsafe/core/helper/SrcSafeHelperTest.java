package com.fennolio.veb.srcsafe.core.helper;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class SrcSafeHelperTest {

	@Test
	void cachedCredentialsAreFoundByDatabase() {
		SSUserPool pool = SSUserPool.getInstance();
		pool.cashPswrd("helperTestDb", "alice", "secret", true);
		pool.cashPswrd("helperTestDb", "ALICE", "secret", true);

		// The database is matched ignoring case; the copy handed out carries the name asked for.
		PswrdCashRec record = pool.getCashPswrd("HELPERTESTDB");
		assertEquals(List.of("HELPERTESTDB", "alice", "secret"), List.of(record.getDB(), record.getUser(), record.getPassword()));
		assertNull(pool.getCashPswrd("helperTestOtherDb"));
	}

	@Test
	void listedChildrenBecomeItemsBelowTheirOwner() throws Exception {
		SSItemInfo file = new SSItemInfo();
		file.setItemName("a.c");
		file.setType(1);
		SSItemInfo folder = new SSItemInfo();
		folder.setItemName("Sub");
		folder.setType(9);
		SSItems items = new SSItems(new SSItem((SSDatabase) null, "$/Proj", 9), new Vector<SSItemInfo>(List.of(file, folder)));

		assertEquals(2, items.getCount());
		assertEquals(List.of("$/Proj/a.c", 1), List.of(items.getItem(0).getSpec(), items.getItem(0).getType()));
		assertEquals(List.of("$/Proj/Sub", 0), List.of(items.getItem(1).getSpec(), items.getItem(1).getType()));
	}
}
