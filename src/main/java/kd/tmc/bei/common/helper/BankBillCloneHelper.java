/*
 * Builds new bank bills from existing ones so they can be sent again. Each method clones the
 * source through TmcDataServiceHelper, clears its bill number and bank-side fields, and resets the
 * payment state to OP. It stores the source primary key on the clone and returns the clone to the
 * caller. All three share one billstatus rule: SUBMIT when isCommitBe is true or isBankBillAudit
 * is false, otherwise SAVE. For agent and transfer bills, only entries in TF status are carried
 * over, each with a fresh global id. The header count and amount are then recomputed from those
 * kept entries.
 */
package kd.tmc.bei.common.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.DBServiceHelper;
import kd.tmc.fbp.common.enums.BeBillStatusEnum;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class BankBillCloneHelper {
	/**
	 * 复制银行代发申请
	 * @param bill 被复制的源单据
	 * @return 复制的单据
	 */
	public static DynamicObject cloneBankAgentBill(DynamicObject bill, boolean isCommitBe, boolean isBankBillAudit) {
		DynamicObject clone = TmcDataServiceHelper.clone(bill);
		// 创建时间为当前时间
		clone.set("createtime", new Date());
		// 初始化付款状态
		clone.set("paystate", BeBillStatusEnum.OP.getValue());
		clone.set("billno", null);
		clone.set("serialnumber", null);
		// Example: isCommitBe false with isBankBillAudit true gives SAVE; any other combination of
		// the two flags gives SUBMIT.
		if (isCommitBe || !isBankBillAudit) {
			clone.set("billstatus", BillStatusEnum.SUBMIT.getValue());
		} else {
			clone.set("billstatus", BillStatusEnum.SAVE.getValue());
		}
		clone.set("LASTSOURCEBILLID", bill.getPkValue());
		BigDecimal recamount = BigDecimal.ZERO;
		DynamicObjectCollection entrys = clone.getDynamicObjectCollection("entrys");
		Iterator<DynamicObject> it = entrys.iterator();
		while(it.hasNext()) {
			DynamicObject entry = it.next();
			// Entries not in TF status are removed from the clone. Kept entries get a new global
			// id so they are not tied to the source rows. Example: three entries, two in TF with
			// recamount 100 and 50, leave count 2 and amount 150.
			if(!BeBillStatusEnum.TF.getValue().equals(entry.getString("status"))) {
				it.remove();
				continue;
			}
			entry.set("id", DBServiceHelper.genGlobalLongId());
			entry.set("status", BeBillStatusEnum.OP.getValue());
            entry.set("isupdatestate", "0");
            // 计算本次实付金额
            recamount = recamount.add(entry.getBigDecimal("recamount"));
		}
		// count and amount reflect only the kept entries, so a bill with no TF entries ends with
		// count 0 and amount 0.
		clone.set("count", entrys.size());
		clone.set("amount", recamount);
		// 清空本次实付金额，本次实付笔数
		clone.set("actamount", BigDecimal.ZERO);
		clone.set("actcount", BigDecimal.ZERO);
		return clone;
	}
	
	/**
	 * 复制银行付款申请
	 * @param bill 被复制的源单据
	 * @return 复制的单据
	 */
	public static DynamicObject cloneBankPayBill(DynamicObject bill, boolean isCommitBe, boolean isBankBillAudit) {
		// Unlike the other two methods, this one works on header fields only and leaves any entry
		// collection as cloned.
		DynamicObject clone = TmcDataServiceHelper.clone(bill);
		clone.set("createtime", new Date());
		clone.set("submittime", null);
		clone.set("serialnumber", null);
		clone.set("batchseqid", null);
		clone.set("billno", null);
		clone.set("LASTSOURCEBILLID", bill.getPkValue());
		clone.set("bankreturnmsg", null);
		// 支付回执的时间
		clone.set("returntime", null);
		// 初始化银行付款状态
		clone.set("bankpaystate", BeBillStatusEnum.OP.getValue());
		clone.set("isupdatestate", "0");
		if (isCommitBe || !isBankBillAudit) {
			clone.set("billstatus", BillStatusEnum.SUBMIT.getValue());
		} else {
			clone.set("billstatus", BillStatusEnum.SAVE.getValue());
		}	
		return clone;
	}
	
	/**
	 * 复制银行上划下划申请（下划清空单头流水号，上划清空分录流水号），复制后，明细行置为op
	 * @param bill 被复制的单据
	 * @return 复制的单据
	 */
	public static DynamicObject cloneBankTransBill(DynamicObject bill, boolean isCommitBe, boolean isBankBillAudit) {
		DynamicObject clone = TmcDataServiceHelper.clone(bill);
		String billType = bill.getDynamicObjectType().getName();
		// Only the exact type name bei_banktransdownbill clears the header serial number here. Any
		// type other than the down or up bill clears neither serial number.
		if ("bei_banktransdownbill".equals(billType)) {
			clone.set("serialnumber", null);
		}
		clone.set("createtime", new Date());
		// 初始化付款状态
		clone.set("paystate", BeBillStatusEnum.OP.getValue());
		if (isCommitBe || !isBankBillAudit) {
			clone.set("billstatus", BillStatusEnum.SUBMIT.getValue());
		} else {
			clone.set("billstatus", BillStatusEnum.SAVE.getValue());
		}
		clone.set("billno", null);
		clone.set("lastsourcebillid", bill.getPkValue());
		clone.set("actcount", 0);
		clone.set("actamount", BigDecimal.ZERO);
		
		BigDecimal amount = BigDecimal.ZERO;
		DynamicObjectCollection entrys = clone.getDynamicObjectCollection("entrys");
		Iterator<DynamicObject> it = entrys.iterator();
		while(it.hasNext()) {
			DynamicObject entry = it.next();
			if(!BeBillStatusEnum.TF.getValue().equals(entry.getString("status"))) {
				it.remove();
				continue;
			}
			if ("bei_banktransupbill".equals(billType)) {
				entry.set("serialnumber", null);
			}
			entry.set("id", DBServiceHelper.genGlobalLongId());
			entry.set("status", BeBillStatusEnum.OP.getValue());
            entry.set("isupdatestate", "0");
            // 计算本次实付金额
            amount = amount.add(entry.getBigDecimal("transamt"));
		}
		// This amount sums each kept entry's transamt, where the agent bill sums recamount.
		clone.set("count", entrys.size());
		clone.set("amount", amount);
		return clone;
	}
}
