/*
 * Looks up the default currency and enforces currency rules. moedaDefault first queries by the
 * symbol "R$" and keeps the first exact match. If none is found, it scans every currency and
 * returns null when none matches. valida collects field messages in a ValidationDSL and checks the
 * mask format. inclui runs valida before the superclass insert. exclui refuses deletion while the
 * currency is used by a quotation or a document.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.dao.MoedaDAO;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

/**
 * The BO pattern.
 * 
 * @param <Pojo> POJO type
 */
public class MoedaBOImpl<Pojo extends Moeda> extends GenericBO<Pojo, Long> implements MoedaBO<Pojo> {
	private static final long serialVersionUID = -4094884135572957177L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Pojo moedaDefault() {
		return this.buscaMoeda();
	}

	private Pojo buscaMoeda() {
		// A query that returns no exact "R$" match falls through to loading every currency and
		// scanning them the same way.
		Collection<Pojo> moedas = this.buscaPorCampo("simbolo", "R$");

		if (moedas != null && moedas.size() > 0) {
			Pojo pojo = this.verificaMoedaDefault(moedas);
			if (pojo != null) {
				return pojo;
			}
		}

		moedas = this.buscaTodos();

		return this.verificaMoedaDefault(moedas);
	}

	private Pojo verificaMoedaDefault(Collection<Pojo> moedas) {
		if (moedas != null && moedas.size() > 0) {
			for (Pojo p : moedas) {
				if (p.getSimbolo().equals("R$")) {
					return p;
				}
			}
		}
		return null;
	}

	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL();
		validation.validaCampoNaoVazio("Nome", pojo.getNome());
		validation.validaCampoNaoVazio("Símbolo", pojo.getSimbolo());
		validation.validaCampoNaoVazio("Máscara", pojo.getMascara());
		
		// A mask must be 2 to 20 characters drawn only from '#', ',', '.' and '0': "###,##0.00"
		// passes, while "R$ 0,00" fails on 'R', '$' and the space.
		if (pojo.getMascara() != null && !pojo.getMascara().trim().isEmpty() && !pojo.getMascara().matches("^[#,.0]{2,20}$")) {
			validation.adiciona(new ListaMensagens("Máscara inválida, verifique o exemplo no cadastro. Ex.: (###,##0.00)."));
		}
		
		validation.valida();
		
		// Reached only when validation.valida() returns normally, so the result is true on every
		// path that gets here.
		return true;
	}

	@Override
	public void inclui(Pojo pojo) {
		// Validation runs explicitly here, before the generic insert.
		valida(pojo);
		super.inclui(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL();
		// A null pojo skips both usage checks and goes straight to validation and the superclass
		// delete.
		if(pojo != null){
			if(this.getMoedaDAO().verificaUtilizacaoNaCotacao(pojo)){
				validation.adiciona(new ListaMensagens("Esta moeda não pode ser excluida pois esta sendo utilizada em uma cotação."));
			}
			if(this.getMoedaDAO().verificaUtilizacaoNoDocumento(pojo)){
				validation.adiciona(new ListaMensagens("Esta moeda não pode ser excluida pois esta sendo utilizada em um documento."));
			}
		}
		validation.valida();
		
		return super.exclui(pojo);
	}
	
	private MoedaDAO<Pojo> getMoedaDAO() {
		return (MoedaDAO<Pojo>) this.getDao();
	}
}
