/*
 * Both methods return the name of the item's brand or manufacturer.
 */
package com.ats.basico.util;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;

public class ItemUtil {

	public static String getMarca(Item item) {

		// An empty string is returned when the item is not a Produto or when it has no brand, so
		// callers never receive null.
		if ((item instanceof Produto) && ((Produto) item).getMarca() != null)
			return ((Produto) item).getMarca().getNome();
		else
			return "";

	}

	public static String getFabricante(Item item) {

		if ((item instanceof Produto) && ((Produto) item).getFabricante() != null)
			return ((Produto) item).getFabricante().getNome();
		else
			return "";
	}
	
}
