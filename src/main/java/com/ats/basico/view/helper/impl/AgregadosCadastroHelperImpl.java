/*
 * Form helper for an ItemAgregado that splits its work between an origin and a destination
 * master-detail helper, forwarding the display, save and clear steps to both, origin first. Each
 * getter for those helpers first hands it the current bean, so code in this class reaches them
 * through the getters rather than the fields. processaListaExistente loads an existing aggregate's
 * items into both detail lists and then runs the save step. imprimirListas fills a report filter
 * with either the current pojo or every aggregate from the BO, then asks the report bean for the
 * file.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemAgregadoBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemAgregadoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.basico.model.pojo.itemestoque.ItemAuxiliar;
import com.ats.basico.view.dwr.AgregadosDestinoMestreDetalhe;
import com.ats.basico.view.dwr.AgregadosOrigemMestreDetalhe;
import com.ats.basico.view.helper.AgregadosCadastroHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Collection;

public class AgregadosCadastroHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ItemAgregado>
	extends AbstractFormHelper<Bean, Pojo> implements AgregadosCadastroHelper<Bean, Pojo>, LimpavelHelper {

	private AgregadosOrigemMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> agregadosOrigemMestreDetalheHelper;

	private AgregadosDestinoMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> agregadosDestinoMestreDetalheHelper;

	private DialogoImpressaoBean<ItemAgregadoFilter> relatorioAgregadosBean;

	private ItemAgregadoBO<ItemAgregado> itemAgregadoBO;

	@Override
	public AgregadosOrigemMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> getAgregadosOrigemMestreDetalheHelper() {
		// Rebinding on every access keeps the helper pointed at this form's current bean; if the
		// field was never injected this line throws NullPointerException.
		agregadosOrigemMestreDetalheHelper.setBean(getBean());
		return agregadosOrigemMestreDetalheHelper;
	}

	public void setAgregadosOrigemMestreDetalheHelper(
			AgregadosOrigemMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> agregadosOrigemMestreDetalheHelper) {
		this.agregadosOrigemMestreDetalheHelper = agregadosOrigemMestreDetalheHelper;
	}

	@Override
	public AgregadosDestinoMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> getAgregadosDestinoMestreDetalheHelper() {
		// Same rebinding as the origin getter, applied to the destination helper.
		agregadosDestinoMestreDetalheHelper.setBean(getBean());
		return agregadosDestinoMestreDetalheHelper;
	}

	public void setAgregadosDestinoMestreDetalheHelper(
			AgregadosDestinoMestreDetalhe<DialogoBean, ItemAgregado, ItemAuxiliar> agregadosDestinoMestreDetalheHelper) {
		this.agregadosDestinoMestreDetalheHelper = agregadosDestinoMestreDetalheHelper;
	}

	public DialogoImpressaoBean<ItemAgregadoFilter> getRelatorioAgregadosBean() {
		return relatorioAgregadosBean;
	}

	public void setRelatorioAgregadosBean(DialogoImpressaoBean<ItemAgregadoFilter> relatorioAgregadosBean) {
		this.relatorioAgregadosBean = relatorioAgregadosBean;
	}

	public ItemAgregadoBO<ItemAgregado> getItemAgregadoBO() {
		return itemAgregadoBO;
	}

	public void setItemAgregadoBO(ItemAgregadoBO<ItemAgregado> itemAgregadoBO) {
		this.itemAgregadoBO = itemAgregadoBO;
	}

	@Override
	public void processaParaExibicao() {
		getAgregadosOrigemMestreDetalheHelper().processaParaExibicao();
		getAgregadosDestinoMestreDetalheHelper().processaParaExibicao();
	}

	@Override
	public void processaParaGravacao() {
		getAgregadosOrigemMestreDetalheHelper().processaParaGravacao();
		getAgregadosDestinoMestreDetalheHelper().processaParaGravacao();
	}

	@Override
	public void limpa() {
		getAgregadosOrigemMestreDetalheHelper().limpa();
		getAgregadosDestinoMestreDetalheHelper().limpa();
	}

	/**
	 * Returns true, disabling the destination fields, while NullUtil.length reports zero origin
	 * items on the pojo.
	 */
	public boolean getDadosDestinoDisabled() {
		if (NullUtil.length(getPojo().getItensOrigem()) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * A pojo without an id disables the delete action.
	 */
	public boolean getExcluirDisabled() {
		if (getPojo().getId() == null) {
			return true;
		}
		return false;
	}

	/**
	 * Each item of the aggregate is wrapped in an ItemAuxiliar marked as already registered. An
	 * equal wrapper already in the list is removed and the new one appended, so a duplicate is
	 * replaced by the registered version rather than added twice. Whether two wrappers match
	 * depends on ItemAuxiliar.equals. The aggregate then becomes the bean's pojo, the lists are
	 * stored back, and processaParaGravacao runs the save step of both helpers.
	 */
	public void processaListaExistente(ItemAgregado agregado) {
		Collection<ItemAuxiliar> itensOrigemDetalhe = getAgregadosOrigemMestreDetalheHelper().getItensOrigemDetalhe();
		Collection<ItemAuxiliar> itensDestinoDetalhe = getAgregadosDestinoMestreDetalheHelper()
				.getItensDestinoDetalhe();
		// A list that NullUtil reports as empty is swapped for a fresh ArrayList so the loops
		// below can add to it.
		if (NullUtil.isEmpty(itensOrigemDetalhe)) {
			itensOrigemDetalhe = new ArrayList<ItemAuxiliar>();
		}
		if (NullUtil.isEmpty(itensDestinoDetalhe)) {
			itensDestinoDetalhe = new ArrayList<ItemAuxiliar>();
		}

		// The aggregate's origin and destination collections are iterated directly, so both must
		// be non-null here.
		for (Item pojo : agregado.getItensOrigem()) {
			ItemAuxiliar aux = new ItemAuxiliar();
			aux.setItem(pojo);
			aux.setRegistroJaCadastrado(true);
			if (itensOrigemDetalhe.contains(aux)) {
				itensOrigemDetalhe.remove(aux);
			}
			itensOrigemDetalhe.add(aux);
		}

		for (Item pojo : agregado.getItensDestino()) {
			ItemAuxiliar aux = new ItemAuxiliar();
			aux.setItem(pojo);
			aux.setRegistroJaCadastrado(true);
			if (itensDestinoDetalhe.contains(aux)) {
				itensDestinoDetalhe.remove(aux);
			}
			itensDestinoDetalhe.add(aux);
		}
		((StandardDialogoManutencaoBean) getBean()).setPojo(agregado);
		getAgregadosOrigemMestreDetalheHelper().setItensOrigemDetalhe(itensOrigemDetalhe);
		getAgregadosDestinoMestreDetalheHelper().setItensDestinoDetalhe(itensDestinoDetalhe);
		processaParaGravacao();
	}

	/**
	 * Linear scan comparing each wrapped Item with equals. The detail list must be non-null and
	 * every entry must hold an item.
	 */
	public boolean itemJaExisteOrigem(Item item) {
		for (ItemAuxiliar pojo : getAgregadosOrigemMestreDetalheHelper().getItensOrigemDetalhe()) {
			if (pojo.getItem().equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as itemJaExisteOrigem, over the destination detail list.
	 */
	public boolean itemJaExisteDestino(Item item) {
		for (ItemAuxiliar pojo : getAgregadosDestinoMestreDetalheHelper().getItensDestinoDetalhe()) {
			if (pojo.getItem().equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * pdf, word and excel differ only in the format code they pass to imprimirListas.
	 */
	public void pdf() {
		imprimirListas("PDF");
	}

	public void word() {
		imprimirListas("RTF");
	}

	public void excel() {
		imprimirListas("XLS");
	}

	/**
	 * Example: if the pojo has no origin and no destination items, the filter gets every aggregate
	 * from buscaTodos; if it has even one origin item, the filter holds only the current pojo. The
	 * format and filter are set on the report bean before baixarZipado is called with false.
	 */
	public void imprimirListas(String formato) {
		ItemAgregadoFilter filtro = new ItemAgregadoFilter();
		if (NullUtil.isEmpty(getPojo().getItensOrigem()) && NullUtil.isEmpty(getPojo().getItensDestino())) {
			Collection<ItemAgregado> listaAgregados = new ArrayList<ItemAgregado>();
			listaAgregados = getItemAgregadoBO().buscaTodos();
			filtro.setItensAgregados(new ArrayList<ItemAgregado>());
			filtro.getItensAgregados().addAll(listaAgregados);
		} else {
			filtro.setItensAgregados(new ArrayList<ItemAgregado>());
			filtro.getItensAgregados().add(getPojo());
		}
		relatorioAgregadosBean.setFormato(formato);
		relatorioAgregadosBean.setFiltro(filtro);
		relatorioAgregadosBean.baixarZipado(false);
	}
}
