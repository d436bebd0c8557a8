/*
 * Finds a branch card contract in three ways: by branch, contract and administradora; by
 * administradora and contract number alone; or by branch and card operator for the web-service
 * token.
 */
package com.ats.financeiro.model.dao;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.dao.DAO;

public interface FilialContratoCartaoDAO<Pojo extends FilialContratoCartao> extends DAO<Pojo, Long> {

    Pojo busca(Filial filial, String contrato, AdministradoraCartao administradora);

    Pojo buscaPeloContrato(AdministradoraCartao administradora, String numeroContrato);

    Pojo buscaTokenWebservice(Filial filial, TipoOperadoraCartao operadora);

}
