package huangli;

import android.content.Context;

import app.calendar.CalendarInfo;

/**
 * The almanac's 宜 and 忌 of a day from its day officer (建除十二神): the officer is the distance
 * of the day's branch from the branch of the solar-term month, 建 where they are equal.
 */
public class HuangliProvider {

    public static final String[] OFFICERS = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};

    private static final String[] YI_JI = {
            "出行 上任 会友 上书 见工|动土 开仓 嫁娶 纳采",
            "除服 疗病 出行 拆卸 入宅|求官 上任 开张 搬家 探病",
            "祈福 祭祀 结亲 开市 交易|服药 求医 栽种 动土 迁移",
            "祭祀 修填 涂泥 余事勿取|移徙 入宅 嫁娶 开市 安葬",
            "交易 立券 会友 签约 纳畜|种植 置业 卖田 掘井 造船",
            "祈福 祭祀 求子 结婚 立约|开市 交易 搬家 远行",
            "求医 赴考 祭祀 余事勿取|动土 出行 移徙 开市 修造",
            "经营 交易 求官 纳畜 动土|登高 行船 安床 入宅 博彩",
            "祈福 入学 开市 求医 成服|词讼 安门 移徙",
            "祭祀 求财 签约 嫁娶 订盟|开市 安床 安葬 入宅 破土",
            "疗病 结婚 交易 入仓 求职|安葬 动土 针灸",
            "祭祀 交易 收财 安葬|宴会 安床 出行 嫁娶 移徙"};

    /** Index into OFFICERS of the day "yyyy-MM-dd". */
    public static int getOfficer(String date, Context context) {
        String[] p = date.split("-");
        int y = Integer.parseInt(p[0]);
        int m = Integer.parseInt(p[1]);
        int d = Integer.parseInt(p[2]);
        CalendarInfo info = new CalendarInfo(context);
        int monthBranch = CalendarInfo.ZHI.indexOf(info.getMonthGanZhi(y, m, d).charAt(1));
        int dayBranch = CalendarInfo.ZHI.indexOf(info.getDayGanZhi(y, m, d).charAt(1));
        return Math.floorMod(dayBranch - monthBranch, 12);
    }

    /** "宜 ...|忌 ..." of the day "yyyy-MM-dd", the items separated by spaces. */
    public String getHuangli(String date, Context context) {
        return YI_JI[getOfficer(date, context)];
    }
}
