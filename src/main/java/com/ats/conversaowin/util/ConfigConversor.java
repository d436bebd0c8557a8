/*
 * Holds conversion settings for the whole process in static fields: default record ids, default
 * codes and descriptions, behaviour switches, and one Boolean flag for each table that can be
 * selected. Static getter/setter pairs read and write every value except AtualizaProduto, which is
 * a public field. Nothing belongs to an instance, so a value one caller sets is seen by every
 * later reader in the same class loader. Setters store whatever they are given, including null,
 * without validation. The one computed member finds the getTabela getters through reflection and
 * counts how many table flags are true, so the flags depend on that naming pattern.
 */
package com.ats.conversaowin.util;

import java.lang.reflect.Method;

/**
 * All members are static, so the state lives in the class itself and not in objects created from
 * it.
 */
public class ConfigConversor {
	
	/**
	 * Public mutable flag that starts at true and is changed by direct assignment, since it has no
	 * accessor. The reflective count looks only at methods, so this field never affects it.
	 */
	public static Boolean AtualizaProduto = true;
	
	/**
	 * Starts at -1L and keeps that value until setIdAdminCartaoPadrao runs. Readers get exactly
	 * what the last setter call stored.
	 */
	private static Long idAdminCartaoPadrao = -1L;
	public static Long getIdAdminCartaoPadrao() {
		return idAdminCartaoPadrao;
	}
	/**
	 * Overwrites the default for the whole program. Null is accepted, and the getter then returns
	 * null.
	 */
	public static void setIdAdminCartaoPadrao(Long idAdminCartaoPadrao) {
		ConfigConversor.idAdminCartaoPadrao = idAdminCartaoPadrao;
	}

	/**
	 * Like the other Long defaults, this is -1L until its setter is called, and the getter returns
	 * the stored object unchanged.
	 */
	private static Long idClassificacaoFiscaoPadrao = -1L;
	public static Long getIdClassificacaoFiscaoPadrao() {
		return idClassificacaoFiscaoPadrao;
	}
	public static void setIdClassificacaoFiscaoPadrao(Long idClassificacaoFiscaoPadrao) {
		ConfigConversor.idClassificacaoFiscaoPadrao = idClassificacaoFiscaoPadrao;
	}
	
	/**
	 * The three String settings below start as empty strings, not null, so callers can use String
	 * methods on them before any setter runs, unless a setter later stores null.
	 */
	private static String codNbs = "";
	public static String getCodNbs() {
		return codNbs;
	}
	/**
	 * The string is stored as given, with no trimming or format check.
	 */
	public static void setCodNbs(String codNbs) {
		ConfigConversor.codNbs = codNbs;
	}

	private static String codNatReceita = "";
	public static String getCodNatReceita() {
		return codNatReceita;
	}
	public static void setCodNatReceita(String codNatReceita) {
		ConfigConversor.codNatReceita = codNatReceita;
	}
	
	private static String descNatReceita = "";
	public static String getDescNatReceita() {
		return descNatReceita;
	}
	public static void setDescNatReceita(String descNatReceita) {
		ConfigConversor.descNatReceita = descNatReceita;
	}

	/**
	 * The Boolean switches in this class are boxed objects, so a setter may store null. A caller
	 * that unboxes the getter's result in an if or with ! then gets a NullPointerException.
	 */
	private static Boolean naoConvClienteRepetidos = false;
	
	public static Boolean getNaoConvClienteRepetidos() {
		return naoConvClienteRepetidos;
	}
	/**
	 * The value is stored as given. True or false set the switch, while null leaves it without a
	 * boolean value.
	 */
	public static void setNaoConvClienteRepetidos(Boolean naoConvClienteRepetidos) {
		ConfigConversor.naoConvClienteRepetidos = naoConvClienteRepetidos;
	}
	
	/**
	 * Defaults to false. There is only one copy for the whole program, so the value set last wins.
	 */
	private static Boolean manterCodigoProduto = false;
	
	public static Boolean getManterCodigoProduto() {
		return manterCodigoProduto;
	}
	public static void setManterCodigoProduto(Boolean manterCodigoProduto) {
		ConfigConversor.manterCodigoProduto = manterCodigoProduto;
	}
	/**
	 * One declaration sets all four operation and tax ids to -1L. Each has its own getter and
	 * setter below.
	 */
	private static Long
	idOpDocumentoPagarPadrao = -1L,
	idOpDocumentoReceberPadrao = -1L,
	idOperacaoSaidaPadrao = -1L,
	idImpostoProdutoPadrao = -1L;
	
