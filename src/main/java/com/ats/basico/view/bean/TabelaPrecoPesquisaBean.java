package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;

/**
 * <b>Projeto ATS</b> <br>
 * 
 * 
 */
public interface TabelaPrecoPesquisaBean<Pojo extends TabelaPreco> extends PesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

}
