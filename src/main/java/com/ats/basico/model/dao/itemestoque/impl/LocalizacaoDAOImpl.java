/*
 * Location DAO whose search narrows results to active locations when the filter asks for it, by
 * rewriting the search string before the generic search runs.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.LocalizacaoDAO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.filtro.LocalizacaoSearchFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.text.MessageFormat;

public class LocalizacaoDAOImpl<Pojo extends Localizacao> extends HibernateGenericDAO<Pojo, Long> implements LocalizacaoDAO<Pojo> {

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = -2716513450563499250L;

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		filtro = trataLocalizacaoSearchFilter(filtro);
		return super.busca(filtro);
	}

	private SearchFilter trataLocalizacaoSearchFilter(SearchFilter filtro) {
		if (filtro instanceof LocalizacaoSearchFilter){
			LocalizacaoSearchFilter lsf = (LocalizacaoSearchFilter) filtro;
			
			if(((LocalizacaoSearchFilter) filtro).isSomenteAtivos()){
				// Edits go to the object returned by ClassUtil.copiaObjeto, which then replaces
				// filtro for the generic search.
				lsf = ClassUtil.copiaObjeto(lsf);
				
				String filtroAtivos = "ativo: t*";
				
				if(NullUtil.isEmpty(lsf.getStringPesquisa())){
					lsf.setStringPesquisa(filtroAtivos);
				}else{
					// Example: search text "shelf 3" becomes "ativo: t* ( shelf 3 )", while an
					// empty text becomes just "ativo: t*".
					lsf.setStringPesquisa(MessageFormat.format("{0} ( {1} )", filtroAtivos, lsf.getStringPesquisa()));
				}
				
				filtro = lsf;
			}
		}
		
		return filtro;
	}
}
