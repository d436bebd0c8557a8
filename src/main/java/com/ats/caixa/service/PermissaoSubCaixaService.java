package com.ats.caixa.service;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;

/**
 * Servico de verificacao de acesso do usuario conectado ao {@link SubCaixa} passado via parametro.
 */
public interface PermissaoSubCaixaService<Pojo extends SubCaixa> {

    /**
     * Informa se o {@link SubCaixa} deve aparecer na lista de opcoes de {@link SubCaixa}s de acordo com as permissoes do
     * usuario conectado.
     */
    public Boolean podeUtilizarSubCaixa(SubCaixa subCaixa);

}
