/*
 * Formats inventory objects as a code or id, a space, then a name or description, for the template
 * framework under the "Item" scope; each method returns an empty string for null input instead of
 * failing.
 */
package com.ats.basico.service.util;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.GrupoBase;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;

@TemplateFunctionDefinition(scope="Item")
public class ItemFunctionDefinition {
	
	public String formataItem(Item item) {
		return item == null ? "" : item.getCodigo() + " " + item.getDescricao();
	}
	
	/**
	 * Groups use their id rather than a code, so id 3 with name "X" yields "3 X".
	 */
	public String formataGrupo(GrupoBase grupo) {
		return grupo == null ? "" : grupo.getId() + " " + grupo.getNome();
	}
	
	public String formataFamilia(Familia familia) {
		return familia == null ? "" : familia.getCodigo() + " " + familia.getNome();
	}
	
	public String formataLocalizacao(Localizacao local) {
		return local == null ? "" : local.getCodigo() + " " + local.getDescricao();
	}
}
