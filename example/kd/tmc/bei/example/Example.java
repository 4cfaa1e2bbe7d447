/*
 * Everything main prints depends on the rows saved first, so the save calls must run before the
 * helper calls. Rows are filled by position through row, so each value list follows its type's
 * property order. The bill row leaves entrys unset until its collection exists. Going by the unit
 * tests, the copy should keep only the TF entry, reset it to OP under a new id, and list 1002 as
 * the only permitted bank org.
 */
package kd.tmc.bei.example;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.model.OrgViewTypeEnum;
import kd.tmc.bei.common.helper.BankBillCloneHelper;
import kd.tmc.bei.common.helper.BeiHelper;
import kd.tmc.bei.common.helper.OrgHelper;

/**
 * Does the host's part on the stand-in platform: saves orgs, apps, a grant and an org view, builds a
 * transfer-down bill, then calls the helpers and prints what they return.
 */
public class Example {
	public static void main(String[] args) {
		// After id and name come enable, fisbankroll and fisaccounting. Of the orgs granted below,
		// 1002 is the only enabled bankroll one: 1003 is not bankroll and 1004 is disabled.
		MainEntityType orgType = new MainEntityType("bos_org", "id", "name", "enable", "fisbankroll", "fisaccounting");
		BusinessDataServiceHelper.save(row(orgType, 1001L, "总部", true, true, true),
				row(orgType, 1002L, "分部资金", true, true, false), row(orgType, 1003L, "核算中心", true, false, true),
				row(orgType, 1004L, "停用资金", false, true, false));
		MainEntityType appType = new MainEntityType("bos_app", "id", "number");
		// Grant rows name the app by its id column, app-bei, not by its number, bei.
		BusinessDataServiceHelper.save(row(appType, "app-bei", "bei"), row(appType, "app-cas", "cas"));
		MainEntityType permType = new MainEntityType("perm_userperm", "user", "app", "entity", "permitem", "org");
		// One grant row per org, all for user 10 on bei_banktransdownbill with the view item.
		for (long org : new long[] { 1002L, 1003L, 1004L }) {
			BusinessDataServiceHelper.save(row(permType, 10L, "app-bei", "bei_banktransdownbill", "view", org));
		}
		MainEntityType viewType = new MainEntityType("bos_org_structure", "view", "org", "parent");
		// Puts 1002 under 1001 in the bankroll view; 1003 and 1004 have no row in it.
		BusinessDataServiceHelper.save(row(viewType, OrgViewTypeEnum.IS_BANKROLL.getViewType(), 1002L, 1001L));

		MainEntityType entryType = new MainEntityType("bei_banktransdownbill_entry", "id", "status", "transamt");
		MainEntityType billType = new MainEntityType("bei_banktransdownbill", "id", "billno", "serialnumber",
				"billstatus", "entrys");
		// These four values fill id, billno, serialnumber and billstatus.
		DynamicObject bill = row(billType, 500L, "BTD-0001", "SN-0001", "C");
		DynamicObjectCollection entrys = new DynamicObjectCollection(entryType, bill);
		// Going by the filter and sum in BankBillCloneHelperTest, only this TF entry survives the
		// copy, giving count 1 and amount 1234567.891.
		entrys.add(row(entryType, 501L, "TF", new BigDecimal("1234567.891")));
		entrys.add(row(entryType, 502L, "OP", new BigDecimal("800.00")));
		bill.set("entrys", entrys);

		// The tests map false then true to billstatus SAVE; true with true, or false with false,
		// gives SUBMIT.
		DynamicObject clone = BankBillCloneHelper.cloneBankTransBill(bill, false, true);
		System.out.println("copied bill: id=" + clone.getPkValue() + " billstatus=" + clone.getString("billstatus")
				+ " serialnumber=" + clone.getString("serialnumber") + " lastsourcebillid="
				+ clone.getString("lastsourcebillid") + " count=" + clone.getString("count") + " amount="
				+ clone.getString("amount"));
		for (DynamicObject entry : clone.getDynamicObjectCollection("entrys")) {
			System.out.println("  entry: id=" + entry.getPkValue() + " status=" + entry.getString("status")
					+ " transamt=" + entry.getString("transamt"));
		}
		// Under Locale.US, BeiHelperTest expects 1,234,567.89 for this amount.
		System.out.println("formatted amount: " + BeiHelper.formatDecimal(clone.getBigDecimal("amount"), 2));
		System.out.println("permitted bank org ids: "
				+ OrgHelper.getAuthorizedBankOrgId(10L, "bei_banktransdownbill", "view"));
	}

	/**
	 * Sets the i-th value on the i-th declared property. More values than properties makes
	 * List.get throw IndexOutOfBoundsException, and fewer leaves the later properties unset.
	 */
	private static DynamicObject row(MainEntityType type, Object... values) {
		DynamicObject row = new DynamicObject(type);
		for (int i = 0; i < values.length; i++) {
			row.set(type.getProperties().get(i), values[i]);
		}
		return row;
	}
}
