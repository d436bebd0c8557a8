/*
 * Supplies a plan maintenance screen with JSF option lists of active plans and active operations.
 * It also translates the plan's associated operations to and from arrays of id strings for a
 * multi-select. Option lists come from the injected plan and operation BOs, while the selection
 * methods read and write the pojo of the bean set through setBean. The display and save hooks do
 * nothing.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.telefonia.model.bo.impl.OperacaoTelefoniaBOImpl;
import com.ats.telefonia.model.bo.impl.PlanoTelefoniaBOImpl;
import com.ats.telefonia.view.helper.PlanoTelefoniaHelper;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class PlanoTelefoniaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, PlanoTelefoniaHelper>, Pojo extends PlanoTelefonia> implements PlanoTelefoniaHelper<Bean, Pojo> {

	private Bean bean;
	
	private PlanoTelefoniaBOImpl<PlanoTelefonia> planoTelefoniaBO;
	
	private OperacaoTelefoniaBOImpl<OperacaoTelefonia> operacaoTelefoniaBO;
	
	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public void processaParaExibicao() {
		
	}

	public void processaParaGravacao() {

	}

	/**
	 * metodo que retorna PlanoTelefoniaBO.
	 * 
	 * @return
	 * */
	public PlanoTelefoniaBOImpl<PlanoTelefonia> getPlanoTelefoniaBO() {
		return planoTelefoniaBO;
	}

	/**
	 * metodo que altera o PlanoTelefoniaBO.
	 * 
	 * @param planoTelefoniaBO
	 *            PlanoTelefonia
	 * */
	public void setPlanoTelefoniaBO(PlanoTelefoniaBOImpl<PlanoTelefonia> planoTelefoniaBO) {
		this.planoTelefoniaBO = planoTelefoniaBO;
	}

	/**
	 * retorna OperacaoTelefoniaBOImpl.
	 * @return OperacaoTelefoniaBOImpl OperacaoTelefoniaBO
	 * */
	public OperacaoTelefoniaBOImpl<OperacaoTelefonia> getOperacaoTelefoniaBO() {
		return operacaoTelefoniaBO;
	}

	/**
	 * altera o OperacaoTelefoniaBOImpl.
	 * @param operacaoTelefoniaBO OperacaoTelefoniaBO
	 * */
	public void setOperacaoTelefoniaBO(OperacaoTelefoniaBOImpl<OperacaoTelefonia> operacaoTelefoniaBO) {
		this.operacaoTelefoniaBO = operacaoTelefoniaBO;
	}

	public Bean getBean() {
		return bean;
	}

	/**
	 * Keeps only those plans from the BO's active list whose getAtivo is true. Each option shows
	 * the description and carries the plan id as a string.
	 */
	@Override
	public Collection<SelectItem> getPlanoTelefoniaAtivo() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (PlanoTelefonia planoTelefonia : planoTelefoniaBO.listaPlanosAtivos()) {
			if (planoTelefonia.getAtivo()) {
				SelectItem item = new SelectItem();
				item.setDescription(planoTelefonia.getDescricao().toString());
				item.setLabel(planoTelefonia.getDescricao().toString());
				item.setValue(planoTelefonia.getId().toString());
				retorno.add(item);
			}
		}
		return retorno;
	}

	@Override
	public Collection<SelectItem> getPlanoTelefoniaAtivoSelecione() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		// Produces the same options as getPlanoTelefoniaAtivo, preceded by a placeholder with
		// value "0" and label "Selecione" that stands for no plan.
		retorno.add(new SelectItem("0", "Selecione", "Selecione"));
		for (PlanoTelefonia planoTelefonia : planoTelefoniaBO.listaPlanosAtivos()) {
			if (planoTelefonia.getAtivo()) {
				SelectItem item = new SelectItem();
				item.setDescription(planoTelefonia.getDescricao().toString());
				item.setLabel(planoTelefonia.getDescricao().toString());
				item.setValue(planoTelefonia.getId().toString());
				retorno.add(item);
			}
		}
		return retorno;
	}

	/**
	 * Returns the ids, as strings, of the operations linked to the pojo. A NullPointerException
	 * while reading them counts as none. In that case a null pojo yields the ids of every
	 * operation from buscaTodos, while a pojo with an empty or missing list yields an empty array.
	 */
	public String[] getSelecaoOperacaoTelefonia() {
		ArrayList<String> selecaoOperacaoTelefonia = new ArrayList<String>();
		Collection<OperacaoTelefonia> operacaoTelefonia = null;
		
		try {
			operacaoTelefonia = getPojo().getListaOperacaoTelefonia();
		} catch (NullPointerException e) {
			operacaoTelefonia = null;
		}
		
		if ((operacaoTelefonia != null) && (operacaoTelefonia.isEmpty() == false)) {
            
            for (OperacaoTelefonia operacao : operacaoTelefonia) {
                selecaoOperacaoTelefonia.add(operacao.getId().toString());
            }
        } else if (getPojo() == null) {
            Collection<OperacaoTelefonia> operTel = operacaoTelefoniaBO.buscaTodos();

            for (OperacaoTelefonia operacao : operTel) {
                selecaoOperacaoTelefonia.add(operacao.getId().toString());
            }
        }
        String[] array = new String[selecaoOperacaoTelefonia.size()];
        for (int i = 0; i < selecaoOperacaoTelefonia.size(); i++) {
            array[i] = selecaoOperacaoTelefonia.get(i).toString();
        }
        return array;
	}

	/**
	 * Rebuilds the pojo's operation list from the submitted ids. Each id is parsed as a long, put
	 * on a blank OperacaoTelefonia and resolved to the stored operation with busca. Example: ids
	 * "3" and "7" store the two operations found for 3 and 7. A non-numeric id throws
	 * NumberFormatException.
	 */
	public void setSelecaoOperacaoTelefonia(String[] selecaoOperacao) {
		Collection<OperacaoTelefonia> operTel = new ArrayList<OperacaoTelefonia>();
		
		for (int i = 0; i < selecaoOperacao.length; i++) {
            OperacaoTelefonia operacao = new OperacaoTelefonia();
            operacao.setId(Long.parseLong(selecaoOperacao[i]));
            operTel.add(getOperacaoTelefoniaBO().busca(operacao));
        }
		
		// An empty selection stores null on the pojo rather than an empty collection.
		if (operTel.size() == 0) {
            operTel = null;
        }
		
		getPojo().setListaOperacaoTelefonia(operTel);
	}

	/**
	 * Offers every active operation from the BO, with its description as label and its id string
	 * as value, matching the values produced by getSelecaoOperacaoTelefonia.
	 */
	public Collection<SelectItem> getListaOperacaoTelefonia() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (OperacaoTelefonia operacaoTelefonia : operacaoTelefoniaBO.listaOperacaoTelefoniaAtivo()) {
			SelectItem item = new SelectItem();
			item.setDescription(operacaoTelefonia.getDescricao().toString());
			item.setLabel(operacaoTelefonia.getDescricao().toString());
			item.setValue(operacaoTelefonia.getId().toString());
			retorno.add(item);
		}
		return retorno;
	}

	/**
	 * Empties the pojo's operation list in place by removing a copy of all its elements, so the
	 * pojo keeps the same collection object. Nothing happens when the list is null or already
	 * empty.
	 */
	public void excluiItensListaOperacao() {
		Collection<OperacaoTelefonia> lista = new ArrayList<OperacaoTelefonia>();
		if (getPojo().getListaOperacaoTelefonia() != null) {
			for (OperacaoTelefonia operacaoTelefonia : getPojo().getListaOperacaoTelefonia()) {
				lista.add(operacaoTelefonia);
			}
		}
		if (lista.size() > 0) {
			getPojo().getListaOperacaoTelefonia().removeAll(lista);
		}
	}
	
	/**
	 * Reads the pojo from the bean on every call, so each selection method sees whatever pojo the
	 * bean currently holds.
	 */
	@SuppressWarnings("unchecked")
	/**
	 * Retorna o pojo utilizado no caso de uso.
	 * 
	 * @return pojo utilizado no caso de uso
	 */
	protected Pojo getPojo() {
		return getBean().getPojo();
	}

}
