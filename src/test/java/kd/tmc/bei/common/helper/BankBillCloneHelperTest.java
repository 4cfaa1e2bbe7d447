/*
 * Checks the bank-bill copy helpers on a fixture bill whose entries are TF, OP and TF. The copy
 * keeps the TF entries, switches them to OP under fresh ids, and totals them into count and
 * amount. Each test builds its own bill, so no two tests share rows. The bill status follows the
 * committed and audit flags, each bill type clears its own numbering fields, and the source bill
 * must stay unchanged.
 */
package kd.tmc.bei.common.helper;

import static kd.tmc.bei.common.helper.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;

public class BankBillCloneHelperTest {
	/**
	 * The entries carry both amount columns so one fixture serves both kinds of bill: the agent
	 * bill sums recamount and the transfer bills sum transamt.
	 */
	private static final MainEntityType ENTRY = new MainEntityType("entry", "id", "status", "recamount",
			"transamt", "serialnumber");

	/**
	 * The entity name is a parameter because cloneBankTransBill treats a transfer-down bill and a
	 * transfer-up bill differently.
	 */
	private static DynamicObject bill(String entity) {
		MainEntityType type = new MainEntityType(entity, "id", "billno", "serialnumber", "billstatus", "entrys");
		DynamicObject bill = row(type, 1L, "NO-1", "SN-1", "C");
		DynamicObjectCollection entrys = new DynamicObjectCollection(ENTRY, bill);
		entrys.add(row(ENTRY, 11L, "TF", new BigDecimal("100"), new BigDecimal("10"), "E-11"));
		entrys.add(row(ENTRY, 12L, "OP", new BigDecimal("50"), new BigDecimal("5"), "E-12"));
		entrys.add(row(ENTRY, 13L, "TF", new BigDecimal("250"), new BigDecimal("25"), "E-13"));
		bill.set("entrys", entrys);
		return bill;
	}

	/**
	 * Source entries 11 and 13 are TF with recamount 100 and 250. The copy should therefore hold
	 * two rewritten entries, with count 2 and amount 100 + 250 = 350.
	 */
	@Test
	public void agentBillKeepsOnlyTfEntriesAndLeavesSourceAlone() {
		DynamicObject source = bill("bei_bankagentpay");
		DynamicObject clone = BankBillCloneHelper.cloneBankAgentBill(source, false, true);
		DynamicObjectCollection entrys = clone.getDynamicObjectCollection("entrys");
		assertEquals(2, entrys.size());
		for (DynamicObject entry : entrys) {
			assertEquals("OP", entry.getString("status"));
			// New ids show the entries are copies, not the source rows moved over.
			assertNotEquals(11L, entry.getLong("id"));
			assertNotEquals(13L, entry.getLong("id"));
		}
		assertEquals(2, clone.get("count"));
		assertEquals(new BigDecimal("350"), clone.getBigDecimal("amount"));
		assertEquals("SAVE", clone.getString("billstatus"));
		assertEquals(1L, clone.getLong("lastsourcebillid"));
		// Checking the source after cloning catches a helper that edits entries or status in
		// place.
		DynamicObjectCollection sourceEntrys = source.getDynamicObjectCollection("entrys");
		assertEquals(3, sourceEntrys.size());
		assertEquals("TF", sourceEntrys.get(0).getString("status"));
		assertEquals(11L, sourceEntrys.get(0).getLong("id"));
		assertEquals("C", source.getString("billstatus"));
	}

	@Test
	public void billStatusIsSubmitWhenCommittedOrNoAudit() {
		assertEquals("SUBMIT", BankBillCloneHelper.cloneBankAgentBill(bill("a"), true, true).getString("billstatus"));
		assertEquals("SUBMIT", BankBillCloneHelper.cloneBankAgentBill(bill("a"), false, false).getString("billstatus"));
	}

	/**
	 * A pay bill loses billno, serialnumber and the bank return message, and bankpaystate goes
	 * from TF back to OP.
	 */
	@Test
	public void payBillClearsNumberingAndReturnFields() {
		DynamicObject source = bill("bei_bankpaybill");
		source.set("bankreturnmsg", "ok");
		source.set("bankpaystate", "TF");
		DynamicObject clone = BankBillCloneHelper.cloneBankPayBill(source, false, true);
		assertNull(clone.get("billno"));
		assertNull(clone.get("serialnumber"));
		assertNull(clone.get("bankreturnmsg"));
		assertEquals("OP", clone.getString("bankpaystate"));
		assertEquals("SAVE", clone.getString("billstatus"));
		assertEquals(1L, clone.getLong("lastsourcebillid"));
	}

	/**
	 * Here the header serial is cleared but entry serials stay. The amount sums transamt over the
	 * TF entries: 10 + 25 = 35.
	 */
	@Test
	public void transDownBillClearsHeaderSerialNumberAndSumsTransAmt() {
		DynamicObject clone = BankBillCloneHelper.cloneBankTransBill(bill("bei_banktransdownbill"), true, true);
		assertNull(clone.get("serialnumber"));
		DynamicObjectCollection entrys = clone.getDynamicObjectCollection("entrys");
		assertEquals("E-11", entrys.get(0).getString("serialnumber"));
		assertEquals(2, clone.get("count"));
		assertEquals(new BigDecimal("35"), clone.getBigDecimal("amount"));
	}

	/**
	 * The transfer-up bill does the opposite: the header serial SN-1 survives and every kept
	 * entry's serial is nulled.
	 */
	@Test
	public void transUpBillClearsEachKeptEntrySerialNumber() {
		DynamicObject clone = BankBillCloneHelper.cloneBankTransBill(bill("bei_banktransupbill"), true, true);
		assertEquals("SN-1", clone.getString("serialnumber"));
		for (DynamicObject entry : clone.getDynamicObjectCollection("entrys")) {
			assertNull(entry.get("serialnumber"));
		}
	}
}
