/*
 * Bank portfolio business object. Validation runs in two stages: required code, bank and
 * description first, then a DAO check that the code is not repeated, before the base validation.
 * limpa resets the fields to blank values. buscaPeloCodigo returns the first example-search match
 * or null.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.CarteiraBO;
import com.ats.financeiro.model.dao.CarteiraDAO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CarteiraBOImpl<Pojo extends Carteira> extends GenericBO<Pojo, Long> implements CarteiraBO<Pojo> {

	private static final long serialVersionUID = 712680150344729644L;
	private static final Logger logger = Logger.getLogger(CarteiraBOImpl.class);

	@Override
	public boolean valida(final Pojo pojo) {
		logger.debug("EXECUTANDO valida(Pojo).");
		// The first valida ends the required-field stage, so the repeated-code query runs only
		// when the code, bank and description are filled.
		new ValidationDSL()
		.naoVazio("Código", pojo.getCodigo())
		.naoNulo("Banco", pojo.getBanco())
		.naoVazio("Descrição", pojo.getDescricao())
		.valida()
		.verdadeiro("Já existe uma carteira cadastrada com este código.", !getCarteiraDAO().isCodigoRepetido(pojo))
		.valida();
		
		return super.valida(pojo);
	}
	
	@Override
	public Pojo limpa(final Pojo pojo) {
		pojo.setAmbasReceberPagar(null);
		pojo.setBanco(null);
		// Code and description are reset to empty strings rather than null, while the bank and the
		// both-sides flag are set to null.
		pojo.setCodigo("");
		pojo.setComRegistro(false);
		pojo.setDescricao("");
		pojo.setSomarRegistro(false);
		
		return super.limpa(pojo);
	}
	
	@Override
	public Pojo buscaPeloCodigo(final Pojo pojo) {
		
		// The pojo is used as the search example; with several matches, the one returned is
		// whichever the collection's iterator yields first.
		final Collection<Pojo> col = buscaPorExemplo(pojo);
		
		if(col != null && !col.isEmpty()) {
			return col.iterator().next();
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	private CarteiraDAO<Pojo> getCarteiraDAO() {
		return (CarteiraDAO<Pojo>) getDao();
	}
}
