package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.model.dao.DAO;

/**
 * Interface da DAO generica do bean PerfilGrade.
 *
 * @param <Pojo> classe do bean.
 */
public interface PerfilGradeDAO<Pojo extends PerfilGrade> extends DAO<Pojo,Long>{


    /**
     * Funcao para verificar se a Grade do mesmo ja foi ultilizado.
     * @param perfilGrade que sera verificada.
     * @return boolean true se for utilizado, false se nao for.
     */
    public Boolean verificaUtilizacaoDoPerfil( final Pojo perfilGrade );

    /**
     * Funcao para verificar se a descricao do perfil ja existe.
     * @param descricao que sera verificada.
     * @return boolean true se for existe, false se nao for.
     */
    public Boolean verificaDescricaoDoPerfil( final String descricao);

}