	public static Long getIdOpDocumentoPagarPadrao() {
		return idOpDocumentoPagarPadrao;
	}
	public static void setIdOpDocumentoPagarPadrao(Long idOpDocumentoPagarPadrao) {
		ConfigConversor.idOpDocumentoPagarPadrao = idOpDocumentoPagarPadrao;
	}
	
	public static Long getIdOpDocumentoReceberPadrao() {
		return idOpDocumentoReceberPadrao;
	}
	public static void setIdOpDocumentoReceberPadrao(Long idOpDocumentoReceberPadrao) {
		ConfigConversor.idOpDocumentoReceberPadrao = idOpDocumentoReceberPadrao;
	}
	
	public static Long getIdOperacaoSaidaPadrao() {
		return idOperacaoSaidaPadrao;
	}
	public static void setIdOperacaoSaidaPadrao(Long idOperacaoSaidaPadrao) {
		ConfigConversor.idOperacaoSaidaPadrao = idOperacaoSaidaPadrao;
	}
	
	public static Long getIdImpostoProdutoPadrao() {
		return idImpostoProdutoPadrao;
	}
	public static void setIdImpostoProdutoPadrao(Long idImpostoProdutoPadrao) {
		ConfigConversor.idImpostoProdutoPadrao = idImpostoProdutoPadrao;
	}
	
	/**
	 * These five table flags are declared apart from the large block further down. Their getters
	 * still use the getTabela prefix, so the reflective count includes them just like the others.
	 */
	private static Boolean tabelaEntradaSaida = false;
	
	public static Boolean getTabelaEntradaSaida() {
		return tabelaEntradaSaida;
	}
	public static void setTabelaEntradaSaida(Boolean tabelaEntradaSaida) {
		ConfigConversor.tabelaEntradaSaida = tabelaEntradaSaida;
	}
	
	private static Boolean tabelaMovimentoBancario = false;
	
	public static Boolean getTabelaMovimentoBancario() {
		return tabelaMovimentoBancario;
	}
	public static void setTabelaMovimentoBancario(Boolean tabelaMovimentoBancario) {
		ConfigConversor.tabelaMovimentoBancario = tabelaMovimentoBancario;
	}
	
	private static Boolean tabelaMovimentoCaixa = false;
	
	public static Boolean getTabelaMovimentoCaixa() {
		return tabelaMovimentoCaixa;
	}
	public static void setTabelaMovimentoCaixa(Boolean tabelaMovimentoCaixa) {
		ConfigConversor.tabelaMovimentoCaixa = tabelaMovimentoCaixa;
	}
	
	private static Boolean tabelaImpressoraFiscal = false;
	
	public static Boolean getTabelaImpressoraFiscal() {
		return tabelaImpressoraFiscal;
	}
	public static void setTabelaImpressoraFiscal(Boolean tabelaImpressoraFiscal) {
		ConfigConversor.tabelaImpressoraFiscal = tabelaImpressoraFiscal;
	}
	
	private static Boolean tabelaNotasFiscais = false;
	
	public static Boolean getTabelaNotasFiscais() {
		return tabelaNotasFiscais;
	}
	public static void setTabelaNotasFiscais(Boolean tabelaNotasFiscais) {
		ConfigConversor.tabelaNotasFiscais = tabelaNotasFiscais;
	}
	/**
	 * Unlike the other ids, this one has no initializer, so getIdContaCaixaReceitaOpCartaoJava
	 * returns null until its setter is called.
	 */
	private static Long idContaCaixaReceitaOpCartaoJava;
	/**
	 * The code and description default to fixed text. The setters below replace them for the rest
	 * of the run.
	 */
	private static String codContaCaixaReceitaOpCartao = "09";
	private static String descContaCaixaReceitaOpCartao = "RECEITA ADM CARTÃO";
	
	public static Long getIdContaCaixaReceitaOpCartaoJava() {
		return idContaCaixaReceitaOpCartaoJava;
	}
	public static void setIdContaCaixaReceitaOpCartaoJava(Long idContaCaixaReceitaOpCartaoJava) {
		ConfigConversor.idContaCaixaReceitaOpCartaoJava = idContaCaixaReceitaOpCartaoJava;
	}
	
