/*
 * Backs a JSF maintenance dialog for an OperacaoTelefonia record. It turns the record's child
 * collections into arrays of id strings for multi-select components, and turns submitted
 * selections back into changes to those collections. Each selection getter reads the pojo held by
 * the bean. Each matching setter adds entries for newly chosen ids, flags entries that stay
 * chosen, then calls an exclui method to drop what was not chosen. Option lists are built from the
 * BOs as SelectItem collections, and the bean and BOs are injected through setters before use.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.basico.model.bo.impl.GrupoBOImpl;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefonia.model.bo.impl.GrupoTelefoniaBOImpl;
import com.ats.telefonia.model.bo.impl.OperacaoTelefoniaBOImpl;
import com.ats.telefonia.model.bo.impl.TipoCampoBOImpl;
import com.ats.telefonia.view.helper.OperacaoTelefoniaHelper;
import com.ats.telefoniapojo.model.pojo.CampoTelefonia;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoCampo;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.model.SelectItem;

/**
 * Bean is the dialog bean that holds a Pojo of the OperacaoTelefonia family, and every selection
 * method works on that pojo.
 */
public class OperacaoTelefoniaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, OperacaoTelefoniaHelper>, Pojo extends OperacaoTelefonia> implements OperacaoTelefoniaHelper<Bean, Pojo> {

