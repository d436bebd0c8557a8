package com.ats.jnfe.danfe.pojo.filter;

import com.ats.basico.model.pojo.enumeration.TipoItemNotaEletronica;
import com.ats.framework.model.pojo.impl.DynamicFilter;

/**
 * POJO criado para validar os relatórios de DocumentoSaida.
 * 
 */
public class DanfeFilter extends DynamicFilter {

	/** Serial UID. */
	private static final long serialVersionUID = -789722655441233204L;

	/*==========================================================================================
	 * Atributos
	 *==========================================================================================*/

	/** Id do documento de saída, referente à nota eletrônica que será impressa. */
	private long documentoSaidaId;

	/** Id do pedido referente à nota eletrônica que será impressa. */
	private long pedidoId;

	/** Tipo do item da nota eletrônica. */
	private TipoItemNotaEletronica tipoItemNotaEletronica;

	/** Id do documento de saída produto específico para o objeto ProdutoServico. */
	private long documentoSaidaProdutoId;

	/** Id do documento de saída serviço específico para o objeto ProdutoServico. */
	private long documentoSaidaServicoId;
	
	/** Indica se a nota possui mais de um pedido */
	private Boolean notaVariosPedidos;

	/** Indica que ta sendo reimpresso o DANFE em uma acao de cancelamento de faturamento */
	private Boolean cancelamentoFaturamento;
	
	/*==========================================================================================
	 * Getters and Setters
	 *==========================================================================================*/

	/**
	 * @return {@link #documentoSaidaId}.
	 */
	public long getDocumentoSaidaId() {
		// All ids in this filter are primitive longs and default to 0 when not set.
		return documentoSaidaId;
	}

	/**
	 * @param documentoSaidaId
	 *            Atribui valor a {@link #documentoSaidaId}.
	 */
	public void setDocumentoSaidaId(long documentoSaidaId) {
		this.documentoSaidaId = documentoSaidaId;
	}

	/**
	 * @return {@link #pedidoId}.
	 */
	public long getPedidoId() {
		return pedidoId;
	}

	/**
	 * @param pedidoId
	 *            Atribui valor a {@link #pedidoId}.
	 */
	public void setPedidoId(long pedidoId) {
		this.pedidoId = pedidoId;
	}

	/**
	 * @return {@link #tipoItemNotaEletronica}.
	 */
	public TipoItemNotaEletronica getTipoItemNotaEletronica() {
		// DanfeDelegateRelatorioServiceImpl switches on this value: SERVICO goes to the NFS-e
		// report service, any other constant to the product DANFE service. It must be set before
		// that call, since a switch on a null enum throws NullPointerException.
		return tipoItemNotaEletronica;
	}

	/**
	 * @param tipoItemNotaEletronica
	 *            Atribui valor a {@link #tipoItemNotaEletronica}.
	 */
	public void setTipoItemNotaEletronica(TipoItemNotaEletronica tipoItemNotaEletronica) {
		this.tipoItemNotaEletronica = tipoItemNotaEletronica;
	}

	/**
	 * @return {@link #documentoSaidaProdutoId}.
	 */
	public long getDocumentoSaidaProdutoId() {
		// Product and service item ids are kept apart so that one note can refer to both kinds.
		return documentoSaidaProdutoId;
	}

	/**
	 * @param documentoSaidaProdutoId
	 *            Atribui valor a {@link #documentoSaidaProdutoId}.
	 */
	public void setDocumentoSaidaProdutoId(long documentoSaidaProdutoId) {
		this.documentoSaidaProdutoId = documentoSaidaProdutoId;
	}

	/**
	 * @return {@link #documentoSaidaServicoId}.
	 */
	public long getDocumentoSaidaServicoId() {
		return documentoSaidaServicoId;
	}

	/**
	 * @param documentoSaidaServicoId
	 *            Atribui valor a {@link #documentoSaidaServicoId}.
	 */
	public void setDocumentoSaidaServicoId(long documentoSaidaServicoId) {
		this.documentoSaidaServicoId = documentoSaidaServicoId;
	}

	/**
	 * @return {@link #notaVariosPedidos}.
	 */
	public Boolean getNotaVariosPedidos() {
		// Wrapper Boolean: null is a third state distinct from false, and unboxing it without a
		// check throws NullPointerException.
		return notaVariosPedidos;
	}

	/**
	 * @param notaVariosPedidos Atribui valor a {@link #notaVariosPedidos}.
	 */
	public void setNotaVariosPedidos(Boolean notaVariosPedidos) {
		this.notaVariosPedidos = notaVariosPedidos;
	}

	/**
	 * @return {@link #cancelamentoFaturamento}.
	 */
	public Boolean getCancelamentoFaturamento() {
		// Also a wrapper Boolean, so null must be handled separately from false.
		return cancelamentoFaturamento;
	}

	/**
	 * @param cancelamentoFaturamento Atribui valor a {@link #cancelamentoFaturamento}.
	 */
	public void setCancelamentoFaturamento(Boolean cancelamentoFaturamento) {
		this.cancelamentoFaturamento = cancelamentoFaturamento;
	}
	
}