	public static String getCodContaCaixaReceitaOpCartao() {
		return codContaCaixaReceitaOpCartao;
	}
	public static void setCodContaCaixaReceitaOpCartao(String codContaCaixaReceitaOpCartao) {
		ConfigConversor.codContaCaixaReceitaOpCartao = codContaCaixaReceitaOpCartao;
	}
	
	public static String getDescContaCaixaReceitaOpCartao() {
		return descContaCaixaReceitaOpCartao;
	}
	public static void setDescContaCaixaReceitaOpCartao(String descContaCaixaReceitaOpCartao) {
		ConfigConversor.descContaCaixaReceitaOpCartao = descContaCaixaReceitaOpCartao;
	}

	/**
	 * These three switches default to true, the opposite of the table flags. Their getters start
	 * with getPlanoFinanceiro, not getTabela, so getQuantidadeCadastrosSelecionados never counts
	 * them.
	 */
	private static Boolean 
	planoFinanceiroGerarCaixa = true,
	planoFinanceiroGerarReceber = true,
	planoFinanceiroGerarBancos = true;
	
	public static Boolean getPlanoFinanceiroGerarCaixa() {
		return planoFinanceiroGerarCaixa;
	}
	public static void setPlanoFinanceiroGerarCaixa(Boolean planoFinanceiroGerarCaixa) {
		ConfigConversor.planoFinanceiroGerarCaixa = planoFinanceiroGerarCaixa;
	}
	
	public static Boolean getPlanoFinanceiroGerarReceber() {
		return planoFinanceiroGerarReceber;
	}
	public static void setPlanoFinanceiroGerarReceber(Boolean planoFinanceiroGerarReceber) {
		ConfigConversor.planoFinanceiroGerarReceber = planoFinanceiroGerarReceber;
	}
	
	public static Boolean getPlanoFinanceiroGerarBancos() {
		return planoFinanceiroGerarBancos;
	}
	public static void setPlanoFinanceiroGerarBancos(Boolean planoFinanceiroGerarBancos) {
		ConfigConversor.planoFinanceiroGerarBancos = planoFinanceiroGerarBancos;
	}
	
	/**
	 * These have no initializer, so all four group and subgroup codes are null until set. Callers
	 * must handle null here, unlike with the empty-string defaults above.
	 */
	private static String 
	codGrupoProdutoPadrao,
	codGrupoMaterialPadrao,
	codSubGrupoProdutoPadrao,
	codSubGrupoMaterialPadrao;
	
	public static String getCodGrupoProdutoPadrao() {
		return codGrupoProdutoPadrao;
	}
	public static void setCodGrupoProdutoPadrao(String codGrupoProdutoPadrao) {
		ConfigConversor.codGrupoProdutoPadrao = codGrupoProdutoPadrao;
	}
	
	public static String getCodSubGrupoProdutoPadrao() {
		return codSubGrupoProdutoPadrao;
	}
	public static void setCodSubGrupoProdutoPadrao(String codSubGrupoProdutoPadrao) {
		ConfigConversor.codSubGrupoProdutoPadrao = codSubGrupoProdutoPadrao;
	}
	
	public static String getCodGrupoMaterialPadrao() {
		return codGrupoMaterialPadrao;
	}
	public static void setCodGrupoMaterialPadrao(String codGrupoMaterialPadrao) {
		ConfigConversor.codGrupoMaterialPadrao = codGrupoMaterialPadrao;
	}
	
	public static String getCodSubGrupoMaterialPadrao() {
		return codSubGrupoMaterialPadrao;
	}
	public static void setCodSubGrupoMaterialPadrao(String codSubGrupoMaterialPadrao) {
		ConfigConversor.codSubGrupoMaterialPadrao = codSubGrupoMaterialPadrao;
	}
	
