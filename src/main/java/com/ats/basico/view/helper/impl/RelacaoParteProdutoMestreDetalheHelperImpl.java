/*
 * Manages a master-detail grid of product parts for an additional-data record. The master pojo,
 * the bean and part of the edit permission come from helperPrincipal, so setHelperPrincipal must
 * run first. The rows read here always have a ParteProduto attached, which keeps the part fields
 * bound on screen from hitting null. Validation requires a part id and a positive quantity, then
 * rejects a part already in the grid. renderizaEtiquetas puts idProduto on the current request and
 * returns the navigation outcome for the label-printing view.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.view.helper.DadosAdicionaisEspecificoHelper;
import com.ats.basico.view.helper.DadosAdicionaisHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelacaoParteProdutoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends DadosAdicionaisEletromoveis, PojoTabela extends RelacaoParteProduto>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements DadosAdicionaisEspecificoHelper<Bean> {

	private static final long serialVersionUID = -4459434602341156986L;

	private static final Logger logger = LoggerFactory.getLogger(RelacaoParteProdutoMestreDetalheHelperImpl.class);

	private DadosAdicionaisHelper<?, ?> helperPrincipal;
	
	private Long idProduto; 

	public RelacaoParteProdutoMestreDetalheHelperImpl() {
		super();
	}
	
	public String renderizaEtiquetas(){
		setRequestAttribute("idProduto",getIdProduto());
		return "emissaoEtiquetasParteProduto";
	}

	public int getDefaultMaximoLinhas() {
		return 11;
	}

	public void limpaPojoTabela() {
		novoPojoTabela();
	}

	@Override
	public boolean isTabelaEditavel() {
		// Editable only when the base rules allow it and the principal helper has its data
		// enabled.
		if (super.isTabelaEditavel() && getHelperPrincipal().getDadosEnabled()) {
			return true;
		}

		return false;
	}

	@Override
	protected Pojo getPojo() {
		return (Pojo) getHelperPrincipal().getDados();
	}

	@Override
	protected void novoPojoTabela() {
		try {
			// Instantiates the runtime class of the current row, so a subclass row stays a
			// subclass. This needs an accessible no-argument constructor; on failure the error is
			// logged and the current row is kept.
			PojoTabela pojo = (PojoTabela) getPojoTabela().getClass().newInstance();
			pojo.setParteProduto(new ParteProduto());
			setPojoTabela(pojo);
		} catch (InstantiationException e) {
			logger.error("Erro ao criar uma nova instância do pojo da tabela.", e);
		} catch (IllegalAccessException e) {
			logger.error("Erro ao criar uma nova instância do pojo da tabela.", e);
		}
	}

	public PojoTabela getPojoTabela() {
		PojoTabela pojoTabela = super.getPojoTabela();
		// Attaches an empty part on read, so the first not-null check in valida is met through
		// this getter and the part id check is what flags an unselected part.
		if (pojoTabela.getParteProduto() == null) {
			pojoTabela.setParteProduto(new ParteProduto());
		}
		return pojoTabela;
	};
	@Override
	protected void valida() {
		PojoTabela pojo = getPojoTabela();
		// Java evaluates jaIncluido only after the first valida() call returns, so the duplicate
		// check runs after the id and quantity checks have passed.
		new ValidationDSL().naoNulo("Descrição da parte", pojo.getParteProduto())
				.naoNulo("Descrição da parte", pojo.getParteProduto().getId())
				.maiorQueZero("A quantidade", pojo.getQuantidade())
				.valida().falso("Esta parte do produto já incluida.",
						jaIncluido(pojo))
				.valida();

	}

	/**
	 * The same part in another row counts as a duplicate, also when both ids are null. A row
	 * compared with itself, matched by the same non-null id or, in alteration, as the selected row,
	 * does not.
	 */
	public boolean jaIncluido(PojoTabela pojo) {
		// Relies on ParteProduto.equals. Example: a grid row with id 5 and part P and a new row
		// with null id and part P are different objects, and 5 does not equal null, so the result
		// is true.
		boolean retorno = false;
		for (PojoTabela pj : NullUtil.collectionNotNull(getItens())) {
			if (pj != pojo && !(getModo() == ModoCadastro.ALTERACAO && pj == getPojoSelecionado())
					&& pj.getParteProduto().equals(pojo.getParteProduto())
					&& (pj.getId() == null || !pj.getId().equals(pojo.getId()))) {
				retorno = true;
				break;
			}
		}
		return retorno;
	}

	public DadosAdicionaisHelper<?, ?> getHelperPrincipal() {
		if (helperPrincipal == null) {
			throw new ConfigurationException("Helper principal não foi configurado.");
		}
		return helperPrincipal;
	}

	public void setHelperPrincipal(DadosAdicionaisHelper<?, ?> helperPrincipal) {
		this.helperPrincipal = helperPrincipal;
		// Also takes the principal helper's bean, which is why a null argument fails here rather
		// than later.
		this.setBean((Bean) helperPrincipal.getBean());
	}
	

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	
	/**
	 * Needs an active FacesContext whose request is an HttpServletRequest.
	 */
	private void setRequestAttribute(String attr,Object valor) {
		((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).setAttribute(attr,
				valor);
	}

}
