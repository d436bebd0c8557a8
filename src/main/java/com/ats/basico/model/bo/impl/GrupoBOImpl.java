/*
 * Implements the Grupo business rules on top of GenericBO. Validation gathers field errors and
 * reports them together, then assigns a generated code to a new group that has none. Deletion is
 * blocked while subgroups or items use the group. The telephony lists filter the active groups by
 * TipoGrupoTelefonia. An official-code map can be filled from all groups, and the DAO is reached
 * through a cast to GrupoDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.dao.itemestoque.GrupoDAO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class GrupoBOImpl<Pojo extends Grupo> extends GenericBO<Pojo, Long> implements GrupoBO<Pojo>, ExibicaoBO<Pojo> {
	
	private static final long serialVersionUID = 4528552377518640588L;
	
	private final static Logger logger = Logger.getLogger(GrupoBOImpl.class);
	
	/**
	 * Injected through the setter. It is needed only when a new group without a code is validated,
	 * and getGeradorCodigo throws if it is missing.
	 */
	private GeradorNumerico geradorCodigo;
		
	@Override
	public boolean valida(Pojo model) {
		// All three checks run before trataMensagens, so the user sees every error at once rather
		// than only the first.
		ListaMensagens msg = new ListaMensagens();
		
		if (NullUtil.isEmpty(model.getNome())) {
			msg.adicionarErro("O campo descrição não pode ficar em branco.");
		}
		if(NullUtil.integerNotNull(model.getDiasEstoqueMaximo()) < 0){
			msg.adicionarErro("O dia de estoque máximo deve ser maior ou igual a zero.");
		}
		
		if(NullUtil.integerNotNull(model.getDiasEstoqueMinimo()) < 0){
			msg.adicionarErro("O dia de estoque mínimo deve ser maior ou igual a zero.");
		}
		ValidationUtil.trataMensagens(msg);
		
		// Only new records with an empty code get one. The next generator number is formatted by
		// NumberUtil.strZero with width 5, and a code the user typed is kept.
		if (model.getId() == null) {
			if(NullUtil.isEmpty(model.getCodigo())){
				model.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 5));	
			}
		}

		return super.valida(model);
	}

	@Override
	public Grupo buscaPeloCodigo(String codigo) {
		return getGrupoDAO().buscaPeloCodigo(codigo);
	}

	@Override
	public void executaFlush() {
		flush();
	}
	
	@Override
	public void retornaGrupo(HashMap<String, Grupo> hashMapGrupo) {
		// Loads every group through buscaTodos. Groups with an empty official code are skipped. A
		// null official code throws NullPointerException, which is caught so the loop moves on to
		// the next group. When official codes repeat, the last group read replaces the earlier map
		// entry.
		for (Grupo gru : this.buscaTodos()) {
			try {
				if(!gru.getCodigoOficial().equals("")){
					hashMapGrupo.put(gru.getCodigoOficial(), gru);
				}
			} catch (NullPointerException ex) {
				continue;
			}
		}
	}
	@Override
	public void preparaGravacao(Pojo model) {
		super.preparaGravacao(model);
		// Runs after the generic preparation and normalizes precoOperadora through
		// NullUtil.booleanNotNull before saving.
		model.setPrecoOperadora(NullUtil.booleanNotNull(model.getPrecoOperadora()));
	}
	public GeradorNumerico getGeradorCodigo() {
		// Fails fast with a ConfigurationException instead of returning null when no generator was
		// injected.
		if (geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}
		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}

	@Override
	public boolean exclui(Pojo model) {
		// Both usage checks run and their messages are collected before trataMensagens, so
		// super.exclui is reached only after the checks have been handled.
		ListaMensagens msg = new ListaMensagens();
		if (getGrupoDAO().verificaUtilizacaoNoSubgrupo(model)) {
			msg.adicionarErro("Este grupo não pode ser excluído, pois esta sendo utilizado no cadastro de algum subgrupo.");
		}
		if (getGrupoDAO().verificaUtilizacaoNoItem(model)) {
			msg.adicionarErro("Este grupo não pode ser excluído, pois esta sendo utilizado no cadastro de algum item.");
		}

		ValidationUtil.trataMensagens(msg);
		return super.exclui(model);
	}
	
	private GrupoDAO getGrupoDAO() {
		// Raw cast of getDao(), so the configured DAO must be a GrupoDAO.
		return (GrupoDAO)getDao();
	}
	@Override
	public void inicializaParaExibicao(Pojo model) {
		if (model == null) {
			return;
		}
		if (model.getId() == null && model.getAtivo() == null) {
			model.setAtivo(true);
		}
	}

	@Override
	public Collection<Grupo> listaGruposAtivos() {
		// Any DAO exception is logged and the empty list is returned, so callers cannot tell a
		// failure apart from having no active groups.
		Collection<Grupo> lista = new ArrayList<>();
		try {
			lista = getGrupoDAO().listaGruposAtivos();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return lista;
	}
	@Override
	public Collection<Grupo> listaGruposAparelhos() {
		// Keeps the active groups typed CELULAR, MODEM or TABLET. Groups without a type are
		// skipped, and an empty list comes back when nothing matches.
		Collection<Grupo> listaAtivos = listaGruposAtivos();
		Collection<Grupo> gruposDeAparelhos = new ArrayList<Grupo>();

		if(!NullUtil.isEmpty(listaAtivos)){
			for (Grupo grupo : listaAtivos) {
				if(grupo.getTipoGrupoTelefonia() != null){
					if(grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR) || grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM) || grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)){
						gruposDeAparelhos.add(grupo);
					}
				}
			}
			return gruposDeAparelhos;
		}else{
			return gruposDeAparelhos;
		}
	}
	@Override
	public Collection<Grupo> listaGruposChip() {
		// Same filtering as listaGruposAparelhos, but keeps only groups typed CHIP.
		Collection<Grupo> listaAtivos = listaGruposAtivos();
		Collection<Grupo> gruposDeChip = new ArrayList<Grupo>();
		if(!NullUtil.isEmpty(listaAtivos)){
			for (Grupo grupo : listaAtivos) {
				if(grupo.getTipoGrupoTelefonia() != null){
					if(grupo.getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)){
						gruposDeChip.add(grupo);
					}
				}
			}
			return gruposDeChip;
		}else{
			return gruposDeChip;
		}
	}
	@Override
	public Grupo buscaPeloCodigoOficial(String codigoOficial){
		return getGrupoDAO().buscaPeloCodigoOficial(codigoOficial);
	}
}