	/**
	 * One selection flag per table, all false by default. getQuantidadeCadastrosSelecionados finds
	 * each one through its getTabela getter below. A flag added here is counted only if it gets a
	 * getter with that prefix, and that getter must be static with no parameters.
	 */
	private static Boolean 
			tabelaPais = false,
			tabelaMoeda = false,
			tabelaEstado = false,
			tabelaCidade = false,
			tabelaCNAE = false,
			tabelaFilial = false,
			tabelaBanco = false,
			tabelaAgencia = false,
			tabelaContaBancaria = false,
			tabelaContaCaixa = false,
			tabelaAplicacao = false,
			tabelaCarteira = false,
			tabelaSegmento = false,
			tabelaCFOP = false,
			tabelaCST = false,
			tabelaCsosn = false,
			tabelaUnidade = false,
			tabelaComprador = false,
			tabelaRota = false,
			tabelaMensagemTributaria = false,
			tabelaAdministradoraCartao = false,
			tabelaLocalizacaoEstoque = false,
			tabelaHistoricoCaixa = false,
			tabelaFamilia = false,
			tabelaFabricante = false,
			tabelaClassificacaoCliente = false,
			tabelaTipoDocumento = false,
			tabelaClassificacaoFiscal = false,
			tabelaGrade = false,
			tabelaCliente = false,
			tabelaCreditoCliente = false,
			tabelaCondicaoPagamento = false,
			tabelaConvenio = false,
			tabelaFormaPagamento = false,
			tabelaPlanoFinanceiro = false,
			tabelaTransportadora = false,
			tabelaTipoFornecedor = false,
			tabelaFornecedor = false,
			tabelaTipoLancamentoBanco = false,
			tabelaVendedor = false,
			tabelaOperacaoEntrada = false,
			tabelaOperacaoSaida = false,
			tabelaOperacaoEntradaPagar = false,
			tabelaOperacaoEntradaReceber = false,
			tabelaGrupoProduto = false,
			tabelaGrupoMaterial = false,
			tabelaSubGrupoProduto = false,
			tabelaSubGrupoMaterial = false,
			tabelaTabelaPreco = false,
			tabelaCentroCusto = false,
			tabelaImpostoProduto = false,
			tabelaProduto = false,
			tabelaMateriaPrima = false,
			tabelaSuprimento = false,
			tabelaServico = false,
			tabelaUsuario = false,
			tabelaProdutoSimilar = false,
			tabelaProdutoAgregado = false,
			tabelaInicioEstoque = false,
			tabelaSaldoInicialCaixa = false,
			tabelaPedidos = false,
			tabelaContasReceber = false,
			tabelaContasPagar = false;
	
	/**
	 * Each pair below just stores and returns the boxed flag. The order of the pairs in the file
	 * does not affect the count.
	 */
	public static Boolean getTabelaPais() {
		return tabelaPais;
	}
	/**
	 * A change made here shows up on the next call of getQuantidadeCadastrosSelecionados, because
	 * that method reads the current values every time instead of caching a count.
	 */
	public static void setTabelaPais(Boolean tabelaPais) {
		ConfigConversor.tabelaPais = tabelaPais;
	}

	public static Boolean getTabelaMoeda() {
		return tabelaMoeda;
	}
	public static void setTabelaMoeda(Boolean tabelaMoeda) {
		ConfigConversor.tabelaMoeda = tabelaMoeda;
	}
	
	public static Boolean getTabelaEstado() {
		return tabelaEstado;
	}
	public static void setTabelaEstado(Boolean tabelaEstado) {
		ConfigConversor.tabelaEstado = tabelaEstado;
	}
	
	public static Boolean getTabelaCidade() {
		return tabelaCidade;
	}
	public static void setTabelaCidade(Boolean tabelaCidade) {
		ConfigConversor.tabelaCidade = tabelaCidade;
	}
	
	public static Boolean getTabelaCNAE() {
		return tabelaCNAE;
	}
	public static void setTabelaCNAE(Boolean tabelaCNAE) {
		ConfigConversor.tabelaCNAE = tabelaCNAE;
	}
	
	public static Boolean getTabelaFilial() {
		return tabelaFilial;
	}
	public static void setTabelaFilial(Boolean tabelaFilial) {
		ConfigConversor.tabelaFilial = tabelaFilial;
	}
	
	public static Boolean getTabelaBanco() {
		return tabelaBanco;
	}
	public static void setTabelaBanco(Boolean tabelaBanco) {
		ConfigConversor.tabelaBanco = tabelaBanco;
	}
	
	public static Boolean getTabelaAgencia() {
		return tabelaAgencia;
	}
	public static void setTabelaAgencia(Boolean tabelaAgencia) {
		ConfigConversor.tabelaAgencia = tabelaAgencia;
	}

	public static Boolean getTabelaContaBancaria() {
		return tabelaContaBancaria;
	}
	public static void setTabelaContaBancaria(Boolean tabelaContaBancaria) {
		ConfigConversor.tabelaContaBancaria = tabelaContaBancaria;
	}

