/*
 * Declares typed getter/setter pairs for order-item and stock settings over a configuration pojo
 * bound to PedidoProdutoEstoqueConfiguration. Every key constant is PREFIXO_CHAVE plus a short
 * suffix, so all keys of this group share one dotted namespace. Most flags are Boolean wrappers,
 * so a getter may return null as well as true or false. The rest use enums, a Double or an
 * Integer.
 */
package com.ats.venda.service.config;

import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;

/**
 * Passing Pojo through to PojoConfigurationService binds the parent's type parameter to the same
 * PedidoProdutoEstoqueConfiguration subtype that an implementation uses.
 */
public interface PedidoProdutoEstoqueConfigurationService<Pojo extends PedidoProdutoEstoqueConfiguration> extends PojoConfigurationService<Pojo> {

	/**
	 * The trailing dot makes each suffix below form a dotted key; for example
	 * CHAVE_BAIXA_ESTOQUE_AO_GRAVAR evaluates to pedido.estoque.baixaEstGravar.
	 */
	public static final String PREFIXO_CHAVE = "pedido.estoque.";
	/**
	 * Each key is a constant expression of string literals, so Java inlines its value into other
	 * compiled classes; changing a suffix or the prefix means recompiling every class that reads
	 * the key.
	 */
	public static final String CHAVE_BAIXA_ESTOQUE_AO_GRAVAR            = PREFIXO_CHAVE+"baixaEstGravar";
	public static final String CHAVE_RESERVA_PRODUTO_NAO_ENTREGUE     	= PREFIXO_CHAVE+"resvPrdtNaoEntrg";
	public static final String CHAVE_EXIBI_FOTO_ITEM                    = PREFIXO_CHAVE+"exibiFotoItem";
	public static final String CHAVE_BLOQUEIA_ITENS_SEM_CUSTO           = PREFIXO_CHAVE+"bloqSemCusto";
	public static final String CHAVE_SOLICITA_TABELA_PRECOS             = PREFIXO_CHAVE+"solicitaTabela";
	public static final String CHAVE_ALERTAR_ESTOQUE_MINIMO             = PREFIXO_CHAVE+"alertaEstqMin";
	public static final String CHAVE_EXIBE_DADOS_ULTIMA_COMPRA          = PREFIXO_CHAVE+"exibeUltCompra";
	public static final String CHAVE_VALIDA_ESTOQUE_ITENS               = PREFIXO_CHAVE+"validaEstq";
	public static final String CHAVE_PERMITE_OBSERVACAO_ITENS           = PREFIXO_CHAVE+"permitObsItens";
	public static final String CHAVE_PERMITE_DESCRICAO_AVULSA           = PREFIXO_CHAVE+"habDescrAvulsa";
	public static final String CHAVE_BLOQUEIA_VENDA_ABAIXO_CUSTO        = PREFIXO_CHAVE+"bloqVdAbaixoCusto";
	public static final String CHAVE_BLOQUEIA_VENDA_ABAIXO_VISTA        = PREFIXO_CHAVE+"bloqVdAbaixoVista";
	public static final String CHAVE_PERCENTUAL_MAXIMO_DESCONTO         = PREFIXO_CHAVE+"percMaxDesconto";
	public static final String CHAVE_PERCENTUAL_MINIMO_MARKUP           = PREFIXO_CHAVE+"percMinMarkup";
	public static final String CHAVE_ALTERA_PRECO_ITEM                  = PREFIXO_CHAVE+"alteraPrecoItem";
	public static final String CHAVE_QUANT_DIAS_RESERVA                 = PREFIXO_CHAVE+"quantDiasReserva";
	public static final String CHAVE_PRIORIZA_PRECO_GRADE               = PREFIXO_CHAVE+"prioriPrecoGrade";
	public static final String CHAVE_PERMITE_DESCONTO_ITENS_OPERADORA   = PREFIXO_CHAVE+"perDescItensOp";
	public static final String CHAVE_PERMITE_GRAVAR_SEM_SERIE           = PREFIXO_CHAVE+"perGraSemSerie";
	public static final String CHAVE_DESABILITA_CAMPO_QUANTIDADE        = PREFIXO_CHAVE+"desabCampoQuant";

