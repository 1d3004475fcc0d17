/*
 * Checks and parses Chinese resident identity numbers of 15 or 18 characters. isValidIdcard runs
 * the checks in order: length and digits, a weighted check sum, the two-digit region prefix
 * against zoneNum, the birth year, month and day, and for 18 characters the final check character.
 * The parse methods take the birth date and the sex digit from fixed positions without validating
 * them, so callers should validate first. calculateAge turns a "yyyy-MM-dd" birthday string, such
 * as the one parseDateStringFromIdCardNo builds, into whole years.
 */
package com.talsaria.fund.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * IdCard 工具类
 */
public final class IdCardUtil {

	/**
	 * Keys are the two-digit region prefixes accepted as the first two characters of a number.
	 */
	private static final Map<Integer, String> zoneNum = new HashMap<Integer, String>(24);
	private static final int[] POWER_LIST;

    static {
        zoneNum.put(11, "北京");  
        zoneNum.put(12, "天津");  
        zoneNum.put(13, "河北");  
        zoneNum.put(14, "山西");  
        zoneNum.put(15, "内蒙古");  
        zoneNum.put(21, "辽宁");  
        zoneNum.put(22, "吉林");  
        zoneNum.put(23, "黑龙江");  
        zoneNum.put(31, "上海");  
        zoneNum.put(32, "江苏");  
        zoneNum.put(33, "浙江");  
        zoneNum.put(34, "安徽");  
        zoneNum.put(35, "福建");  
        zoneNum.put(36, "江西");  
        zoneNum.put(37, "山东");  
        zoneNum.put(41, "河南");  
        zoneNum.put(42, "湖北");  
        zoneNum.put(43, "湖南");  
        zoneNum.put(44, "广东");  
        zoneNum.put(45, "广西");  
        zoneNum.put(46, "海南");  
        zoneNum.put(50, "重庆");  
        zoneNum.put(51, "四川");  
        zoneNum.put(52, "贵州");  
        zoneNum.put(53, "云南");  
        zoneNum.put(54, "西藏");  
        zoneNum.put(61, "陕西");  
        zoneNum.put(62, "甘肃");  
        zoneNum.put(63, "青海");  
        zoneNum.put(64, "宁夏");  
        zoneNum.put(65, "新疆");  
        zoneNum.put(71, "台湾");  
        zoneNum.put(81, "香港");  
        zoneNum.put(82, "澳门");  
        zoneNum.put(91, "国外"); 
    }

	/**
	 * Indexed by the weighted sum mod 11 to give the expected 18th character; the entries are char
	 * codes, so they compare directly with a char.
	 */
	private static final int[] PARITYBIT = { '1', '0', 'X', '9', '8', '7','6', '5', '4', '3', '2' };

	static {
		// Weights for the first 17 positions; a 15-character number uses only the first 14 in the
		// sum, and that sum is never checked.
		POWER_LIST = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	}

	private IdCardUtil() {
	}

	/**
	 * 判断15位或18位身份证号码有效
	 * @param idCardNo 待判断的身份证号
	 * @return true:有效;false:无效
	 */
	public static boolean isValidIdcard(String idCardNo){

		/*
		 * NO.1 首先判断是否为空,以及长度是否正确
		 */
		if (idCardNo == null || ((idCardNo.length() != 15) && (idCardNo.length() != 18))) {
			return false;
		}

		/*
		 * NO.2 由前N个号码计算最后一位校验位，验证身份证号码中的校验位与计算得到的校验位是否一致
		 */
		int sum = 0, i = 0;
		char[] chIdCard = idCardNo.toUpperCase().toCharArray();
		for (i = 0; i < chIdCard.length; i++) {
			// A trailing 'X' is allowed only as the last character of an 18-digit number, so every
			// earlier character is proven a digit here. That is why the parseInt calls below cannot throw.
			if (i == (chIdCard.length - 1) && chIdCard.length == 18 && ('X' == chIdCard[i])) {
				break;
			}
			if (chIdCard[i] < '0' || chIdCard[i] > '9') {
				return false;
			}

			if (i < chIdCard.length-1) {
				// The last character is left out of the sum because it is the check character, not
				// input to it.
				sum += (chIdCard[i] - '0') * POWER_LIST[i];
			}
		}
		
		/*
		 * NO.3 验证区域
		 */
	    if (!zoneNum.containsKey(Integer.valueOf(idCardNo.substring(0, 2)))) {  
	        return false;  
	    }
		
		String year;
		//15位身份证
		if(idCardNo.length() == 15){
			// 15-character numbers carry a two-digit year, assumed to be in the 1900s, so "85"
			// becomes 1985.
			year = "19" + idCardNo.substring(6, 8);
		}else{
			year = idCardNo.substring(6, 10);
		}
		int iyear = Integer.parseInt(year);
		if(iyear < 1900 || iyear > Calendar.getInstance().get(Calendar.YEAR)){
			return false;//1900年以前的PASS,超过今年的PASS
		}
		
		String month;
		//15位身份证
		if(idCardNo.length() == 15){
			month = idCardNo.substring(8, 10);
		}else{
			month = idCardNo.substring(10, 12);
		}
		int imonth = Integer.parseInt(month);
		if(imonth < 1 || imonth > 12){
			return false;
		}
		
		String day;
		//15位身份证
		if(idCardNo.length() == 15){
			day = idCardNo.substring(10, 12);
		}else{
			day = idCardNo.substring(12, 14);
		}
		int iday = Integer.parseInt(day);
		if(iday < 1 || iday > 31){
			return false;
		}
		
 	    //判断日期是否合法
		if(!validateDate(iyear, imonth, iday)){
			return false;
		}

		/*
		 * NO.4 检测ID的校验位
		 */
		if(idCardNo.length() == 15){
			return true;
		}else{
			// Example: if the first 17 digits weigh to 189, then 189 % 11 = 2, so the number must
			// end in 'X'; lower case was accepted through toUpperCase above.
			return (chIdCard[chIdCard.length-1] == PARITYBIT[sum % 11]);
		}
	}