	public static Boolean getTabelaContaCaixa() {
		return tabelaContaCaixa;
	}
	public static void setTabelaContaCaixa(Boolean tabelaContaCaixa) {
		ConfigConversor.tabelaContaCaixa = tabelaContaCaixa;
	}

	public static Boolean getTabelaAplicacao() {
		return tabelaAplicacao;
	}
	public static void setTabelaAplicacao(Boolean tabelaAplicacao) {
		ConfigConversor.tabelaAplicacao = tabelaAplicacao;
	}

	public static Boolean getTabelaCarteira() {
		return tabelaCarteira;
	}
	public static void setTabelaCarteira(Boolean tabelaCarteira) {
		ConfigConversor.tabelaCarteira = tabelaCarteira;
	}
	
	public static Boolean getTabelaSegmento() {
		return tabelaSegmento;
	}
	public static void setTabelaSegmento(Boolean tabelaSegmento) {
		ConfigConversor.tabelaSegmento = tabelaSegmento;
	}
	
	public static Boolean getTabelaCST() {
		return tabelaCST;
	}
	public static void setTabelaCST(Boolean tabelaCST) {
		ConfigConversor.tabelaCST = tabelaCST;
	}
	
	public static Boolean getTabelaCsosn() {
		return tabelaCsosn;
	}
	public static void setTabelaCsosn(Boolean tabelaCsosn) {
		ConfigConversor.tabelaCsosn = tabelaCsosn;
	}
	
	public static Boolean getTabelaUnidade() {
		return tabelaUnidade;
	}
	public static void setTabelaUnidade(Boolean tabelaUnidade) {
		ConfigConversor.tabelaUnidade = tabelaUnidade;
	}
	
	public static Boolean getTabelaComprador() {
		return tabelaComprador;
	}
	public static void setTabelaComprador(Boolean tabelaComprador) {
		ConfigConversor.tabelaComprador = tabelaComprador;
	}
	
	public static Boolean getTabelaRota() {
		return tabelaRota;
	}
	public static void setTabelaRota(Boolean tabelaRota) {
		ConfigConversor.tabelaRota = tabelaRota;
	}
	
	public static Boolean getTabelaMensagemTributaria() {
		return tabelaMensagemTributaria;
	}
	public static void setTabelaMensagemTributaria(Boolean tabelaMensagemTributaria) {
		ConfigConversor.tabelaMensagemTributaria = tabelaMensagemTributaria;
	}
	
	public static Boolean getTabelaLocalizacaoEstoque() {
		return tabelaLocalizacaoEstoque;
	}
	public static void setTabelaLocalizacaoEstoque(Boolean tabelaLocalizacaoEstoque) {
		ConfigConversor.tabelaLocalizacaoEstoque = tabelaLocalizacaoEstoque;
	}
	public static Boolean getTabelaHistoricoCaixa() {
		return tabelaHistoricoCaixa;
	}
	public static void setTabelaHistoricoCaixa(Boolean tabelaHistoricoCaixa) {
		ConfigConversor.tabelaHistoricoCaixa = tabelaHistoricoCaixa;
	}
	
	public static Boolean getTabelaFamilia() {
		return tabelaFamilia;
	}
	public static void setTabelaFamilia(Boolean tabelaFamilia) {
		ConfigConversor.tabelaFamilia = tabelaFamilia;
	}
	
	public static Boolean getTabelaFabricante() {
		return tabelaFabricante;
	}
	public static void setTabelaFabricante(Boolean tabelaFabricante) {
		ConfigConversor.tabelaFabricante = tabelaFabricante;
	}
	
	public static Boolean getTabelaClassificacaoCliente() {
		return tabelaClassificacaoCliente;
	}
	public static void setTabelaClassificacaoCliente(Boolean tabelaClassificacaoCliente) {
		ConfigConversor.tabelaClassificacaoCliente = tabelaClassificacaoCliente;
	}
	
	public static Boolean getTabelaTipoDocumento() {
		return tabelaTipoDocumento;
	}
	public static void setTabelaTipoDocumento(Boolean tabelaTipoDocumento) {
		ConfigConversor.tabelaTipoDocumento = tabelaTipoDocumento;
	}
	
	public static Boolean getTabelaClassificacaoFiscal() {
		return tabelaClassificacaoFiscal;
	}
	public static void setTabelaClassificacaoFiscal(Boolean tabelaClassificacaoFiscal) {
		ConfigConversor.tabelaClassificacaoFiscal = tabelaClassificacaoFiscal;
	}
	
