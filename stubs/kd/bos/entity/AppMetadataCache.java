// Stand-in for the host platform.
package kd.bos.entity;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class AppMetadataCache {
	public static AppInfo getAppInfo(String number) {
		return new AppInfo(BusinessDataServiceHelper
				.loadSingle("bos_app", "id", new QFilter[] { new QFilter("number", "=", number) }).getString("id"));
	}

	public static class AppInfo {
		private final String id;

		public AppInfo(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
