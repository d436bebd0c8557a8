/*
 * Holds the content of one accounting export together with a context map keyed by class.
 * criaFiltro supplies the concrete filter type to the generic base. contexto(Class) returns the
 * entry stored under a class, already cast to that class.
 */
package com.ats.contabilidade.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Conteúdo do arquivo usado na geração ou consulta do contábil.
 * 
 */
public class ConteudoArquivoContabilAlterData extends AbstractConteudoArquivoFiscal<ArquivoContabilAlterDataFilter,
        AbstractRegistroArquivoContabilAlterData> {

    private static final long serialVersionUID = -6029474639084542947L;

    private Map<Class<?>, Object> contexto;

    @Override
    protected ArquivoContabilAlterDataFilter criaFiltro() {
        return new ArquivoContabilAlterDataFilter();
    }

    /**
     * @return the contexto
     */
    public Map<Class<?>, Object> getContexto() {
        // Created lazily so callers can add entries without calling the setter first. After
        // setContexto(null), the next access installs a new empty map.
        if (contexto == null) {
            contexto = new HashMap<>();
        }
        return contexto;
    }

    /**
     * @param contexto
     *            the contexto to set
     */
    public void setContexto(Map<Class<?>, Object> contexto) {
        this.contexto = contexto;
    }

    /**
     * Returns null when nothing is stored under classe. A value of some other type stored under
     * that key makes cast throw ClassCastException.
     */
    public <T> T contexto(Class<T> classe) {
        return classe.cast(getContexto().get(classe));
    }

}
