/*
 * Persistent rule that pairs a search type, a key column and a text of up to 100 characters with a
 * set of telephony operations, along with active and reversal flags. @Indexed adds each row to the
 * Hibernate Search index as well as the database, and the two flags and the text are indexed as
 * fields.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.ColunasChaveOperacao;
import com.ats.telefonia.enumeration.TipoBuscaTexto;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed()
@Entity
public class VinculoOperacaoExtrato extends PersistentImpl {
	
	private Boolean ativo;	
	
	private Boolean operacaoEstorno;
	
	private TipoBuscaTexto tipoBusca;
	private ColunasChaveOperacao colunaChave;
	private String texto;
	private Collection<OperacaoTelefonia> operacoesVinculadas;

	/**
	 * UN_TOKENIZED indexes the whole value as a single term, so searches on this flag match the
	 * exact value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getOperacaoEstorno() {
		return operacaoEstorno;
	}

	public void setOperacaoEstorno(Boolean operacaoEstorno) {
		this.operacaoEstorno = operacaoEstorno;
	}

	/**
	 * Both enums are stored as constant names in 15-character columns.
	 */
	@Column(length = 15)
	@Enumerated(EnumType.STRING)
	public TipoBuscaTexto getTipoBusca() {
		return tipoBusca;
	}

	public void setTipoBusca(TipoBuscaTexto tipoBusca) {
		this.tipoBusca = tipoBusca;
	}

	@Column(length = 15)
	@Enumerated(EnumType.STRING)
	public ColunasChaveOperacao getColunaChave() {
		return colunaChave;
	}

	public void setColunaChave(ColunasChaveOperacao colunaChave) {
		this.colunaChave = colunaChave;
	}

	/**
	 * The text is indexed through StringFieldBridge, which sets how the value is written to the
	 * index.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 100)
	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	/**
	 * The linked operations are loaded lazily, only when the collection is first accessed.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "operacaotelefonia_id")
	public Collection<OperacaoTelefonia> getOperacoesVinculadas() {
		return operacoesVinculadas;
	}

	public void setOperacoesVinculadas(Collection<OperacaoTelefonia> operacoesVinculadas) {
		this.operacoesVinculadas = operacoesVinculadas;
	}
	
}
