package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;

import java.util.Date;
import java.util.List;

/**
 * DAO de log de exclusao de POJO.
 */
public interface LogExclusaoDAO
{
    /**
     * Grava o Id e o nome da classe do POJO para que seja possível identificar no futuro as
     * mudanças na base de dados, no caso de sua exclusão.
     *
     * @param pojo POJO a ter a exclusão gravada na base de dados.
     */
    void registraExclusao(Persistent pojo);

    /**
     * Lista todos os IDs dos objetos excluídos no intervalo de tempo desde <code>ultimaAtualizacao
     * </code>.
     *
     * @param pojoClass Classe cujos Ids excluídos serão listados
     * @param ultimaAtualizacao
     * @return Lista dos IDs excluídos.
     */
    List<Long> listaExcluidos(Class<?> pojoClass, Date ultimaAtualizacao);
}
