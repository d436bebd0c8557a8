/*
 * Declares the contract for general order settings. It lists string keys made from the
 * "pedido.geral." prefix plus a suffix. Alongside them are typed getter and setter pairs covering
 * sale-operation switches and their OperacaoSaida values, print copies and report orientation,
 * cancellation handling at the PDV, delivery-date prompting, the search window and price-table
 * choices. It extends PojoConfigurationService with a type parameter bounded by
 * PedidoGeralConfiguration. Like the financial interface, it only declares constants and accessors
 * and leaves storage and key lookup to implementations.
 */
package com.ats.venda.service.config;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;

public interface PedidoGeralConfigurationService<Pojo extends PedidoGeralConfiguration> extends PojoConfigurationService<Pojo> {

    /**
     * Each key is this prefix plus a literal suffix; for example CHAVE_TIPO_DAV is
     * "pedido.geral.tipoDav". Keys here cannot collide with "pedido.finan." or "pedido.nfe." keys
     * because the prefixes differ.
     */
    String PREFIXO_CHAVE = "pedido.geral.";

    String CHAVE_HABILITA_OPERACAO_VENDA = PREFIXO_CHAVE + "habilitaOpVenda";
    String CHAVE_HABILITA_OP_IMP_ECF = PREFIXO_CHAVE + "habilitaOpImpECF";
    String CHAVE_HABILITA_OP_VD_DIRETA_ECF = PREFIXO_CHAVE + "habilitaOpVdDirECF";
    String CHAVE_SOLICITA_PEDIDO_CLIENTE = PREFIXO_CHAVE + "usaPedidoCliente";
    String CHAVE_SOLICITA_TRANSPORTADORA = PREFIXO_CHAVE + "usaTransportadora";
    String CHAVE_PERMITE_ALTERAR_DATA = PREFIXO_CHAVE + "permiteAlterarData";
    String CHAVE_INFORMA_OBSERVACAO_AO_FINAL = PREFIXO_CHAVE + "observacaoAoFinal";
    String CHAVE_DATA_BAIXA_ESTOQUE = PREFIXO_CHAVE + "dataBaixaEstoque";
    String CHAVE_NUMERO_VIAS_IMPRESSAO = PREFIXO_CHAVE + "numeroViasImpressao";
    String CHAVE_ALTERAR_NUMERO_VIAS_IMPRESSAO = PREFIXO_CHAVE + "alteraViasImpressao";
    String CHAVE_ORIENTACAO_RELATORIO = PREFIXO_CHAVE + "orientacaoRelatorio";
    String CHAVE_ACAO_CANCELAMENTO_PDV = PREFIXO_CHAVE + "acaoCancelamentoPDV";
    String CHAVE_PEDE_CONFIRMACAO_ITEM = PREFIXO_CHAVE + "pedeConfirmacaoItem";
    String CHAVE_SOLICITAR_DATA_ENTREGA = PREFIXO_CHAVE + "solicitaDataEntrega";
    String CHAVE_NUMERO_DIAS_PESQUISA = PREFIXO_CHAVE + "numeroDiasPesquisa";
    String CHAVE_TAB_PRECO_PARAM_PDV = PREFIXO_CHAVE + "tabPrecoParamPDV";
    String CHAVE_LOC_TABELA_PRECO_PDV = PREFIXO_CHAVE + "locTabelaPrecoPDV";
    String CHAVE_PERM_ALTERAR_TABELA = PREFIXO_CHAVE + "permAlterarTabela";
    /**
     * The suffix is "senhaAlcReimpr", but the accessors are spelled getSenhAlcReimpr and
     * setSenhAlcReimpr. Searching by method name needs the shorter spelling, while a lookup
     * through this constant uses the key string.
     */
    String CHAVE_SENHA_ALC_REIMPR = PREFIXO_CHAVE + "senhaAlcReimpr";
    String CHAVE_TIPO_VENDA = PREFIXO_CHAVE + "tipoVenda";
    String CHAVE_TIPO_DAV = PREFIXO_CHAVE + "tipoDav";
    String CHAVE_TIPO_PREVENDA = PREFIXO_CHAVE + "tipoPreVenda";
    String CHAVE_UTILIZA_MODULO_ENTREGAS = PREFIXO_CHAVE + "utilizaEntregas";

    /**
     * Each HabilitaOperacao flag is followed by the OperacaoSaida it goes with. The flag is a
     * nullable Boolean, and the operation is held as a separate setting.
     */
    Boolean getHabilitaOperacaoVenda();

