/*
 * Builds a fixed registry of ad slots, each pairing a readable location label with an external ad
 * ID, and answers lookups against it. Spring calls the injected setup method once with the active
 * profile. That call fills every static slot field and the list types, choosing for each slot one
 * ID string when the profile equals "prod" and another otherwise. After that, static callers look
 * a slot up by label or by external ID, or build a homepage banner label from a stage number and
 * position and resolve it. Lookups that find nothing return the shared EMPTY instance rather than
 * null, so callers test results with isEmpty.
 */
package cn.vallavio.nbbaby.common.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so the container runs the setup method below; everything it exposes
 * is static and shared by every caller.
 */
@Component
public class AdvertisementMapper {

    // 启动页-开机大图
    public static AdvertisementType QDY;
    // 首页-浮窗
    public static AdvertisementType SY_MODAL;
    // 首页-发现-备孕-焦点图-第3则
    public static AdvertisementType SY_FX_BY_JDT_3;
    // 首页-发现-备孕-焦点图-第4则
    public static AdvertisementType SY_FX_BY_JDT_4;
    // 首页-发现-备孕-焦点图-第5则
    public static AdvertisementType SY_FX_BY_JDT_5;
    // 首页-发现-怀孕-焦点图-第3则
    public static AdvertisementType SY_FX_HY_JDT_3;
    // 首页-发现-怀孕-焦点图-第4则
    public static AdvertisementType SY_FX_HY_JDT_4;
    // 首页-发现-怀孕-焦点图-第5则
    public static AdvertisementType SY_FX_HY_JDT_5;
    // 首页-发现-育儿-焦点图-第3则
    public static AdvertisementType SY_FX_YE_JDT_3;
    // 首页-发现-育儿-焦点图-第4则
    public static AdvertisementType SY_FX_YE_JDT_4;
    // 首页-发现-育儿-焦点图-第5则
    public static AdvertisementType SY_FX_YE_JDT_5;
    // 首页-推荐-备孕-瀑布流卡片-第20则
    public static AdvertisementType SY_TJ_BY_PBL_20;
    // 首页-推荐-备孕-瀑布流卡片-第30则
    public static AdvertisementType SY_TJ_BY_PBL_30;
    // 首页-推荐-备孕-瀑布流卡片-第40则
    public static AdvertisementType SY_TJ_BY_PBL_40;
    // 首页-推荐-怀孕-瀑布流卡片-第20则
    public static AdvertisementType SY_TJ_HY_PBL_20;
    // 首页-推荐-怀孕-瀑布流卡片-第30则
    public static AdvertisementType SY_TJ_HY_PBL_30;
    // 首页-推荐-怀孕-瀑布流卡片-第40则
    public static AdvertisementType SY_TJ_HY_PBL_40;
    // 首页-推荐-育儿-瀑布流卡片-第20则
    public static AdvertisementType SY_TJ_YE_PBL_20;
    // 首页-推荐-育儿-瀑布流卡片-第30则
    public static AdvertisementType SY_TJ_YE_PBL_30;
    // 首页-推荐-育儿-瀑布流卡片-第40则
    public static AdvertisementType SY_TJ_YE_PBL_40;
    // 首页-栏目-备孕-瀑布流卡片-第20则
    public static AdvertisementType SY_LM_BY_PBL_20;
    // 首页-栏目-备孕-瀑布流卡片-第30则
    public static AdvertisementType SY_LM_BY_PBL_30;
    // 首页-栏目-备孕-瀑布流卡片-第40则
    public static AdvertisementType SY_LM_BY_PBL_40;
    // 首页-栏目-怀孕-瀑布流卡片-第20则
    public static AdvertisementType SY_LM_HY_PBL_20;
    // 首页-栏目-怀孕-瀑布流卡片-第30则
    public static AdvertisementType SY_LM_HY_PBL_30;
    // 首页-栏目-怀孕-瀑布流卡片-第40则
    public static AdvertisementType SY_LM_HY_PBL_40;
    // 首页-栏目-育儿-瀑布流卡片-第20则
    public static AdvertisementType SY_LM_YE_PBL_20;
    // 首页-栏目-育儿-瀑布流卡片-第30则
    public static AdvertisementType SY_LM_YE_PBL_30;
    // 首页-栏目-育儿-瀑布流卡片-第40则
    public static AdvertisementType SY_LM_YE_PBL_40;
    // 话题-焦点图
    public static AdvertisementType SY_FX_TJ_JDT;
    // 长视频-详情页底部通栏
    public static AdvertisementType CSP;
    // 能不能吃-首页焦点图
    public static AdvertisementType NBNC_HOME;
    // 能不能吃-食材终端页底部通栏
    public static AdvertisementType NBNC_DETAIL;
    // 食谱-首页焦点图-好孕食谱
    public static AdvertisementType SP_HOME_HY;
    // 食谱-终端页底部通栏-好孕食谱
    public static AdvertisementType SP_DETAIL_HY;
    // 食谱-首页焦点图-孕期食谱
    public static AdvertisementType SP_HOME_YQ;
    // 食谱-终端页底部通栏-孕期食谱
    public static AdvertisementType SP_DETAIL_YQ;
    // 食谱-首页焦点图-月子餐
    public static AdvertisementType SP_HOME_YZ;
    // 食谱-终端页底部通栏-月子餐
    public static AdvertisementType SP_DETAIL_YZ;
    // 食谱-首页焦点图-宝宝辅食
    public static AdvertisementType SP_HOME_BB;
    // 食谱-终端页底部通栏-宝宝辅食
    public static AdvertisementType SP_DETAIL_BB;
    // 文章-终端页底部通栏
    public static AdvertisementType WZ_DETAIL_BB;
    // 问答-终端页底部通栏
    public static AdvertisementType WD_DETAIL_BB;
    // 空实体
    public static AdvertisementType EMPTY;

