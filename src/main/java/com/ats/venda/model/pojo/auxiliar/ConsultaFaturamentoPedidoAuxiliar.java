/*
 * Holds one row of an order-billing query as a serializable bean: order, branch, customer and
 * seller data, plus totals, nested holders for extra sellers, a cupom, items and a nota. Setters
 * only store values, and the boolean methods near the end derive flags from them. Those flags
 * build on each other. isCupom and isDav both call isPedido, and getNumeroDavCupom calls isCupom,
 * so pertenceAoTipoPedido, cupom and numeroDavPedido must be filled before any of them is read.
 * Most flags call intValue on a Number field with no null guard, so those fields need a value
 * first.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Built with the no-arg constructor and filled field by field through setters. Every nested type
 * it references as a field also implements Serializable, so a whole instance, with its seller
 * list, cupom and nota, can be serialized together.
 */
public class ConsultaFaturamentoPedidoAuxiliar implements Serializable {
	
	/**
	 * Changing this value makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5378945984786151041L;

	private Long pedidoId;
	private Long filialId;
	private String codigoPessoaFilial;
	private String codigoFilial;
	/**
	 * This Integer is not read by any flag below. isPedido uses pertenceAoTipoPedido instead, so
	 * setting only tipoPedido leaves isPedido unchanged.
	 */
	private Integer tipoPedido;
	private Integer codigoPedido;
	private Date dataPedido;
	private Long pessoaId;
	private String codigoPessoa;
	private String nomePessoa;
	private String cpfPessoa;
	private String cnpjPessoa;
	private Long vendedorId;
	private String codigoVendedor;
	private String nomeVendedor;
	/**
	 * Each DadoVendedor in this list carries its own pedidoId next to the seller id, code and
	 * name, apart from the main seller held in vendedorId, codigoVendedor and nomeVendedor.
	 */
	private List<ConsultaFaturamentoPedidoAuxiliar.DadoVendedor> vendedoresAdicionais;
	private String numeroDavPedido;
	private Integer cooECFImportado;
	private Double valorFrete;
	private Date dataHoraConclusao;
	/**
	 * descontoValor and descontoPerc are stored independently. Nothing in this class derives one
	 * from the other, so whoever fills the row must keep them consistent.
	 */
	private Double descontoValor;
	private Double descontoPerc;
	/**
	 * totalItens and totalPedido are also independent values. No method here recomputes
	 * totalPedido from items, discount or frete.
	 */
	private Double totalItens;
	private Double totalPedido;
	private String nomeTabelaPreco;
	private Double totalServicosOperadora;
	private Double totalPagamentoTroca;
	private Boolean operacaoConsideraVendas;
	/**
	 * These four Number fields are only ever read through intValue, so any numeric type a query
	 * returns works, for example Long, Integer or BigDecimal. A value counts as true only when its
	 * integer part is above zero. BigDecimal 0.5 truncates to 0 and reads as false, and -1 also
	 * reads as false.
	 */
	private Number quantidadeTrocas;
	private Number pertenceAoTipoPedido;
	private Number pertenceAoTipoPedidoDevolucaoEstoque;
	private Number clientePertenceAoTipoPessoaFisica;
	/**
	 * A non-null cupom is what makes isCupom true, but only while isPedido is false.
	 */
	private ConsultaFaturamentoPedidoAuxiliar.DadoCupom cupom;
	private Date maiorDataHora;
	private String nomeUsuario;
	private ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido notaPedido;

	/**
	 * No-arg constructor, so instances are created empty and every field starts as null until its
	 * setter runs.
	 */
	public ConsultaFaturamentoPedidoAuxiliar() {
		super();
	}
	
	public Long getPedidoId() {
		return pedidoId;
	}
	
	public void setPedidoId(final Long pedidoId) {
		this.pedidoId = pedidoId;
	}
	
	public String getNomeUsuario() {
		return nomeUsuario;
	}
	
	public void setNomeUsuario(final String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}
	
	public Date getMaiorDataHora() {
		return maiorDataHora;
	}

	public void setMaiorDataHora(final Date maiorDataHora) {
		this.maiorDataHora = maiorDataHora;
	}

	public Long getFilialId() {
		return filialId;
	}

	public void setFilialId(final Long filialId) {
		this.filialId = filialId;
	}

