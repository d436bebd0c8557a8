/*
 * Declares the contract for order financial settings. It lists string keys, each built by adding a
 * short suffix to "pedido.finan.". Alongside them are getter and setter pairs that expose settings
 * as typed values: flags, ContaCaixa accounts, TipoDocumento and TipoLancamentoBanco entries, a
 * SubCaixa, an OperacaoSaida and a Double percentage. The type parameter ties an implementation to
 * a PedidoFinanceiroConfiguration subtype through PojoConfigurationService. The interface holds no
 * state and does not itself bind a key to an accessor, so implementing classes decide how each key
 * feeds its typed value.
 */
package com.ats.venda.service.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;

/**
 * Pojo must extend PedidoFinanceiroConfiguration, so an implementation declared for any other
 * class fails to compile.
 */
public interface PedidoFinanceiroConfigurationService<Pojo extends PedidoFinanceiroConfiguration> extends PojoConfigurationService<Pojo> {

    /**
     * Every key below is this prefix plus a literal suffix, so each is a compile-time constant;
     * for example CHAVE_ENCERRAMENTO_RAPIDO is "pedido.finan.encRapido". Changing the prefix
     * changes every key in this interface at once.
     */
    String PREFIXO_CHAVE = "pedido.finan.";

    /**
     * Interface fields are implicitly public static final. Editing a suffix changes the full key
     * string, so anything matching on the old string stops matching, while renaming the constant
     * leaves the string as it was.
     */
    String CHAVE_ENCERRAMENTO_RAPIDO = PREFIXO_CHAVE + "encRapido";
    String CHAVE_REQUER_AUTORIZACAO_ENCERRAMENTO = PREFIXO_CHAVE + "autorizEnc";
    String CHAVE_DATA_CONTAS_RECEBER = PREFIXO_CHAVE + "dataReceber";
    String CHAVE_PERMITE_TROCA = PREFIXO_CHAVE + "troca";
    String CHAVE_OPERACAO_TROCA = PREFIXO_CHAVE + "operacaoTroca";
    String CHAVE_ALTERA_PRECO_TROCA = PREFIXO_CHAVE + "altPrecoTroca";
    String CHAVE_GERA_CAIXA_TROCA = PREFIXO_CHAVE + "geraCaixaTroca";
    String CHAVE_CONTA_CAIXA_TROCA = PREFIXO_CHAVE + "contaCaixaTroca";
    String CHAVE_IMPRIME_CARNE = PREFIXO_CHAVE + "imprimeCarne";
    String CHAVE_IMPRIME_PROMISSORIAS = PREFIXO_CHAVE + "imprimePromissorias";
    String CHAVE_IMPRIME_TODAS_PARCELAS_PROMISSORIA = PREFIXO_CHAVE + "impTodasParcelas";
    String CHAVE_GERA_CAIXA_VENDA = PREFIXO_CHAVE + "geraCaixaVenda";
    String CHAVE_GERA_CAIXA_VISTA = PREFIXO_CHAVE + "geraCaixaVista";
    String CHAVE_GERA_CAIXA_CHEQUES = PREFIXO_CHAVE + "geraCaixaCheques";
    String CHAVE_CONTA_CAIXA_VENDA = PREFIXO_CHAVE + "contaCaixaVenda";
    String CHAVE_CONTA_CAIXA_VISTA = PREFIXO_CHAVE + "contaCaixaVista";
    String CHAVE_CONTA_CAIXA_CHEQUES = PREFIXO_CHAVE + "contaCaixaCheques";
    String CHAVE_TIPO_DOCUMENTO_RECEBER = PREFIXO_CHAVE + "tipoDocReceber";
    String CHAVE_TIPO_DOCUMENTO_CONVENIO = PREFIXO_CHAVE + "tipoDocConvenio";
    String CHAVE_TIPO_DOCUMENTO_FINANCIAMENTO = PREFIXO_CHAVE + "tipoDocFinan";
    String CHAVE_TIPO_LANCAMENTO_DEPOSITO = PREFIXO_CHAVE + "tipoLancDepos";
    String CHAVE_TIPO_LANCAMENTO_FINANCIAMENTO = PREFIXO_CHAVE + "tipoLancFinan";
    String CHAVE_SUBCAIXA_VENDA = PREFIXO_CHAVE + "subCaixaVenda";
    /**
     * Suffixes do not always mirror constant names: this one is shortened to "geraCxVendaUsOp",
     * giving the key "pedido.finan.geraCxVendaUsOp".
     */
    String CHAVE_GERA_CAIXA_VENDA_USUARIO_OPERADOR = PREFIXO_CHAVE + "geraCxVendaUsOp";
    String CHAVE_PERMITE_VENDA_SEM_OPERADOR = PREFIXO_CHAVE + "permiteVendaSemOp";
    String CHAVE_UTILIZA_FECHAMENTO_CAIXA = PREFIXO_CHAVE + "utFechCaixa";
    String CHAVE_TIPO_DOC_CARTAO = PREFIXO_CHAVE + "tipoDocCartao";
    /**
     * The key is "pedido.finan.percMaxDescFinPDV". Its accessor pair uses Double, so the value can
     * be fractional, for example 2.5, or null.
     */
    String CHAVE_PER_MAX_DES_FIN_PDV = PREFIXO_CHAVE + "percMaxDescFinPDV";
    String CHAVE_GERA_CX_TODA_VEN = PREFIXO_CHAVE + "geraCxTodaVen";
    String CHAVE_GERA_CAIXA_CARTAO = PREFIXO_CHAVE + "geraCaixaCartao";
    String CHAVE_CONTA_CAIXA_CARTAO = PREFIXO_CHAVE + "contaCaixaCartao";
    String CHAVE_GERA_CAIXA_RECEBER = PREFIXO_CHAVE + "geraCaixaReceber";
    String CHAVE_CONTA_CAIXA_RECEBER = PREFIXO_CHAVE + "contaCaixaReceber";
    String CHAVE_GERA_CAIXA_CREDITO = PREFIXO_CHAVE + "geraCaixaCredito";
    String CHAVE_CONTA_CAIXA_CREDITO = PREFIXO_CHAVE + "contaCaixaCredito";
    String CHAVE_GERA_CAIXA_CONVENIO = PREFIXO_CHAVE + "geraCaixaConvenio";
    String CHAVE_CONTA_CAIXA_CONVENIO = PREFIXO_CHAVE + "contaCaixaConvenio";
    String CHAVE_GERA_CAIXA_DEPOSITO = PREFIXO_CHAVE + "geraCaixaDeposito";
    String CHAVE_CONTA_CAIXA_DEPOSITO = PREFIXO_CHAVE + "contaCaixaDeposito";
    String CHAVE_GERA_CAIXA_FINANCIA = PREFIXO_CHAVE + "geraCaixaFinancia";
    String CHAVE_CONTA_CAIXA_FINANCIA = PREFIXO_CHAVE + "contaCaixaFinancia";
    String CHAVE_HABILITA_LIBERACAO_PAG_CHEQUE_RECEBER = PREFIXO_CHAVE + "habilitLibCheqReceb";

