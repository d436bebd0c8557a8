/*
 * Gives display text for an enum constant in JSF pages, or empty text for null.
 */
package com.ats.basico.view.faces;

import com.ats.framework.util.EnumUtil;

public class JsfFunctionUtil {
	// classe de utilidade
	private JsfFunctionUtil(){}
	
	public static String descreveEnum(Enum<?> enumeracao) {
		if (enumeracao != null)
			return EnumUtil.descreve(enumeracao);
		else
			return "";
	}
}
