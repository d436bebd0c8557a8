/*
 * Base of a single-table hierarchy in relacaoMovimentoEstoque that links a MovimentoEstoque to
 * other records through its subtypes. The tipoRelacao string column tells subtypes apart, with
 * "indefinido" for rows of this base class. Each row owns its movement one-to-one and cascades all
 * operations to it, so saving or deleting the link does the same to the movement.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name="relacaoMovimentoEstoque")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name="tipoRelacao",discriminatorType=DiscriminatorType.STRING)
@DiscriminatorValue(value="indefinido")
public class RelacaoMovimentoEstoque extends PersistentImpl 
{
	private MovimentoEstoque movimentoEstoque;
	private Collection<RelacaoSerial> relacoesSeriais;
	
	/**
	 * @return the movimentoEstoque
	 */
	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="movimentoEstoque_id", nullable=false)
	public MovimentoEstoque getMovimentoEstoque() {
		// The movimentoEstoque_id column is non-null, so a link cannot be saved without its
		// movement.
		return movimentoEstoque;
	}
	
	/**
	 * @param movimentoEstoque the movimentoEstoque to set
	 */
	public void setMovimentoEstoque(MovimentoEstoque movimentoEstoque) {
		this.movimentoEstoque = movimentoEstoque;
	}
	
	/**
	 * @return the relacoesSeriais
	 */
	@OneToMany(mappedBy="relacaoEstoque")
	public Collection<RelacaoSerial> getRelacoesSeriais() {
		// Inverse side of RelacaoSerial.relacaoEstoque with no cascade; serials are linked by
		// setting that field.
		return relacoesSeriais;
	}
	
	/**
	 * @param relacoesSeriais the relacoesSeriais to set
	 */
	public void setRelacoesSeriais(Collection<RelacaoSerial> relacoesSeriais) {
		this.relacoesSeriais = relacoesSeriais;
	}
	
}
