// Stand-in for the host platform.
package kd.bos.entity.operate.result;

import kd.bos.entity.validate.ErrorLevel;

public interface IOperateInfo {
	String getMessage();

	String getTitle();

	ErrorLevel getLevel();

	Object getPkValue();
}