	public static Boolean getTabelaGrade() {
		return tabelaGrade;
	}
	public static void setTabelaGrade(Boolean tabelaGrade) {
		ConfigConversor.tabelaGrade = tabelaGrade;
	}
	
	public static Boolean getTabelaCliente() {
		return tabelaCliente;
	}
	public static void setTabelaCliente(Boolean tabelaCliente) {
		ConfigConversor.tabelaCliente = tabelaCliente;
	}
	
	public static Boolean getTabelaCreditoCliente() {
		return tabelaCreditoCliente;
	}
	public static void setTabelaCreditoCliente(Boolean tabelaCreditoCliente) {
		ConfigConversor.tabelaCreditoCliente = tabelaCreditoCliente;
	}
	
	public static Boolean getTabelaCondicaoPagamento() {
		return tabelaCondicaoPagamento;
	}
	public static void setTabelaCondicaoPagamento(Boolean tabelaCondicaoPagamento) {
		ConfigConversor.tabelaCondicaoPagamento = tabelaCondicaoPagamento;
	}
	
	public static Boolean getTabelaConvenio() {
		return tabelaConvenio;
	}
	public static void setTabelaConvenio(Boolean tabelaConvenio) {
		ConfigConversor.tabelaConvenio = tabelaConvenio;
	}
	
	public static Boolean getTabelaFormaPagamento() {
		return tabelaFormaPagamento;
	}
	public static void setTabelaFormaPagamento(Boolean tabelaFormaPagamento) {
		ConfigConversor.tabelaFormaPagamento = tabelaFormaPagamento;
	}
	
	public static Boolean getTabelaPlanoFinanceiro() {
		return tabelaPlanoFinanceiro;
	}
	public static void setTabelaPlanoFinanceiro(Boolean tabelaPlanoFinanceiro) {
		ConfigConversor.tabelaPlanoFinanceiro = tabelaPlanoFinanceiro;
	}
	
	public static Boolean getTabelaTransportadora() {
		return tabelaTransportadora;
	}
	public static void setTabelaTransportadora(Boolean tabelaTransportadora) {
		ConfigConversor.tabelaTransportadora = tabelaTransportadora;
	}
	
	public static Boolean getTabelaTipoFornecedor() {
		return tabelaTipoFornecedor;
	}
	public static void setTabelaTipoFornecedor(Boolean tabelaTipoFornecedor) {
		ConfigConversor.tabelaTipoFornecedor = tabelaTipoFornecedor;
	}
	
	public static Boolean getTabelaFornecedor() {
		return tabelaFornecedor;
	}
	public static void setTabelaFornecedor(Boolean tabelaFornecedor) {
		ConfigConversor.tabelaFornecedor = tabelaFornecedor;
	}
	
	public static Boolean getTabelaTipoLancamentoBanco() {
		return tabelaTipoLancamentoBanco;
	}
	public static void setTabelaTipoLancamentoBanco(Boolean tabelaTipoLancamentoBanco) {
		ConfigConversor.tabelaTipoLancamentoBanco = tabelaTipoLancamentoBanco;
	}
	
	public static Boolean getTabelaVendedor() {
		return tabelaVendedor;
	}
	public static void setTabelaVendedor(Boolean tabelaVendedor) {
		ConfigConversor.tabelaVendedor = tabelaVendedor;
	}
	
	public static Boolean getTabelaOperacaoEntrada() {
		return tabelaOperacaoEntrada;
	}
	public static void setTabelaOperacaoEntrada(Boolean tabelaOperacaoEntrada) {
		ConfigConversor.tabelaOperacaoEntrada = tabelaOperacaoEntrada;
	}
	
	public static Boolean getTabelaOperacaoSaida() {
		return tabelaOperacaoSaida;
	}
	public static void setTabelaOperacaoSaida(Boolean tabelaOperacaoSaida) {
		ConfigConversor.tabelaOperacaoSaida = tabelaOperacaoSaida;
	}
	
	public static Boolean getTabelaOperacaoEntradaPagar() {
		return tabelaOperacaoEntradaPagar;
	}
	public static void setTabelaOperacaoEntradaPagar(Boolean tabelaOperacaoEntradaPagar) {
		ConfigConversor.tabelaOperacaoEntradaPagar = tabelaOperacaoEntradaPagar;
	}
	
