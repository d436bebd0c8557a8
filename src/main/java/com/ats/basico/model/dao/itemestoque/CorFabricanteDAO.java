package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.veiculo.CorFabricante;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * Interface DAO generica do bean CorFabricante.
 *
 * @param <Pojo> pojo do bean
 */
public interface CorFabricanteDAO<Pojo extends CorFabricante> extends DAO<Pojo,Long> {

    /**
     * Acha o valor da cor associado ao Id do fabricante e chave da Cor.
     *
     * @param fabricanteId do fabricante.
     * @param nome o valor a ser consultado.
     * @return a lista de cor.
     */
    public List<Pojo> lookupValorCor(long fabricanteId, String nome);

    /**
     * Acha a chave da cor associado ao Id do fabricante e valor da Cor.
     *
     * @param fabricanteId do fabricante.
     * @param codigo a chave a ser consultada.
     * @return a cor, ou null caso nao ache.
     */
    public Pojo lookupChaveCor(long fabricanteId, String codigo);

     /**
     * Verifica se o codigo da cor ja existe no banco
     *
     * @param corFabricante - item a ser considerado
     * @return boolean (true) ? existe : naoExiste
     */
    public boolean isCodigoExiste(Pojo corFabricante);

}
