/*
 * Business rules for product models: new records get a generated code, name, brand and category
 * are required, and a model name may appear only once across all records. valida fills in the code
 * first, collects every error in one ListaMensagens, runs the duplicate scan, and only then passes
 * the messages to ValidationUtil before GenericBO.valida. The code generator must be injected
 * through setGeradorCodigo before a new record with an empty code is validated.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.dao.ModeloDAO;
import com.ats.ordemservico.model.pojo.Modelo;

import java.util.ArrayList;
import java.util.Collection;

public class ModeloBOImpl<Pojo extends Modelo> extends GenericBO<Pojo, Long> implements ModeloBO<Pojo> {
	
	private GeradorNumerico geradorCodigo;

	/**
	 * Throws ConfigurationException instead of returning null when no generator was injected.
	 */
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
	public void inicializaParaExibicao(Pojo t){
		if (t == null) return;
		if (t.getId() == null && t.getAtivo() == null) {
			t.setAtivo(true);
		}
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		// A code is generated only for a new record whose code is blank, and this happens before
		// any field check runs.
		if (pojo.getId() == null && NullUtil.isEmpty(pojo.getCodigo())){
			pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 5));
		}
		
		ListaMensagens msg = new ListaMensagens();
		if (NullUtil.isEmpty(pojo.getNome())) {
			msg.adicionarErro("O preenchimento do campo \"Modelo\" é obrigatório.");
		}
		if (pojo.getMarca() == null || pojo.getMarca().getId() == null) {
			msg.adicionarErro("O preenchimento do campo \"Marca\" é obrigatório.");
		}
		if (pojo.getCategoria() == null || pojo.getCategoria().getId() == null) {
			msg.adicionarErro("O preenchimento do campo \"Categoria\" é obrigatório.");
		}
		
		if (isRegistroJaCadastrado(pojo)) {
			msg.adicionarErro("Este modelo já se encontra cadastrado, por este motivo não será possível cadastrar novamente o mesmo.");
		}

		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}
	
	@Override
	public Collection<Pojo> listaModelosAtivos() {
		return (Collection<Pojo>) getModeloDAO().listaModelosAtivos();
	}

	@Override
	public Collection<Pojo> buscaModelosPorMarca(Marca marca) {
		// A null brand yields an empty list without a DAO call.
		return (marca != null) ? (Collection<Pojo>) getModeloDAO().buscaModelosPorMarca(marca) : new ArrayList<Pojo>();
	}

	@Override
	public boolean isUtilizado(Pojo pojo){
		return getModeloDAO().isUtilizado(pojo);
	}
	
	private ArrayList<Modelo> criaLista(Modelo modelo) {
		ArrayList<Modelo> modelos = new ArrayList<>();
		modelos.add(modelo);
		return modelos;
	}
	
	private ModeloDAO<Modelo> getModeloDAO() {
		return (ModeloDAO<Modelo>) getDao();
	}
	
	/**
	 * Scans every record from buscaTodos and compares names case-insensitively after accent
	 * removal, so "Gol" and "GOL" collide. A match with the record's own id is ignored, so saving
	 * an edit without renaming passes. A new record (null id) conflicts with any match.
	 */
	private boolean isRegistroJaCadastrado(Pojo pojo) {
		try {
			String desc = NullUtil.stringNotNull(pojo.getNome());
			
			if (!NullUtil.isEmpty(desc)) {
				desc = StringUtil.removeAcentos(desc);
				Collection<Pojo> lista = NullUtil.collectionNotNull(buscaTodos());
				if (!NullUtil.isEmpty(lista)) {
					for (Pojo p: lista) {
						if (p != null && !NullUtil.isEmpty(NullUtil.stringNotNull(p.getNome()))) {
							String desPojo = StringUtil.removeAcentos(p.getNome());
							if (desc.equalsIgnoreCase(desPojo)) {
								if (pojo.getId() == null || !pojo.getId().equals(p.getId())) {
									return true;
								}
							}
						}
					}
				}
			}
			return false;
		} finally {
			// Runs on every exit, including the early return of true, so the DAO is cleaned after
			// all records were loaded.
			getModeloDAO().clean();
		}
	}
}
