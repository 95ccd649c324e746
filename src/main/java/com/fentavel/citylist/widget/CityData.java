/*
 * Builds the city list from a flat array of shown-name and pinyin pairs. Each pair becomes one
 * CityItem, and the list keeps the array's order.
 */
package com.fentavel.citylist.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's built-in cities for the region filter: the municipalities, the provincial capitals and
 * a few large cities, in pinyin order.
 */
public class CityData {
	/**
	 * Entries alternate shown name then pinyin, so the length must stay even. The order must stay
	 * sorted by pinyin, since CityAdapter starts a section only where a row's first letter differs
	 * from the row before.
	 */
	private static final String[] CITIES = { "澳门", "aomen", "北京", "beijing", "长春", "changchun",
			"长沙", "changsha", "成都", "chengdu", "重庆", "chongqing", "大连", "dalian", "福州", "fuzhou",
			"广州", "guangzhou", "贵阳", "guiyang", "哈尔滨", "haerbin", "海口", "haikou", "杭州", "hangzhou",
			"合肥", "hefei", "呼和浩特", "huhehaote", "济南", "jinan", "昆明", "kunming", "拉萨", "lasa",
			"兰州", "lanzhou", "南昌", "nanchang", "南京", "nanjing", "南宁", "nanning", "宁波", "ningbo",
			"青岛", "qingdao", "三亚", "sanya", "上海", "shanghai", "深圳", "shenzhen", "沈阳", "shenyang",
			"石家庄", "shijiazhuang", "苏州", "suzhou", "台北", "taibei", "太原", "taiyuan", "天津", "tianjin",
			"乌鲁木齐", "wulumuqi", "无锡", "wuxi", "武汉", "wuhan", "厦门", "xiamen", "西安", "xian",
			"香港", "xianggang", "西宁", "xining", "银川", "yinchuan", "郑州", "zhengzhou" };

	public static List<ContactItemInterface> getSampleContactList() {
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		// Steps by two: i = 0 gives CityItem(CITIES[0], CITIES[1]), i = 2 the next pair, and so on
		// through 42 items.
		for (int i = 0; i < CITIES.length; i += 2) {
			list.add(new CityItem(CITIES[i], CITIES[i + 1]));
		}
		return list;
	}
}
