/*
 * Business object for invoice numbers. It hands lookup by branch, series and number, the lowest
 * available number for a branch and series, and deletion by branch and series to NumeroNotaDAO. On
 * validation it rejects a new record whose number repeats before running the generic checks.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.NumeroNotaBO;
import com.ats.documentofiscal.model.dao.NumeroNotaDAO;
import com.ats.documentofiscal.model.pojo.NumeroNota;
import com.ats.documentofiscal.util.DocumentoFiscalUtil;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

public class NumeroNotaBOImpl<Pojo extends NumeroNota> extends
		GenericBO<Pojo, Long> implements NumeroNotaBO<Pojo> {

	private static final long serialVersionUID = 720548390924643610L;

	@Override
	public Pojo busca(Filial filial, String serie, String numero) {
		return getNumeroNotaDAO().busca(filial, serie, numero);
	}

	@Override
	public Pojo minimoDisponivel(Filial filial, String serie) {
		return getNumeroNotaDAO().minimoDisponivel(filial, serie);
	}

	@Override
	public void exclui(Filial filial, String serie) {
		getNumeroNotaDAO().exclui(filial, serie);
	}

	@SuppressWarnings("unchecked")
	private NumeroNotaDAO<Pojo> getNumeroNotaDAO() {
		return (NumeroNotaDAO<Pojo>) getDao();
	}

	// VALIDATION
	@Override
	public boolean valida(final Pojo pojo) {
		// Only records without an id are checked, so altering an existing record is not flagged
		// for repeating its own number.
		if (pojo.getId() == null) {

			new ValidationDSL()
				.falso(DocumentoFiscalUtil.mensagemNFeRepetida(pojo.getNumeroNota()),
						getNumeroNotaDAO().isNumeroRepetido(pojo))
				.valida();
		}

		return super.valida(pojo);
	}
}
