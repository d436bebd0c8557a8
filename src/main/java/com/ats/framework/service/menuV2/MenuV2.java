package com.ats.framework.service.menuV2;

import java.io.Serializable;
import java.util.List;

/**
 * Menu V2: a raiz do JSON do menu, com os itens do primeiro nível.
 */
public class MenuV2 implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private List<ItemMenu>	itens;

	public List<ItemMenu> getItens() {
		return itens;
	}

	public void setItens(List<ItemMenu> itens) {
		this.itens = itens;
	}
}
