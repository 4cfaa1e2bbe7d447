/*
 * Works out which bos_org organizations a user may act on. It combines the platform permission
 * service with bos_org queries limited to enabled orgs whose function flag, such as fisbankroll or
 * fisaccounting, is set. Each listing method first asks PermissionServiceHelper for the permitted
 * orgs. With all-org permission the query uses only the enable and function filters; otherwise it
 * adds an id-in filter over the permitted ids. Results come back as id lists, a QFilter on a
 * caller-chosen field, or DynamicObjectCollections built from cached loads. Smaller helpers find a
 * superior org, check one permission, collect ids and test for all-org permission.
 */
package kd.tmc.bei.common.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.servicehelper.org.model.OrgViewTypeEnum;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class OrgHelper {
    
    /**
     * Name of the accounting function flag field on bos_org, used as a filter column.
     */
    public static final String ORGTYPE_ACCOUNTING = "fisaccounting";
    
    /**
     * Name of the bankroll function flag field on bos_org, used as a filter column.
     */
    public static final String ORGTYPE_BANKROLL ="fisbankroll";



    public static DynamicObject getSuperiorBankOrg(String viewNumber,long orgId){
        // Only the first id from the service is loaded, with just the id and orgpattern fields.
        // null comes back when the service returns null or an empty list.
        List<Long> bankOrgIds = OrgUnitServiceHelper.getSuperiorOrgs(viewNumber, orgId);
        if(bankOrgIds == null || bankOrgIds.size() < 1){
            return null;
        }
        return BusinessDataServiceHelper.loadSingle("bos_org", "id, orgpattern",
                new QFilter[]{new QFilter("id", "in", bankOrgIds.get(0))});
    }
    
    /**
     * 根据用户，实体，权限项获取有权使用的银行资金组织
     * @param userID 用户ID
     * @param entityID 实体编码
     * @param permissionItem 权限项
     * @return 组织ID列表
     */
    public static List<Long> getAuthorizedBankOrgId(Long userID, String entityID, String permissionItem) {
    	List<Long> orgIds = new ArrayList<>(16);
        // 应用id，应用编号
        String appId = AppMetadataCache.getAppInfo("bei").getId();
        HasPermOrgResult allPermOrgs = PermissionServiceHelper.getAllPermOrgs(userID, appId, entityID, permissionItem);
        QFilter enableFilter = new QFilter("enable", "=", Boolean.TRUE);
        QFilter functionFilter = new QFilter(ORGTYPE_BANKROLL, "=", Boolean.TRUE);
        // With all-org permission, every enabled org with the flag set is returned. Otherwise the
        // permitted ids are narrowed to those that are enabled and carry the flag.
        if (allPermOrgs.hasAllOrgPerm()) {
            try (DataSet ds = QueryServiceHelper.queryDataSet("queryOrgId", "bos_org",
                    "id",
                    new QFilter[] { enableFilter, functionFilter }, null)) {
                while (ds.hasNext()) {
                    Row row = ds.next();
                    orgIds.add(row.getLong("id"));
                }
            }
        } else {
            List<Long> orgIdList = allPermOrgs.getHasPermOrgs();
            QFilter pkFilter = new QFilter("id", "in", orgIdList);
            try (DataSet ds = QueryServiceHelper.queryDataSet("queryOrgId", "bos_org",
                    "id",
                    new QFilter[] { enableFilter, functionFilter, pkFilter }, null)) {
                while (ds.hasNext()) {
                    Row row = ds.next();
                    orgIds.add(row.getLong("id"));
                }
            }
        }
        return orgIds;
    }

    /**
     * 查询用户有权限的银行资金组织
     * @param userID 用户ID
     * @param appNum 应用编码
     * @param entityNum 单据类型编码
     * @param permissionItem 业务操作项
     * @param field 过滤的组织字段
     * @return 过滤条件
     */
    public static QFilter getQFilterAuthorizedOrgId(Long userID, String appNum, String entityNum, String permissionItem, String field) {
    	List<Long> result = new ArrayList<>();
    	String appId = AppMetadataCache.getAppInfo(appNum).getId();
    	// Unlike the other lookups here, this call passes the bankroll org view type to the
    	// permission service.
    	HasPermOrgResult allPermOrgs = PermissionServiceHelper.getAllPermOrgs(userID, 
    			OrgViewTypeEnum.IS_BANKROLL.getViewType(), appId, entityNum, permissionItem);
        if (allPermOrgs.hasAllOrgPerm()) {
        	QFilter enableFilter = new QFilter("enable", "=", Boolean.FALSE);
            // Example: with all-org permission and no disabled org in bos_org, null is returned,
            // so callers must treat null as no restriction. Once any org is disabled, an explicit
            // in-filter over enabled bankroll orgs is built.
            boolean hasDis = QueryServiceHelper.exists("bos_org", new QFilter[] {enableFilter});
            // 如果没有禁用的组织，则不过滤
            if (hasDis) {
                enableFilter = new QFilter("enable", "=", Boolean.TRUE);
                QFilter functionFilter = new QFilter(ORGTYPE_BANKROLL, "=", "1");
                try (DataSet ds = QueryServiceHelper.queryDataSet("queryOrgId", "bos_org",
                        "id",
                        new QFilter[] { enableFilter, functionFilter }, null)) {
                    for (Row row : ds) {
                        result.add(row.getLong("id"));
                    }
                }
                return new QFilter(field, "in", result);
            } else {
            	return null;
            }
        } else {
        	List<Long> orgIdList = allPermOrgs.getHasPermOrgs();
        	
            QFilter enableFilter = new QFilter("enable", "=", Boolean.TRUE);
            QFilter functionFilter = new QFilter(ORGTYPE_BANKROLL, "=", "1");
            QFilter pkFilter = new QFilter("id", "in", orgIdList);
            try (DataSet ds = QueryServiceHelper.queryDataSet("queryOrgId", "bos_org",
                    "id",
                    new QFilter[] { enableFilter, functionFilter, pkFilter }, null)) {
                for (Row row : ds) {
                    result.add(row.getLong("id"));
                }
            }
            // The filter is built on the caller's field name even when the permitted set yields an
            // empty id list.
            return new QFilter(field, "in", result);
        }
    }


    public static List<Long> getIdList(DynamicObjectCollection orgList){
        List<Long> idList = new ArrayList<>();
        // Reads id as a long from each element in order; an empty collection gives an empty list.
        for (DynamicObject org : orgList) {
            idList.add(org.getLong("id"));
        }
        return idList;
    }

    public static boolean hasPermission(String appNum ,long userId, long orgId, String entityNum, String permissionItemId){
        // 返回1表示有权限
        int res = PermissionServiceHelper.checkPermission(userId, orgId,
                AppMetadataCache.getAppInfo(appNum).getId(), entityNum, permissionItemId);
        return res == 1;
    }
    
    public static final String NO_LEGAL_PERSON="3";
    /**
     * 判断用户是否拥有全部组织的权限
     * @param user 用户ID
     * @param appId 应用编码
     * @param entityNum 实体编码
     * @param permItemId 权限项
     * @return 是否拥有全部组织权限
     */
    public static Boolean getCacheUserPermission(Long user, String appId, String entityNum, String permItemId) {
        IAppCache cache = AppCache.get("bei..TmcOrgDataHelper");
        // The key joins user, entityNum and permItemId with hyphens; appId is not part of it.
        String key = user + "-" + entityNum + "-" + permItemId;
        // 先清除缓存，保证重新查询权限
        cache.remove(key);
        String value = cache.get(key, String.class);
        if (EmptyUtil.isEmpty(value)) {
            // 没有找到对应缓存，则查询对应权限下所有可用的组织
            if (EmptyUtil.isNotEmpty(appId)) {
                appId = AppMetadataCache.getAppInfo(appId).getId();
            }
            HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(user, appId,
                    entityNum, permItemId);
            // true comes back only when the service grants all-org permission. Partial permission
            // or a non-empty cached value both end in false.
            if (result.hasAllOrgPerm()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据用户，实体，权限项获取有权使用的核算组织
     * @param userID 用户ID
     * @param entityID 实体编码
     * @param permissionItem 权限项
     * @return 组织集合
     */
    public static DynamicObjectCollection getAuthorizedAcctOrg(Long userID, String entityID, String permissionItem) {
        // 应用id，应用编号
        String appId = AppMetadataCache.getAppInfo("bei").getId();
        // Uses the bei app, like getAuthorizedBankOrgId, but loads full org objects that carry the
        // accounting flag.
        HasPermOrgResult allPermOrgs = PermissionServiceHelper.getAllPermOrgs(userID, appId, entityID, permissionItem);
        QFilter enableFilter = new QFilter("enable", "=", Boolean.TRUE);
        QFilter functionFilter = new QFilter(ORGTYPE_ACCOUNTING, "=", Boolean.TRUE);

        Map<Object, DynamicObject> orgs;

        if (allPermOrgs.hasAllOrgPerm()) {
            // loadFromCache returns a map keyed by primary key. Its values are copied below into a
            // new bos_org-typed collection with no parent.
            orgs = BusinessDataServiceHelper.loadFromCache("bos_org", 
            		new QFilter[]{enableFilter, functionFilter});
        } else {
            List<Long> orgIdList = allPermOrgs.getHasPermOrgs();
            QFilter pkFilter = new QFilter("id", "in", orgIdList);
            orgs = BusinessDataServiceHelper.loadFromCache("bos_org", 
            		new QFilter[]{enableFilter, functionFilter, pkFilter});
        }
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType("bos_org");
        DynamicObjectCollection orgColl = new DynamicObjectCollection(orgType, null);
        for(DynamicObject org: orgs.values()) {
        	orgColl.add(org);
        }
        return orgColl;
    }

    /**
     * 获取用户有权使用的银行资金组织
     * @param userID 用户ID
     * @param entityID 实体编码
     * @param permissionItem 权限项
     * @return 组织集合
     */
    public static DynamicObjectCollection getAuthorizedBankOrg(Long userID, String entityID, String permissionItem){
    	// Delegates with the bankroll flag; the permission lookup there runs against the cas app,
    	// not bei.
    	return getAuthorizedOrg(userID, entityID, permissionItem, ORGTYPE_BANKROLL);
    }

    private static DynamicObjectCollection getAuthorizedOrg(Long userID, String entityID, String permissionItem, String funType){
        // Permission comes from the cas app. funType names the flag field that must be true, so
        // any function flag column can be used.
        String appId = AppMetadataCache.getAppInfo("cas").getId();
        HasPermOrgResult allPermOrgs = PermissionServiceHelper.getAllPermOrgs(userID, appId, entityID, permissionItem);
        QFilter enableFilter = new QFilter("enable", "=", Boolean.TRUE);
        QFilter functionFilter = new QFilter(funType, "=", Boolean.TRUE);

        Map<Object, DynamicObject> orgs;
        if (allPermOrgs.hasAllOrgPerm()) {
            orgs = BusinessDataServiceHelper.loadFromCache("bos_org",
                    new QFilter[]{enableFilter, functionFilter});
        } else {
            List<Long> orgIdList = allPermOrgs.getHasPermOrgs();
            QFilter pkFilter = new QFilter("id", "in", orgIdList);
            orgs = BusinessDataServiceHelper.loadFromCache("bos_org",
                    new QFilter[]{enableFilter, functionFilter, pkFilter});
        }
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType("bos_org");
        DynamicObjectCollection orgColl = new DynamicObjectCollection(orgType, null);
        for(DynamicObject org: orgs.values()) {
            orgColl.add(org);
        }
        return orgColl;
    }

}
