/*
 * Holds one product quantity inside an EstoqueReducaoZ, plus a stored hash string. For XML binding
 * the parent link is left out and the product goes through ProdutoXmlAdapter, while in the
 * database the parent is read eagerly and the product lazily.
 */
package com.ats.ecf.model.pojo.atocotepe;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.service.importacao.impl.ProdutoXmlAdapter;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@Entity
public class EstoqueReducaoZItem extends PersistentImpl {

	private static final long serialVersionUID = 2097568397992647542L;

	private EstoqueReducaoZ estoqueReducaoZ;

	private Produto produto;

	private BigDecimal quantidade;

	private String hashCampos;

	/**
	 * This side owns the foreign key to the parent, so setting this is what actually links the
	 * item to its EstoqueReducaoZ.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	public EstoqueReducaoZ getEstoqueReducaoZ() {
		return estoqueReducaoZ;
	}

	public void setEstoqueReducaoZ(EstoqueReducaoZ estoqueReducaoZ) {
		this.estoqueReducaoZ = estoqueReducaoZ;
	}

	@XmlJavaTypeAdapter(ProdutoXmlAdapter.class)
	@ManyToOne(fetch = FetchType.LAZY)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * The getter hands back the field after BigDecimalUtil.quantity, not the raw object passed to
	 * the setter. The column allows 9 digits before the point and 6 after, for example
	 * 123456789.123456.
	 */
	@Column(precision = 15, scale = 6, nullable = false)
	public BigDecimal getQuantidade() {
		return BigDecimalUtil.quantity(quantidade);
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

}
