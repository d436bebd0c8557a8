package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.impl.FilialXmlAdapter;
import com.ats.basico.service.importacao.impl.ProdutoXmlAdapter;
import com.ats.basico.service.importacao.impl.RelacionamentoGradeXmlAdapter;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Classe de relacionamento intermediária (muitos-para-muitos) entre produtos
 * e filiais que permite a existência de dados especializados dos produtos em
 * relação às filiais.
 */
@Audited
@Entity
public class ComplementoProduto extends PersistentImpl {

	private static final long serialVersionUID = 7573834407218938079L;

	private Produto produto;				// produto cujos dados especializados serão armazenados
	private Filial filial;					// filial em relação à qual os dados do produto serão especializados
	private RelacionamentoGrade relacionamentoGrade; // relacionamento de grade do produto
	private Double estoque;					// quantidade atual em estoque
	private Double estoqueReservado;		// quantidade atual reservada
	private Double precoMedio;				// preço médio de custo
	private Double precoCusto;				// último preço de custo
	private Double precoCustoGerencial;		// preço de custo utilizado em cálculos gerenciais
	private Double estoqueMinimo;			// quantidade mínima desejável em estoque
	private Double estoqueMaximo;			// quantidade máxima desejável em estoque
	private String hashCampos;				// hash dos campos do produto
	private Boolean calculaPrecoMarkupAuto;	// true para os elementos que calculam o preço automaticamente pelo markup

	/**
	 * Loaded lazily. With updatable = false the product is fixed once the row is inserted, and a
	 * later setProduto is not written.
	 */
	@XmlJavaTypeAdapter(value = ProdutoXmlAdapter.class)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false, updatable = false)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	/**
	 * Required. Unlike the product, it can be changed after insert.
	 */
	@XmlJavaTypeAdapter(value = FilialXmlAdapter.class)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}
	
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	/**
	 * Audit revisions store only the reference, because the target is not audited. The name "none"
	 * suppresses the foreign key constraint that schema generation would create.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@XmlJavaTypeAdapter(value = RelacionamentoGradeXmlAdapter.class)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@ForeignKey(name = "none")
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}
	
	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	/**
	 * Every stock and cost column is not null, so all of them must be set before saving, zero
	 * included. As Double these are binary floating point, so exact decimal amounts can pick up
	 * rounding.
	 */
	@Column(nullable = false)
	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	@Column(nullable = false)
	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	@Column(nullable = false)
	public Double getPrecoCustoGerencial() {
		return precoCustoGerencial;
	}
	
	public void setPrecoCustoGerencial(Double precoCustoGerencial) {
		this.precoCustoGerencial = precoCustoGerencial;
	}

	@Column(nullable = false)
	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	@Column(nullable = false)
	public Double getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(Double estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	@Column(nullable = false)
	public Double getEstoqueMaximo() {
		return estoqueMaximo;
	}

	public void setEstoqueMaximo(Double estoqueMaximo) {
		this.estoqueMaximo = estoqueMaximo;
	}

	/**
	 * Optional, at most 40 characters.
	 */
	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

	public void setEstoqueReservado(Double estoqueReservado) {
		this.estoqueReservado = estoqueReservado;
	}

	/**
	 * Required like the other quantities, so a record with nothing reserved must carry zero rather
	 * than null.
	 */
	@Column(nullable = false)
	public Double getEstoqueReservado() {
		return estoqueReservado;
	}

	/**
	 * Without annotations this maps to a nullable column, so it may be null as well as true or
	 * false.
	 */
	public Boolean getCalculaPrecoMarkupAuto() {
		return calculaPrecoMarkupAuto;
	}
	
	public void setCalculaPrecoMarkupAuto(Boolean calculaPrecoMarkupAuto) {
		this.calculaPrecoMarkupAuto = calculaPrecoMarkupAuto;
	}
}
