/*
 * Supplies a fixed list of CFOP codes treated as transfers: the ten 5xxx codes come first,
 * followed by their ten 6xxx counterparts.
 */
package com.ats.documentofiscal.model.util;

import java.util.ArrayList;
import java.util.List;

public class CFOPUtil {

	/**
	 * Lista de CFOPs para transferência:
	 * 5150; 6150; 5151; 6151; 5152; 6152; 5155; 6155; 5156; 6156; 5408; 6408; 5409;
	 * 6409; 5557; 6557; 5659; 6659; 5658; 6658;
	 */
	public static List<String> listaCfopsTransferencia() {
		// A new ArrayList is built on every call, so a caller may add or remove entries without
		// changing what later calls return.
		List<String> retornoList = new ArrayList<>();
		retornoList.add("5150");
		retornoList.add("5151");
		retornoList.add("5152");
		retornoList.add("5155");
		retornoList.add("5156");
		retornoList.add("5408");
		retornoList.add("5409");
		retornoList.add("5557");
		retornoList.add("5658");
		retornoList.add("5659");

		retornoList.add("6150");
		retornoList.add("6151");
		retornoList.add("6152");
		retornoList.add("6155");
		retornoList.add("6156");
		retornoList.add("6408");
		retornoList.add("6409");
		retornoList.add("6557");
		retornoList.add("6658");
		retornoList.add("6659");

		return retornoList;
	}
}
