/*
 * Static helpers with no shared state. They format amounts with a grouped DecimalFormat pattern,
 * show operation results in the modal bos_operationresult form, and read whole files from the
 * attachment or print file service into byte arrays. They also open the fcs_ctrlcondition form
 * with a field tree for one entity and check whether a receipt-file object came from the bank.
 * formatDecimal relies on toPattern for its pattern. The one-argument getPdfPutStream delegates to
 * the overload that picks the file source by type.
 */
package kd.tmc.bei.common.helper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.DataEntitySerializerOption;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.tree.TreeNode;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.metadata.treebuilder.FormTreeBuilder;
import kd.bos.metadata.treebuilder.PropTreeBuildOption;
import kd.bos.print.service.BosPrintServiceHelper;
import kd.tmc.bei.common.enums.DataSourceEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BeiHelper {
    /**
     * 金额按精度格式化（千分位）
     *
     * @param val  值
     * @param prec 精度
     * @return 格式化后的值
     */
    public static String formatDecimal(BigDecimal val, int prec) {
        // DecimalFormat uses the default locale's symbols and HALF_EVEN rounding. With prec 2, the
        // BigDecimal 2.345 becomes 2.34 and 2.355 becomes 2.36.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern(toPattern(prec));
        return decimalFormat.format(val);
    }

    /**
     * The pattern gets one '0' per digit of prec. For prec 2 it is "###,###,###,###,##0.00", and
     * 1234567.891 formats as 1,234,567.89. A prec of zero or less adds no decimal point or digits.
     */
    public static String toPattern(int prec) {
        StringBuilder s = new StringBuilder(25);
        s.append(prec > 0 ? "###,###,###,###,##0." : "###,###,###,###,##0");

        for (int i = 0; i < prec; ++i) {
            s.append('0');
        }

        return s.toString();
    }

    /**
     * 获取一条错误信息
     *
     * @param pk    单据主键
     * @param msg   错误信息
     * @param title 标题
     * @return 错误信息对象
     */
    public static OperateErrorInfo getOperateErrorInfo(Object pk, String msg,String title) {
        // The level is always ErrorLevel.Error; title, pk and message are stored as given.
        OperateErrorInfo operateErrorInfo = new OperateErrorInfo();
        operateErrorInfo.setTitle(title);
        operateErrorInfo.setLevel(ErrorLevel.Error);
        operateErrorInfo.setPkValue(pk);
        operateErrorInfo.setMessage(msg);
        return operateErrorInfo;
    }

    /**
     * 显示操作错误信息
     *
     * @param operationResult 操作结果
     * @param view            view
     */
    public static void showOperationResultMulti(final OperationResult operationResult, String operateName, IFormView view) {
        // The displayed messages come from both error and validation infos. The counts in the
        // title below use getAllErrorInfo only.
        final List<IOperateInfo> errorInfos = operationResult.getAllErrorOrValidateInfo();
        FormShowParameter parameters = new FormShowParameter();
        parameters.getOpenStyle().setShowType(ShowType.Modal);
        parameters.setFormId("bos_operationresult");
        parameters.setShowTitle(false);
        parameters.setCustomParam("operateName", operateName);
        HashMap<Object, Object> pkNumbers = new HashMap<>();
        // Bill numbers are passed only when at least one bill succeeded and the result carries
        // bill numbers; otherwise the form gets an empty map.
        if (operationResult.getSuccessPkIds() != null && !operationResult.getSuccessPkIds().isEmpty() && !operationResult.getBillNos().isEmpty()) {
            pkNumbers.putAll(operationResult.getBillNos());
        }
        parameters.setCustomParam("pkNumbers", pkNumbers);
        DataEntitySerializerOption option = new DataEntitySerializerOption();
        option.setIncludeComplexProperty(true);
        int errorCount = operationResult.getAllErrorInfo().size();
        // The success count is derived rather than read. With 10 bills and 3 error infos, the
        // title reports 7 succeeded and 3 failed. A blank operateName leaves its slot empty.
        String title = String.format(ResManager.loadKDString("共%1$s张单据，%2$s成功%3$s张，失败%4$s张",
                "RecWorkbenchPlugin_25", "fi-cas-formplugin"), operationResult.getBillCount(),
                StringUtils.isBlank(operateName) ? "" : operateName,
                operationResult.getBillCount() - errorCount, errorCount);
        parameters.setCustomParam("title", title);
        StringBuilder buf = new StringBuilder();
        buf.append("<div style='overflow:auto;word-wrap:break-word;word-break:break-all;width:100%'>");
        int len = errorInfos.size();
        // 最多展示前5条错误信息
        for (int i = 0; i < 5 && i < len; ++i) {
        	// Each message is appended as-is inside the div, followed by a line break.
        	buf.append(errorInfos.get(i).getMessage()).append("<br/>");
        }
        // hasMore tells the form that messages beyond the first five were left out of errorMsg.
        parameters.setCustomParam("hasMore", errorInfos.size() > 5);
        parameters.setCustomParam("errorMsg", buf.append("</div>").toString().trim());
        view.showForm(parameters);
    }

    /**
     * 获取对象存储文件内容，追加到结果列表
     *
     * @throws IOException 输入输出流异常
     */
    public static void getPdfPutStream(String fileFullPath, List<byte[]> resList) throws IOException {
        // 获取对象存储文件输入输出流
        FileService fs = FileServiceFactory.getAttachmentFileService();
        // The stream is opened before the try, so finally closes it only once it exists. The whole
        // file is then buffered in memory through 1 KB reads.
        InputStream ins = fs.getInputStream(fileFullPath);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        try {
            while ((len = ins.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            ins.close();
        }
        bos.close();
        // Each call appends exactly one byte array, so repeated calls collect files in call order.
        resList.add(bos.toByteArray());
    }

    /**
     * 获取对象存储文件内容
     *
     * @return 文件字节内容
     * @throws IOException 输入输出流异常
     */
    public static byte[] getPdfPutStream(String fileFullPath) throws IOException {
        // An empty type selects the attachment file service.
        return getPdfPutStream(fileFullPath, "");
    }
    
    public static byte[] getPdfPutStream(String fileFullPath, String type) throws IOException {
        InputStream ins;
        // Only the exact string new selects the print service stream. Any other value, including
        // null, reads from the attachment service.
        if ("new".equals(type)) {
        	ins = BosPrintServiceHelper.getFileInputStream(fileFullPath);
        } else {
        	// 获取对象存储文件输入输出流
        	FileService fs = FileServiceFactory.getAttachmentFileService();
        	ins = fs.getInputStream(fileFullPath);
        }
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        try {
            while ((len = ins.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            ins.close();
        }
        bos.close();
        // The bytes are decoded with the platform default charset only for this check. A body
        // containing this text is treated as a missing file and yields an empty array instead of
        // the message bytes.
        if (bos.toString().contains("file is not exist")) {
        	return new byte[0];
        }
        return bos.toByteArray();
    }

    /**
     * 弹出条件界面，条件是关于实体类的条件
     * @param view 界面
     * @param entityNumber 实体编码
     * @param conditionJson 当前条件的json字符串
     * @param closeCall 回调
     */
    public static void showConditionForm(IFormView view, String entityNumber, String conditionJson, CloseCallBack closeCall) {
        // The entity's metadata drives the property tree, which fastjson serializes and the form
        // receives as treenodes.
        final MainEntityType mainType = EntityMetadataCache.getDataEntityType(entityNumber);
        final PropTreeBuildOption option = new PropTreeBuildOption();//字段树构造选项
        option.setCurrentEntity(entityNumber);
        //构造动态字段树
        final TreeNode billTreeNode = FormTreeBuilder.buildDynamicPropertyTree(mainType, option);
        String fldNodes = JSON.toJSONString(billTreeNode);

        FormShowParameter showParameter = new FormShowParameter();
        // The current condition goes in as formula and the entity number as entitynumber.
        // closeCall is invoked when the modal closes, so the caller reads the edited condition
        // there.
        showParameter.setFormId("fcs_ctrlcondition");
        showParameter.getCustomParams().put("formula", conditionJson);
        showParameter.getCustomParams().put("entitynumber", entityNumber);
        showParameter.getCustomParams().put("onlyheadfield", "true");
        showParameter.getCustomParams().put("treenodes", fldNodes);
        showParameter.getCustomParams().put("hiddenexpression", "true");
        showParameter.setCloseCallBack(closeCall);
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        view.showForm(showParameter);
    }

    public static boolean isReceiptFileFromBank(DynamicObject receiptFile) {
        // 数据来源为银行、有文件且上传文件名不为空
        if (receiptFile.containsProperty("datasource")
                && receiptFile.containsProperty("fileflag")
                && receiptFile.containsProperty("uploadfilename")) {
            return DataSourceEnum.FROMBANK.getValue().equals(receiptFile.getString("datasource"))
                    && receiptFile.getBoolean("fileflag")
                    && EmptyUtil.isNoEmpty(receiptFile.getString("uploadfilename"));
        }
        return false;
    }

}