	public Boolean getBaixaEstoqueAoGravar();
	public void setBaixaEstoqueAoGravar(Boolean baixaEstoqueAoGravar);
	
	public Boolean getExibiFotoItem();
	public void setExibiFotoItem(Boolean exibiFotoItem);
	
	public Boolean getReservaProdutoNaoEntregue();
	public void setReservaProdutoNaoEntregue(Boolean reservaProdutoNaoEntregue);
	
	public Boolean getBloqueiaItensSemCusto();
	public void setBloqueiaItensSemCusto(Boolean bloqueiaItensSemCusto);
	
	/**
	 * This setting is typed with the SimNaoDefault enum instead of Boolean, so callers compare it
	 * against that enum's constants, not against true or false.
	 */
	public SimNaoDefault getSolicitaTabelaPrecos();
	public void setSolicitaTabelaPrecos(SimNaoDefault solicitaTabelaPrecos);
	
	public Boolean getAlertarEstoqueMinimo();
	public void setAlertarEstoqueMinimo(Boolean alertarEstoqueMinimo);
	
	public Boolean getExibeDadosUltimaCompra();
	public void setExibeDadosUltimaCompra(Boolean exibeDadosUltimaCompra);
	
	/**
	 * This deprecated pair still has its key constant, CHAVE_VALIDA_ESTOQUE_ITENS, and calling it
	 * produces a compiler deprecation warning. The AcaoValidacaoEstoque pair below has no key
	 * constant declared in this interface.
	 */
	@Deprecated
	public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens();
	@Deprecated
	public void setValidaEstoqueItens(PermiteBloqueiaAvisaPedeSenha validaEstoqueItens);
	
	public AcaoValidacaoEstoque getAcaoValidacaoEstoque();
	public void setAcaoValidacaoEstoque(AcaoValidacaoEstoque acaoValidacaoEstoque);
	
	public Boolean getPermiteObservacaoItens();
	public void setPermiteObservacaoItens(Boolean permiteObservacaoItens);
	
	public Boolean getPermiteDescricaoAvulsa();
	public void setPermiteDescricaoAvulsa(Boolean permiteDescricaoAvulsa);
	
	public Boolean getBloqueiaVendaAbaixoCusto();
	public void setBloqueiaVendaAbaixoCusto(Boolean bloqueiaVendaAbaixoCusto);
	
	public Boolean getBloqueiaVendaAbaixoVista();
	public void setBloqueiaVendaAbaixoVista(Boolean bloqueiaVendaAbaixoVista);
	
	/**
	 * Percentages come back as Double wrappers, so an unset value may be null, and unboxing it
	 * into a primitive double throws NullPointerException.
	 */
	public Double getPercentualMaximoDesconto();
	public void setPercentualMaximoDesconto(Double percentualMaximoDesconto);
	
	public Double getPercentualMinimoMarkup();
	public void setPercentualMinimoMarkup(Double percentualMinimoMarkup);
	
	public AlteraPrecoItem getAlteraPrecoItem();
	public void setAlteraPrecoItem(AlteraPrecoItem alteraPrecoItem);
	
	/**
	 * This is a count of days held as an Integer wrapper, so the same null caution applies before
	 * arithmetic on it.
	 */
	public Integer getQuantDiasReserva();
	public void setQuantDiasReserva(Integer quantDiasReserva);
	
	public Boolean getPriorizaPrecoGrade();
	public void setPriorizaPrecoGrade(Boolean priorizaPrecoGrade);
	
	public Boolean getPermiteInformarDesconto();
	public void setPermiteInformarDesconto(Boolean permiteInformarDesconto);
	
	public Boolean getPermiteGravarSemSerie();
	public void setPermiteGravarSemSerie(Boolean permiteGravarSemSerie);
	
	/**
	 * Like the other Boolean flags here, a null result is distinct from false, so a check such as
	 * Boolean.TRUE.equals(value) treats null as off without throwing.
	 */
	public Boolean getDesabilitaCampoQuantidade();
	public void setDesabilitaCampoQuantidade(Boolean desabilitaCampoQuantidade);

}
