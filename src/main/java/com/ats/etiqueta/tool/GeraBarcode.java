package com.ats.etiqueta.tool;

import com.ats.etiqueta.pojo.enumeration.Barcode;

import java.text.MessageFormat;

/**
 * Classe auxiliar para gerar o JSON dos códigos de barra disponíveis.
 */
public class GeraBarcode {

	public static void main(String[] args) {
		for (Barcode code : Barcode.values()) {
			// The quoted braces print as literal braces instead of MessageFormat placeholders.
			System.out.println(MessageFormat.format("'{'codigo: \"{0}\", descricao: \"{1}\"'}',", code.name(), code.getDescricao()));
		}
	}

}
