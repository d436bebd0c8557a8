/*
 * Maps one combination of grade values for a product, with its own description, short description,
 * reference, price and active flag. The Grade rows are linked many-to-many without auditing the
 * Grade entities. A change to this row is propagated to the owning product's search document.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

/**
 * Combinação de grades (tamanho, cor...) de um produto, com referência e preço próprios.
 */
@Audited
@Entity
public class RelacionamentoGrade extends PersistentImpl {

	private static final long serialVersionUID = 860079211590968152L;

	private Produto produto;
	private List<Grade> grades;
	private String descricao;
	private String descricaoResumida;
	private String referencia;
	private Double preco;
	private Boolean ativo;

	@ManyToOne(fetch = FetchType.LAZY)
	@ContainedIn
	@XmlTransient
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Join table with no order column, so the list order after a reload is not bound to the order
	 * in which grades were added.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<Grade> getGrades() {
		return grades;
	}

	public void setGrades(List<Grade> grades) {
		this.grades = grades;
	}

	@Column(length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(length = 60)
	public String getDescricaoResumida() {
		return descricaoResumida;
	}

	public void setDescricaoResumida(String descricaoResumida) {
		this.descricaoResumida = descricaoResumida;
	}

	/**
	 * Indexed untokenized, so a reference is found only as an exact whole value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 30)
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * Plain Double with no precision or scale declared.
	 */
	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
