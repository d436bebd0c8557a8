package com.ats.caixa.dinamico;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

/**
 * Configurações <i>Dinâmicas</i> para <i>Contas Caixa</i>.
 *
 */
@ParameterInterface(nome = "contaCaixa")
public interface ParametroContaCaixa {

    /**
     * Seta a {@code mascara} da configuração.
     *
     * @param mascara {@link String} que será configurada como mascara.
     */
    @Transactional
    void setMascara(String mascara);

    /**
     * Recupera o valor da configuração de nome: <strong>mascara</strong>.
     *
     * @return Retorna o valor da <i>mascara</i> (da <i>conta caixa</i>).Null se não
     *         o possuir.
     */
    @ParameterProperty(nome = "mascara",
        beanMetodo = "contaCaixaBO.existeContaCaixaCadastrada", valorDefault = "#.##.####", local = false)
    @Transactional
    String getMascara();

}
