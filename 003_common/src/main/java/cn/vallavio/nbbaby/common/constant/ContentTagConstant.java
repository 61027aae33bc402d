/*
 * Turns timeline tag names into numeric tag ids, and lists which ids are replaced when content is
 * private. The first map covers the three stages (trying to conceive, pregnancy and parenting) at
 * 207 to 209, pregnancy weeks, baby weeks and months, and ages up to 6 years, with ids rising in
 * step from 210 to 270. Both maps are public, mutable and filled once by static blocks.
 */
package cn.vallavio.nbbaby.common.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 时间轴标签
 * 
 *
 */
public class ContentTagConstant {

	//时间轴标签name-id转换表
	public static Map<String, Integer> NAME_TAG_ID_MAP = new HashMap<>();
	static{
		NAME_TAG_ID_MAP.put("时间轴:备孕", 207);
		NAME_TAG_ID_MAP.put("时间轴:怀孕", 208);
		NAME_TAG_ID_MAP.put("时间轴:育儿", 209);

		// Pregnancy weeks 2 to 40 take ids 210 to 248, one id per week, so week n maps to 208 + n.
		NAME_TAG_ID_MAP.put("时间轴:孕2周", 210);
		NAME_TAG_ID_MAP.put("时间轴:孕3周", 211);
		NAME_TAG_ID_MAP.put("时间轴:孕4周", 212);
		NAME_TAG_ID_MAP.put("时间轴:孕5周", 213);
		NAME_TAG_ID_MAP.put("时间轴:孕6周", 214);
		NAME_TAG_ID_MAP.put("时间轴:孕7周", 215);
		NAME_TAG_ID_MAP.put("时间轴:孕8周", 216);
		NAME_TAG_ID_MAP.put("时间轴:孕9周", 217);
		NAME_TAG_ID_MAP.put("时间轴:孕10周", 218);
		NAME_TAG_ID_MAP.put("时间轴:孕11周", 219);
		NAME_TAG_ID_MAP.put("时间轴:孕12周", 220);
		NAME_TAG_ID_MAP.put("时间轴:孕13周", 221);
		NAME_TAG_ID_MAP.put("时间轴:孕14周", 222);
		NAME_TAG_ID_MAP.put("时间轴:孕15周", 223);
		NAME_TAG_ID_MAP.put("时间轴:孕16周", 224);
		NAME_TAG_ID_MAP.put("时间轴:孕17周", 225);
		NAME_TAG_ID_MAP.put("时间轴:孕18周", 226);
		NAME_TAG_ID_MAP.put("时间轴:孕19周", 227);
		NAME_TAG_ID_MAP.put("时间轴:孕20周", 228);
		NAME_TAG_ID_MAP.put("时间轴:孕21周", 229);
		NAME_TAG_ID_MAP.put("时间轴:孕22周", 230);
		NAME_TAG_ID_MAP.put("时间轴:孕23周", 231);
		NAME_TAG_ID_MAP.put("时间轴:孕24周", 232);
		NAME_TAG_ID_MAP.put("时间轴:孕25周", 233);
		NAME_TAG_ID_MAP.put("时间轴:孕26周", 234);
		NAME_TAG_ID_MAP.put("时间轴:孕27周", 235);
		NAME_TAG_ID_MAP.put("时间轴:孕28周", 236);
		NAME_TAG_ID_MAP.put("时间轴:孕29周", 237);
		NAME_TAG_ID_MAP.put("时间轴:孕30周", 238);
		NAME_TAG_ID_MAP.put("时间轴:孕31周", 239);
		NAME_TAG_ID_MAP.put("时间轴:孕32周", 240);
		NAME_TAG_ID_MAP.put("时间轴:孕33周", 241);
		NAME_TAG_ID_MAP.put("时间轴:孕34周", 242);
		NAME_TAG_ID_MAP.put("时间轴:孕35周", 243);
		NAME_TAG_ID_MAP.put("时间轴:孕36周", 244);
		NAME_TAG_ID_MAP.put("时间轴:孕37周", 245);
		NAME_TAG_ID_MAP.put("时间轴:孕38周", 246);
		NAME_TAG_ID_MAP.put("时间轴:孕39周", 247);
		NAME_TAG_ID_MAP.put("时间轴:孕40周", 248);
		// Baby age tags continue the run with no gap: weeks 1 to 4 are 249 to 252, months 2 to 11
		// are 253 to 262, then the ages.
		NAME_TAG_ID_MAP.put("时间轴:1周", 249);
		NAME_TAG_ID_MAP.put("时间轴:2周", 250);
		NAME_TAG_ID_MAP.put("时间轴:3周", 251);
		NAME_TAG_ID_MAP.put("时间轴:4周", 252);
		NAME_TAG_ID_MAP.put("时间轴:2月", 253);
		NAME_TAG_ID_MAP.put("时间轴:3月", 254);
		NAME_TAG_ID_MAP.put("时间轴:4月", 255);
		NAME_TAG_ID_MAP.put("时间轴:5月", 256);
		NAME_TAG_ID_MAP.put("时间轴:6月", 257);
		NAME_TAG_ID_MAP.put("时间轴:7月", 258);
		NAME_TAG_ID_MAP.put("时间轴:8月", 259);
		NAME_TAG_ID_MAP.put("时间轴:9月", 260);
		NAME_TAG_ID_MAP.put("时间轴:10月", 261);
		NAME_TAG_ID_MAP.put("时间轴:11月", 262);
		NAME_TAG_ID_MAP.put("时间轴:1岁", 263);
		NAME_TAG_ID_MAP.put("时间轴:1岁半", 264);
		NAME_TAG_ID_MAP.put("时间轴:2岁", 265);
		NAME_TAG_ID_MAP.put("时间轴:2岁半", 266);
		NAME_TAG_ID_MAP.put("时间轴:3岁", 267);
		NAME_TAG_ID_MAP.put("时间轴:4岁", 268);
		NAME_TAG_ID_MAP.put("时间轴:5岁", 269);
		NAME_TAG_ID_MAP.put("时间轴:6岁", 270);

		// Week 1 has no id of its own and shares 210 with week 2, so both names resolve to the
		// same tag.
		NAME_TAG_ID_MAP.put("时间轴:孕1周", 210);
	}

	// 隐私状态下将对应标签Id替换
	public static Map<Integer, Integer> NAME_TAG_ID_MAP_PRIVACY = new HashMap<>();

	static{
		// 207 is stored with a null value, so get(207) returns null just as an absent key does;
		// only containsKey shows that 207 is listed.
		NAME_TAG_ID_MAP_PRIVACY.put(207, null);
		// The pregnancy stage tag 208 becomes 210, the pregnancy week 2 tag, and the parenting
		// stage tag 209 becomes 249, the baby week 1 tag.
		NAME_TAG_ID_MAP_PRIVACY.put(208, 210);
		NAME_TAG_ID_MAP_PRIVACY.put(209, 249);
	}


}
