/*
 * Backs a master-detail editor in which a service carries one tax row per city, each row holding a
 * city, an entry from that city's service list, a CNAE code and description, and an ISS record.
 * The choices cascade: a city enables and feeds the service-list options, picking a list entry
 * copies its CNAE data and ISS into the row, and an emptied city name wipes those copied fields.
 * novoPojoTabela prepares each new row, and valida checks the required fields and rejects a second
 * row for the same city. City lookups need the injected ListaServicoBO to be set first.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ListaServicoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.view.helper.TributacaoMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;

public class TributacaoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Servico, PojoTabela extends ImpostoServicoLocal>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements TributacaoMestreDetalheHelper<Bean, Pojo, PojoTabela> {
	private static final long serialVersionUID = -1870546193139246389L;
	
	private ListaServicoBO<ListaServico> listaServicoBO;
	/**
	 * Picker state kept apart from the row and reset by novoPojoTabela for every new row.
	 */
	private Estado estado;
	private String nomeCidade;
	/**
	 * Cache key for itensListaPorCidade; the options are rebuilt only when the row's city no
	 * longer equals it.
	 */
	private Cidade ultimaCidadeSelecionada;	
	private List<SelectItem> itensListaPorCidade;

	
	@Override
	protected void valida() {
		ListaMensagens msg = new ListaMensagens();
		
		if (getPojoTabela().getCidade() == null) {
			msg.adicionarErro("O preenchimento do campo \"Cidade\" é obrigatório.");
		} 
		
		if (getPojoTabela().getListaServico() == null) {
			msg.adicionarErro("O preenchimento do campo \"Lista de serviços\" é obrigatório.");
		}
		
		if (getPojoTabela().getCnaeLocal() == null || getPojoTabela().getCnaeLocal().isEmpty()) {
			msg.adicionarErro("O preenchimento do campo \"CNAE/Código equivalente\" é obrigatório.");
		}
		
		if (getPojoTabela().getDescricaoCnaeLocal() == null || getPojoTabela().getDescricaoCnaeLocal().isEmpty()) {
			msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
		}
		
		// A present ISS has its valor forced to zero on every validation, whatever other errors
		// are found.
		if (getPojoTabela().getIss() == null) {
			msg.adicionarErro("O preenchimento do campo \"Alíquota ISSQN\" é obrigatório.");
		}else {
			getPojoTabela().getIss().setValor(BigDecimal.ZERO);
		}
		
		if (getPojoTabela().getCidade() != null) {
			
			boolean existeCidade = false;
			
			// The row being edited is skipped by id, or in alteration as the selected row, so
			// re-saving it does not count as a duplicate; a row without id is another row. Cities
			// are compared by id, not by instance.
			for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItens())) {
				if (!(getModo() == ModoCadastro.ALTERACAO && pojoTabela == getPojoSelecionado())
						&& (pojoTabela.getId() == null || !pojoTabela.getId().equals(getPojoTabela().getId()))) {
					// Assumes every row already in the grid has a city with a non-null id.
					// Example: rows for cities 10 and 20 plus a new row for city 20 give the
					// duplicate error.
					if (pojoTabela.getCidade().getId().equals(getPojoTabela().getCidade().getId())) {
						existeCidade = true;
						break;
					}
				}
			}
			
			if(existeCidade) {
				msg.adicionarErro("Não é possível adicionar uma cidade já existente.");
			}
			
			// Only reached when a city is set: any error clears the copied CNAE code, description
			// and ISS, so the service-list entry must be chosen again.
			if(msg.contemErros()) {
				getPojoTabela().setCnaeLocal(null);
				getPojoTabela().setDescricaoCnaeLocal(null);
				getPojoTabela().setIss(null);
			}
		}
		
		ValidationUtil.trataMensagens(msg);
	}
	
	@Override
	public int getDefaultMaximoLinhas() {
		return 15;
	}
	
	@Override
	public List<SelectItem> getItensListaPorCidade() {

		// Example: the first call with city A queries the BO; repeated calls with A reuse the
		// list; switching to B reloads. With no city an empty immutable list is stored and the key
		// becomes null, so each later call rebuilds it.
		Cidade cidadeAtual = getPojoTabela().getCidade();

		if (itensListaPorCidade == null || ultimaCidadeSelecionada == null
				|| !ultimaCidadeSelecionada.equals(cidadeAtual)) {

			List<SelectItem> retorno;

			if (cidadeAtual != null) {
				retorno = new ArrayList<SelectItem>();

				List<ListaServico> listaServicos = getListaServicoBO().buscaListaServicoPorCidade(cidadeAtual);

				for (ListaServico listaServico : NullUtil.collectionNotNull(listaServicos)) {
					retorno.add(new SelectItem(listaServico.getId(), listaServico.getDescricao()));
				}

				retorno = SelectItemUtil.normalizaOrdemDescricao(retorno);

			} else {
				retorno = Collections.emptyList();
			}

			itensListaPorCidade = retorno;
			ultimaCidadeSelecionada = cidadeAtual;
		}

		return itensListaPorCidade;
	}
	
	/**
	 * Ajax listener for the service-list choice; assumes the chosen entry has a CNAE. A null ISS
	 * rate is replaced through NullUtil so the rate field is not left null. With no entry chosen
	 * the three copied fields are cleared.
	 */
	public void valoresListaServico(AjaxBehaviorEvent event) {
		ListaServico listaPreco = getPojoTabela().getListaServico();
		if (listaPreco != null) {
			getPojoTabela().setCnaeLocal(listaPreco.getCnae().getCodigoCnae());
			getPojoTabela().setDescricaoCnaeLocal(listaPreco.getCnae().getDescricao());
			getPojoTabela().setIss(listaPreco.getIss());
			
			if(getPojoTabela().getIss() != null){
				getPojoTabela().getIss().setAliquota(NullUtil.bigDecimalNotNull(getPojoTabela().getIss().getAliquota()));
			}
			
		} else {
			getPojoTabela().setCnaeLocal(null);
			getPojoTabela().setDescricaoCnaeLocal(null);
			getPojoTabela().setIss(null);
		}
	}
	
	/**
	 * Only a null or empty typed name clears the list choice and copied tax fields; the row's city
	 * reference is left untouched.
	 */
	public void valoresVazios(AjaxBehaviorEvent event) {
		if (getNomeCidade() == null || getNomeCidade().isEmpty()) {
			getPojoTabela().setListaServico(null);
			getPojoTabela().setCnaeLocal(null);
			getPojoTabela().setDescricaoCnaeLocal(null);
			getPojoTabela().setIss(null);
		}
	}
	
	/**
	 * The fresh row gets a new ISS with valor zero, and no state or city name carries over from
	 * the previous row.
	 */
	@Override
	protected void novoPojoTabela() {
		super.novoPojoTabela();
		
		getPojoTabela().setIss(new ISS());
		getPojoTabela().getIss().setValor(BigDecimal.ZERO);
		
		setEstado(null);
		setNomeCidade(null);
	}
	
	/**
	 * With habilitaCamposTributacao this gates the form in order: city, then service list, then
	 * tax fields.
	 */
	public boolean habilitaListaServico() {
		if (getPojoTabela().getCidade() != null) {
			return true;
		}
		return false;
	}
	
	public boolean habilitaCamposTributacao() {
		if (getPojoTabela().getListaServico() != null) {
			return true;
		}
		return false;
	}
	
	public boolean isConsultarEnabled() {
        return false;
    }
	
	public boolean isAlterarEnabled() {
        return false;
    }
	
	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public String getNomeCidade() {
		return nomeCidade;
	}

	public void setNomeCidade(String nomeCidade) {
		this.nomeCidade = nomeCidade;
	}

	/**
	 * Throws instead of returning null, so a missing injection surfaces at the first lookup.
	 */
	public ListaServicoBO<ListaServico> getListaServicoBO() {
		if (listaServicoBO == null) {
			throw new ConfigurationException("O BO de lista servico não informado.");
		}
		return listaServicoBO;
	}

	public void setListaServicoBO(ListaServicoBO<ListaServico> listaServicoBO) {
		this.listaServicoBO = listaServicoBO;
	}
}