	public String getCodigoPessoaFilial() {
		return codigoPessoaFilial;
	}

	public void setCodigoPessoaFilial(final String codigoPessoaFilial) {
		this.codigoPessoaFilial = codigoPessoaFilial;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(final String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(final Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(final Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Long getPessoaId() {
		return pessoaId;
	}

	public void setPessoaId(final Long pessoaId) {
		this.pessoaId = pessoaId;
	}

	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(final String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(final String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	public String getCpfPessoa() {
		return cpfPessoa;
	}

	public void setCpfPessoa(final String cpfPessoa) {
		this.cpfPessoa = cpfPessoa;
	}

	public String getCnpjPessoa() {
		return cnpjPessoa;
	}

	public void setCnpjPessoa(final String cnpjPessoa) {
		this.cnpjPessoa = cnpjPessoa;
	}

	public Long getVendedorId() {
		return vendedorId;
	}

	public void setVendedorId(final Long vendedorId) {
		this.vendedorId = vendedorId;
	}

	public String getCodigoVendedor() {
		return codigoVendedor;
	}

	public void setCodigoVendedor(String codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	public String getNomeVendedor() {
		return nomeVendedor;
	}

	public void setNomeVendedor(final String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}
	
	public List<ConsultaFaturamentoPedidoAuxiliar.DadoVendedor> getVendedoresAdicionais() {
		return vendedoresAdicionais;
	}

	public void setVendedoresAdicionais(final List<ConsultaFaturamentoPedidoAuxiliar.DadoVendedor> vendedoresAdicionais) {
		this.vendedoresAdicionais = vendedoresAdicionais;
	}
	
	public String getNumeroDavPedido() {
		return numeroDavPedido;
	}

	public void setNumeroDavPedido(final String numeroDavPedido) {
		this.numeroDavPedido = numeroDavPedido;
	}

	public Integer getCooECFImportado() {
		return cooECFImportado;
	}

	public void setCooECFImportado(Integer cooECFImportado) {
		this.cooECFImportado = cooECFImportado;
	}

	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(final Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public Date getDataHoraConclusao() {
		return dataHoraConclusao;
	}

	public void setDataHoraConclusao(final Date dataHoraConclusao) {
		this.dataHoraConclusao = dataHoraConclusao;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(final Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(final Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	public Double getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(final Double totalItens) {
		this.totalItens = totalItens;
	}

	public Double getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(final Double totalPedido) {
		this.totalPedido = totalPedido;
	}

	public String getNomeTabelaPreco() {
		return nomeTabelaPreco;
	}

	public void setNomeTabelaPreco(final String nomeTabelaPreco) {
		this.nomeTabelaPreco = nomeTabelaPreco;
	}

	public Double getTotalServicosOperadora() {
		return totalServicosOperadora;
	}

	public void setTotalServicosOperadora(final Double totalServicosOperadora) {
		this.totalServicosOperadora = totalServicosOperadora;
	}

	public Double getTotalPagamentoTroca() {
		return totalPagamentoTroca;
	}

	public void setTotalPagamentoTroca(final Double totalPagamentoTroca) {
		this.totalPagamentoTroca = totalPagamentoTroca;
	}

	public Boolean getOperacaoConsideraVendas() {
		return operacaoConsideraVendas;
	}

	public void setOperacaoConsideraVendas(final Boolean operacaoConsideraVendas) {
		this.operacaoConsideraVendas = operacaoConsideraVendas;
	}

	public Number getQuantidadeTrocas() {
		return quantidadeTrocas;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged into
	 * quantidadeTrocas, which isComTroca reads.
	 */
	public void setQuantidadeTrocas(final Number qtdTrocas) {
		this.quantidadeTrocas = qtdTrocas;
	}

	public Number getPertenceAoTipoPedido() {
		return pertenceAoTipoPedido;
	}

	public void setPertenceAoTipoPedido(Number pertenceAoTipoPedido) {
		this.pertenceAoTipoPedido = pertenceAoTipoPedido;
	}

	public Number getPertenceAoTipoPedidoDevolucaoEstoque() {
		return pertenceAoTipoPedidoDevolucaoEstoque;
	}

	public void setPertenceAoTipoPedidoDevolucaoEstoque(
			Number pertenceAoTipoPedidoDevolucaoEstoque) {
		this.pertenceAoTipoPedidoDevolucaoEstoque = pertenceAoTipoPedidoDevolucaoEstoque;
	}

	public Number getClientePertenceAoTipoPessoaFisica() {
		return clientePertenceAoTipoPessoaFisica;
	}

	public void setClientePertenceAoTipoPessoaFisica(
			Number clientePertenceAoTipoPessoaFisica) {
		this.clientePertenceAoTipoPessoaFisica = clientePertenceAoTipoPessoaFisica;
	}

	public ConsultaFaturamentoPedidoAuxiliar.DadoCupom getCupom() {
		return cupom;
	}

	public void setCupom(ConsultaFaturamentoPedidoAuxiliar.DadoCupom cupom) {
		this.cupom = cupom;
	}

	/**
	 * DadoNotaPedido here is the same nested type as
	 * ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido. It is written without the outer prefix
	 * only in this getter and setter.
	 */
	public DadoNotaPedido getNotaPedido() {
		return notaPedido;
	}

	public void setNotaPedido(DadoNotaPedido notaPedido) {
		this.notaPedido = notaPedido;
	}
	
	/**
	 * Returns the cupom's own numeroDAV, not numeroDavPedido. It returns null whenever isCupom is
	 * false, including when a cupom is set but isPedido is true.
	 */
	public String getNumeroDavCupom() {
		// isCupom is evaluated first, and it already requires getCupom() to be non-null, so the
		// dereference in the true branch cannot hit a null cupom.
		return isCupom() ? getCupom().getNumeroDAV() : null;
	}
	
	/**
	 * True when quantidadeTrocas truncates to a positive int. For example, 2 gives true and 0
	 * gives false. A null quantidadeTrocas throws NullPointerException at intValue.
	 */
	public boolean isComTroca() {
		if(getQuantidadeTrocas().intValue() > 0) return true;
		return false;
	}
	
	public boolean isPedido() {
		// This is the only flag whose Number passes through NullUtil.doubleNotNull before
		// intValue. The others call intValue on the raw field.
		if(NullUtil.doubleNotNull(getPertenceAoTipoPedido()).intValue() > 0) return true;
		return false;
	}
	
	/**
	 * Independent of isPedido: it reads its own field with the same rule that only a positive
	 * integer part gives true. A null value throws at intValue.
	 */
	public boolean isPedidoDevolucaoEstoque() {
		if(getPertenceAoTipoPedidoDevolucaoEstoque().intValue() > 0) return true;
		return false;
	}
	
	/**
	 * Exclusive with isPedido. If pertenceAoTipoPedido is 1 and a cupom is set, isPedido is true
	 * and this returns false. If it is 0 with the same cupom, this returns true.
	 */
	public boolean isCupom() {
		if(!isPedido() && getCupom() != null) return true; 
		return false;
	}
	
	/**
	 * Requires isPedido and a numeroDavPedido that NullUtil.isEmpty rejects as empty. isCupom
	 * needs isPedido to be false, so for any single state isDav and isCupom are never both true.
	 */
	public boolean isDav() {
		if(isPedido() && !NullUtil.isEmpty(getNumeroDavPedido())) return true;
		return false;
	}
	
	/**
	 * Same positive-integer rule as the other Number flags. clientePertenceAoTipoPessoaFisica must
	 * be non-null or intValue throws.
	 */
	public boolean isClientePessoaFisica() {
		if(getClientePertenceAoTipoPessoaFisica().intValue() > 0) return true;
		return false;
	}
	
	/**
	 * Plain holder for one entry of vendedoresAdicionais. It stores pedidoId beside the seller's
	 * id, codigo and nome, so each entry names the order it was loaded for.
	 */
	public static class DadoVendedor implements Serializable {

		private static final long serialVersionUID = 7813476768243815255L;
		
		private Long pedidoId;
		private Long vendedorId;
		private String codigo;
		private String nome;
		
		public Long getPedidoId() {
			return pedidoId;
		}
		
		public void setPedidoId(Long pedidoId) {
			this.pedidoId = pedidoId;
		}
		
		public Long getVendedorId() {
			return vendedorId;
		}
		
		public void setVendedorId(Long vendedorId) {
			this.vendedorId = vendedorId;
		}
		
		public String getCodigo() {
			return codigo;
		}
		
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		
		public String getNome() {
			return nome;
		}
		
		public void setNome(String nome) {
			this.nome = nome;
		}
		
	}

	/**
	 * Cupom data attached to the row. It keeps its own numeroDAV, codigoPedido and totalPedido,
	 * separate from the outer fields with similar names. getNumeroDavCupom reads this numeroDAV,
	 * not the outer numeroDavPedido.
	 */
	public static class DadoCupom implements Serializable {
		
		private static final long serialVersionUID = -3589806328712010201L;

		private Long cupomId;
		private String numeroDAV;
		private String numeroPreVenda;
		/**
		 * Fully qualified, but this is the same TipoCupom type imported at the top of the file.
		 */
		private com.ats.ecf.model.pojo.enumeration.TipoCupom tipoCupom;
		private Integer coo;
		private Date dataHoraCupom;
		private Long impressoraId;
		private String linkAcessoDanfeNFCe;
		/**
		 * A Boolean object, so it may hold null as well as true or false. Nothing in this class
		 * reads it or maps null to a default.
		 */
		private Boolean cancelado;
		private Integer codigoPedido;
		private Double totalPedido;
	
		public Long getCupomId() {
			return cupomId;
		}
	
		public void setCupomId(final Long cupomId) {
			this.cupomId = cupomId;
		}
	
		public String getNumeroDAV() {
			return numeroDAV;
		}
	
		public void setNumeroDAV(final String numeroDAV) {
			this.numeroDAV = numeroDAV;
		}
	
		public String getNumeroPreVenda() {
			return numeroPreVenda;
		}
		
		public void setNumeroPreVenda(final String numeroPreVenda) {
			this.numeroPreVenda = numeroPreVenda;
		}
		
		public com.ats.ecf.model.pojo.enumeration.TipoCupom getTipoCupom() {
			return tipoCupom;
		}
	
		public void setTipoCupom(final com.ats.ecf.model.pojo.enumeration.TipoCupom tipoCupom) {
			this.tipoCupom = tipoCupom;
		}
	
		public Integer getCoo() {
			return coo;
		}
	
		public void setCoo(final Integer coo) {
			this.coo = coo;
		}
	
		public Date getDataHoraCupom() {
			return dataHoraCupom;
		}
	
		public void setDataHoraCupom(final Date dataHoraCupom) {
			this.dataHoraCupom = dataHoraCupom;
		}
		
		public Long getImpressoraId() {
			return impressoraId;
		}
		
		public void setImpressoraId(final Long impressoraId) {
			this.impressoraId = impressoraId;
		}
	
		public String getLinkAcessoDanfeNFCe() {
			return linkAcessoDanfeNFCe;
		}
	
		public void setLinkAcessoDanfeNFCe(final String linkAcessoDanfeNFCe) {
			this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
		}
	
		public Boolean getCancelado() {
			return cancelado;
		}
	
		public void setCancelado(final Boolean cancelado) {
			this.cancelado = cancelado;
		}
	
		public Integer getCodigoPedido() {
			return codigoPedido;
		}
	
		public void setCodigoPedido(final Integer codigoPedido) {
			this.codigoPedido = codigoPedido;
		}
	
		public Double getTotalPedido() {
			return totalPedido;
		}
	
		public void setTotalPedido(final Double totalPedido) {
			this.totalPedido = totalPedido;
		}
	}

	/**
	 * Per-item holder keyed by pedidoId and pedidoItemId, with grupo and subgrupo codes and
	 * descriptions. It is not reached through any getter of the outer class, so callers carry
	 * instances separately.
	 */
	public static class DadoItem implements Serializable {
		
		private static final long serialVersionUID = 4958550185356456654L;
		
		private Long pedidoId;
		private Long pedidoItemId;
		private Long itemId;
		private String codigoGrupo;
		private String descricaoGrupo;
		private String codigoSubGrupo;
		private String descricaoSubGrupo;
		private Double quantidadeConvertida;
		/**
		 * totalItem and totalItemRateado are both stored as given. No method here computes the
		 * rateado value from totalItem or from the order discount.
		 */
		private Double totalItem;
		private Double totalItemRateado;
		
		public Long getPedidoId() {
			return pedidoId;
		}
		
		public void setPedidoId(Long pedidoId) {
			this.pedidoId = pedidoId;
		}
		
		public Long getPedidoItemId() {
			return pedidoItemId;
		}
		
		public void setPedidoItemId(Long pedidoItemId) {
			this.pedidoItemId = pedidoItemId;
		}
		
		public Long getItemId() {
			return itemId;
		}
		
		public void setItemId(Long itemId) {
			this.itemId = itemId;
		}
		
		public String getCodigoGrupo() {
			return codigoGrupo;
		}
		
		public void setCodigoGrupo(String codigoGrupo) {
			this.codigoGrupo = codigoGrupo;
		}
		
		public String getDescricaoGrupo() {
			return descricaoGrupo;
		}
		
		public void setDescricaoGrupo(String descricaoGrupo) {
			this.descricaoGrupo = descricaoGrupo;
		}
		
		public String getCodigoSubGrupo() {
			return codigoSubGrupo;
		}
		
		public void setCodigoSubGrupo(String codigoSubGrupo) {
			this.codigoSubGrupo = codigoSubGrupo;
		}
		
		public String getDescricaoSubGrupo() {
			return descricaoSubGrupo;
		}
		
		public void setDescricaoSubGrupo(String descricaoSubGrupo) {
			this.descricaoSubGrupo = descricaoSubGrupo;
		}
		
		public Double getQuantidadeConvertida() {
			return quantidadeConvertida;
		}
		
		public void setQuantidadeConvertida(Double quantidadeConvertida) {
			this.quantidadeConvertida = quantidadeConvertida;
		}
		
		public Double getTotalItem() {
			return totalItem;
		}
		
		public void setTotalItem(Double totalItem) {
			this.totalItem = totalItem;
		}
		
		public Double getTotalItemRateado() {
			return totalItemRateado;
		}
		
		public void setTotalItemRateado(Double totalItemRateado) {
			this.totalItemRateado = totalItemRateado;
		}
	
	}

	/**
	 * Nota data for the order, linked back through idPedido. Unlike the Double totals of the outer
	 * class, its money fields are BigDecimal, so comparing them with totalPedido or valorFrete
	 * needs an explicit conversion.
	 */
	public static class DadoNotaPedido implements Serializable {
	
		private static final long serialVersionUID = 4650837354239166791L;
		
		private Long id;
		private String numero;
		/**
		 * BigDecimal keeps the scale it was built with, so equals treats 10.0 and 10.00 as
		 * different, while compareTo treats them as equal.
		 */
		private BigDecimal valorTotalFrete;
		private BigDecimal valorTotalNota;
		private Boolean opConsideraVendas;
		private Date dataEncerramento;
		private Long idPedido;
		
		/**
		 * No-arg constructor, so every field, including opConsideraVendas, starts as null until
		 * set.
		 */
		public DadoNotaPedido() {
			super();
		}
	
		public Long getId() {
			return id;
		}
	
		public void setId(Long id) {
			this.id = id;
		}
	
		public String getNumero() {
			return numero;
		}
	
		public void setNumero(String numero) {
			this.numero = numero;
		}
	
		public BigDecimal getValorTotalFrete() {
			return valorTotalFrete;
		}
	
		public void setValorTotalFrete(BigDecimal valorTotalFrete) {
			this.valorTotalFrete = valorTotalFrete;
		}
		
		public BigDecimal getValorTotalNota() {
			return valorTotalNota;
		}
	
		public void setValorTotalNota(BigDecimal valorTotalNota) {
			this.valorTotalNota = valorTotalNota;
		}
	
		public Boolean getOpConsideraVendas() {
			return opConsideraVendas;
		}
	
		public void setOpConsideraVendas(Boolean opConsideraVendas) {
			this.opConsideraVendas = opConsideraVendas;
		}
	
		public Date getDataEncerramento() {
			return dataEncerramento;
		}
	
		public void setDataEncerramento(Date dataEncerramento) {
			this.dataEncerramento = dataEncerramento;
		}
		
		/**
		 * Carries the order id on the nota itself, apart from the outer pedidoId, so a nota can be
		 * matched to its order on its own.
		 */
		public Long getIdPedido() {
			return idPedido;
		}
		
		public void setIdPedido(Long idPedido) {
			this.idPedido = idPedido;
		}
	}
	
}