    /**
     * These four keys share the "contaCxDoc" suffix stem and match by name the four ContaCaixa
     * accessor pairs at the end of the interface.
     */
    String CHAVE_CONTA_CAIXA_DOC_RECEBER = PREFIXO_CHAVE + "contaCxDocReceber";
    String CHAVE_CONTA_CAIXA_DOC_CONVENIO = PREFIXO_CHAVE + "contaCxDocConvenio";
    String CHAVE_CONTA_CAIXA_DOC_CARTAO = PREFIXO_CHAVE + "contaCxDocCartao";
    String CHAVE_CONTA_CAIXA_DOC_FINANCEIRA = PREFIXO_CHAVE + "contaCxDocFinanc";

    /**
     * Boolean getters such as this one can return null. Unboxing a null result into a boolean
     * condition throws NullPointerException, so callers that cannot rule out an unset value should
     * compare with Boolean.TRUE.
     */
    Boolean getEncerramentoRapido();

    void setEncerramentoRapido(Boolean encerramentoRapido);

    Boolean getRequerAutorizacaoEncerramento();

    void setRequerAutorizacaoEncerramento(Boolean requerAutorizacaoEncerramento);

    /**
     * Returns a DataPedidoFaturamentoEntrega constant rather than a date, so callers branch on the
     * enum. PedidoGeralConfigurationService uses the same enum type for its stock-withdrawal
     * setting.
     */
    DataPedidoFaturamentoEntrega getDataContasReceber();

    void setDataContasReceber(DataPedidoFaturamentoEntrega dataContasReceber);

    Boolean getPermiteTroca();

    void setPermiteTroca(Boolean permiteTroca);

    /**
     * Typed as OperacaoSaida, so the setting holds a whole operation object rather than an
     * identifier or a string.
     */
    OperacaoSaida getOperacaoTroca();

    void setOperacaoTroca(OperacaoSaida operacaoTroca);

    Boolean getGeraCaixaTroca();

    void setGeraCaixaTroca(Boolean geraCaixaTroca);

    ContaCaixa getContaCaixaTroca();

    void setContaCaixaTroca(ContaCaixa contaCaixaTroca);

    Boolean getImprimeCarne();

    void setImprimeCarne(Boolean imprimeCarne);

    Boolean getImprimePromissorias();

    void setImprimePromissorias(Boolean imprimePromissorias);

    Boolean getImprimeTodasParcelasPromissoria();

    void setImprimeTodasParcelasPromissoria(Boolean imprimeTodasParcelasPromissoria);

    Boolean getGeraCaixaVenda();

    void setGeraCaixaVenda(Boolean geraCaixaVenda);

    Boolean getGeraCaixaVista();

    void setGeraCaixaVista(Boolean geraCaixaVista);