    void setHabilitaOperacaoVenda(Boolean habilitaOperacaoVenda);

    OperacaoSaida getOperacaoVenda();

    void setOperacaoVenda(OperacaoSaida operacaoVenda);

    Boolean getHabilitaOperacaoImpECF();

    void setHabilitaOperacaoImpECF(Boolean habilitaOperacaoImpECF);

    OperacaoSaida getOperacaoImpECF();

    void setOperacaoImpECF(OperacaoSaida operacaoImpECF);

    Boolean getHabilitaOperacaoVendaDiretaECF();

    void setHabilitaOperacaoVendaDiretaECF(Boolean habilitaOperacaoVendaDiretaECF);

    OperacaoSaida getOperacaoVendaDiretaECF();

    void setOperacaoVendaDiretaECF(OperacaoSaida operacaoVendaDiretaECF);

    /**
     * Uses the three-valued NuncaSempreOpcional instead of a Boolean, so callers handle three
     * cases rather than true or false.
     */
    NuncaSempreOpcional getSolicitaPedidoCliente();

    void setSolicitaPedidoCliente(NuncaSempreOpcional solicitaPedidoCliente);

    Boolean getSolicitaTransportadora();

    void setSolicitaTransportadora(Boolean solicitaTransportadora);

    Boolean getPermiteAlterarData();

    void setPermiteAlterarData(Boolean permiteAlterarData);

    Boolean getInformaObservacaoAoFinal();

    void setInformaObservacaoAoFinal(Boolean informaObservacaoAoFinal);

    DataPedidoFaturamentoEntrega getDataBaixaEstoque();

    void setDataBaixaEstoque(DataPedidoFaturamentoEntrega dataBaixaEstoque);

    /**
     * Integer wrappers such as this one and getNumeroDiasPesquisa may return null, and unboxing a
     * null into an int throws NullPointerException.
     */
    Integer getNumeroViasImpressao();

    void setNumeroViasImpressao(Integer numeroViasImpressao);

    Boolean getAlterarNumeroViasImpressao();

    void setAlterarNumeroViasImpressao(Boolean alterarNumeroViasImpressao);

    OrientacaoRelatorioPedido getOrientacaoRelatorio();

    void setOrientacaoRelatorio(OrientacaoRelatorioPedido orientacaoRelatorio);

    /**
     * Returns a PermiteBloqueiaAvisaPedeSenha value, so cancellation at the PDV is configured as
     * one of that enum's constants instead of a yes-or-no flag.
     */
    PermiteBloqueiaAvisaPedeSenha getAcaoCancelamentoPDV();

    void setAcaoCancelamentoPDV(PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV);

    Boolean getPedeConfirmacaoItem();

    void setPedeConfirmacaoItem(Boolean pedeConfirmacaoItem);

    PedidoSolicitacaoDataEntrega getSolicitarDataEntrega();

    void setSolicitarDataEntrega(PedidoSolicitacaoDataEntrega solicitarDataEntrega);

    Integer getNumeroDiasPesquisa();

    void setNumeroDiasPesquisa(Integer numeroDiasPesquisa);

    TabelaPrecoParamPDV getTabPrecoParamPDV();

    void setTabPrecoParamPDV(TabelaPrecoParamPDV tabPrecoParamPDV);

    LocalizacaoTabelaPrecoPDV getLocTabelaPrecoPDV();

    void setLocTabelaPrecoPDV(LocalizacaoTabelaPrecoPDV locTabelaPrecoPDV);

    Boolean getPermAlterarTabela();

    void setPermAlterarTabela(Boolean permAlterarTabela);

    /**
     * The last five settings use primitive boolean, so their getters yield true or false and never
     * null, unlike the Boolean settings above.
     */
    boolean getSenhAlcReimpr();

    void setSenhAlcReimpr(boolean senhAlcReimpr);

    /**
     * getTipoVenda, getTipoDav and getTipoPreVenda are independent flags, so nothing in their
     * types stops more than one from being true at once.
     */
    boolean getTipoVenda();

    void setTipoVenda(boolean tipoVenda);

    boolean getTipoDav();

    void setTipoDav(boolean tipoDav);

    boolean getTipoPreVenda();

    void setTipoPreVenda(boolean tipoPreVenda);

    boolean getUtilizaModuloEntregas();

    void setUtilizaModuloEntregas(boolean utilizaModuloEntregas);

}
