/*
 * Shared validation for named cause/solution items. The name must be non-empty, and it must not
 * match the name of any item in the collection set through setItens, ignoring case and accents.
 * The empty-name check is settled by its own valida call before the duplicate search runs. When
 * the item has a non-zero id, an entry with that same id is not counted, so an item being edited
 * can keep its own name.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;
import com.ats.ordemservico.service.DefeitoCausaValidationService;

import java.text.MessageFormat;
import java.util.Collection;

@SuppressWarnings({ "rawtypes" })
public abstract class DefeitoCausaValidationServiceImpl<Pojo extends CausaSolucaoBase>
		extends AbstractValidationService<Pojo>
		implements DefeitoCausaValidationService<Pojo> {

	private Collection<Pojo> itens;

	@Override
	public void valida(Pojo pojo, String descricao) {
		new ValidationDSL()
		.verdadeiro(MessageUtil.mensagemCampoVazio(descricao)
				, !NullUtil.isEmpty(NullUtil.stringNotNull(pojo.getNome())))
		.valida()
		.verdadeiro(MessageFormat.format("{0} já inserida no grid."
				, descricao), !defeitoCausaJaInserido(pojo))
		.valida();
	}

	public void setItens(Collection<Pojo> itens) {
		this.itens = itens;
	}

	public Collection<Pojo> getItens() {
		return itens;
	}

	private boolean defeitoCausaJaInserido(Pojo pojo) {
		return containsDesc(pojo);
	}

	private boolean containsDesc(Pojo pojo) {
		String desc = NullUtil.stringNotNull(pojo.getNome())
				, descInserida;
		Long id = NullUtil.longNotNull(pojo.getId());
		// A null collection is replaced by a non-null one and stored back in the field, so the
		// loop is simply skipped.
		itens = NullUtil.collectionNotNull(itens);
		if (!NullUtil.isEmpty(itens)) {
			for (Pojo p : itens) {
				descInserida = NullUtil.stringNotNull(p.getNome());
				// Example: editing item 5 named "Motor" clashes with item 7 named "MOTOR" but not
				// with item 5 itself. A new item whose id is null or 0 clashes with any equal
				// name.
				if (id != null && id != 0) {
					if (!igual(id, p.getId())
							&& igual(desc, descInserida)) {
						return true;
					}
				} else if (igual(desc, descInserida)) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private boolean igual(String desc, String descInserida) {
		return StringUtil.removeAcentos(desc)
				.equalsIgnoreCase(StringUtil.removeAcentos(
						NullUtil.stringNotNull(descInserida)));
	}

	// Both ids pass through longNotNull first, and the result is false whenever either one is
	// still null.
	private boolean igual(Long id, Long idInserido) {
		id = NullUtil.longNotNull(id);
		idInserido = NullUtil.longNotNull(idInserido);
		return id != null && idInserido != null ?
				id.equals(idInserido) : false;
	}

}
