/*
 * Declares the "rankingProduto" parameter group: two DOUBLE limits, the date-time and Usuario of
 * the last classification, the value kind considered (an enum) and a start/end DATE range. Each
 * getter carries the parameter annotation and is paired with a setter of the same name. All
 * properties are global (local = false).
 */
package com.ats.basico.config.parameter;

import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.DATE;
import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.DATE_TIME;
import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.DOUBLE;
import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.ENUM;
import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.PERSISTENT;

import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Declared on the interface, so every getter and setter runs in a read-write transaction, joining
 * the caller's transaction when one exists.
 */
@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
@ParameterInterface(nome = "rankingProduto")
public interface RankingProdutoConfigurationService {

    /**
     * limiteA defaults to 80 and limiteB to 90; neither interface method checks that A stays below
     * B.
     */
    @ParameterProperty(nome = "limiteA", tipo = DOUBLE, local = false, valorDefault = "80")
    Double getLimiteA();

    void setLimiteA(Double limiteA);

    @ParameterProperty(nome = "limiteB", tipo = DOUBLE, local = false, valorDefault = "90")
    Double getLimiteB();

    void setLimiteB(Double limiteB);

    /**
     * Stored as DATE_TIME, so the time of day is kept, while dataInicio and dataFinal below use
     * DATE.
     */
    @ParameterProperty(nome = "dataHora", tipo = DATE_TIME, local = false)
    Date getDataHoraClassificacao();

    void setDataHoraClassificacao(Date dataHoraClassificacao);

    /**
     * A PERSISTENT property resolved through the "usuarioBO" bean, with no default, so it has no
     * value until a classification is recorded.
     */
    @ParameterProperty(nome = "usuario", tipo = PERSISTENT, boPersistent = "usuarioBO", local = false)
    Usuario getUsuarioClassificacao();

    void setUsuarioClassificacao(Usuario usuarioClassificacao);

    /**
     * An ENUM property whose default is the constant named VENDA of ValorConsideradoRanking.
     */
    @ParameterProperty(nome = "valorConsiderado", tipo = ENUM, valorDefault = "VENDA", local = false)
    ValorConsideradoRanking getValorConsiderado();

    void setValorConsiderado(ValorConsideradoRanking valorConsiderado);

    /**
     * Neither date of the range has a default, so callers must handle an unset range.
     */
    @ParameterProperty(nome = "dataInicio", tipo = DATE, local = false)
    Date getDataInicio();

    void setDataInicio(Date dataInicio);
    
    @ParameterProperty(nome = "dataFinal", tipo = DATE, local = false)
    Date getDataFinal();

    void setDataFinal(Date dataFinal);
}
