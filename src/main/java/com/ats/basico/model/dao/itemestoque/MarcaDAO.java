package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

/**
 * Interface generica da DAO de Marca
 */
public interface MarcaDAO<Pojo extends Marca> extends DAO<Pojo,Long> {

    /**
     * Funcao para verificar se a marca do mesmo ja foi ultilizado.
     *
     * @param marca que sera verificada.
     * @return boolean true se for utilizado, false se nao for.
     */
    public boolean isUtilizada(Pojo marca);

    /**
     * Limpa os dados de marcas carregados.
     */
    public void clean();

    /**
     * Busca todos as marcas ativas
     * @return List ativas
     */
    public Collection<Pojo> listaAtivas();

}
