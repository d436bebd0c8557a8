/*
 * Lists fiscal document kinds; getEspeciesCTR returns the three CT kinds as a fixed-size list.
 */
package com.ats.documentofiscal.model.pojo;

import java.util.Arrays;
import java.util.List;

public enum EspecieNotaFiscal {
	NF, CTR, CTA, CTE, NFCE;
	
	public static List<EspecieNotaFiscal> getEspeciesCTR(){
		return Arrays.asList(CTA, CTE, CTR);
	}
}
