/*
 * Closes a sale as an audited Encerramento subtype and exposes, through ReferenciaDocumentoSaida,
 * the DoctoPedidoDevolucao tied to it, plus an optional encerramentoRapido flag.
 */
package com.ats.ecf.model.pojo;

import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.auxiliar.ReferenciaDocumentoSaida;

import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class EncerramentoCupomFiscal extends Encerramento implements ReferenciaDocumentoSaida<DoctoPedidoDevolucao> {
	private static final long serialVersionUID = -505807608494496954L;

	private DoctoPedidoDevolucao documento;
	private Boolean encerramentoRapido;

	/**
	 * mappedBy puts the foreign key on DoctoPedidoDevolucao's encerramento property. Calling
	 * setDocumento alone persists nothing; the other side must also point here. The link is left
	 * out of JAXB XML.
	 */
	@Override
	@XmlTransient
	@OneToOne(mappedBy = "encerramento")
	public DoctoPedidoDevolucao getDocumento() {
		return documento;
	}

	@Override
	public void setDocumento(DoctoPedidoDevolucao documento) {
		this.documento = documento;
	}

	/**
	 * The wrapper Boolean allows three states: null, true and false.
	 */
	public Boolean getEncerramentoRapido() {
		return encerramentoRapido;
	}

	public void setEncerramentoRapido(Boolean encerramentoRapido) {
		this.encerramentoRapido = encerramentoRapido;
	}

}
