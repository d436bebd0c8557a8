package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;

import java.util.Date;
import java.util.List;

/**
 * Interface generica da DAO de ClassificacaoFiscal.
 */
public interface ClassificacaoFiscalDAO<Pojo extends ClassificacaoFiscal> {

    /**
     * Checa se o codigo e unico.
     *
     * @param classificacaoFiscal obj pojo.
     * @return boolean (true) ? existe : naoExiste.
     */
    public Boolean isCodigoNcmRepetido(Pojo classificacaoFiscal);

    /**
     * Checa se o codigo e unico.
     *
     * @param classificacaoFiscal obj pojo.
     * @return boolean (true) ? existe : naoExiste.
     */
    public Boolean isCodigoNbsRepetido(Pojo classificacaoFiscal);

    /**
     * Retorna os dados a serem sincronizados no java.
     *
     * @param dataHora data e hora.
     * @param idFilial
     * @return List<ClassificacaoFiscal>.
     */
    public List<Pojo> sincronizaDadosClassificacaoFiscalJava(Date dataHora, Long idFilial);

    /**
     * Retorna uma classificacao fiscal com base em seu codigo.
     *
     * @param codigo.
     * @return ClassificacaoFiscal.
     */
    public Pojo buscaPorCodigoClassificacao(String codigo);
}
