/*
 * Manages product parts. inclui prepares, validates, assigns a generated code and then persists,
 * while altera and exclui first refuse any part that the DAO reports as linked to an item.
 * Validation requires a description and a barcode. It rejects a description or barcode the DAO
 * reports as already registered, and also a barcode that ItemBO lists as an existing item
 * reference. The code generator and ItemBO are injected, and their getters throw
 * ConfigurationException when either is missing.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.dao.itemestoque.ParteProdutoDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.List;

public class ParteProdutoBOImpl <Pojo extends ParteProduto> extends GenericBO<Pojo, Long> implements ParteProdutoBO<Pojo> {

	private static final long serialVersionUID = 1605730410219704327L;
	private GeradorNumerico geradorCodigo;
	private ItemBO<Item> itemBO;

	public ParteProdutoBOImpl() {
	}

	@Override
	public void inclui(Pojo pojo) {

		// Validation runs before preencheCodigo, so no code is requested from the generator for a
		// part whose validation throws, and the code is filled in before the DAO insert.
		preparaGravacao(pojo);
		valida(pojo);
		preencheCodigo(pojo);
		
		// Inserts through the DAO directly instead of super.inclui, then still calls aposInclusao.
		getDao().inclui(pojo);
		aposInclusao(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		// The guard runs before the generic update, so a part used by an item is not changed;
		// exclui applies the same guard before deleting.
		validaAlteracaoExclusao(pojo.getId());
		super.altera(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		validaAlteracaoExclusao(pojo.getId());
		return super.exclui(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t == null) {
			return;
		}
				
		// Any record with a null active flag, new or existing, is set active.
		if ( t.getAtivo() == null ) {
			t.setAtivo( true );
		}
	}

	private void preencheCodigo(Pojo pojo) {
		// se não tem codigo preenche um código para a parte do produto
		if ((pojo.getId() == null) && (NullUtil.isEmpty(pojo.getCodigo()))) {
			// Only a new part without a code gets one: the generator's next value formatted by
			// NumberUtil.strZero with length 8.
			pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 8));
		}
	}

	@Override
	public boolean valida(Pojo pojo) {
		
		// Required fields are checked through ValidationDSL first; the uniqueness checks below
		// gather their errors into one list for ValidationUtil.trataMensagens.
		new ValidationDSL()
		
		.naoVazio("Descrição da parte", pojo.getDescricaoPartes())
		.naoVazio("Código de barras", pojo.getCodigoBarras())
		.valida();
	
		ListaMensagens msg = new ListaMensagens();
		
		if (getParteProdutoDAO().descricaoCadastrada(pojo)) {
			msg.adicionarErro("A descrição da parte do produto já se encontra cadastrada.");
		}
		
		if (getParteProdutoDAO().codigoBarrasCadastrado(pojo)) {
			msg.adicionarErro("O código de barras informado já se encontra cadastrado.");
		}
		
		// The barcode is also compared with item references, so a part cannot take a code already
		// used by an existing product.
		if(codigoBarraJaInformado(pojo.getCodigoBarras())){
			msg.adicionarErro("Identificamos que o código de barras informado já está sendo utilizado em produto existente. Para continuar insira um novo código de barras.");
		}

		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}
	
	private boolean codigoBarraJaInformado(final String codigoBarras){
		
		// An empty barcode skips the ItemBO lookup, and the required-field check above already
		// covers it.
		if(NullUtil.isEmpty(codigoBarras)){
			return false;
		}
		
		List<RetornoLookupReferencia> referencias = getItemBO().listaCodigoReferencia(codigoBarras);
		
		if(!NullUtil.isEmpty(referencias)){
			return true;
		}
		
		return false;
	}

	@Override
	public Pojo buscaParteProduto(String codigo) {
		return (Pojo) getParteProdutoDAO().buscaParteProduto(codigo);
	}

	/**
	 * Retorna instancia tipada do DAO de partes de produto.
	 * 
	 * @return Instancia tipada do DAO de partes de produto.
	 */
	@SuppressWarnings("unchecked")
	private ParteProdutoDAO<ParteProduto> getParteProdutoDAO() {
		return (ParteProdutoDAO<ParteProduto>) getDao();
	}
	
	@Override
	public void validaAlteracaoExclusao(Long parteId) {
		
		// Throws ValidationException when the DAO reports the part as contained in a product; both
		// altera and exclui rely on this.
		boolean estaContido = getParteProdutoDAO().estaContidoEmProduto(parteId);
		
		if (estaContido) {
			throw new ValidationException("Esta parte de produto se encontra associada a um ou mais itens, sendo assim não será possível realizar a exclusão/alteração da mesma.");
		}
		
		return;
	}
	/**
	 * @return the geradorCodigo
	 */
	public GeradorNumerico getGeradorCodigo() {

		if (geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}

		return geradorCodigo;
	}

	/**
	 * @param geradorCodigo
	 *            the geradorCodigo to set
	 */
	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}
	
	public ItemBO<Item> getItemBO() {

		if (itemBO == null) {
			throw new ConfigurationException("Bo item não informado.");
		}

		return itemBO;
	}

	/**
	 * @param itemBO the itemBO to set
	 */
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
