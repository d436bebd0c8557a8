/*
 * Groups what is known about an origin document: its number and type as text, the person, date and
 * total, and the return order type. It also holds references to the linked return order document
 * and the outgoing document. Setters assign directly, and every field may be null.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.util.Date;

public class DocumentoOrigemAuxiliar {

	/**
	 * Document number kept as text, so any formatting or padding it carries is preserved.
	 */
	private String numDocOrigem;

	private String tipoDocumento;

	private Pessoa pessoa;

	private Date data;

	/**
	 * Boxed Double rather than BigDecimal; null until set.
	 */
	private Double total;

	private TipoPedidoDevolucao tipoPedido;
	
	/**
	 * Set independently of documentoSaida; nothing here enforces which one is filled or that they
	 * agree.
	 */
	private DoctoPedidoDevolucao doctoPedido;
	
	private DocumentoSaida documentoSaida;

	public String getNumDocOrigem() {
		return numDocOrigem;
	}

	public void setNumDocOrigem(String numDocOrigem) {
		this.numDocOrigem = numDocOrigem;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public TipoPedidoDevolucao getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedidoDevolucao tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public DoctoPedidoDevolucao getDoctoPedido() {
		return doctoPedido;
	}

	public void setDoctoPedido(DoctoPedidoDevolucao doctoPedido) {
		this.doctoPedido = doctoPedido;
	}

	public DocumentoSaida getDocumentoSaida() {
		return documentoSaida;
	}

	public void setDocumentoSaida(DocumentoSaida documentoSaida) {
		this.documentoSaida = documentoSaida;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	

}