    Boolean getGeraCaixaCheques();

    void setGeraCaixaCheques(Boolean geraCaixaCheques);

    ContaCaixa getContaCaixaVenda();

    void setContaCaixaVenda(ContaCaixa contaCaixaVenda);

    ContaCaixa getContaCaixaVista();

    void setContaCaixaVista(ContaCaixa contaCaixaVista);

    ContaCaixa getContaCaixaCheques();

    void setContaCaixaCheques(ContaCaixa contaCaixaCheques);

    TipoDocumento getTipoDocumentoReceber();

    void setTipoDocumentoReceber(TipoDocumento tipoDocumentoReceber);

    TipoDocumento getTipoDocumentoConvenio();

    void setTipoDocumentoConvenio(TipoDocumento tipoDocumentoConvenio);

    TipoDocumento getTipoDocumentoFinanciamento();

    void setTipoDocumentoFinanciamento(TipoDocumento tipoDocumentoFinanciamento);

    TipoLancamentoBanco getTipoLancamentoDeposito();

    void setTipoLancamentoDeposito(TipoLancamentoBanco tipoLancamentoDeposito);

    TipoLancamentoBanco getTipoLancamentoFinanciamento();

    void setTipoLancamentoFinanciamento(TipoLancamentoBanco tipoLancamentoFinanciamento);

    SubCaixa getSubCaixaVenda();

    void setSubCaixaVenda(SubCaixa subCaixaVenda);

    /**
     * The accessors use the short form UtFechCaixa, matching the key suffix "utFechCaixa", while
     * the setter parameter keeps the long name utilizaFechamentoCaixa.
     */
    Boolean getUtFechCaixa();

    void setUtFechCaixa(Boolean utilizaFechamentoCaixa);

    Boolean getPermiteVendaSemOp();

    void setPermiteVendaSemOp(Boolean permiteVendaSemOp);

    Boolean getGeraCxVendaUsOp();

    void setGeraCxVendaUsOp(Boolean geraCxVendaUsOp);

    TipoDocumento getTipoDocCartao();

    void setTipoDocCartao(TipoDocumento tipoDocCartao);

    Double getPercMaxDescFinPDV();

    void setPercMaxDescFinPDV(Double percMaxDescFinPDV);

    /**
     * From here the flags use primitive boolean. These getters cannot return null, so an
     * implementation has to supply a value such as false even when nothing has been set.
     */
    boolean getGeraCxTodaVen();

    void setGeraCxTodaVen(boolean geraCxTodaVen);

    boolean getGeraCaixaCartao();

    void setGeraCaixaCartao(boolean geraCaixaCartao);

    ContaCaixa getContaCaixaCartao();

    void setContaCaixaCartao(ContaCaixa contaCaixaCartao);

    boolean getGeraCaixaReceber();

    void setGeraCaixaReceber(boolean geraCaixaReceber);

    ContaCaixa getContaCaixaReceber();

    void setContaCaixaReceber(ContaCaixa contaCaixaReceber);

    boolean getGeraCaixaCredito();

    void setGeraCaixaCredito(boolean geraCaixaCredito);

    ContaCaixa getContaCaixaCredito();

    void setContaCaixaCredito(ContaCaixa contaCaixaCredito);

    boolean getGeraCaixaConvenio();

    void setGeraCaixaConvenio(boolean geraCaixaConvenio);

    ContaCaixa getContaCaixaConvenio();

    void setContaCaixaConvenio(ContaCaixa contaCaixaConvenio);

    boolean getGeraCaixaDeposito();

    void setGeraCaixaDeposito(boolean geraCaixaDeposito);

    ContaCaixa getContaCaixaDeposito();

    void setContaCaixaDeposito(ContaCaixa contaCaixaDeposito);

    boolean getGeraCaixaFinancia();

    void setGeraCaixaFinancia(boolean geraCaixaFinancia);

    ContaCaixa getContaCaixaFinancia();

    void setContaCaixaFinancia(ContaCaixa contaCaixaFinancia);

    /**
     * This is a wrapper Boolean again, so unlike the primitive flags just above it can be null.
     */
    Boolean getHabilitaLibPagChequeReceber();

    void setHabilitaLibPagChequeReceber(Boolean habilitaLibPagChequeReceber);

    /**
     * The four ContaCaixa settings from here to the end correspond by name to the contaCxDoc keys
     * declared after the main key list.
     */
    ContaCaixa getContaCaixaDocReceber();

    void setContaCaixaDocReceber(ContaCaixa contaCaixaDocReceber);

    ContaCaixa getContaCaixaDocConvenio();

    void setContaCaixaDocConvenio(ContaCaixa contaCaixaDocConvenio);

    ContaCaixa getContaCaixaDocCartao();

    void setContaCaixaDocCartao(ContaCaixa contaCaixaDocCartao);

    ContaCaixa getContaCaixaDocFinanceira();

    void setContaCaixaDocFinanceira(ContaCaixa contaCaixaDocFinanceira);

}
