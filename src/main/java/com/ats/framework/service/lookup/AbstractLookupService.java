package com.ats.framework.service.lookup;

import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Abstração responsável por fazer as buscas genéricas de lookup passando para a subclasse apenas a
 * lógica de busca em Pojo para Bo e de tradução de Pojo para Bo.
 * 
 * @param <B>
 * @param <Pojo>
 */
public abstract class AbstractLookupService<B extends BO<Pojo>, Pojo extends Persistent> implements LookupService {

    private static final Logger logger = Logger.getLogger(AbstractLookupService.class);

    private B bo;

    private Integer maxItens;

    /**
     * A missing BO is only logged, and null is returned to the caller.
     */
    public B getBo() {
        if (this.bo == null) {
            logger.error("BO não configurado.");
        }
        return this.bo;
    }

    public void setBo(final B bo) {
        this.bo = bo;
    }

    /**
     * Null or zero falls back to 8, and that value is stored. A negative value is kept and means
     * no limit in buscaPeloValor.
     */
    public Integer getMaxItens() {
        if (maxItens == null || maxItens.intValue() == 0) {
            maxItens = 8;
        }
        return maxItens;
    }

    public void setMaxItens(Integer maxItens) {
        this.maxItens = maxItens;
    }

    /**
     * @param chave
     *            Chave necessária para buscar um registro. No lookup será usado para preencher o valor enquanto o usuário
     *            digita algo no campo chave.
     * @return Um mapa com um único registro contendo a chave como sendo o conteúdo do campo chave digitado pelo usuário e o vaor
     *         como sendo o conteúdo a ser preenchido no campo valor.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Map<String, String> buscaPelaChave(final String chave) {
        // LinkedHashMap keeps the order in which results are added.
        Map<String, String> dados = new LinkedHashMap<String, String>();
        Pojo pojo = buscaDadosChave(chave);
        // No match gives an empty map, never null.
        if (pojo != null) {
            ChaveValor item = traduzPojo(pojo);
            dados.put(item.getChave(), item.getValor());
        }
        return dados;
    }

    /**
     * @param valor
     *            Valor digitado pelo usuário. No lookup será usado para preencher a chave
     *            enquanto o usuário digita algo no campo valor.
     * @return Um mapa com todos os registros que contem o Valor como sende o conteúdo do campo valor digitado pelo usuário e a
     *         chave como sendo o conteúdo a ser preenchido no campo chave.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Map<String, String> buscaPeloValor(final String valor) {
        Map<String, String> dados = new LinkedHashMap<String, String>();
        // The iterator is taken directly, so buscaDadosValor must return a collection, even if
        // empty, and not null.
        Collection<Pojo> origem = buscaDadosValor(valor);
        int maxItens = getMaxItens();
        Iterator<Pojo> it = origem.iterator();
        // Stops after maxItens results, or takes all of them when maxItens is negative. Example:
        // with the default of 8 and 20 results, 8 are read. Equal keys overwrite each other, so
        // the map can end up with fewer entries.
        for (int idx = 0; it.hasNext() && (maxItens < 0 || idx < maxItens); idx++) {
            Pojo pojo = it.next();
            final ChaveValor item = traduzPojo(pojo);
            dados.put(item.getChave(), item.getValor());
        }
        return dados;
    }

    /**
     * Faz a busca de um pojo a partir da chave digitada pelo usuário no campo chave.
     * 
     * @param chave
     * @return O pojo encontrado.
     */
    protected abstract Pojo buscaDadosChave(final String chave);

    /**
     * Faz a busca de todos os pojos por código. Esta busca deve trazer todos os registros que possuam o valor digitado no campo
     * valor.
     * 
     * @param valor
     * @return
     */
    protected abstract Collection<Pojo> buscaDadosValor(final String valor);

    /**
     * Extrai os dados do pojo para valores correspondentes aos campos chave e valor do lookup.
     * 
     * @param pojo
     * @return
     */
    protected abstract ChaveValor traduzPojo(Pojo pojo);
}
