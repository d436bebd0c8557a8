/*
 * Persists an enabled phone line that joins a required contract, its own Telefone record and a
 * required price table type. It also exposes the order items that point at it.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.validator.NotNull;
import org.hibernate.validator.Valid;

@Entity
public class TelefoneHabilitado extends PersistentImpl{

	private ContratoTelefonia contrato;
	private Collection<PedidoItemTelefonia> itens;
	private Telefone telefone;
	private TipoTabelaPrecoTelefonia tabela;
	
	@NotNull
    @Valid
    @ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn(nullable=false)
	public ContratoTelefonia getContrato() {
		return contrato;
	}
	
	public void setContrato(ContratoTelefonia contrato) {
		this.contrato = contrato;
	}
	
    /**
     * Inverse side: the foreign key belongs to PedidoItemTelefonia.telefoneHabilitado, so changes
     * made only to this collection are not written.
     */
    @OneToMany(fetch=FetchType.LAZY, mappedBy="telefoneHabilitado")
	public Collection<PedidoItemTelefonia> getItens() {
		return itens;
	}
	
	public void setItens(Collection<PedidoItemTelefonia> itens) {
		this.itens = itens;
	}
	
	/**
	 * Cascade ALL ties the Telefone's lifecycle to this record, so saving or deleting the line
	 * also saves or deletes that phone.
	 */
	@NotNull
    @OneToOne(cascade=CascadeType.ALL)
    @JoinColumn(nullable = false)
	public Telefone getTelefone() {
		return telefone;
	}
	
	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}
	
	@NotNull
    @ManyToOne(fetch=FetchType.EAGER)
    @JoinColumn(nullable=false)
	public TipoTabelaPrecoTelefonia getTabela() {
		return tabela;
	}
	
	public void setTabela(TipoTabelaPrecoTelefonia tabela) {
		this.tabela = tabela;
	}
	
}
