/*
 * Data access for states keyed by Long, with name and UF repetition checks, key-value listings,
 * lookup by country and UF, and the states of branches.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;

public interface EstadoDAO<Pojo extends Estado> extends DAO<Pojo, Long> {

    boolean isNomeEstadoRepetido(Pojo estado);

    boolean isUFEstadoRepetida(Pojo estado);

    /**
     * Scopes the raw ChaveValor listing to one Pais.
     */
    Collection<ChaveValor> listaChaveValor(String chave, String valor, Pais pais);

    /**
     * Has no country argument and returns a List instead of a Collection.
     */
    List<ChaveValor> chaveValorFiliais(String chave, String valor);
    
    Pojo busca(Pais pais, String uf); 
    
    /**
     * Returns plain Estado objects rather than Pojo.
     */
    List<Estado> estadosFiliais();

}
