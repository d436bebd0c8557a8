/*
 * Mutable bean for one processed row of an imported verba spreadsheet. It holds the row number,
 * the sale, phone, contract and verba linked to it, two monetary values, a status and the messages
 * produced for that row. It is Identifiable by a Long id and Serializable. The message list is
 * created lazily, so getMensagens and getErros work even if no list was ever set.
 */
package com.ats.verba.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.util.ListaMensagens;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;
import com.ats.verba.model.pojo.auxiliar.enumeration.StatusDadoImportacaoPlanilhaVerba;

import java.io.Serializable;
import java.util.Date;

/**
 * Identifiable is satisfied through getId and setId. There are no constructors, so every field
 * starts as null.
 */
public class DadoImportacaoPlanilhaVerba implements Identifiable<Long>, Serializable {
	private Long id;
	/**
	 * Boxed Integer: stays null until setNumeroLinha is called.
	 */
	private Integer numeroLinha;
	private Filial filial;
	private Pedido pedido;
	private Date data;
	private Telefone telefone;
	private TelefoneHabilitado telefoneHabilitado;
	private ContratoTelefonia contratoTelefonia;
	private OperacaoTelefonia operacao;
	private TabelaPreco tabelaPreco;
	private String promocaoOutros;
	private String serieChip;
	private VerbaTelefonia verbaTelefonia;
	/**
	 * Boxed Double values that may be null. Callers comparing them must unbox with care.
	 */
	private Double valorEsperado;
	private Double valorPago;
	/**
	 * One of COINCIDENTE, PAGO_MENOR or CONTRATO_NAO_LOCALIZADO, or null while unset.
	 */
	private StatusDadoImportacaoPlanilhaVerba status;
	/**
	 * Created on first use by getMensagens, not at construction.
	 */
	private ListaMensagens mensagens;
	private SubstituiAcrescenta substituiAcrescenta;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Integer getNumeroLinha() {
		return numeroLinha;
	}

	public void setNumeroLinha(Integer numeroLinha) {
		this.numeroLinha = numeroLinha;
	}

	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public String getPromocaoOutros() {
		return promocaoOutros;
	}

	public void setPromocaoOutros(String promocaoOutros) {
		this.promocaoOutros = promocaoOutros;
	}

	public String getSerieChip() {
		return serieChip;
	}

	public void setSerieChip(String serieChip) {
		this.serieChip = serieChip;
	}

	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	public TelefoneHabilitado getTelefoneHabilitado() {
		return telefoneHabilitado;
	}

	public void setTelefoneHabilitado(TelefoneHabilitado telefoneHabilitado) {
		this.telefoneHabilitado = telefoneHabilitado;
	}

	public Double getValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(Double valorEsperado) {
		this.valorEsperado = valorEsperado;
	}

	public Double getValorPago() {
		return valorPago;
	}

	public void setValorPago(Double valorPago) {
		this.valorPago = valorPago;
	}

	public VerbaTelefonia getVerbaTelefonia() {
		return verbaTelefonia;
	}

	public void setVerbaTelefonia(VerbaTelefonia verbaTelefonia) {
		this.verbaTelefonia = verbaTelefonia;
	}

	public StatusDadoImportacaoPlanilhaVerba getStatus() {
		return status;
	}

	public void setStatus(StatusDadoImportacaoPlanilhaVerba status) {
		this.status = status;
	}

	public ListaMensagens getMensagens() {
		// Lazy creation lets callers add messages without a null check. After setMensagens(null),
		// the next call creates a fresh empty list.
		if (mensagens == null) {
			mensagens = new ListaMensagens();
		}
		return mensagens;
	}

	public void setMensagens(ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}

	public SubstituiAcrescenta getSubstituiAcrescenta() {
		return substituiAcrescenta;
	}

	public void setSubstituiAcrescenta(SubstituiAcrescenta substituiAcrescenta) {
		this.substituiAcrescenta = substituiAcrescenta;
	}

	public ContratoTelefonia getContratoTelefonia() {
		return contratoTelefonia;
	}

	public void setContratoTelefonia(ContratoTelefonia contratoTelefonia) {
		this.contratoTelefonia = contratoTelefonia;
	}


	/**
	 * Retorna a concatenação de todas as mensagens de erro
	 * @return mensagens de erro, cada uma seguida de uma quebra de linha
	 */
	public String getErros() {
		// Joins the error strings in list order, each followed by '\n'. For errors "A" and "B" the
		// result is "A\nB\n", and with no errors it is the empty string.
		StringBuilder sb = new StringBuilder();

		// Uses getMensagens rather than the field, so a row that never received a list still
		// yields a result instead of a NullPointerException.
		for (String s: getMensagens().getErros()) {
			sb.append(s).append('\n');
		}

		return sb.toString();
	}
}
