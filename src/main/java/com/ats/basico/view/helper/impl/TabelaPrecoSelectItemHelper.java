/*
 * Supplies SelectItem lists of price tables, each item holding the TabelaPreco as value and its
 * description as label. Most lists load every table through the BO obtained from the parent
 * helper's getBo. They then filter in memory by active flag, logged-in branch, promotion flag,
 * current validity period or per-user permission. getBuscaTodasAtivasNaoPromocionais instead asks
 * the BO for the branch's active tables. The access service and the general billing parameter must
 * be set before the lists that use them run.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

public class TabelaPrecoSelectItemHelper extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = -1822938788091117024L;

	private AcessoService<Permissao> acessoService;
	private ParametroGeralFatura parametroGeralFatura;

	/**
	 * Popup list: only tables that include the logged-in branch, are active and are not
	 * promotional.
	 */
	public Collection<SelectItem> getItensPopupSelecaoItem() {
		Collection<TabelaPreco> tabelasPreco = getTabelaPrecoBO().buscaTodos();
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			if (tabela.getFiliais().contains(getAcessoService().getFilial()) 
					&& NullUtil.booleanNotNull(tabela.getAtivo())
					&& !NullUtil.booleanNotNull(tabela.getPromocao())) {
				itens.add(new SelectItem(tabela, tabela.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	/**
	 * Promotional tables are listed only while today lies within their period; other tables only
	 * when validaAcessoUsuarioATabela allows the logged-in user. Unlike the other lists, this
	 * result is sorted with ordenaOrdemAlfabeticaDescricao.
	 */
	public Collection<SelectItem> getItensAtivosFilialLogada() {
		Collection<TabelaPreco> tabelasPreco = getTabelaPrecoBO().buscaTodos();
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			if (tabela.getFiliais().contains(getAcessoService().getFilial()) 
					&& NullUtil.booleanNotNull(tabela.getAtivo())){
				
				if(NullUtil.booleanNotNull(tabela.getPromocao())){
					if(periodoVigente(tabela.getPeriodo())){
						itens.add(new SelectItem(tabela, tabela.getDescricao()));
					}
				}else if(validaAcessoUsuarioATabela(getAcessoService().getUsuario(), tabela)){
					itens.add(new SelectItem(tabela, tabela.getDescricao()));
				}			
			}
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) itens);
	}
	
	/**
	 * A missing period, start date or end date counts as not current, so a promotional table
	 * without both dates never appears.
	 */
	private Boolean periodoVigente(Periodo periodo) {
		Date dataAtualSistema = DateUtil.getDataAtual();
		if (periodo != null && periodo.getDataInicio() != null 
				&& periodo.getDataFinal() != null && DateUtil.dentroDoPeriodo(dataAtualSistema,
						periodo.getDataInicio(),periodo.getDataFinal())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the same list as getBuscaTodasAtivasNaoPromocionais under a second property name.
	 */
	public Collection<SelectItem> getItensAtivosNaoPromocionaisFilialLogada() {
		return getBuscaTodasAtivasNaoPromocionais();
	}

	public Collection<SelectItem> getBuscaTodas() {
		Collection<TabelaPreco> tabelasPreco = getTabelaPrecoBO().buscaTodos();
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			itens.add(new SelectItem(tabela, tabela.getDescricao()));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	public Collection<SelectItem> getBuscaTodasAtivas() {
		Collection<TabelaPreco> tabelasPreco = getTabelaPrecoBO().buscaTodos();
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			if (NullUtil.booleanNotNull(tabela.getAtivo())) {
				itens.add(new SelectItem(tabela, tabela.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	/**
	 * Branch filtering happens in the BO query, called with the logged-in branch and false, not in
	 * this loop.
	 */
	public Collection<SelectItem> getBuscaTodasAtivasNaoPromocionais() {
		Collection<TabelaPreco> tabelasPreco = getTabelaPrecoBO()
				.listaTabelasAtivas(getAcessoService().getFilial(),false);
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			itens.add(criaItem(tabela));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}


	private SelectItem criaItem(TabelaPreco tabela) {
		return new SelectItem(tabela, tabela.getDescricao());
	}
	
	/**
	 * When the general billing parameter does not control tables per user, every user passes;
	 * otherwise the user must be in the table's non-empty permitted-users collection.
	 */
	private Boolean validaAcessoUsuarioATabela(Usuario usuario,TabelaPreco tabela){
		if(!getParametroGeralFatura().getCtrlTabelaPrecoUsuario()){
			return true;
		}else if(!NullUtil.isEmpty(tabela.getUsuariosPermitidos())
				&& tabela.getUsuariosPermitidos().contains(usuario)){
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		return (TabelaPrecoBO) this.getBo();
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado corretamente.");
		}
		return acessoService;
	}
	
	public ParametroGeralFatura getParametroGeralFatura() {
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("O Parâmetro Global não foi configurado corretamente.");
		}
		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}
}
