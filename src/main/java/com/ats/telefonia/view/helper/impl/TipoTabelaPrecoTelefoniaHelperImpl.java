/*
 * Builds price-table choices from TipoTabelaPrecoTelefoniaBOImpl, pairing each table with its
 * vigência rows from listaTabelaPrecoTelefoniaEVigencia. getTabelaPrecoTelefonia returns these
 * pairs as select items. carregaTabelasPrecoTelefoniaOperacao returns them as "id@&=label"
 * strings, keeps only active tables of an operation and moves a default table to the front. The
 * bean is only stored and returned.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.telefonia.model.bo.impl.TipoTabelaPrecoTelefoniaBOImpl;
import com.ats.telefonia.model.pojo.auxiliar.TipoTabelaPrecoEPrecoVigenciaAux;
import com.ats.telefonia.view.helper.TipoTabelaPrecoTelefoniaHelper;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TipoTabelaPrecoTelefoniaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, TipoTabelaPrecoTelefoniaHelper>, Pojo extends TipoTabelaPrecoTelefonia>
		implements TipoTabelaPrecoTelefoniaHelper<Bean, Pojo> {

	private Bean bean;

	private TipoTabelaPrecoTelefoniaBOImpl<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO;

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public void processaParaExibicao() {
	}

	public void processaParaGravacao() {
	}

	public TipoTabelaPrecoTelefoniaBOImpl<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaBO() {
		return tipoTabelaPrecoTelefoniaBO;
	}

	public void setTipoTabelaPrecoTelefoniaBO(TipoTabelaPrecoTelefoniaBOImpl<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO) {
		this.tipoTabelaPrecoTelefoniaBO = tipoTabelaPrecoTelefoniaBO;
	}

	public Bean getBean() {
		return bean;
	}

	public Collection<SelectItem> getTabelaPrecoTelefonia() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (TipoTabelaPrecoEPrecoVigenciaAux tabelaPrecoEVigencia : tipoTabelaPrecoTelefoniaBO.listaTabelaPrecoTelefoniaEVigencia()) {

			SelectItem item = new SelectItem();

			item.setDescription(tabelaPrecoEVigencia.getNome());
			// The label is the name, a space and the formatted vigência date, and it ends in a
			// trailing space when there is no date. A table with several vigência rows gives
			// several items with the same id value.
			item.setLabel(tabelaPrecoEVigencia.getNome() + " " + (tabelaPrecoEVigencia.getVigencia() != null ? DateUtil.dataParaString(tabelaPrecoEVigencia.getVigencia()) : ""));
			item.setValue(tabelaPrecoEVigencia.getTipoTabelaPrecoTelefonia().getId().toString());

			retorno.add(item);
		}
		return retorno;
	}
	
	@Override
	public List<String> carregaTabelasPrecoTelefoniaOperacao(OperacaoTelefonia operacaoTelefonia) {
		List<String> retorno = new ArrayList<String>();
		// A null operation falls back to every table from the BO, and an empty or null collection
		// returns the empty list.
		Collection<TipoTabelaPrecoTelefonia> listaTabelas = operacaoTelefonia != null ? operacaoTelefonia.getListaTipoTabelaTelefonia() : getTipoTabelaPrecoTelefoniaBO().buscaTodos();
		if (listaTabelas != null && listaTabelas.size() > 0) {
			List<SelectItem> itens = new ArrayList<SelectItem>();
			List<TipoTabelaPrecoTelefonia> listaAuxiliar = new ArrayList<TipoTabelaPrecoTelefonia>();
			listaAuxiliar.addAll(listaTabelas);
			// a tabela padrão (ou a chamada "consumo") vai para o início da lista
			TipoTabelaPrecoTelefonia tabelaPadrao = null;
			// The first table in list order wins. It is either one whose accent-stripped,
			// lower-cased name contains "padrao" or one whose name is exactly "consumo" after
			// trimming. A name such as "consumo extra" is passed over and the search goes on.
			for (TipoTabelaPrecoTelefonia tabela : NullUtil.listNotNull(listaAuxiliar)) {
				if (StringUtil.removeAcentos(tabela.getNome()).toLowerCase().contains("padrao")) {
					tabelaPadrao = tabela;
					break;
				} else if (StringUtil.removeAcentos(tabela.getNome()).toLowerCase().contains("consumo")) {
					if(StringUtil.removeAcentos(tabela.getNome()).toLowerCase().trim().equals("consumo")) {
						tabelaPadrao = tabela;
						break;
					}
				}
			}
			if(tabelaPadrao != null) {
				// remove drops the first equal element before it is reinserted at index 0, and the
				// other tables keep their relative order.
				listaAuxiliar.remove(tabelaPadrao);
				listaAuxiliar.add(0, tabelaPadrao);
			}
			for (TipoTabelaPrecoTelefonia tabela : NullUtil.listNotNull(listaAuxiliar)) {
				// getAtivo is unboxed, so each table needs a non-null flag. The vigência list is
				// fetched again for every active table, and each row equal to the table adds one
				// entry.
				if (tabela.getAtivo()) {
					for (TipoTabelaPrecoEPrecoVigenciaAux tabelaPrecoEVigencia : tipoTabelaPrecoTelefoniaBO.listaTabelaPrecoTelefoniaEVigencia()) {
						if (tabela.equals(tabelaPrecoEVigencia.getTipoTabelaPrecoTelefonia())) {
							SelectItem s = new SelectItem();
							s.setDescription(tabela.getNome().trim());
							s.setLabel(tabela.getNome().trim() + " " + (tabelaPrecoEVigencia.getVigencia() != null ? DateUtil.dataParaString(tabelaPrecoEVigencia.getVigencia()) : ""));
							s.setValue(tabela.getId().toString().trim());
							itens.add(s);
						}
					}
				}
			}
            for(SelectItem tabela : itens){
                // For example, table id 7 named "Padrao" with no vigência date gives "7@&=Padrao
                // ".
                retorno.add(tabela.getValue() + "@&=" + tabela.getLabel()); //$NON-NLS-1$
            }
        	return retorno;
		}
		return retorno;
	}

}