	public static Boolean getTabelaOperacaoEntradaReceber() {
		return tabelaOperacaoEntradaReceber;
	}
	public static void setTabelaOperacaoEntradaReceber(Boolean tabelaOperacaoEntradaReceber) {
		ConfigConversor.tabelaOperacaoEntradaReceber = tabelaOperacaoEntradaReceber;
	}
	
	public static Boolean getTabelaGrupoProduto() {
		return tabelaGrupoProduto;
	}
	public static void setTabelaGrupoProduto(Boolean tabelaGrupoProduto) {
		ConfigConversor.tabelaGrupoProduto = tabelaGrupoProduto;
	}
	
	public static Boolean getTabelaGrupoMaterial() {
		return tabelaGrupoMaterial;
	}
	public static void setTabelaGrupoMaterial(Boolean tabelaGrupoMaterial) {
		ConfigConversor.tabelaGrupoMaterial = tabelaGrupoMaterial;
	}
	
	public static Boolean getTabelaSubGrupoProduto() {
		return tabelaSubGrupoProduto;
	}
	public static void setTabelaSubGrupoProduto(Boolean tabelaSubGrupoProduto) {
		ConfigConversor.tabelaSubGrupoProduto = tabelaSubGrupoProduto;
	}
	
	public static Boolean getTabelaSubGrupoMaterial() {
		return tabelaSubGrupoMaterial;
	}
	public static void setTabelaSubGrupoMaterial(Boolean tabelaSubGrupoMaterial) {
		ConfigConversor.tabelaSubGrupoMaterial = tabelaSubGrupoMaterial;
	}
	
	/**
	 * getTabelaTabelaPreco starts with getTabela like the rest, so its flag is counted once, even
	 * though Tabela appears twice in the name.
	 */
	public static Boolean getTabelaTabelaPreco() {
		return tabelaTabelaPreco;
	}
	public static void setTabelaTabelaPreco(Boolean tabelaTabelaPreco) {
		ConfigConversor.tabelaTabelaPreco = tabelaTabelaPreco;
	}
	
	public static Boolean getTabelaCentroCusto() {
		return tabelaCentroCusto;
	}
	public static void setTabelaCentroCusto(Boolean tabelaCentroCusto) {
		ConfigConversor.tabelaCentroCusto = tabelaCentroCusto;
	}
	
	public static Boolean getTabelaProduto() {
		return tabelaProduto;
	}
	public static void setTabelaProduto(Boolean tabelaProduto) {
		ConfigConversor.tabelaProduto = tabelaProduto;
	}
	
	public static Boolean getTabelaMateriaPrima() {
		return tabelaMateriaPrima;
	}
	public static void setTabelaMateriaPrima(Boolean tabelaMateriaPrima) {
		ConfigConversor.tabelaMateriaPrima = tabelaMateriaPrima;
	}
	
	public static Boolean getTabelaSuprimento() {
		return tabelaSuprimento;
	}
	public static void setTabelaSuprimento(Boolean tabelaSuprimento) {
		ConfigConversor.tabelaSuprimento = tabelaSuprimento;
	}
	
	public static Boolean getTabelaServico() {
		return tabelaServico;
	}
	public static void setTabelaServico(Boolean tabelaServico) {
		ConfigConversor.tabelaServico = tabelaServico;
	}
	
	public static Boolean getTabelaUsuario() {
		return tabelaUsuario;
	}
	public static void setTabelaUsuario(Boolean tabelaUsuario) {
		ConfigConversor.tabelaUsuario = tabelaUsuario;
	}
	
	/**
	 * The CFOP, AdministradoraCartao and ImpostoProduto pairs appear out of declaration order.
	 * Only the method names matter to the count, so this has no effect.
	 */
	public static Boolean getTabelaCFOP() {
		return tabelaCFOP;
	}
	public static void setTabelaCFOP(Boolean tabelaCFOP) {
		ConfigConversor.tabelaCFOP = tabelaCFOP;
	}
	public static Boolean getTabelaAdministradoraCartao() {
		return tabelaAdministradoraCartao;
	}
	public static void setTabelaAdministradoraCartao(Boolean tabelaAdministradoraCartao) {
		ConfigConversor.tabelaAdministradoraCartao = tabelaAdministradoraCartao;
	}
	public static Boolean getTabelaImpostoProduto() {
		return tabelaImpostoProduto;
	}
	public static void setTabelaImpostoProduto(Boolean tabelaImpostoProduto) {
		ConfigConversor.tabelaImpostoProduto = tabelaImpostoProduto;
	}
	
