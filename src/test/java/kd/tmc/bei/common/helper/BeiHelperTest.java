/*
 * Tests BeiHelper's decimal formatting, error entries, operation-result dialog, file reads,
 * condition form and receipt-origin check. No form is really opened. Each show call is captured
 * through shown::add, and the test reads the first FormShowParameter back from shown. Every test
 * gets a fresh folder holding a.pdf and b.pdf, reached through the fileservice.root property that
 * FileService reads.
 */
package kd.tmc.bei.common.helper;

import static kd.tmc.bei.common.helper.Rows.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BeiHelperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * This is an instance field, so JUnit's new instance per test leaves only the current test's
	 * form at index 0.
	 */
	private final List<FormShowParameter> shown = new ArrayList<>();

	@Before
	public void useFolder() throws IOException {
		// FileService resolves paths against this property, so a relative name like a.pdf resolves
		// inside the temporary folder.
		System.setProperty("fileservice.root", folder.getRoot().getPath());
		Files.write(new File(folder.getRoot(), "a.pdf").toPath(), "PDF-A".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder.getRoot(), "b.pdf").toPath(), "PDF-B".getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void formatsWithGroupingAndHalfEvenRounding() {
		// Fixes the grouping comma and decimal point in the expected strings. The new default is
		// not restored afterwards, so it stays in effect for the rest of the JVM run.
		Locale.setDefault(Locale.US);
		assertEquals("###,###,###,###,##0.00", BeiHelper.toPattern(2));
		assertEquals("1,234,567.89", BeiHelper.formatDecimal(new BigDecimal("1234567.891"), 2));
		// 0.125 and 0.135 are both exact ties. Half-even rounds each to the even digit, giving
		// 0.12 and 0.14, where half-up would give 0.13 for the first.
		assertEquals("0.12", BeiHelper.formatDecimal(new BigDecimal("0.125"), 2));
		assertEquals("0.14", BeiHelper.formatDecimal(new BigDecimal("0.135"), 2));
	}

	@Test
	public void makesOperationErrorEntry() {
		OperateErrorInfo info = BeiHelper.getOperateErrorInfo(7L, "余额不足", "付款");
		assertEquals(7L, info.getPkValue());
		assertEquals("余额不足", info.getMessage());
		assertEquals("付款", info.getTitle());
		assertEquals(ErrorLevel.Error, info.getLevel());
	}

	/**
	 * Claims 10 bills, adds the given number of errors, marks bill 100 successful only when asked,
	 * and records its number NO-100 in every case.
	 */
	private FormShowParameter showResult(int errors, boolean success) {
		OperationResult result = new OperationResult();
		result.setBillCount(10);
		for (int i = 0; i < errors; i++) {
			result.addErrorInfo(BeiHelper.getOperateErrorInfo((long) i, "err" + i, "t"));
		}
		if (success) {
			result.getSuccessPkIds().add(100L);
		}
		result.getBillNos().put(100L, "NO-100");
		BeiHelper.showOperationResultMulti(result, "提交", shown::add);
		return shown.get(0);
	}

	@Test
	public void showsOperationResultSummary() {
		FormShowParameter form = showResult(3, true);
		assertEquals("bos_operationresult", form.getFormId());
		assertEquals(ShowType.Modal, form.getOpenStyle().getShowType());
		// The expected 7 is 10 bills minus 3 errors, not the size of the success id list, which
		// holds one id.
		assertEquals("共10张单据，提交成功7张，失败3张", form.getCustomParams().get("title"));
		assertEquals(Collections.singletonMap(100L, "NO-100"), form.getCustomParams().get("pkNumbers"));
		assertEquals(false, form.getCustomParams().get("hasMore"));
		assertTrue(form.getCustomParams().get("errorMsg").toString().contains("err0<br/>err1<br/>err2<br/>"));
	}

	/**
	 * With seven errors, only err0 to err4 appear and hasMore is true. pkNumbers is empty because
	 * no id succeeded, even though billNos holds NO-100.
	 */
	@Test
	public void resultSummaryShowsFiveMessagesAndNoBillNumbersWithoutSuccess() {
		FormShowParameter form = showResult(7, false);
		String errorMsg = form.getCustomParams().get("errorMsg").toString();
		assertTrue(errorMsg.contains("err4<br/>"));
		assertFalse(errorMsg.contains("err5"));
		assertEquals(true, form.getCustomParams().get("hasMore"));
		assertEquals(Collections.emptyMap(), form.getCustomParams().get("pkNumbers"));
	}

	/**
	 * The list overload appends each file's bytes, so they come back in call order, b then a.
	 */
	@Test
	public void readsFilesIntoListInCallOrder() throws IOException {
		List<byte[]> files = new ArrayList<>();
		BeiHelper.getPdfPutStream("b.pdf", files);
		BeiHelper.getPdfPutStream("a.pdf", files);
		assertEquals("PDF-B", new String(files.get(0), StandardCharsets.UTF_8));
		assertEquals("PDF-A", new String(files.get(1), StandardCharsets.UTF_8));
	}

	/**
	 * For a missing path, FileService returns a stream holding a short message instead of
	 * throwing, yet the test expects an empty array.
	 */
	@Test
	public void readsOneFileOrPrintFileAndMissingFileAsEmpty() throws IOException {
		assertEquals("PDF-A", new String(BeiHelper.getPdfPutStream("a.pdf"), StandardCharsets.UTF_8));
		assertEquals("PDF-B", new String(BeiHelper.getPdfPutStream("b.pdf", "new"), StandardCharsets.UTF_8));
		assertArrayEquals(new byte[0], BeiHelper.getPdfPutStream("missing.pdf"));
	}

	@Test
	public void showsConditionFormWithEntityFieldTree() {
		// This save lets EntityMetadataCache find the type, since it takes the type from the first
		// stored row of that entity.
		MainEntityType type = new MainEntityType("bei_condition_test", "id", "amount");
		BusinessDataServiceHelper.save(row(type, 1L, BigDecimal.ONE));
		CloseCallBack closeCall = new CloseCallBack(this, "condition");
		BeiHelper.showConditionForm(shown::add, "bei_condition_test", "{\"a\":1}", closeCall);
		FormShowParameter form = shown.get(0);
		assertEquals("fcs_ctrlcondition", form.getFormId());
		assertSame(closeCall, form.getCloseCallBack());
		assertEquals("{\"a\":1}", form.getCustomParams().get("formula"));
		JSONObject tree = JSON.parseObject((String) form.getCustomParams().get("treenodes"));
		assertEquals("bei_condition_test", tree.getString("id"));
		// FormTreeBuilder adds one child per declared property in order, so child 0 is id and
		// child 1 is amount. The root id equals the entity name because FormTreeBuilder takes the
		// root id from the option's current entity.
		assertEquals("amount", tree.getJSONArray("children").getJSONObject(1).getString("id"));
	}

	/**
	 * uploadfilename must be declared on the type: a value set on a type that lacks the property
	 * still fails, because containsProperty reads only the declared names.
	 */
	@Test
	public void receiptFileIsFromBankOnlyWithAllProperties() {
		MainEntityType full = new MainEntityType("receipt", "datasource", "fileflag", "uploadfilename");
		assertTrue(BeiHelper.isReceiptFileFromBank(row(full, "FROMBANK", true, "r.pdf")));
		MainEntityType partial = new MainEntityType("receipt", "datasource", "fileflag");
		DynamicObject receipt = row(partial, "FROMBANK", true);
		receipt.set("uploadfilename", "r.pdf");
		assertFalse(BeiHelper.isReceiptFileFromBank(receipt));
	}
}
