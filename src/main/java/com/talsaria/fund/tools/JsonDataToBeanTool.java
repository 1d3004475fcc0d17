/*
 * Maps JSON objects onto bean classes by reflection and turns lists of beans back into lists of
 * maps. toBean walks the bean's own declared non-static fields and looks for a public setter whose
 * parameter type equals the field type. It then converts the JSON value: strings through toText,
 * lists through toList, and nested objects by calling itself. toListmap does the reverse through
 * getters. methodName builds both setter and getter names, and the upper flag chooses which naming
 * form is used all the way down through nested objects.
 */
package com.talsaria.fund.tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * JSON 与 bean 互转。JSON 的 key 即 bean 的字段名，通过 set/get 方法读写。
 * 普通方法：set/get + 首字母大写的字段名（getCode）；Upper 方法：set/get + 原字段名（getcode、getBK_PRODUCT）。
 */
public class JsonDataToBeanTool {

	/**
	 * JSON 转 bean，解析失败返回 null
	 */
	public static <T> T getJsonDataToBean(String json, Class<T> clazz) {
		try {
			// Any failure discards the whole result, including one inside a nested object: invalid
			// JSON, or a bean class without an accessible no-argument constructor, for example.
			return toBean(new JSONObject(json), clazz, false);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * JSON 转 bean（方法名用原字段名），解析失败返回 null
	 */
	public static <T> T getJsonDataToBeanUpper(String json, Class<T> clazz) {
		try {
			return toBean(new JSONObject(json), clazz, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * bean 列表转 map 列表：key 为字段名，value 为 get 方法的返回值（null 时为 ""）
	 */
	public static <T> List<HashMap<String, Object>> beanToListmap(List<T> list, Class<T> clazz) {
		return toListmap(list, clazz, false);
	}

	public static <T> List<HashMap<String, Object>> beanToListmapUpper(List<T> list, Class<T> clazz) {
		return toListmap(list, clazz, true);
	}

	private static <T> T toBean(JSONObject obj, Class<T> clazz, boolean upper) throws Exception {
		T bean = clazz.newInstance();
		// Only fields declared on clazz itself are read, so inherited fields are left unfilled.
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			String name = field.getName();
			// 没有的 key 保留字段默认值
			if (!obj.has(name) || obj.isNull(name)) {
				continue;
			}
			Method setter;
			try {
				// getMethod finds only public methods and needs the exact parameter type, so a
				// field without such a setter keeps its default.
				setter = clazz.getMethod(methodName("set", name, upper), field.getType());
			} catch (NoSuchMethodException e) {
				continue;
			}
			Object value = obj.get(name);
			Class<?> type = field.getType();
			// Any JSON value goes into a String field as text; for example 12 becomes "12" and
			// true becomes "true".
			if (type == String.class) {
				setter.invoke(bean, toText(value));
			} else if (List.class.isAssignableFrom(type)) {
				// A List field is set only from a JSON array; any other value leaves the field
				// untouched.
				if (value instanceof JSONArray) {
					setter.invoke(bean, toList((JSONArray) value, field.getGenericType(), upper));
				}
			} else if (value instanceof JSONObject) {
				// Other field types, primitives included, are filled only from a nested JSON
				// object. A numeric JSON value for an int field therefore leaves the field's
				// default.
				setter.invoke(bean, toBean((JSONObject) value, type, upper));
			}
		}
		return bean;
	}

	// 列表元素类型取自字段的泛型参数
	private static List<Object> toList(JSONArray array, Type genericType, boolean upper) throws Exception {
		List<Object> list = new ArrayList<Object>();
		Class<?> itemClass = null;
		if (genericType instanceof ParameterizedType) {
			// For a field declared as List<Item>, the first type argument is Item; a raw List or a
			// wildcard leaves itemClass null.
			Type t = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			if (t instanceof Class) {
				itemClass = (Class<?>) t;
			}
		}
		for (int i = 0; i < array.length(); i++) {
			Object item = array.get(i);
			// Without a concrete element class, or for List<String>, every element is stored as
			// text. For a bean element class, array entries that are not objects are dropped.
			if (itemClass == null || itemClass == String.class) {
				list.add(toText(item));
			} else if (item instanceof JSONObject) {
				list.add(toBean((JSONObject) item, itemClass, upper));
			}
		}
		return list;
	}

	// 数字、布尔值都转成字符串，小数不用科学计数法
	private static String toText(Object value) {
		if (value instanceof Double || value instanceof Float) {
			// Doubles go through BigDecimal so they avoid exponent form: 1.5E7 becomes "15000000".
			return BigDecimal.valueOf(((Number) value).doubleValue()).toPlainString();
		}
		return String.valueOf(value);
	}

	private static <T> List<HashMap<String, Object>> toListmap(List<T> list, Class<T> clazz, boolean upper) {
		List<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
		// A null list gives an empty list rather than null.
		if (list == null) {
			return maps;
		}
		// The fields are looked up once and reused for every bean in the list.
		Field[] fields = clazz.getDeclaredFields();
		for (T bean : list) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Field field : fields) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				String name = field.getName();
				Object value = null;
				// 每个 get 方法单独捕获异常（如日期格式化失败），该项取 ""
				try {
					value = clazz.getMethod(methodName("get", name, upper)).invoke(bean);
				} catch (NoSuchMethodException e) {
					// 没有 get 方法的字段取 ""
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A getter that returns null also yields "", so no value in the map is ever null.
				map.put(name, value == null ? "" : value);
			}
			maps.add(map);
		}
		return maps;
	}

	private static String methodName(String prefix, String name, boolean upper) {
		if (upper) {
			return prefix + name;
		}
		// Only the first character is upper-cased: field code gives getCode, while the upper form
		// gives getcode.
		return prefix + name.substring(0, 1).toUpperCase() + name.substring(1);
	}
}
