/*
 * Search facade for serial numbers in stock, built on the inherited non-Lucene search behaviour
 * and typed by a SerieEmEstoqueAuxiliar pojo and an EstoqueSeriaisFilter filter. It adds only a
 * slot for a SerieEmEstoqueBOImpl, injected by setter and read through a getter that throws
 * ConfigurationException while unset.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.consulta.impl.SerieEmEstoqueBOImpl;
import com.ats.estoque.model.facade.SerieEmEstoqueFacade;
import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

public class SerieEmEstoqueFacadeImpl<Pojo extends SerieEmEstoqueAuxiliar, Filtro extends EstoqueSeriaisFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
        implements SerieEmEstoqueFacade<Pojo, Filtro> {

    private static final long serialVersionUID = 7966610467982571073L;
    private SerieEmEstoqueBOImpl<Pojo> serieEmEstoqueBO;

    public SerieEmEstoqueBOImpl<Pojo> getSerieEmEstoqueBO() {
        if ( serieEmEstoqueBO == null ) {
            throw new ConfigurationException("Bo de Serie em estoque não foi configurado");
        }
        return serieEmEstoqueBO;
    }

    public void setSerieEmEstoqueBO(SerieEmEstoqueBOImpl<Pojo> serieEmEstoqueBO) {
        this.serieEmEstoqueBO = serieEmEstoqueBO;
    }
}
