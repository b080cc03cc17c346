/*
 * Looks up a city's altitude in a fixed table of provinces. Each row holds the province's short
 * name and a space-separated run of city names and altitudes. findAltitude matches by prefix, so
 * full names with a suffix such as 省 or 市 still match the short names stored.
 */
package app.util;

/**
 * Altitude in metres above sea level of cities, by province. A city missing from the table gets its
 * province's first city (the capital); an unknown province gets null.
 */
public class AltitudeTable {
    /**
     * Each second column must alternate name and number with single spaces and start with the
     * capital, since the lookup reads the entry after a matching name and falls back to the first
     * number.
     */
    private static final String[][] TABLE = {
            {"北京", "北京 44"},
            {"天津", "天津 3"},
            {"上海", "上海 5"},
            {"重庆", "重庆 259"},
            {"河北", "石家庄 81 唐山 27 保定 17 张家口 724 承德 385 秦皇岛 2"},
            {"山西", "太原 778 大同 1067 长治 926"},
            {"内蒙古", "呼和浩特 1063 包头 1067 赤峰 572 呼伦贝尔 610"},
            {"辽宁", "沈阳 42 大连 92 鞍山 77"},
            {"吉林", "长春 237 吉林 183 延边 177"},
            {"黑龙江", "哈尔滨 142 齐齐哈尔 146 牡丹江 241 漠河 433"},
            {"江苏", "南京 9 苏州 5 无锡 4 徐州 42"},
            {"浙江", "杭州 42 宁波 4 温州 7"},
            {"安徽", "合肥 30 芜湖 15 黄山 143"},
            {"福建", "福州 84 厦门 139 泉州 30"},
            {"江西", "南昌 47 九江 32 赣州 137"},
            {"山东", "济南 51 青岛 77 烟台 47 泰安 129"},
            {"河南", "郑州 110 洛阳 154 开封 73"},
            {"湖北", "武汉 23 宜昌 133 襄阳 69"},
            {"湖南", "长沙 45 张家界 183 岳阳 52"},
            {"广东", "广州 41 深圳 18 珠海 5 汕头 3 韶关 69"},
            {"广西", "南宁 73 桂林 164 北海 13"},
            {"海南", "海口 14 三亚 6"},
            {"四川", "成都 506 绵阳 470 乐山 424 阿坝 2664 甘孜 3394"},
            {"贵州", "贵阳 1074 遵义 844 六盘水 1812"},
            {"云南", "昆明 1892 丽江 2393 大理 1990 西双版纳 553 迪庆 3276"},
            {"西藏", "拉萨 3650 日喀则 3836 林芝 2991 那曲 4507"},
            {"陕西", "西安 397 延安 958 宝鸡 610 汉中 509"},
            {"甘肃", "兰州 1517 敦煌 1139 天水 1141 嘉峪关 1643"},
            {"青海", "西宁 2261 格尔木 2808 玉树 3681"},
            {"宁夏", "银川 1111 固原 1753"},
            {"新疆", "乌鲁木齐 918 喀什 1289 吐鲁番 35 伊犁 663 克拉玛依 427"},
            {"香港", "香港 32"},
            {"澳门", "澳门 57"},
            {"台湾", "台北 9 台中 84 高雄 9"},
    };

    /** Altitude in metres as text, e.g. "1892" for 云南省 昆明市. */
    public static String findAltitude(String province, String city) {
        for (String[] row : TABLE) {
            // The first row whose name is a prefix of province wins; a null province matches no
            // row, so the method ends with null.
            if (province != null && province.startsWith(row[0])) {
                String[] cities = row[1].split(" ");
                for (int i = 0; i < cities.length; i += 2) {
                    if (city != null && city.startsWith(cities[i])) {
                        return cities[i + 1];
                    }
                }
                // Reached when no city matched or city was null: for example 四川省 with 雅安市 gives
                // 506, the figure for the capital.
                return cities[1];
            }
        }
        return null;
    }
}
