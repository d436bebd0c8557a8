/*
 * Stores per-user display settings for a named table: paddings, colors, page size, and column
 * order and visibility. valida requires a table name and stamps the current user from
 * AcessoService on the record; inclui and altera run valida, then fill unset settings with
 * defaults, then persist. Lookups by table name are filtered to the current user. The
 * column-editing methods change the loaded record's column set and save through super.altera,
 * which skips the validation and defaults.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.TabelaConfigBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.TabelaConfigDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.model.pojo.acesso.TabelaConfigColuna;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TabelaConfigBOImpl<Pojo extends TabelaConfig>
		extends GenericBO<Pojo, Long>
		implements TabelaConfigBO<Pojo> {

	/** Serial version UID. */
	private static final long serialVersionUID = -1831349820254330541L;

	/** Log. */
	private static final Logger logger = Logger.getLogger(TabelaConfigBOImpl.class);

	/** Serviço de acesso. */
	private AcessoService<Permissao> acessoService;

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public boolean valida(final Pojo pojo) {
		logger.debug("Entrando em TabelaConfigBOImpl::valida");

		// A null record or empty table name is a configuration error rather than a validation
		// failure; otherwise the owner is overwritten with the logged-in user, so whatever user
		// the caller set is replaced.
		if (pojo != null && pojo.getNomeTabela() != null && pojo.getNomeTabela().length() > 0) {
			pojo.setUsuario(getAcessoService().getUsuario());
		} else {
			throw new ConfigurationException("O pojo ou o nomeTabela veio null em TabelaConfigBOImpl::valida()");
		}

		return super.valida(pojo);
	}

	@Override
	public void inclui(final Pojo pojo) {
		logger.debug("Entrando em TabelaConfigBOImpl::inclui()");
		// valida either throws or returns super.valida's result; only a false result reaches the
		// ValidationException branch.
		if (valida(pojo)) {
			// Defaults are filled after validation, so super.valida sees the record with its unset
			// fields still null.
			super.inclui(doInitialConfiguration(pojo));
		} else {
			throw new ValidationException("Ocorreu um erro durante o processo de gravação dos dados");
		}

	}

	@Override
	public void altera(final Pojo pojo) {
		logger.debug("Entrando em TabelaConfigBOImpl::altera()");
		if (valida(pojo)) {
			super.altera(doInitialConfiguration(pojo));
		} else {
			throw new ValidationException("Ocorreu um erro durante o processo de alteração dos dados");
		}

	}

	@Override
	public boolean exclui(final Pojo pojo) {
		logger.debug("Entrando em TabelaConfigBOImpl::exclui()");
		return super.exclui(pojo);
	}

	@Override
	public Pojo busca(final Pojo pojo) {
		logger.debug("Entrando em TabelaConfigBOImpl::busca()");
		return super.busca(pojo);
	}

	/**
	 * Only null fields get defaults, so explicit values such as a cellPadding of 0 or a chosen
	 * color are kept; a new record with only nomeTabela gets padding and spacing 3, 25 rows per
	 * page, mark 2, white cells with black text and a black title bar with white text.
	 */
	protected Pojo doInitialConfiguration(final Pojo pojo) {
		logger.debug("Entrando em TabelaConfigBOImpl::doInitialConfiguration()");
		if (pojo.getCellPadding() == null) {
			pojo.setCellPadding(3);
		}
		if (pojo.getCellSpacing() == null) {
			pojo.setCellSpacing(3);
		}
		if (pojo.getCorFundo() == null) {
			pojo.setCorFundo("#ffffff");
		}
		if (pojo.getCorLetra() == null) {
			pojo.setCorLetra("#000000");
		}
		if (pojo.getCorHover() == null) {
			pojo.setCorHover("#d9d9d9");
		}
		if (pojo.getCorHoverLetra() == null) {
			pojo.setCorHoverLetra("#000000");
		}
		if (pojo.getCorMarked() == null) {
			pojo.setCorMarked("#ECECEC");
		}
		if (pojo.getCorMarkedLetra() == null) {
			pojo.setCorMarkedLetra("#000000");
		}
		if (pojo.getShowRecordIndex() == null) {
			pojo.setShowRecordIndex(true);
		}
		if (pojo.getNRegistros() == null) {
			pojo.setNRegistros(25);
		}
		if (pojo.getMark() == null) {
			pojo.setMark(2);
		}
		if (pojo.getCorTituloFundo() == null) {
			pojo.setCorTituloFundo("#000000");
		}
		if (pojo.getCorTituloLetra() == null) {
			pojo.setCorTituloLetra("#ffffff");
		}

		return pojo;
	}

	@Override
	public Pojo buscaPorTabela(final String nomeTabela) {
		logger.debug("entrando em TabelaConfigBOImpl::buscaPorTabela()");
		// Loads every config for the table name and returns the first whose owner equals the
		// current user; null when there is none.
		final Collection<Pojo> campos = buscaPorCampo("nomeTabela", nomeTabela);

		for (final Pojo campo : campos) {
			if (campo.getUsuario().equals(getAcessoService().getUsuario())) {
				return campo;
			}
		}
		return null;
	}

	@Override
	public Boolean excluirConfiguracaoUsuario(final String nomeTabela) {
		logger.debug("entrando em TabelaConfigBOImpl::buscaPorTabela()");
		// A null name throws ConfigurationException; a name with no config for the current user
		// returns false instead of throwing.
		if (nomeTabela != null) {
			final Pojo pojo = buscaPorTabela(nomeTabela);

			if (pojo != null) {
				// Calls GenericBO.exclui directly, skipping this class's exclui override, which
				// only logs.
				return super.exclui(pojo);
			} else {
				return false;
			}
		} else {
			throw new ConfigurationException("o nome da tabela está nulo");
		}
	}

	@Override
	public Pojo alteraOrdem(final String nomeTabela, final ArrayList<String> ordem) {
		logger.debug("entrando em TabelaConfigBOImpl::alteraOrdem()");

		final Pojo pojo = buscaPorTabela(nomeTabela);
		if (pojo != null) {
			// First resizes the column set to the size of ordem: extra columns are removed from
			// the front of the set's iteration order, and missing ones are added as visible
			// columns linked to this table. With 5 columns and an ordem of 3, the first 2 are
			// dropped; with 2 columns and an ordem of 4, 2 are added.
			if (pojo.getConfigColunas().size() > ordem.size()) {
				for (int i = pojo.getConfigColunas().size() - ordem.size(); i > 0; i--) {
					pojo.getConfigColunas().remove(pojo.getConfigColunas().iterator().next());
				}
			} else if (pojo.getConfigColunas().size() < ordem.size()) {
				for (int i = ordem.size() - pojo.getConfigColunas().size(); i > 0; i--) {
					final TabelaConfigColuna coluna = new TabelaConfigColuna();
					coluna.setMostrar(true);
					coluna.setTabelaConfig(pojo);
					pojo.getConfigColunas().add(coluna);
				}
			}
			// After resizing the sizes match, so itCol.next() does not run out; each string of
			// ordem is written into the column at the same iteration position.
			final Iterator<String> itOrdem = ordem.iterator();
			final Iterator<TabelaConfigColuna> itCol = pojo.getConfigColunas().iterator();
			String ord;
			TabelaConfigColuna col;

			while (itOrdem.hasNext()) {
				ord = itOrdem.next();
				col = itCol.next();
				col.setOrdem(ord);
			}

			// super.altera bypasses this class's override, so valida and the defaults are not
			// applied here.
			super.altera(pojo);
			return pojo;
		}
		return null;
	}

	@Override
	public Pojo alteraColunas(final String nomeTabela,
			final Map<String, Boolean> confColuna) {
		logger.debug("entrando em com.ats.framework.model.bo.acesso.TabelaConfigBO::alteraColunas");

		final Pojo pojo = buscaPorTabela(nomeTabela);
		if (pojo != null) {
			// The LinkedHashSet keeps the map's iteration order. Columns past the map's size are
			// left out of the new set. Entries past the table's columns get new columns.
			final Set<TabelaConfigColuna> retorno = new LinkedHashSet<TabelaConfigColuna>();
			// The copy fixes the current iteration order so columns can be reused by index: with 2
			// columns and 3 map entries, the first two columns take the first two keys and a new
			// column takes the third.
			final ArrayList<TabelaConfigColuna> temp = new ArrayList<TabelaConfigColuna>(pojo.getConfigColunas());
			int i = 0;
			TabelaConfigColuna novo;
			for (final Map.Entry<String, Boolean> vv : confColuna.entrySet()) {
				if (i < temp.size()) {
					novo = temp.get(i++);
				} else {
					novo = new TabelaConfigColuna();
					novo.setTabelaConfig(pojo);
				}
				// The map key is stored as the column's ordem and the value as its visibility
				// flag.
				novo.setOrdem(vv.getKey());
				novo.setMostrar(vv.getValue());
				retorno.add(novo);
			}
			pojo.setConfigColunas(retorno);
			super.altera(pojo);
			return pojo;
		}
		return null;
	}

	@Override
	public void excluiConfiguracaoTabelaUsuario(final Usuario usuario) {
		// The cast assumes the configured DAO is a TabelaConfigDAO; each config returned for the
		// given user, not the logged-in one, is deleted through GenericBO.exclui.
		final List<Pojo> listaPojo = ((TabelaConfigDAO<Pojo>) getDao()).buscaConfiguracaoUsuario(usuario);
		for (final Pojo pojo : listaPojo) {
			super.exclui(pojo);
		}

	}

}
