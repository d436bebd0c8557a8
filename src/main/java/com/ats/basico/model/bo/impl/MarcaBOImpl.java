/*
 * Manages brands. A brand needs a name, and no other brand may carry the same name once accents
 * and letter case are ignored. Key and value lookups return only active brands, and a new brand
 * with no status starts as active. Duplicate detection loads every brand and cleans the DAO
 * afterwards.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.dao.itemestoque.MarcaDAO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class MarcaBOImpl<Pojo extends Marca> extends GenericBO<Pojo, Long> implements MarcaBO<Pojo> {

	private static final long serialVersionUID = -2959469418733070156L;

	private static final Logger logger = Logger.getLogger(MarcaBOImpl.class);

	@Override
	public boolean valida(Pojo pojo) {

		new ValidationDSL().naoVazio("descrição", pojo.getNome()).valida();

		// The duplicate check runs only after the name check has passed.
		new ValidationDSL().verdadeiro("Esta marca já se encontra cadastrada, por este motivo não será possível "
				+ "cadastrar novamente a mesma.", !isRegistroJaCadastrado(pojo)).valida();

		return super.valida(pojo);
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		// The result starts as an empty Marca, which is returned when the key is empty or not
		// above zero. For example, "0" gives an empty Marca, and "abc" throws
		// NumberFormatException, which is logged and also gives an empty Marca.
		Pojo pojo = (Pojo) new Marca();
		boolean consultando = false;
		try {
			if (chave.length() > 0 && Long.parseLong(chave) > 0) {
				// The flag marks the stored lookup, so its exceptions are rethrown, while errors
				// from parsing the key are only logged.
				consultando = true;
				pojo = super.lookupPorChave(chave);
				consultando = false;
				// A found but inactive brand is returned as null.
				if (!NullUtil.booleanNotNull(pojo.getAtivo())) {
					pojo = null;
				}
			}
		} catch (Exception e) {
			if (consultando) {
				throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
			}
			logger.error(e.getMessage(), e);
		}
		return pojo;
	}

	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		// The inherited value lookup is kept, but only active brands pass into the returned list.
		Collection<Pojo> listaMarcas = super.lookupPorValor(valor);
		Collection<Pojo> listaMarcasAtivas = new ArrayList<Pojo>();
		for (Pojo pojo : listaMarcas) {
			if (NullUtil.booleanNotNull(pojo.getAtivo()))
				listaMarcasAtivas.add(pojo);
		}

		return listaMarcasAtivas;
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t == null) {
			return;
		}

		// Only a new brand with no status is set to active, so a status already chosen is kept.
		if (t.getId() == null && t.getAtivo() == null) {
			t.setAtivo(true);
		}
	}

	@Override
	public boolean isUtilizada(Pojo pojo) {
		return this.getMarcaDAO().isUtilizada(pojo);
	}

	private MarcaDAO<Pojo> getMarcaDAO() {
		return (MarcaDAO<Pojo>) getDao();
	}

	private boolean isRegistroJaCadastrado(Pojo pojo) {
		try {
			boolean jaCadastrada = false;
			String desc = NullUtil.stringNotNull(pojo.getNome());
			String desPojo = null;

			if (!NullUtil.isEmpty(desc)) {
				desc = StringUtil.removeAcentos(desc);
				// Every brand is loaded and compared in memory.
				Collection<Pojo> lista = NullUtil.collectionNotNull(buscaTodos());
				if (!NullUtil.isEmpty(lista)) {
					for (Pojo p : lista) {
						if (p != null && !NullUtil.isEmpty(NullUtil.stringNotNull(p.getNome()))) {
							desPojo = StringUtil.removeAcentos(p.getNome());

							// Names are compared with accents stripped and case ignored, so "Café"
							// matches an existing "cafe".
							if (desc.equalsIgnoreCase(desPojo)) {
								// An unsaved brand is a duplicate on any match, and a saved one is
								// a duplicate only when the match has another id.
								if (pojo.getId() == null || !pojo.getId().equals(p.getId())) {
									jaCadastrada = true;
									break;
								}
							}
						}
					}
				}
			}
			return jaCadastrada;
		} finally {
			// The DAO is cleaned in finally, so it also runs when the full load or the comparison
			// throws.
			this.getMarcaDAO().clean();
		}
	}

	@Override
	public Collection<Pojo> listaAtivas() {
		return getMarcaDAO().listaAtivas();
	}

}
