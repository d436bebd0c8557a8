/*
 * Business logic for subgroups, each tied to a group, built on GenericBO and its DAO. Lookups
 * accept a composite "group;subgroup" string: lookupPorValor lists by the group part and
 * lookupPorChave loads by the subgroup part. valida and exclui pass their messages to
 * ValidationUtil.trataMensagens before delegating to the superclass. valida also gives new
 * subgroups a generated code, which needs setGeradorCodigo to have been called first.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.dao.itemestoque.SubGrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class SubGrupoBOImpl<Pojo extends SubGrupo> extends GenericBO<Pojo, Long> implements SubGrupoBO<Pojo> {

	private static final long serialVersionUID = 2028039865657856781L;
	private static final Logger logger = Logger.getLogger(SubGrupoBOImpl.class);

	/**
	 * Set through setGeradorCodigo. While it is null, getGeradorCodigo throws
	 * ConfigurationException, so valida fails for any new subgroup that has no code.
	 */
	private GeradorNumerico geradorCodigo;

	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		logger.debug("Entrando em lookupPorValor(" + valor + ")");
		Collection<Pojo> dados = null;
		try {
			if (valor != null) {
				// The limit of 2 splits only at the first semicolon, so "10;abc;x" gives group
				// code "10". A value without a semicolon is used whole.
				String[] filtros = valor.split(";", 2);
				String codigoGrupoStr = filtros[0];
				if (!NullUtil.isEmpty(codigoGrupoStr)) {
					dados = getSubGrupoDAO().listaPorCodigoGrupo(codigoGrupoStr);
					// With two or more results, a blank entry carrying the first result's group is
					// put in front, so 3 subgroups become 4. A single result is returned as is.
					// Null input, an empty group code or any exception leaves the result null.
					if (dados.size() > 1) {
						Collection<Pojo> subGruposTemp = new ArrayList<Pojo>();
						subGruposTemp.add(addSubGrupoVazio(dados.iterator().next()));
						subGruposTemp.addAll(dados);
						dados = subGruposTemp;
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return dados;
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		logger.debug("Entrando em lookupPorChave(" + chave + ")");
		try {
			if (chave == null) {
				return null;
			}
			// For "3;17" the part after the first semicolon, "17", is looked up. Without a
			// semicolon the whole key is used. Exceptions are logged and give null.
			if (chave.contains(";")) {
				String[] filtros = chave.split(";", 2);
				String idSubGrupo = filtros[1];
				return super.lookupPorChave(idSubGrupo);
			} else {
				return super.lookupPorChave(chave);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		if (NullUtil.isEmpty(pojo.getNome())) {
			msg.adicionarErro("O preenchimento do campo descrição é obrigatório.");
		}
		if (pojo.getGrupo() == null) {
			msg.adicionarErro("O preenchimento do campo grupo é obrigatório.");
		}
		if (NullUtil.integerNotNull(pojo.getDiasEstoqueMaximo()) < 0) {
			msg.adicionarErro("O valor informado no campo dias de estoque máximo precisa ser maior ou igual a zero.");
		}
		if (NullUtil.integerNotNull(pojo.getDiasEstoqueMinimo()) < 0) {
			msg.adicionarErro("O valor informado no campo dias de estoque mínimo precisa ser maior ou igual a zero.");
		}
		
		// Messages reach trataMensagens before a code is generated, so generation happens only if
		// that call returns.
		ValidationUtil.trataMensagens(msg);

		// Only a new subgroup (no id) with an empty code gets one: the next number from
		// geradorCodigo, formatted by NumberUtil.strZero with width 5.
		if ((pojo.getId() == null) && (NullUtil.isEmpty(pojo.getCodigo()))) {			
			pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 5));
		}

		return super.valida(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo subGrupo) {
		if (subGrupo == null) {
			return;
		}
		if (subGrupo.getGrupo() != null) {
			// The returned name is discarded. The call is made only to access the group.
			subGrupo.getGrupo().getNome();
		}
		// A new subgroup with no active flag defaults to active. Saved subgroups keep their flag.
		if ((subGrupo.getId() == null) && (subGrupo.getAtivo() == null)) {
			subGrupo.setAtivo(true);
		}
	}

	@Override
	public Collection<Pojo> listaSubgrupoProduto() {
		return getSubGrupoDAO().listaSubgrupoProduto();
	}

	@Override
	public Collection<Pojo> listaSubgrupoMaterial() {
		return getSubGrupoDAO().listaSubgrupoMaterial();
	}

	@SuppressWarnings("unchecked")
	private SubGrupoDAO<Pojo> getSubGrupoDAO() {
		return (SubGrupoDAO<Pojo>) getDao();
	}

	public GeradorNumerico getGeradorCodigo() {
		if (geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}
		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
		// When an item uses this subgroup, its error goes to trataMensagens before super.exclui is
		// reached.
		if(getSubGrupoDAO().verificaUtilizacaoNoItem(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este subgrupo não pode ser excluído, pois esta sendo utilizado no cadastro de algum item.");
			ValidationUtil.trataMensagens(msg);
		}
		
		return super.exclui(pojo);
	}
	
	private Pojo addSubGrupoVazio(Pojo pojo) {
		// This is an unchecked cast: the blank entry is always a plain SubGrupo, whatever Pojo is.
		// It has an empty code and name but keeps the given group.
		Pojo temp = (Pojo) new SubGrupo();
		temp.setGrupo(pojo.getGrupo());
		temp.setCodigo("");
		temp.setNome("");
		return temp;
	}
	
	@Override
	public Collection<Pojo> listaSubGrupoPorGrupos(List<Grupo> grupos) {
		Collection<String> codigos = new ArrayList<>();
		// Null groups are skipped. A group whose code is null still adds that null.
		for (Grupo g : NullUtil.listNotNull(grupos)) {
			if (g != null) {
				codigos.add(g.getCodigo());
			}
		}
		return listaSubGrupoPorGrupos(codigos);
	}
	
	@Override
	public Collection<Pojo> listaSubGrupoPorGrupos(Collection<String> codigos) {
		// Empty input gives null rather than an empty collection. The HashSet removes duplicate
		// codes before the DAO query.
		return NullUtil.isEmpty(codigos) ? null : getSubGrupoDAO().listaSubGrupoPorGrupos(new HashSet<String>(codigos));
	}
}
