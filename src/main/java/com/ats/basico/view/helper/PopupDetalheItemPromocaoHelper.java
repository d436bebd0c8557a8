/*
 * Declares one method that takes an Item and returns a String.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Item;

public interface PopupDetalheItemPromocaoHelper {
	
	String exibir(Item item);

}
