/*
 * Reads and writes a field by name through reflection, lifting the access checks only for that
 * call. getDeclaredField finds only fields declared on the object's own class, not inherited ones.
 * On any failure, the getter returns null and the setter only prints the stack trace.
 */
package com.belbetra.wifiap;

import java.lang.reflect.Field;

public class BeanUtils {

	public static Object getFieldValue(Object obj, String name) {
		Object reslut = null;
		try {

			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true); // 设置些属性是可以访问的
			reslut = field.get(obj);
			field.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}
	
	public static void setFieldValue(Object obj, String name, Object value) {
		try{

			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true); // 设置些属性是可以访问的
			field.set(obj, value);
			field.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