    /**
     * Stage labels indexed by stage number minus one, so stages 1, 2 and 3 select 备孕, 怀孕 and 育儿;
     * they must match the stage segment of the banner labels assigned in the setup method.
     */
    public static String[] stageStrArr = new String[]{"备孕", "怀孕", "育儿"};

    /**
     * Search order for both lookups; it stays null until the setup method runs. EMPTY is never
     * added to it, so EMPTY can only come back as the not-found result.
     */
    public static List<AdvertisementType> types;

    /**
     * Not a constructor despite its name: it returns void, so Spring invokes it as an autowired
     * configuration method after creating the bean, resolving spring.profiles.active into active.
     * Every static field and the list are assigned only here, so a static lookup made before this
     * runs iterates a null list and throws NullPointerException. A second call would replace all
     * slot instances and the list.
     */
    @Autowired
    public void AdvertisementMapper(@Value("${spring.profiles.active}") String active) {
        // 初始化空实体
        EMPTY = new AdvertisementType("", "");
                // Each slot picks its external ID by an exact, case-sensitive comparison of the
                // whole profile string with "prod"; any other value, including a comma-separated
                // list of several profiles, gets the second string. The homepage discovery banner
                // labels are matched by text in getBannerLocationByStage, so their wording must
                // stay in step with that method's format string.
                QDY = new AdvertisementType("启动页-开机大图", active.equals("prod") ? "pckids.app.qzbd.zx.qp." : "pckids.app.qzbd.zx.qp.");
                SY_MODAL = new AdvertisementType("首页-浮窗", active.equals("prod") ? "pckids.app.qzbd.sy.fctc." : "pckids.app.qzbd.zx.syfc.");
                SY_FX_BY_JDT_3 = new AdvertisementType("首页-发现-备孕-焦点图-第3则", active.equals("prod") ? "pckids.app.qzbd.syby.fx.jdt3." : "pckids.app.qzbd.by.fx.jdt.");
                SY_FX_BY_JDT_4 = new AdvertisementType("首页-发现-备孕-焦点图-第4则", active.equals("prod") ? "pckids.app.qzbd.syby.fx.jdt4." : "pckids.app.qzbd.by.fx.jdt4.");
                SY_FX_BY_JDT_5 = new AdvertisementType("首页-发现-备孕-焦点图-第5则", active.equals("prod") ? "pckids.app.qzbd.syby.fx.jdt5." : "pckids.app.qzbd.by.fx.jdt5.");
                SY_FX_HY_JDT_3 = new AdvertisementType("首页-发现-怀孕-焦点图-第3则", active.equals("prod") ? "pckids.app.qzbd.syhy.fx.jdt3." : "pckids.app.qzbd.hy.fx.jdt.");
                SY_FX_HY_JDT_4 = new AdvertisementType("首页-发现-怀孕-焦点图-第4则", active.equals("prod") ? "pckids.app.qzbd.syhy.fx.jdt4." : "pckids.app.qzbd.hy.fx.jdt4.");
                SY_FX_HY_JDT_5 = new AdvertisementType("首页-发现-怀孕-焦点图-第5则", active.equals("prod") ? "pckids.app.qzbd.syhy.fx.jdt5." : "pckids.app.qzbd.hy.fx.jdt5.");
                SY_FX_YE_JDT_3 = new AdvertisementType("首页-发现-育儿-焦点图-第3则", active.equals("prod") ? "pckids.app.qzbd.syye.fx.jdt3." : "pckids.app.qzbd.ye.fx.jdt.");
                SY_FX_YE_JDT_4 = new AdvertisementType("首页-发现-育儿-焦点图-第4则", active.equals("prod") ? "pckids.app.qzbd.syye.fx.jdt4." : "pckids.app.qzbd.ye.fx.jdt4.");
                SY_FX_YE_JDT_5 = new AdvertisementType("首页-发现-育儿-焦点图-第5则", active.equals("prod") ? "pckids.app.qzbd.syye.fx.jdt5." : "pckids.app.qzbd.ye.fx.jdt5.");
                SY_TJ_BY_PBL_20 = new AdvertisementType("首页-推荐-备孕-瀑布流卡片-第20则", active.equals("prod") ? "pckids.app.qzbd.syby.jx.kp20." : "pckids.app.qzbd.by.tj.pbl20.");
                SY_TJ_BY_PBL_30 = new AdvertisementType("首页-推荐-备孕-瀑布流卡片-第30则", active.equals("prod") ? "pckids.app.qzbd.syby.jx.kp30." : "pckids.app.qzbd.by.tj.pbl30.");
                SY_TJ_BY_PBL_40 = new AdvertisementType("首页-推荐-备孕-瀑布流卡片-第40则", active.equals("prod") ? "pckids.app.qzbd.syby.jx.kp40." : "pckids.app.qzbd.by.tj.pbl40.");
                SY_TJ_HY_PBL_20 = new AdvertisementType("首页-推荐-怀孕-瀑布流卡片-第20则", active.equals("prod") ? "pckids.app.qzbd.syhy.jx.kp20." : "pckids.app.qzbd.hy.tj.pbl20.");
                SY_TJ_HY_PBL_30 = new AdvertisementType("首页-推荐-怀孕-瀑布流卡片-第30则", active.equals("prod") ? "pckids.app.qzbd.syhy.jx.kp30." : "pckids.app.qzbd.hy.tj.pbl30.");
                SY_TJ_HY_PBL_40 = new AdvertisementType("首页-推荐-怀孕-瀑布流卡片-第40则", active.equals("prod") ? "pckids.app.qzbd.syhy.jx.kp40." : "pckids.app.qzbd.hy.tj.pbl40.");
                SY_TJ_YE_PBL_20 = new AdvertisementType("首页-推荐-育儿-瀑布流卡片-第20则", active.equals("prod") ? "pckids.app.qzbd.syye.jx.kp20." : "pckids.app.qzbd.ye.tj.pbl20.");
                SY_TJ_YE_PBL_30 = new AdvertisementType("首页-推荐-育儿-瀑布流卡片-第30则", active.equals("prod") ? "pckids.app.qzbd.syye.jx.kp30." : "pckids.app.qzbd.ye.tj.pbl30.");
                SY_TJ_YE_PBL_40 = new AdvertisementType("首页-推荐-育儿-瀑布流卡片-第40则", active.equals("prod") ? "pckids.app.qzbd.syye.jx.kp40." : "pckids.app.qzbd.ye.tj.pbl40.");
                SY_LM_BY_PBL_20 = new AdvertisementType("首页-栏目-备孕-瀑布流卡片-第20则", active.equals("prod") ? "pckids.app.qzbd.syby.lm.kp20." : "pckids.app.qzbd.by.pbl20.");
                SY_LM_BY_PBL_30 = new AdvertisementType("首页-栏目-备孕-瀑布流卡片-第30则", active.equals("prod") ? "pckids.app.qzbd.syby.lm.kp30." : "pckids.app.qzbd.by.pbl30.");
                SY_LM_BY_PBL_40 = new AdvertisementType("首页-栏目-备孕-瀑布流卡片-第40则", active.equals("prod") ? "pckids.app.qzbd.syby.lm.kp40." : "pckids.app.qzbd.by.pbl40.");
                SY_LM_HY_PBL_20 = new AdvertisementType("首页-栏目-怀孕-瀑布流卡片-第20则", active.equals("prod") ? "pckids.app.qzbd.syhy.lm.kp20." : "pckids.app.qzbd.hy.pbl20.");
                SY_LM_HY_PBL_30 = new AdvertisementType("首页-栏目-怀孕-瀑布流卡片-第30则", active.equals("prod") ? "pckids.app.qzbd.syhy.lm.kp30." : "pckids.app.qzbd.hy.pbl30.");
                SY_LM_HY_PBL_40 = new AdvertisementType("首页-栏目-怀孕-瀑布流卡片-第40则", active.equals("prod") ? "pckids.app.qzbd.syhy.lm.kp40." : "pckids.app.qzbd.hy.pbl40.");
                SY_LM_YE_PBL_20 = new AdvertisementType("首页-栏目-育儿-瀑布流卡片-第20则", active.equals("prod") ? "pckids.app.qzbd.syye.lm.kp20." : "pckids.app.qzbd.ye.pbl20.");
                SY_LM_YE_PBL_30 = new AdvertisementType("首页-栏目-育儿-瀑布流卡片-第30则", active.equals("prod") ? "pckids.app.qzbd.syye.lm.kp30." : "pckids.app.qzbd.ye.pbl30.");
                SY_LM_YE_PBL_40 = new AdvertisementType("首页-栏目-育儿-瀑布流卡片-第40则", active.equals("prod") ? "pckids.app.qzbd.syye.lm.kp40." : "pckids.app.qzbd.ye.pbl40.");
                SY_FX_TJ_JDT = new AdvertisementType("话题-焦点图", active.equals("prod") ? "pckids.app.qzbd.ht.jdt." : "pckids.app.qzbd.ht.jdt.");
                CSP = new AdvertisementType("长视频-详情页底部通栏", active.equals("prod") ? "pckids.app.qzbd.csp.tl." : "pckids.app.qzbd.csp.dbtl.");
                NBNC_HOME = new AdvertisementType("能不能吃-首页焦点图", active.equals("prod") ? "pckids.app.qzbd.nbnc.jdt." : "pckids.app.qzbd.nbnc.sy.jdt.");
                NBNC_DETAIL = new AdvertisementType("能不能吃-食材终端页底部通栏", active.equals("prod") ? "pckids.app.qzbd.nbnc.tl." : "pckids.app.qzbd.nbnc.sczdy.dbtl.");
                SP_HOME_HY = new AdvertisementType("食谱-首页焦点图-好孕食谱", active.equals("prod") ? "pckids.app.qzbd.hysp.jdt." : "pckids.app.qzbd.hyspby.sy.jdt.");
                SP_DETAIL_HY = new AdvertisementType("食谱-终端页底部通栏-好孕食谱", active.equals("prod") ? "pckids.app.qzbd.hysp.tl." : "pckids.app.qzbd.hyspby.spzdy.dbtl.");
                SP_HOME_YQ = new AdvertisementType("食谱-首页焦点图-孕期食谱", active.equals("prod") ? "pckids.app.qzbd.yqsp.jdt." : "pckids.app.qzbd.yqsphy.sy.jdt.");
                SP_DETAIL_YQ = new AdvertisementType("食谱-终端页底部通栏-孕期食谱", active.equals("prod") ? "pckids.app.qzbd.yqsp.tl." : "pckids.app.qzbd.yqsphy.spzdy.dbtl.");
                SP_HOME_YZ = new AdvertisementType("食谱-首页焦点图-月子餐", active.equals("prod") ? "pckids.app.qzbd.yzc.jdt." : "pckids.app.qzbd.yzc.sy.jdt.");
                SP_DETAIL_YZ = new AdvertisementType("食谱-终端页底部通栏-月子餐", active.equals("prod") ? "pckids.app.qzbd.yzc.tl." : "pckids.app.qzbd.yzc.spzdy.dbtl.");
                SP_HOME_BB = new AdvertisementType("食谱-首页焦点图-宝宝辅食", active.equals("prod") ? "pckids.app.qzbd.bbfs.jdt." : "pckids.app.qzbd.bbfs.sy.jdt.");
                SP_DETAIL_BB = new AdvertisementType("食谱-终端页底部通栏-宝宝辅食", active.equals("prod") ? "pckids.app.qzbd.bbfs.tl." : "pckids.app.qzbd.bbfs.spzdy.dbtl.");
                WZ_DETAIL_BB = new AdvertisementType("文章-终端页底部通栏", active.equals("prod") ? "pckids.app.qzbd.wz.tl." : "pckids.app.qzbd.wz.zdydbtl.");
                WD_DETAIL_BB = new AdvertisementType("问答-终端页底部通栏", active.equals("prod") ? "pckids.app.qzbd.wd.tl." : "pckids.app.qzbd.wd.zdydbtl.");
        // Insertion order is the search order: if two slots shared a label or an ID, both lookups
        // would return whichever was added first. All 43 slot fields are added; EMPTY is the only
        // static slot left out.
        types = new ArrayList<>();
        types.add(QDY);
        types.add(SY_MODAL);
        types.add(SY_FX_BY_JDT_3);
        types.add(SY_FX_BY_JDT_4);
        types.add(SY_FX_BY_JDT_5);
        types.add(SY_FX_HY_JDT_3);
        types.add(SY_FX_HY_JDT_4);
        types.add(SY_FX_HY_JDT_5);
        types.add(SY_FX_YE_JDT_3);
        types.add(SY_FX_YE_JDT_4);
        types.add(SY_FX_YE_JDT_5);
        types.add(SY_TJ_BY_PBL_20);
        types.add(SY_TJ_BY_PBL_30);
        types.add(SY_TJ_BY_PBL_40);
        types.add(SY_TJ_HY_PBL_20);
        types.add(SY_TJ_HY_PBL_30);
        types.add(SY_TJ_HY_PBL_40);
        types.add(SY_TJ_YE_PBL_20);
        types.add(SY_TJ_YE_PBL_30);
        types.add(SY_TJ_YE_PBL_40);
        types.add(SY_LM_BY_PBL_20);
        types.add(SY_LM_BY_PBL_30);
        types.add(SY_LM_BY_PBL_40);
        types.add(SY_LM_HY_PBL_20);
        types.add(SY_LM_HY_PBL_30);
        types.add(SY_LM_HY_PBL_40);
        types.add(SY_LM_YE_PBL_20);
        types.add(SY_LM_YE_PBL_30);
        types.add(SY_LM_YE_PBL_40);
        types.add(SY_FX_TJ_JDT);
        types.add(CSP);
        types.add(NBNC_HOME);
        types.add(NBNC_DETAIL);
        types.add(SP_HOME_HY);
        types.add(SP_DETAIL_HY);
        types.add(SP_HOME_YQ);
        types.add(SP_DETAIL_YQ);
        types.add(SP_HOME_YZ);
        types.add(SP_DETAIL_YZ);
        types.add(SP_HOME_BB);
        types.add(SP_DETAIL_BB);
        types.add(WZ_DETAIL_BB);
        types.add(WD_DETAIL_BB);
    }

