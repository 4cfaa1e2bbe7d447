// Stand-in for the host platform.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationResult {
	private int billCount;
	private final List<IOperateInfo> errorInfos = new ArrayList<>();
	private final List<Object> successPkIds = new ArrayList<>();
	private final Map<Object, String> billNos = new HashMap<>();

	public int getBillCount() {
		return billCount;
	}

	public void setBillCount(int billCount) {
		this.billCount = billCount;
	}

	public void addErrorInfo(IOperateInfo errorInfo) {
		errorInfos.add(errorInfo);
	}

	/**
	 * In this stub this is the same list as getAllErrorInfo; the platform's version also includes
	 * validation results.
	 */
	public List<IOperateInfo> getAllErrorOrValidateInfo() {
		return errorInfos;
	}

	public List<IOperateInfo> getAllErrorInfo() {
		return errorInfos;
	}

	public List<Object> getSuccessPkIds() {
		return successPkIds;
	}

	public Map<Object, String> getBillNos() {
		return billNos;
	}
}