	public static Boolean getTabelaProdutoSimilar() {
		return tabelaProdutoSimilar;
	}
	public static void setTabelaProdutoSimilar(Boolean tabelaProdutoSimilar) {
		ConfigConversor.tabelaProdutoSimilar = tabelaProdutoSimilar;
	}
	
	public static Boolean getTabelaProdutoAgregado() {
		return tabelaProdutoAgregado;
	}
	public static void setTabelaProdutoAgregado(Boolean tabelaProdutoAgregado) {
		ConfigConversor.tabelaProdutoAgregado = tabelaProdutoAgregado;
	}
	/**
	 * Default sub-caixa id, -1L until set. It sits among the table flags, but its getter starts
	 * with getIdSubCaixa, so the count ignores it.
	 */
	private static Long idSubCaixaPadrao = -1L;
	public static Long getIdSubCaixaPadrao() {
		return idSubCaixaPadrao;
	}
	public static void setIdSubCaixaPadrao(Long idSubCaixaPadrao) {
		ConfigConversor.idSubCaixaPadrao = idSubCaixaPadrao;
	}
	
	public static Boolean getTabelaInicioEstoque() {
		return tabelaInicioEstoque;
	}
	public static void setTabelaInicioEstoque(Boolean tabelaInicioEstoque) {
		ConfigConversor.tabelaInicioEstoque = tabelaInicioEstoque;
	}
	public static Boolean getTabelaSaldoInicialCaixa() {
		return tabelaSaldoInicialCaixa;
	}
	public static void setTabelaSaldoInicialCaixa(Boolean tabelaSaldoInicialCaixa) {
		ConfigConversor.tabelaSaldoInicialCaixa = tabelaSaldoInicialCaixa;
	}
	public static Boolean getTabelaPedidos() {
		return tabelaPedidos;
	}
	public static void setTabelaPedidos(Boolean tabelaPedidos) {
		ConfigConversor.tabelaPedidos = tabelaPedidos;
	}
	/**
	 * The last pairs follow the same store-and-return pattern, and their getters also match the
	 * getTabela prefix, so they are included in the count.
	 */
	public static Boolean getTabelaContasReceber() {
		return tabelaContasReceber;
	}
	public static void setTabelaContasReceber(Boolean tabelaContasReceber) {
		ConfigConversor.tabelaContasReceber = tabelaContasReceber;
	}
	public static Boolean getTabelaContasPagar() {
		return tabelaContasPagar;
	}
	public static void setTabelaContasPagar(Boolean tabelaContasPagar) {
		ConfigConversor.tabelaContasPagar = tabelaContasPagar;
	}
	
	// Counts the selected tables by invoking every getTabela* getter via reflection
	public static int getQuantidadeCadastrosSelecionados() {
		// Running total of flags found true.
		int quantidade = 0;
		
		// The class literal drives the reflection lookup and is also passed as the ignored
		// receiver when each static getter is invoked.
		Class<ConfigConversor> c = ConfigConversor.class;
		// getDeclaredMethods returns every method declared in this class, public and private, in
		// no fixed order, and none inherited from Object. The order does not matter because the
		// result is a sum.
		for (Method method : c.getDeclaredMethods()) {
			
			// Only the prefix is checked, so setters (setTabela...) are skipped. Any other method
			// later named getTabela... would be invoked too, so it must be static, take no
			// parameters and return Boolean.
			if(method.getName().startsWith("getTabela")) {
			
				// Null here means the getter has not yet been called successfully.
				Boolean retorno = null;
				try {
					// For a static method, invoke ignores the receiver argument, so passing the
					// Class object works. No further arguments are passed, which fits only
					// parameterless getters, and the Object result is cast to Boolean.
					retorno = (Boolean) method.invoke(c);										
				}catch(Exception e) {
					// Reflection failures such as IllegalAccessException or
					// InvocationTargetException are printed to standard error, and execution
					// continues past the catch.
					e.printStackTrace();					
				}			
				// The Boolean is unboxed here, so each flag being counted must hold a non-null
				// value. Example: after setTabelaPais(true), setTabelaCliente(true) and
				// setTabelaEntradaSaida(true), with every other flag still false, exactly three
				// getters return true and the method returns 3.
				if(retorno) {
					quantidade++;								
				}				
			}					
		}	
		
		// Returns zero when no flag is true, which is the state right after class initialization
		// because every table flag starts false.
		return quantidade;
	}
	
}
