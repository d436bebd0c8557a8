package com.ats.documentofiscal.model.pojo;

import com.ats.venda.model.pojo.PedidoItem;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

/**
 * Model para armazenar os valores do Item do Pedido para o qual este Item de uma Nota de um Documento Prorpio foi gerado
 * 
 *
 */
@Entity
@Audited
public class ComplementoItemNotaDocProprio extends ComplementoItemNota {

	private static final long serialVersionUID = -3126107320526111445L;
		
	/**
	 * Both origin references are eager many-to-one joins, loaded whenever this row is loaded, and
	 * left out of JAXB XML output.
	 */
	private PedidoItem pedidoItemOrigem;
	/**
	 * Either may be null, since neither join column is declared not-null.
	 */
	private ItemNota itemNotaOrigem;
	
	// Getters and Setters
	
	@XmlTransient
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="pedidoItemOrigem_id")
	public PedidoItem getPedidoItemOrigem() {
		return pedidoItemOrigem;
	}

	public void setPedidoItemOrigem(PedidoItem pedidoItemOrigem) {
		this.pedidoItemOrigem = pedidoItemOrigem;
	}

	@XmlTransient
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="itemNotaOrigem_id")
	public ItemNota getItemNotaOrigem() {
		return itemNotaOrigem;
	}

	public void setItemNotaOrigem(ItemNota itemNotaOrigem) {
		this.itemNotaOrigem = itemNotaOrigem;
	}
		
}