	/**
	 * 从身份证号码中解析出生日期字符串 
	 * @param idcardNo 身份证号码 
	 * @return 生日字符串
	 */
	public static String parseDateStringFromIdCardNo(String idcardNo) {

		// Returns an empty string for null or a wrong length; the parts are copied as they stand,
		// so "19900215" at positions 6 to 13 gives "1990-02-15".
		String birthday = "";
		
		//长度正确才解析
		if (idcardNo != null && ((idcardNo.length() == 15) || (idcardNo.length() == 18))) {
			
			String year;
			//15位身份证
			if(idcardNo.length() == 15){
				year = "19" + idcardNo.substring(6, 8);
			}else{
				year = idcardNo.substring(6, 10);
			}
			
			String month;
			//15位身份证
			if(idcardNo.length() == 15){
				month = idcardNo.substring(8, 10);
			}else{
				month = idcardNo.substring(10, 12);
			}
			
			String day;
			//15位身份证
			if(idcardNo.length() == 15){
				day = idcardNo.substring(10, 12);
			}else{
				day = idcardNo.substring(12, 14);
			}
			
			birthday = year + "-" + month + "-" + day;
		}
		
		return birthday;
	}

	/**
	 * 从身份证号中解析出性别
	 * @param idCardNo 身份证号码
	 * @return 性别值: 1或2
	 */
	public static String parseSexFromIdCardNo(String idCardNo) {

		String sex = "";
		
		//长度正确才解析
		if (idCardNo != null && ((idCardNo.length() == 15) || (idCardNo.length() == 18))) {
		
			//15位身份证
			if(idCardNo.length() == 15){
				// Only the sequence digit's parity decides: odd gives "1", anything else,
				// including a non-digit, gives "2".
				sex = "13579".indexOf(idCardNo.charAt(14)) != -1 ? "1" : "2";
			}else{
				sex = "13579".indexOf(idCardNo.charAt(16)) > -1 ? "1" : "2";
			}
		}
		return sex;
	}

	/**
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return 合法日期
	 */
	private static boolean validateDate(int year , int month , int day){
		// Parts are joined without zero padding, for example "1990-2-9", and that form is what
		// DateUtil receives.
		String date = year + "-" + month + "-" + day;
		return DateUtil.isValidDate(date, null);
	}

	/**
	 * 从生日字符串按年月日计算出年龄
	 * @param birthdayStr 生日字符串
	 * @return 年龄
	 */
	public static int calculateAge(String birthdayStr) {
		
        Date birthday = null;
		try {
			birthday = DateUtil.parseDate(birthdayStr, "yyyy-MM-dd");
		} catch (ParseException e) {
		}
		int age=0;
		if(birthday != null){
			Date currentDate = new Date(getCurrentTimeMillis());
			// Moving today forward a day lets the strict "greater than" below count a birthday
			// that falls today; Date rolls June 30 over to July 1.
			currentDate.setDate(currentDate.getDate()+1);//加1天，足岁
            // Example: birthday 2000-06-15, today 2024-06-15; tomorrow's date is 16 > 15, so age =
            // 24. On 2024-06-14 the dates are equal, so age = 23.
            if(currentDate.getMonth()>birthday.getMonth()||(currentDate.getMonth()==birthday.getMonth()&&currentDate.getDate()>birthday.getDate())){
            	age=currentDate.getYear()-birthday.getYear();
            }else{
            	age=currentDate.getYear()-birthday.getYear()-1;
            }
        }
		
		return age;
	}
	
	/**
	 * 获取当前系统时刻时间戳
	 * @return currentTimeMillis
	 */
	public static long getCurrentTimeMillis(){
		
		long currentTimeMillis =0;
		
		if(currentTimeMillis == 0){
			currentTimeMillis = System.currentTimeMillis();
		}
		return currentTimeMillis;
	}	


}
