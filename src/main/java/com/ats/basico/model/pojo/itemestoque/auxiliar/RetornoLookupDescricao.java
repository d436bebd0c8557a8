package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

/**
 * POJO de retorno da pesquisa de descrição
 */
public class RetornoLookupDescricao implements Serializable {

	/** Número da serialização. */
	private static final long serialVersionUID = 4818844236111686215L;
	
	/** Descrição. */
	private String descricao;
	
	/** Produto em promoção. */
	private Boolean produtoEmPromocao;

    /**
     * Instancia um novo objeto retorno lookup descricao.
     */
    public RetornoLookupDescricao() { }
	
	/**
	 * Instancia um novo objeto retorno lookup descricao.
	 *
	 * @param descricao the descricao
	 * @param produtoEmPromocao the produto em promocao
	 */
	public RetornoLookupDescricao(String descricao, Boolean produtoEmPromocao) {
		// Both values are assigned as given, with no null check. Any null handling happens only in
		// getProdutoEmPromocao.
		this.descricao = descricao;
		this.produtoEmPromocao = produtoEmPromocao;
	}

	/**
	 * Obtém descrição.
	 *
	 * @return descrição
	 */
	public String getDescricao() {
		return descricao;
	}
	
	/**
	 * Define descrição.
	 *
	 * @param descricao - define descrição
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Obtém produto em promoção.
	 *
	 * @return produto em promoção
	 */
	public Boolean getProdutoEmPromocao() {
		// The constructor and setter can store null, but reads go through NullUtil.booleanNotNull.
		// Code that reads the field directly can see a null that the getter never returns.
		return NullUtil.booleanNotNull(produtoEmPromocao);
	}
	
	/**
	 * Define produto em promoção.
	 *
	 * @param produtoEmPromocao - define produto em promoção
	 */
	public void setProdutoEmPromocao(Boolean produtoEmPromocao) {
		this.produtoEmPromocao = produtoEmPromocao;
	}
}
