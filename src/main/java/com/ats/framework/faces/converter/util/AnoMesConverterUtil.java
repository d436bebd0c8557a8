/*
 * Static conversions between AnoMes and text, where empty input maps to the other side's empty
 * form: a null or blank AnoMes gives "", and empty text gives null.
 */
package com.ats.framework.faces.converter.util;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.NullUtil;

public class AnoMesConverterUtil {
	public static String anoMesToString(AnoMes value) {
		if (value == null || NullUtil.isEmpty(value.getAnoMes())) {
			return "";
		}

		return value.getMesAno();
	}

	public static AnoMes stringToAnoMes(String value) {
		if (NullUtil.isEmpty(value)) {
			return null;
		}

		return AnoMesUtil.criaMesAno(value);
	}
}
