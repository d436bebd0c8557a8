package com.ats.telefonia.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneAlteravelManutencaoBean;
import com.ats.venda.model.facade.telefonia.CicloImportacaoFacade;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lista dos ciclos de importação de extratos: os ciclos marcados na coluna de seleção (pelo id) são excluídos de uma
 * vez por CicloImportacaoFacade.excluiPeloId, que a EL não chama com os ids de uma seleção (o parâmetro é Long...).
 */
public class CicloImportacaoPesquisaBeanImpl<Pojo extends CicloImportacao, Filtro extends SearchFilter>
	extends GenericPesquisaSemLuceneAlteravelManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 4620397745131863150L;

	private final Map<Long, Boolean> selecionados = new HashMap<Long, Boolean>();

	public Map<Long, Boolean> getSelecionados() {
		return selecionados;
	}

	@SuppressWarnings("unchecked")
	public String excluirSelecionados() {
		List<Long> ids = new ArrayList<Long>();
		for (Map.Entry<Long, Boolean> selecionado : selecionados.entrySet()) {
			if (Boolean.TRUE.equals(selecionado.getValue())) {
				ids.add(selecionado.getKey());
			}
		}
		try {
			((CicloImportacaoFacade<Pojo>) getCadastroFacade()).excluiPeloId(ids.toArray(new Long[ids.size()]));
			selecionados.clear();
			efetuaFiltragem();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
}
