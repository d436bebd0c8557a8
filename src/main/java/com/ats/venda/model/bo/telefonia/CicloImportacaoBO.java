package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

/**
 * The lookup matches a cycle on all five fields together. excluiPeloId takes varargs, so one call
 * can remove several cycles, and a call with no ids still compiles.
 */
public interface CicloImportacaoBO<Pojo extends CicloImportacao> extends BO<Pojo> {

    /**
     * Recuper o ciclo por todos os atributos.
     *
     * @param tipo      , Tipo de extrato
     * @param descricao , descrição do extrato.
     * @param quinzena  , quinzena
     * @param mes       , mes
     * @param ano       , ano
     * @return , Ciclo de importação se encontrar.
     */
    Pojo buscaPorCamposCiclo(TipoExtrato tipo, String descricao, Quinzena quinzena, Meses mes, Integer ano);

    /**
     * Exclui demais entidades pertencentes e por fim mesmo.
     *
     * @param id , Id do ciclo
     */
    void excluiPeloId(Long... id);
}
