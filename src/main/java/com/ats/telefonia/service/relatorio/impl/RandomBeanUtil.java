/*
 * Builds a list of beans of a given class, setting each String, Date and BigDecimal property to a
 * random value through its setter; properties of other types keep their defaults.
 */
package com.ats.telefonia.service.relatorio.impl;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Random;

import org.springframework.beans.BeanUtils;

public class RandomBeanUtil {
	
	/**
	 * The class needs a public no-argument constructor; quantity zero gives an empty list, and any
	 * reflection failure, including a matching property with no setter, is wrapped in a
	 * RuntimeException.
	 */
	@SuppressWarnings("boxing")
	public static <T> Collection<T> generateTestData(Class<T> clazz, int quantity) {
		final Collection<T> list = new ArrayList<T>();
		final PropertyDescriptor[] descritores = BeanUtils.getPropertyDescriptors(clazz);
		final Random rand = new Random();
		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		try {
			for (int i = 0; i != quantity; i++) {
				final T objeto = clazz.newInstance();
				for (final PropertyDescriptor descriptor : descritores) {
					Class<?> type = descriptor.getPropertyType();
					if (String.class.isAssignableFrom(type)) { 
						// One uppercase then one lowercase letter: draws 0 and 25 give "Az".
						descriptor.getWriteMethod().invoke(objeto, String.valueOf(new char[]{(char) (65 + rand.nextInt(26)), (char) (97 + rand.nextInt(26))}));
					} else
					if (Date.class.isAssignableFrom(type)) {
						// The calendar is shared by all properties and objects, so each date moves
						// -30 to +29 days from the previous one, starting at today's midnight.
						cal.add(Calendar.DATE, rand.nextInt(60) - 30);
						descriptor.getWriteMethod().invoke(objeto, cal.getTime());
					} else
					if (BigDecimal.class.isAssignableFrom(type)) {
						// A value in [0, 500) rounded half up to two decimals: 123.456 becomes
						// 123.46.
						descriptor.getWriteMethod().invoke(objeto, new BigDecimal(rand.nextDouble() * 500).setScale(2, RoundingMode.HALF_UP));
					}
				}
				list.add(objeto);
			}
			return list;
		} catch (Exception e) {
			throw new RuntimeException("Error while generating the bean collection", e);
		}
	}

}
