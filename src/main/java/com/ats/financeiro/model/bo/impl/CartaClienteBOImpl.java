/*
 * Customer letter business object. Listing and searches delegate to the DAO and cast its Pojo
 * collections to CartaCliente. Insert fills in defaults for the active and billing flags before
 * the base insert. atualiza goes straight to the DAO without passing through these defaults.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.CartaClienteBO;
import com.ats.financeiro.model.dao.CartaClienteDAO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class CartaClienteBOImpl<Pojo extends CartaCliente> extends GenericBO<Pojo, Long> implements CartaClienteBO<Pojo> {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(CartaClienteBOImpl.class);

	@SuppressWarnings("unchecked")
	private CartaClienteDAO<Pojo> getCartaClienteDAO() {
		return (CartaClienteDAO<Pojo>) getDao();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<CartaCliente> listCartas() {
		// The DAO's full list is cast to CartaCliente.
		return (List<CartaCliente>) getCartaClienteDAO().listaTodos();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<CartaCliente> buscaAtivos() {
		Collection<Pojo> colecoes =getCartaClienteDAO().buscaAtivos();
		return (Collection<CartaCliente>) colecoes;
	}

	@Override
	public CartaCliente atualiza(CartaCliente pojo) {
		// Delegates directly to the DAO, so inclui's defaults are not applied on this path.
		return getCartaClienteDAO().atualiza(pojo);
	}
	
	@Override
	public void inclui(Pojo pojo) {
		// Only null flags are defaulted, active to true and billing to false; explicit values are
		// kept.
		if (pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
		
		if (pojo.getCobranca() == null) {
			pojo.setCobranca(false);
		}
		
		super.inclui(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<CartaCliente> buscaCobranca() {
		Collection<Pojo> colecoes =getCartaClienteDAO().buscaCobranca();
		return (Collection<CartaCliente>) colecoes;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<CartaCliente> buscaSimples() {
		Collection<Pojo> colecoes =getCartaClienteDAO().buscaSimples();
		return (Collection<CartaCliente>) colecoes;
	}
}
