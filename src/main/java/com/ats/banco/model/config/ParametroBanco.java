/*
 * Declares the bank module's settings as an interface of getter and setter pairs in the parameter
 * group "banco", which ParametroChequeEmitido and ParametroDepositoChequePreRecebido also name.
 * Each getter carries the @ParameterProperty that describes its entry, and its setter carries only
 * @Transactional. Entries marked local = true take the session Filial on both the getter and the
 * setter, so every read and write names a branch. The other entries take no branch argument. The
 * settings cover the CPMF rate and flag, the bank-entry date window, launch types for cheque and
 * transfer entries, and a sub-cash for bank integration.
 */
package com.ats.banco.model.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "banco")
public interface ParametroBanco {

    /**
     * DOUBLE and BOOLEAN entries give their default as text ("0.00", "false"), while the date and
     * persistent entries declare none. This getter returns a primitive double, unlike the boxed
     * Boolean getters.
     */
    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.DOUBLE, valorDefault = "0.00")
    double getPercentualCPMF();
    @Transactional
    void setPercentualCPMF(double percCMPF);

    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    @Transactional
    Boolean getAcumulaCPMF();
    @Transactional
    void setAcumulaCPMF(Boolean acumula);

    /**
     * The start and end dates are separate entries with the keys "dataInicio" and "dataFim", each
     * read and written per Filial. Nothing here ties the two together or checks their order.
     */
    @ParameterProperty(nome = "dataInicio",local = true, tipo = ParameterProperty.ParameterPropertyType.DATE)
    @Transactional
    Date getDataInicioLancamentoBancario(Filial filialSessao);
    @Transactional
    void setDataInicioLancamentoBancario(Date data, Filial filialSessao);

    @ParameterProperty(nome = "dataFim",local = true, tipo = ParameterProperty.ParameterPropertyType.DATE)
    @Transactional
    Date getDataFimLancamentoBancario(Filial filialSessao);
    @Transactional
    void setDataFimLancamentoBancario(Date data, Filial filialSessao);

    /**
     * Each PERSISTENT entry names a bean in boPersistent. All four TipoLancamentoBanco entries
     * here name "tipoLancamentoBancoBO" and differ only in their key.
     */
    @ParameterProperty(nome = "tipoLancDepCheques",local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    TipoLancamentoBanco getTipoLancDepCheques();
    @Transactional
    void setTipoLancDepCheques(TipoLancamentoBanco tipoLancDepCheques);

    @ParameterProperty(nome = "tipoLancEstCheques", local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    TipoLancamentoBanco getTipoLancEstCheques();
    @Transactional
    void setTipoLancEstCheques(TipoLancamentoBanco tipoLancEstCheques);

    @ParameterProperty(local = false, tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
    @Transactional
    Boolean getChequesFiliais();
    @Transactional
    void setChequesFiliais(Boolean chequesFiliais);

    /**
     * This is the only PERSISTENT entry that is local. It names "subCaixaBO" and, like the dates,
     * is read and written for the given Filial.
     */
    @ParameterProperty(nome = "SubCaixaIntegracaoBanco",local = true, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
    @Transactional
    SubCaixa getSubCaixaIntegracaoBanco(Filial filialSessao);
    @Transactional
    void setSubCaixaIntegracaoBanco(SubCaixa subCaixaIntegracaoBanco, Filial filialSessao);


    @ParameterProperty(nome = "tipoLancDebTransfer",local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    TipoLancamentoBanco getTipoLancDebTransfer();
    @Transactional
    void setTipoLancDebTransfer(TipoLancamentoBanco tipoLancDebTransfer);


    @ParameterProperty(nome = "tipoLancCredTransfer",local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    TipoLancamentoBanco getTipoLancCredTransfer();
    @Transactional
    void setTipoLancCredTransfer(TipoLancamentoBanco tipoLancCredTransfer);

}
