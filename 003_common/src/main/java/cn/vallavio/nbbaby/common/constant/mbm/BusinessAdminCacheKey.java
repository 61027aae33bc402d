/*
 * Builds the per-store cache key by appending the store id, so id 7 gives
 * business_store_arrive_content_7.
 */
package cn.vallavio.nbbaby.common.constant.mbm;

/**
 * 缓存的key
 */
public class BusinessAdminCacheKey {

	//门店到店内容缓存，参数为门店storeId
	public static String storeArriveContent(Integer storeId) {
		return String.format("business_store_arrive_content_%s", storeId);
	}
	
}
