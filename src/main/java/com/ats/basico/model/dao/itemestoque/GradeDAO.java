package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * Interface da DAO generica do bean Grade.
 *
 * @param <Pojo>
 */
public interface GradeDAO<Pojo extends Grade> extends DAO<Pojo,Long> {

    /**
     * Verifica se um PojoGrade ja existe no banco
     *
     * @param grade - item a ser considerado
     * @return boolean (true) ? existe : naoExiste
     */
    public Boolean isGradeRepetida(Pojo grade);

    /**
     * Checa se uma descricao eh semelhante a outra descricao.
     *
     * @param descricao String.
     * @param descriResumida String.
     * @return Boolean.
     */
    public Boolean isGradeSemelhante(String descricao, String descriResumida);

    /**
     * Verifica se a descricao da grade existe no banco de dados
     * @param grade POJO da grade
     */
    public Boolean verificaDescricaoDaGrade(Pojo grade);

    /**
     * Retorna uma lista de pojo a partir de uma pojo grade.
     * @param grade pojo grade
     * @return list pojo grade
     */
    public List<Pojo> retornaListaApartirDeUmaGrade( Pojo grade );

    /**
     * Busca as grades que estão ativas.
     *
     * @return List de grades ativas
     */
    public List<Pojo> buscaGradesAtivas();
}