	/**
	 * Every selection method reads and changes this bean's pojo, so setBean must be called before
	 * any of them.
	 */
	private Bean bean;
	private GrupoBOImpl<Grupo> grupoBO;
	private TipoCampoBOImpl<TipoCampo> campoTelefoniaBO;
	private GrupoTelefoniaBOImpl<GrupoTelefonia> grupoTelefoniaBO;
	private TipoPlano tipoPlano;
	private OperacaoTelefoniaBOImpl<OperacaoTelefonia> operacaoTelefoniaBO;
	private TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO;


	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	/**
	 * Throws ConfigurationException when setBean was never called, so each pojo access below
	 * depends on the bean being set.
	 */
	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("O bean não foi configurado corretamente");
		}
		return bean;
	}

	protected Pojo getPojo() {
		// The cast goes through Object and is unchecked, so no type check happens at this point.
		return (Pojo) (Object) getBean().getPojo();
	}
	

	public void processaParaExibicao() {

	}

	public void processaParaGravacao() {

	}

	/**
	 * Like the other BO getters, this throws ConfigurationException instead of returning null when
	 * the BO was not injected.
	 */
	public GrupoBOImpl<Grupo> getGrupoBO() {
		if (grupoBO == null) {
			throw new ConfigurationException("BO de grupos não informado.");
		}
		return grupoBO;
	}

	public void setGrupoBO(GrupoBOImpl<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}
	
	public OperacaoTelefoniaBOImpl<OperacaoTelefonia> getOperacaoTelefoniaBO() {
		if (operacaoTelefoniaBO == null) {
			throw new ConfigurationException("BO de operação telefonia não informado.");
		}
		return operacaoTelefoniaBO;
	}

	public void setOperacaoTelefoniaBO(OperacaoTelefoniaBOImpl<OperacaoTelefonia> operacaoTelefoniaBO) {
		this.operacaoTelefoniaBO = operacaoTelefoniaBO;
	}
	
	public GrupoTelefoniaBOImpl<GrupoTelefonia> getGrupoTelefoniaBO() {
		if (grupoTelefoniaBO == null) {
			throw new ConfigurationException("BO de grupos telefonia não informado.");
		}
		return grupoTelefoniaBO;
	}

	public void setGrupoTelefoniaBO(GrupoTelefoniaBOImpl<GrupoTelefonia> grupoTelefoniaBO) {
		this.grupoTelefoniaBO = grupoTelefoniaBO;
	}
	
	public TipoCampoBOImpl<TipoCampo> getCampoTelefoniaBO() {
		if (campoTelefoniaBO == null) {
			throw new ConfigurationException("BO de campos não informado.");
		}
		return campoTelefoniaBO;
	}

	public void setCampoTelefoniaBO(TipoCampoBOImpl<TipoCampo> campoTelefoniaBO) {
		this.campoTelefoniaBO = campoTelefoniaBO;
	}
	
	/**
	 * Removes group entries whose mandatory flag equals tipo and whose update flag is false. The
	 * set methods flag each still-selected entry true beforehand, so entries left unflagged count
	 * as deselected. Candidates are collected first and removed afterward, so the list is not
	 * changed while it is being iterated.
	 */
	public void excluiItensListaGrupo(boolean tipo) {
		Collection<GrupoTelefonia> lista = new ArrayList<>();
		if (getPojo().getListaGrupoTelefonia() != null) {
			for (GrupoTelefonia grupoTelefonia : getPojo().getListaGrupoTelefonia()) {
				if (grupoTelefonia.getObrigatorio() == tipo) {
					if (!grupoTelefonia.getAtualizar()) {
						lista.add(grupoTelefonia);
					}
				}
			}
		}
		// The removeAll call is reached only when a non-null list produced candidates.
		if (lista.size() > 0) {
			getPojo().getListaGrupoTelefonia().removeAll(lista);
		}
	}

	/**
	 * Returns the ids of groups marked mandatory as strings, the value format the multi-select
	 * component compares against.
	 */
	public String[] getSelecaoGrupoObrigatorio() {
		ArrayList<String> selecaoGrupoObrigatorio = new ArrayList<String>();
		Collection<GrupoTelefonia> grupoTelefonia;

		// When getPojo returns null, getListaGrupoTelefonia throws NullPointerException. It is
		// caught so the null case falls into the default branch below.
		try {
			grupoTelefonia = getPojo().getListaGrupoTelefonia();
		} catch (NullPointerException e) {
			grupoTelefonia = null;
		}

		if (grupoTelefonia == null || grupoTelefonia.isEmpty()) {
			// When there is no pojo at all, every group is preselected. An existing pojo with an
			// empty list yields an empty array. This reads the grupoBO field directly rather than
			// through its checked getter.
			if (getPojo() == null) {
				Collection<Grupo> grupos = grupoBO.buscaTodos();
				for (Grupo grupo : grupos) {
					selecaoGrupoObrigatorio.add(grupo.getId().toString());
				}
			}
		} else {
			for (GrupoTelefonia grupo : grupoTelefonia) {
				if (grupo.getObrigatorio()) {
					selecaoGrupoObrigatorio.add(grupo.getGrupo().getId().toString());
				}
			}
		}

		String[] array = new String[selecaoGrupoObrigatorio.size()];
		for (int i = 0; i < selecaoGrupoObrigatorio.size(); i++) {
			array[i] = selecaoGrupoObrigatorio.get(i).toString();
		}
		return array;
	}

	/**
	 * Example: the selection is ["3","7"] and the list holds mandatory groups 3 and 5, both
	 * unflagged. Group 3 is flagged, group 7 is loaded by key and added flagged, and the final
	 * exclui call removes group 5. Non-mandatory entries for the same group id are not matched
	 * here.
	 */
	public void setSelecaoGrupoObrigatorio(String[] selecaoGrupo) {
		boolean insereRegistro;
		if (getPojo().getListaGrupoTelefonia() == null) {
			getPojo().setListaGrupoTelefonia(new ArrayList<GrupoTelefonia>());
		}
		for (String id : selecaoGrupo) {
			insereRegistro = true;
			for (GrupoTelefonia grupoTelefonia : getPojo().getListaGrupoTelefonia()) {
				// An entry lacking a group or group id throws NullPointerException, which is
				// swallowed, so that entry simply counts as no match.
				try {
					if (grupoTelefonia.getGrupo().getId().toString().equals(id) && grupoTelefonia.getObrigatorio()) {
						grupoTelefonia.setAtualizar(true);
						insereRegistro = false;
					}
				} catch (NullPointerException e) {
				}
			}
			// Only ids that matched no mandatory entry become new entries.
			if (insereRegistro) {
				GrupoTelefonia grupoTelefonia = new GrupoTelefonia();
				// Long.parseLong throws NumberFormatException for a non-numeric or empty id. This
				// method has no empty-id check before insertion.
				Grupo grupo = grupoBO.getDao().buscaPelaChave(Long.parseLong(id));
				grupoTelefonia.setObrigatorio(true);
				grupoTelefonia.setGrupo(grupo);
				grupoTelefonia.setAtualizar(true);
				getPojo().getListaGrupoTelefonia().add(grupoTelefonia);
			}
		}
		excluiItensListaGrupo(true);
	}

	/**
	 * Lists every group from the BO, with its name as label and description and its id string as
	 * value. These values match the ids produced by getSelecaoGrupoObrigatorio.
	 */
	public Collection<SelectItem> getListaGruposObrigatorio() {
		Collection<SelectItem> retorno = new ArrayList<>();
		for (Grupo grupo : getGrupoBO().buscaTodos()) {

			SelectItem item = new SelectItem();
			item.setDescription(grupo.getNome().toString());
			item.setLabel(grupo.getNome().toString());
			item.setValue(grupo.getId().toString());
			retorno.add(item);
		}
		return retorno;
	}


	/**
	 * Here the default preselects every price table type when the pojo is null and also when it
	 * has no id yet, so a new operation starts with all tables chosen. Each table loaded for that
	 * default is handed to the operation BO's desanexa.
	 */
	public String[] getSelecaoTabelaPreco() {
		ArrayList<String> selecaoTabelaPreco = new ArrayList<>();
		Collection<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefonias;

		// The NullPointerException from a null pojo is caught, as in the group getters, so the
		// null case reaches the default branch.
		try {
			tipoTabelaPrecoTelefonias = getPojo().getListaTipoTabelaTelefonia();
		} catch (NullPointerException e) {
			tipoTabelaPrecoTelefonias = null;
		}

		if (tipoTabelaPrecoTelefonias ==null || tipoTabelaPrecoTelefonias.isEmpty()) {
			if (getPojo() == null || getPojo().getId() == null) {
				Collection<TipoTabelaPrecoTelefonia> tiposTabelas = tipoTabelaPrecoTelefoniaBO.buscaTodos();
				for (TipoTabelaPrecoTelefonia tabela : tiposTabelas) {
					selecaoTabelaPreco.add(tabela.getId().toString());
					getOperacaoTelefoniaBO().desanexa(tabela);
				}
			}
		} else {
			for (TipoTabelaPrecoTelefonia tabela : tipoTabelaPrecoTelefonias) {
				selecaoTabelaPreco.add(tabela.getId().toString());
			}
		}

		String[] array = new String[selecaoTabelaPreco.size()];
		for (int i = 0; i < selecaoTabelaPreco.size(); i++) {
				array[i] = selecaoTabelaPreco.get(i).toString();
		}
		return array;
	}

	/**
	 * This collection is created as a HashSet and matched by id only. Ids already present keep
	 * their existing object, and other ids are fetched through buscaPeloId and added.
	 */
	public void setSelecaoTabelaPreco(String[] selecaoTabela) {
		boolean insereRegistro;
		if (getPojo().getListaTipoTabelaTelefonia() == null) {
			getPojo().setListaTipoTabelaTelefonia(new HashSet<TipoTabelaPrecoTelefonia>());
		}
		for (String id : selecaoTabela) {
			insereRegistro = true;
			// Table entries carry no update flag, so this loop only decides whether an insert is
			// needed.
			for (TipoTabelaPrecoTelefonia tabelaTelefonia : getPojo().getListaTipoTabelaTelefonia()) {
				try {
					if (tabelaTelefonia.getId().toString().equals(id)) {
						insereRegistro = false;
					}
				} catch (NullPointerException e) {
				}
			}
			if (insereRegistro) {
				TipoTabelaPrecoTelefonia tipoTabelaPreco = new TipoTabelaPrecoTelefonia();
				tipoTabelaPreco = tipoTabelaPrecoTelefoniaBO.buscaPeloId(Long.parseLong(id));
				getPojo().getListaTipoTabelaTelefonia().add(tipoTabelaPreco);
			}
		}
		// Pruning receives the raw selection, because no flag marks which table entries were kept.
		excluiItensListaTipoTabelaPreco(selecaoTabela);
	}

	
	/**
	 * Keeps only tables whose id appears in selecaoTabela. Example: the set {1,2,4} with selection
	 * ["2","4","9"] ends as {2,4}. When no id matches, lista stays empty and the collection is
	 * left as it was. When NullUtil reports the selection empty, the collection is cleared.
	 */
	public void excluiItensListaTipoTabelaPreco(String[] selecaoTabela) {
		Set<TipoTabelaPrecoTelefonia> lista = new HashSet<>();
		if (!NullUtil.isEmpty(selecaoTabela)) {
			// mantém somente as tabelas cujo id está na seleção
			for (TipoTabelaPrecoTelefonia item : NullUtil.setNotNull(getPojo().getListaTipoTabelaTelefonia())) {
				for (String idItem : selecaoTabela) {
					if (item.getId().toString().equals(idItem)) {
						lista.add(item);
					}
				}
			}
			if (lista.size()>0) {
				// Clearing and re-adding changes the contents in place, so the pojo keeps the same
				// collection instance.
				getPojo().getListaTipoTabelaTelefonia().clear();
				getPojo().getListaTipoTabelaTelefonia().addAll(lista);
			}
		} else {
			getPojo().getListaTipoTabelaTelefonia().clear();
		}
		
	}
	

	/**
	 * Only active tables become options, but every table fetched, active or not, is passed to
	 * desanexa.
	 */
	public Collection<SelectItem> getListaTabelaPreco() {
		Collection<SelectItem> retorno = new ArrayList<>();
		for (TipoTabelaPrecoTelefonia tabela : getTipoTabelaPrecoTelefoniaBO().buscaTodos()) {
			if (tabela.getAtivo()) {
				SelectItem item = new SelectItem();
				item.setDescription(tabela.getNome());
				item.setLabel(tabela.getNome());
				item.setValue(tabela.getId().toString());
				retorno.add(item);
			}
			getOperacaoTelefoniaBO().desanexa(tabela);
		}
		return retorno;
	}


	/**
	 * Mirrors getSelecaoGrupoObrigatorio but collects entries whose mandatory flag is false, with
	 * the same null-pojo default of all groups.
	 */
	public String[] getSelecaoGrupoNaoObrigatorio() {
		ArrayList<String> selecaoGrupoObrigatorio = new ArrayList<String>();
		Collection<GrupoTelefonia> grupoTelefonia;

		try {
			grupoTelefonia = getPojo().getListaGrupoTelefonia();
		} catch (NullPointerException e) {
			grupoTelefonia = null;
		}

		if (grupoTelefonia == null || grupoTelefonia.isEmpty()) {
			if (getPojo() == null) {
				Collection<Grupo> grupos = grupoBO.buscaTodos();
				for (Grupo grupo : grupos) {
					selecaoGrupoObrigatorio.add(grupo.getId().toString());
				}
			}
		} else {
			for (GrupoTelefonia grupo : grupoTelefonia) {
				if (!grupo.getObrigatorio()) {
					selecaoGrupoObrigatorio.add(grupo.getGrupo().getId().toString());
				}
			}
		}

		String[] array = new String[selecaoGrupoObrigatorio.size()];
		for (int i = 0; i < selecaoGrupoObrigatorio.size(); i++) {
			array[i] = selecaoGrupoObrigatorio.get(i).toString();
		}
		return array;
	}

	/**
	 * Performs the same merge as setSelecaoGrupoObrigatorio, but it matches and creates entries
	 * with mandatory set to false and prunes only non-mandatory ones. The two selections therefore
	 * edit disjoint parts of one shared list.
	 */
	public void setSelecaoGrupoNaoObrigatorio(String[] selecaoGrupo) {
		boolean insereRegistro;
		if (getPojo().getListaGrupoTelefonia() == null) {
			getPojo().setListaGrupoTelefonia(new ArrayList<GrupoTelefonia>());
		}
		for (String id : selecaoGrupo) {
			insereRegistro = true;
			for (GrupoTelefonia grupoTelefonia : getPojo().getListaGrupoTelefonia()) {
				try {
					if (grupoTelefonia.getGrupo().getId().toString().equals(id) && !grupoTelefonia.getObrigatorio()) {
						grupoTelefonia.setAtualizar(true);
						insereRegistro = false;
					}
				} catch (NullPointerException e) {
				}
			}
			if (insereRegistro) {
				GrupoTelefonia grupoTelefonia = new GrupoTelefonia();
				Grupo grupo = grupoBO.getDao().buscaPelaChave(Long.parseLong(id));
				grupoTelefonia.setObrigatorio(false);
				grupoTelefonia.setGrupo(grupo);
				grupoTelefonia.setAtualizar(true);
				getPojo().getListaGrupoTelefonia().add(grupoTelefonia);
			}
		}
		excluiItensListaGrupo(false);
	}

	/**
	 * Returns the same options as getListaGruposObrigatorio, so both selects offer every group.
	 */
	public Collection<SelectItem> getListaGruposNaoObrigatorio() {
		Collection<SelectItem> retorno = new ArrayList<>();
		for (Grupo grupo : getGrupoBO().buscaTodos()) {

			SelectItem item = new SelectItem();
			item.setDescription(grupo.getNome().toString());
			item.setLabel(grupo.getNome().toString());
			item.setValue(grupo.getId().toString());
			retorno.add(item);
		}
		return retorno;
	}
	
	/**
	 * Applies the same pruning rule as excluiItensListaGrupo, keyed by plan type: entries of type
	 * tipo whose update flag is false are removed.
	 */
	public void excluiItensListaCampo(TipoPlano tipo) {
		Collection<CampoTelefonia> lista = new ArrayList<>();
		if (getPojo().getListaCampoTelefonia() != null) {
			for (CampoTelefonia campoTelefonia : getPojo().getListaCampoTelefonia()) {
				if (campoTelefonia.getTipoPlano() == tipo) {
					if (!campoTelefonia.getAtualizar()) {
						lista.add(campoTelefonia);
					}
				}
			}
		}
		if (lista.size() > 0) {
			getPojo().getListaCampoTelefonia().removeAll(lista);
		}
	}


	/**
	 * Returns the field-type ids of entries with plan type PRE. With no pojo, every type returned
	 * by listaCampos is preselected.
	 */
	public String[] getCampoTelefoniaPre() {
		ArrayList<String> selecaoTipoCampo = new ArrayList<String>();
		Collection<CampoTelefonia> campoTelefonia;

		try {
			campoTelefonia = getPojo().getListaCampoTelefonia();
		} catch (NullPointerException e) {
			campoTelefonia = null;
		}

		if (campoTelefonia == null || campoTelefonia.isEmpty()) {
			if (getPojo() == null) {
				Collection<TipoCampo> campos = campoTelefoniaBO.listaCampos();
				for (TipoCampo campo : campos) {
					selecaoTipoCampo.add(campo.getId().toString());
				}
			}
		} else {
			for (CampoTelefonia campo : campoTelefonia) {
				if (campo.getTipoPlano() == TipoPlano.PRE) {
					selecaoTipoCampo.add(campo.getTipoCampo().getId().toString());
				}
			}
		}

		String[] array = new String[selecaoTipoCampo.size()];
		for (int i = 0; i < selecaoTipoCampo.size(); i++) {
			array[i] = selecaoTipoCampo.get(i).toString();
		}

		return array;
	}

	/**
	 * Example: for the selection ["", "12"], the empty id is skipped at insertion. Type 12, if no
	 * PRE entry has it, is loaded and added as mandatory, PRE and flagged, and is linked back to
	 * the pojo through setOperacaoTelefonia.
	 */
	public void setCampoTelefoniaPre(String[] selecaoCampoTelefonia) {
		boolean insereRegistro;
		if (getPojo().getListaCampoTelefonia() == null) {
			getPojo().setListaCampoTelefonia(new ArrayList<CampoTelefonia>());
		}
		for (String id : selecaoCampoTelefonia) {
			insereRegistro = true;
			for (CampoTelefonia campo : getPojo().getListaCampoTelefonia()) {
				try {
					if (campo.getTipoCampo().getId().toString().equals(id) && campo.getTipoPlano() == TipoPlano.PRE) {
						campo.setAtualizar(true);
						insereRegistro = false;
					}
				} catch (NullPointerException e) {
				}
			}
			// The null and empty checks guard only the parse and insert. An empty id still passes
			// through the match loop and matches nothing.
			if (insereRegistro && id!=null && !id.equals("")) {
				CampoTelefonia campoTelefonia = new CampoTelefonia();
				TipoCampo tipoCampo = campoTelefoniaBO.getDao().buscaPelaChave(Long.parseLong(id));
				campoTelefonia.setObrigatorio(true);
				campoTelefonia.setTipoCampo(tipoCampo);
				campoTelefonia.setTipoPlano(TipoPlano.PRE);
				campoTelefonia.setAtualizar(true);
				campoTelefonia.setOperacaoTelefonia(getPojo());
				getPojo().getListaCampoTelefonia().add(campoTelefonia);
			}
		}
		excluiItensListaCampo(TipoPlano.PRE);
	}


	/**
	 * Collects entries whose plan type is anything other than PRE, which includes POS and entries
	 * with no plan type at all.
	 */
	public String[] getCampoTelefoniaPos() {
		ArrayList<String> selecaoTipoCampo = new ArrayList<String>();
		Collection<CampoTelefonia> campoTelefonia;

		try {
			campoTelefonia = getPojo().getListaCampoTelefonia();
		} catch (NullPointerException e) {
			campoTelefonia = null;
		}

		if (campoTelefonia == null || campoTelefonia.isEmpty()) {
			if (getPojo() == null) {
				Collection<TipoCampo> campos = campoTelefoniaBO.listaCampos();
				for (TipoCampo campo : campos) {
					selecaoTipoCampo.add(campo.getId().toString());
				}
			}
		} else {
			for (CampoTelefonia campo : campoTelefonia) {
				if (campo.getTipoPlano() != TipoPlano.PRE) {
					selecaoTipoCampo.add(campo.getTipoCampo().getId().toString());
				}
			}
		}

		String[] array = new String[selecaoTipoCampo.size()];
		for (int i = 0; i < selecaoTipoCampo.size(); i++) {
			array[i] = selecaoTipoCampo.get(i).toString();
		}

		return array;
	}

	/**
	 * Matches, creates and prunes only POS entries, so PRE entries maintained by
	 * setCampoTelefoniaPre are left untouched.
	 */
	public void setCampoTelefoniaPos(String[] selecaoCampoTelefonia) {
		boolean insereRegistro;
		if (getPojo().getListaCampoTelefonia() == null) {
			getPojo().setListaCampoTelefonia(new ArrayList<CampoTelefonia>());
		}
		for (String id : selecaoCampoTelefonia) {
			insereRegistro = true;
			for (CampoTelefonia campo : getPojo().getListaCampoTelefonia()) {
				try {
					if (campo.getTipoCampo().getId().toString().equals(id) && campo.getTipoPlano() == TipoPlano.POS) {
						campo.setAtualizar(true);
						insereRegistro = false;
					}
				} catch (NullPointerException e) {
				}
			}
			if (insereRegistro && id!=null && !id.equals("")) {
				CampoTelefonia campoTelefonia = new CampoTelefonia();
				TipoCampo tipoCampo = campoTelefoniaBO.getDao().buscaPelaChave(Long.parseLong(id));
				campoTelefonia.setObrigatorio(true);
				campoTelefonia.setTipoCampo(tipoCampo);
				campoTelefonia.setTipoPlano(TipoPlano.POS);
				campoTelefonia.setAtualizar(true);
				campoTelefonia.setOperacaoTelefonia(getPojo());
				getPojo().getListaCampoTelefonia().add(campoTelefonia);
			}
		}
		excluiItensListaCampo(TipoPlano.POS);
	}
	
	/**
	 * Builds options from the BO's active-operation list and filters on getAtivo once more. It
	 * reorders them by description through SelectItemUtil.normalizaOrdemDescricao, then copies the
	 * result into a fresh collection. The operacaoTelefoniaBO field is read directly here.
	 */
	public Collection<SelectItem> getOperacaoTelefoniaAtivo() {
		List<SelectItem> retornoAux = new ArrayList<>();
		Collection<SelectItem> retorno = new ArrayList<>();
		for (OperacaoTelefonia operacaoTelefonia : operacaoTelefoniaBO.listaOperacaoTelefoniaAtivo()) {
			if(operacaoTelefonia.getAtivo()){
				SelectItem item = new SelectItem();
				item.setDescription(operacaoTelefonia.getDescricao().toString());
				item.setLabel(operacaoTelefonia.getDescricao().toString());
				item.setValue(operacaoTelefonia.getId().toString());
				retornoAux.add(item);					
			}
		}
		retornoAux = SelectItemUtil.normalizaOrdemDescricao(retornoAux);
		for(SelectItem s:retornoAux) {
			retorno.add(s);
		}
		return retorno;
	}


	/**
	 * Throws ConfigurationException when the price table BO was not injected; getListaTabelaPreco
	 * reaches the BO through this check.
	 */
	public TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaBO() {
		if(tipoTabelaPrecoTelefoniaBO == null){
			throw new ConfigurationException("O Bo de tipo tabela preço telefonia não foi configurado corretamente.");
		}
		return tipoTabelaPrecoTelefoniaBO;
	}

	public void setTipoTabelaPrecoTelefoniaBO(TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO) {
		this.tipoTabelaPrecoTelefoniaBO = tipoTabelaPrecoTelefoniaBO;
	}

}