    /**
     * Linear scan comparing labels with Objects.equals, so a null or unknown label falls through
     * and yields EMPTY rather than null. For example, "话题-焦点图" returns SY_FX_TJ_JDT, while "" also
     * returns EMPTY because EMPTY is not in the list.
     */
    public static AdvertisementType getTypeByLocation(String location) {
        for (AdvertisementType type : types) {
            if (Objects.equals(location, type.getLocation())) {
                return type;
            }
        }
        return EMPTY;
    }

    /**
     * Same scan keyed on the external ID. Because the registered IDs depend on the active profile,
     * an ID that exists only in the other profile's set matches nothing here and returns EMPTY.
     */
    public static AdvertisementType getTypeByExtAdvertisementId(String extAdvertisementId) {
        for (AdvertisementType type : types) {
            if (Objects.equals(extAdvertisementId, type.getExtAdvertisementId())) {
                return type;
            }
        }
        return EMPTY;
    }

    /**
     * Rebuilds a homepage discovery banner label from a stage and a position. For example, stage 2
     * and seq 4 give "首页-发现-怀孕-焦点图-第4则", the label of SY_FX_HY_JDT_4. Stage must be 1 to 3; 0 or 4
     * throws ArrayIndexOutOfBoundsException. Any seq is formatted, but only 3, 4 and 5 produce
     * registered labels.
     */
    public static String getBannerLocationByStage(int stage, int seq) {
        String stageStr = stageStrArr[stage - 1];
        // The text around the two placeholders must match the registered labels character for
        // character, or every banner lookup returns EMPTY.
        String format = "首页-发现-%s-焦点图-第%d则";
        return String.format(format, stageStr, seq);
    }

    /**
     * Resolves a banner slot in one step. For example, stage 1 with index 3 returns
     * SY_FX_BY_JDT_3, while stage 1 with index 6 builds a label that matches nothing and returns
     * EMPTY. An out-of-range stage throws from getBannerLocationByStage before any lookup happens.
     */
    public static AdvertisementType getTypeByStageForBanner(int stage, int index) {
        String location = getBannerLocationByStage(stage, index);
        return getTypeByLocation(location);
    }
}
