package com.ats.caixa.model.pojo.movimento;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Entidade que representa o saldo de um caixa em uma data específica.
 *
 */
@Indexed
@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "dataSaldo", "filial_id", "subcaixa_id" }) })
public class SaldoDiarioCaixa extends PersistentImpl {

	// The table allows one row per date, branch and sub-cash; saving a second balance for the same
	// day breaks the unique constraint.
	private static final long serialVersionUID = 7658731352303281236L;

	/**
	 * Data na qual o valor do saldo é aplicável
	 */
	private Date dataSaldo;

	/**
	 * Saldo disponível no caixa na data especificada
	 */
	private Double valorSaldo;

	/**
	 * Filial onde o saldo está localizado
	 */
	private Filial filial;

	/**
	 * Sub caixa relacionada com o saldo. Uma sub caixa pode ter vários saldos
	 * diários, um para cada data
	 */
	private SubCaixa subCaixa;

	/**
	 * Sinaliza que o saldo gerado refere-se ao saldo inicial na sub caixa
	 */
	private Boolean saldoInicial;

	// Boxed, so it may be null as well as true or false.
	public Boolean getSaldoInicial() {
		return saldoInicial;
	}

	public void setSaldoInicial(Boolean saldoInicial) {
		this.saldoInicial = saldoInicial;
	}

	// Required and loaded lazily; @IndexedEmbedded also adds the branch's indexed fields to this
	// entity's search index.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@IndexedEmbedded
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	// Required and loaded lazily, and embedded in the search index the same way as the branch.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@IndexedEmbedded
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	// Only the day is stored, and it is indexed untokenized, so it matches as a whole value. It is
	// part of the unique constraint.
	@Basic
	@Temporal(TemporalType.DATE)
	@Field(index = Index.UN_TOKENIZED)
	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}

	// Indexed through NumericFieldBridge instead of the default bridge.
	@Basic
	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	public Double getValorSaldo() {
		return valorSaldo;
	}

	public void setValorSaldo(Double valorSaldo) {
		this.valorSaldo = valorSaldo;
	}
}
