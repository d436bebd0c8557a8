/*
 * Configuration service for the OperacaoSaida chosen for four uses, ImpECF, VendaDiretaECF, Venda
 * and NFCe. It offers a getter and setter pair for each, along with four key constants and an
 * operation for desanexaOperacao.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.ConfigurationService;

public interface OperacaoSaidaConfigurationService extends ConfigurationService {

    /**
     * Each key is built on this prefix, so CHAVE_OPERACAO_VENDA is pedido.geral.operacaoVenda.
     */
    String PREFIXO_CHAVE = "pedido.geral.";

    String CHAVE_OPERACAO_IMP_ECF = PREFIXO_CHAVE + "operacaoImpECF";

    String CHAVE_OPERACAO_VENDA_DIRETA_ECF = PREFIXO_CHAVE + "operacaoVdDiretaECF";

    String CHAVE_OPERACAO_VENDA = PREFIXO_CHAVE + "operacaoVenda";

    /**
     * The NFC-e key keeps an underscore, pedido.geral.operacaoNFC_e, unlike the getter name
     * getOperacaoNFCe.
     */
    String CHAVE_OPERACAO_NFC_E = PREFIXO_CHAVE + "operacaoNFC_e";

    OperacaoSaida getOperacaoImpECF();

    void setOperacaoImpECF( OperacaoSaida operacaoSaida );

    OperacaoSaida getOperacaoVendaDiretaECF();

    void setOperacaoVendaDiretaECF( OperacaoSaida operacaoSaida );

    OperacaoSaida getOperacaoVenda();

    void setOperacaoVenda( OperacaoSaida operacaoSaida );

    OperacaoSaida getOperacaoNFCe();

    void setOperacaoNFCe( OperacaoSaida operacaoSaida );

    void desanexaOperacao( OperacaoSaida operacao );

}
