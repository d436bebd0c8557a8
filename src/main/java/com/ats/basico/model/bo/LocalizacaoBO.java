/*
 * Declares the business operations for Localizacao records: a lookup by code, application and
 * configuration of a location mask, checks on authorization and on whether the mask may change,
 * and a paged search driven by a SearchFilter.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public interface LocalizacaoBO<Pojo extends Localizacao> extends BO<Pojo> {

	Pojo buscaPeloCodigo(String codigo);

	void adicionaMascaraLocalizacao(Pojo localizacao);

	String configMascara();

	Boolean getAutorizado();

	Boolean podeMudarMascaraLocalizacao(String mascara);

	Paginator<Pojo> pesquisaLocalizacao(SearchFilter searchFilter);

}
