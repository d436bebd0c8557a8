/*
 * Popup that edits a product's grade relationships. exibir keeps the product's current
 * relationship list as relacionamentosJaRealizados, and the view submits the chosen relationships
 * as text through setRelacionamentoEscolhido. salvar parses that text, rebuilds the product's
 * list, rejects removing relationships that were already moved, and puts back earlier relationship
 * objects whose grade set is unchanged. cancelar and ocultar instead put the kept list back on the
 * product. Relationships are matched by a key built from their grade collection, and collaborators
 * are injected by setters whose getters throw ConfigurationException while unset.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.helper.PopupRelacionamentoGradeHelper;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.arraycollection.ChaveAgrupamentoColecao;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupRelacionamentoGradeHelperImpl<Bean extends DialogoBean, Pojo extends Produto> extends AbstractPopupHelper
		implements PopupRelacionamentoGradeHelper {

	private Bean													bean;
	private MessageService											msgService;
	private RelacionamentoGradeBO<RelacionamentoGrade>				relacionamentoGradeBO;
	private RelacionamentoGradeItemHelper<RelacionamentoGrade>		relacionamentoGradeItemHelper;
	private GradeBO<Grade>											gradeBO;

	private Collection<RelacionamentoGrade> relacionamentosJaRealizados; //Relacionamentos já realizados anteriormente

	/**
	 * Raw text last submitted by the view; it is parsed only in salvar.
	 */
	private String		relacionamentosEscolhido;
	/**
	 * Set to true when the moved-relationship check reports an error, and reset to false by
	 * ocultar and by a successful salvar.
	 */
	private boolean		exibiuMensagemValidacao;

	@Override
	public String cancelar() {

		try {
			// limpa does nothing, so cancelling amounts to ocultar restoring the kept list;
			// failures go to the message service and null is returned.
			limpa();
			ocultar();
		} catch (Exception ex) {
			getMsgService().exception(ex);
		}
		return null;

	}

	@Override
	public String ocultar() {
		try {
			// Puts the list kept by exibir back on the product, discarding unsaved changes; the
			// cast requires that kept collection to be a List.
			getPojo().setRelacionamentosGrade((List<RelacionamentoGrade>) getRelacionamentosJaRealizados());
			setExibiuMensagemValidacao(false);
			return super.ocultar();
		} catch (Exception ex) {
			getMsgService().exception(ex);
			return null;
		}
	}

	@Override
	public String exibir() {
		// This kept list is later read by ocultar, validaRelacionamentosMovimentados and
		// recuperaValoresRelacionamentosAntigos, so exibir must run before them.
		setRelacionamentosJaRealizados(getPojo().getRelacionamentosGrade());
		return super.exibir();
	}

	public void limpa() {

	}

	@Override
	public String salvar() {
		try {
			// The product's list is replaced before validation runs, so both the validation and
			// the restore of old values read it from the pojo; if any step throws, the catch
			// reports it and super.ocultar is not reached.
			List<RelacionamentoGrade> relacionamentosEscolhidos = (List<RelacionamentoGrade>) getRelacionamentoGradeItemHelper()
					.processaRelacionamentos(relacionamentosEscolhido);

			//Pega as configurações feitas para as combinaçãoes de produto
			getPojo().setRelacionamentosGrade(processaRelacionamentoProduto(relacionamentosEscolhidos, false));

			//Valida se algum relacionamento já movimentado foi removido da lista vinda do popup
			validaRelacionamentosMovimentados(getPojo().getRelacionamentosGrade());

			//Recupera os valores dos relacionamentos anteriores
			recuperaValoresRelacionamentosAntigos();

			setExibiuMensagemValidacao(false);
			// Hiding goes through super.ocultar, not this class's ocultar, so the saved list is
			// not overwritten by the kept one.
			ViewUtil.recarregaView();
			return super.ocultar();
		} catch (Exception ex) {
			getMsgService().exception(ex);
			return null;
		}
	}

	@Override
	public String getRelacionamentoEscolhido() {
		if (!NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).isEmpty()) {
			for (RelacionamentoGrade relacionamento : getPojo().getRelacionamentosGrade()) {
				if (NullUtil.longNotNull(relacionamento.getId()) > 0) {
					relacionamento = getRelacionamentoGradeBO().busca(relacionamento);
				}
			}
		}
		// A tag is built only when the product exists and its list is non-empty; otherwise the
		// view gets an empty string.
		if (getPojo() != null && NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).size() > 0) {
			return getRelacionamentoGradeItemHelper().geraTagRelacionamentos(getPojo().getRelacionamentosGrade());
		} else {
			return "";
		}
	}

	@Override
	public void setRelacionamentoEscolhido(String relacionamentoEscolhido) {

		// Only stores the text; the product is not changed until salvar parses it.
		setRelacionamentosEscolhido(relacionamentoEscolhido);
	}

	@Override
	public List<RelacionamentoGrade> processaRelacionamentoProduto(Collection<RelacionamentoGrade> relacionamentos, boolean setaAtivoTrue) {
		List<RelacionamentoGrade> relacionamentosProduto = new ArrayList<RelacionamentoGrade>();

		for (RelacionamentoGrade relac : NullUtil.collectionNotNull(relacionamentos)) {

			if (NullUtil.longNotNull(relac.getId()) > 0 && relac.getProduto() == null) {
				RelacionamentoGrade relacProd = new RelacionamentoGrade();

				relacProd.setAtivo(relac.getAtivo());
				relacProd.setGrades(new ArrayList<Grade>());

				for (Grade gradePerfil : NullUtil.collectionNotNull(relac.getGrades())) {
					relacProd.getGrades().add(getGradeBO().busca(gradePerfil));
				}
				relacProd.setPreco(relac.getPreco());
				relacProd.setReferencia(relac.getReferencia());
				relacProd.setDescricao(relac.getDescricao());
				relacProd.setDescricaoResumida(relac.getDescricaoResumida());

				// With setaAtivoTrue false, as salvar passes, the copy keeps the source's active
				// flag and only a null price becomes 0.
				setaValoresDefault(relacProd, setaAtivoTrue);

				relacionamentosProduto.add(relacProd);
			}
			else {
				setaValoresDefault(relac, setaAtivoTrue);
				relacionamentosProduto.add(relac);
			}
		}

		relacionamentos = null;

		if (NullUtil.isEmpty(relacionamentosProduto)) {
			// An empty result is returned as null, so choosing nothing leaves the product with a
			// null list rather than an empty one.
			relacionamentosProduto = null;
		}

		return relacionamentosProduto;
	}

	//Valida se o relacionamento vindo do popup possui os relacionamentos já movimentados, que não podem ser excluídos
	private void validaRelacionamentosMovimentados(List<RelacionamentoGrade> relacionamentosEscolhidos) {

		// Moved relationships are taken from the kept list by the product form helper. Each one
		// whose grade key is missing from the new selection adds one error naming its description.
		// For example, a moved {M, Azul} dropped from the popup produces "O relacionamento de
		// grade "..." já foi movimentado...".
		Collection<RelacionamentoGrade> relacionamentosJaMovimentados = retornaRelacsGradesUtilizados(getRelacionamentosJaRealizados());

		List<Object> chavesRelacsNovos = new ArrayList<Object>();

		for (RelacionamentoGrade relProduto : NullUtil.collectionNotNull(relacionamentosEscolhidos)) {
			chavesRelacsNovos.add(chaveRelacionamento(relProduto));
		}

		ListaMensagens msg = new ListaMensagens();

		for (RelacionamentoGrade relacionamentoGrade : relacionamentosJaMovimentados) {
			if (!chavesRelacsNovos.contains(chaveRelacionamento(relacionamentoGrade))) {
				msg.adicionarErro("O relacionamento de grade \"" + relacionamentoGrade.getDescricao() + "\"" + " já foi movimentado e não pode ser excluído.");
				setExibiuMensagemValidacao(true);
			}
		}

		// The collected messages are handed to trataMensagens after every moved relationship has
		// been checked, so all removals are reported together.
		ValidationUtil.trataMensagens(msg);

	}

	//Recupera os valores dos relacionamentos que já existiam
	private void recuperaValoresRelacionamentosAntigos() {

		// Old relationships are indexed by grade key; if two share a key, the later one in the
		// list is kept.
		Map<Object, RelacionamentoGrade> chavesRelacsJaRealizados = new HashMap<Object, RelacionamentoGrade>();

		for (RelacionamentoGrade relProduto : NullUtil.collectionNotNull(getRelacionamentosJaRealizados())) {
			chavesRelacsJaRealizados.put(chaveRelacionamento(relProduto), relProduto);
		}

		Collection<RelacionamentoGrade> relacsAdicionar = new ArrayList<RelacionamentoGrade>();
		Collection<RelacionamentoGrade> relacsRemover = new ArrayList<RelacionamentoGrade>();
		
		for (RelacionamentoGrade relacionamentoGrade : NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade())) {

			// A new entry whose grade set already existed is swapped for the old object, which
			// keeps its id and values. For example, an old {M, Preto} priced 50 replaces a new {M,
			// Preto} priced 0. Entries without a match get price 0 if it is null, and are forced
			// active.
			if (chavesRelacsJaRealizados.containsKey(chaveRelacionamento(relacionamentoGrade))) {
				relacsAdicionar.add(chavesRelacsJaRealizados.get(chaveRelacionamento(relacionamentoGrade)));
				relacsRemover.add(relacionamentoGrade);
			}
			else {
				setaValoresDefault(relacionamentoGrade, true);
			}
		}

		// Sem relacionamentos escolhidos a lista do produto fica nula
		if (getPojo().getRelacionamentosGrade() != null) {
			// Matched entries are removed and the old objects appended, so restored relationships
			// move to the end of the list.
			getPojo().getRelacionamentosGrade().removeAll(relacsRemover);
			getPojo().getRelacionamentosGrade().addAll(relacsAdicionar);
		}
	}

	
	private void setaValoresDefault(RelacionamentoGrade relacionamentoGrade, boolean setaAtivoTrue) {
		if (relacionamentoGrade.getPreco() == null) {
			relacionamentoGrade.setPreco(0D);
		}
		if (setaAtivoTrue) {
			relacionamentoGrade.setAtivo(true);
		}
	}
	
	private ChaveAgrupamentoColecao<Grade> chaveRelacionamento(RelacionamentoGrade rel) {
		// The key depends only on the grade collection, so price, descriptions and id play no part
		// in matching.
		return new ChaveAgrupamentoColecao(rel.getGrades());
	}

	@Override
	public Collection<RelacionamentoGrade> retornaRelacsGradesUtilizados(Collection<RelacionamentoGrade> relacionamentos) {
		// The bean's helper must be a ProdutoFormHelper and the collection a List, or the casts
		// throw ClassCastException.
		ProdutoFormHelper helper = (ProdutoFormHelper) ((StandardDialogoManutencaoBean<?, ?>) getBean()).getHelper();
		return helper.retornaRelacsGradesUtilizados((List<RelacionamentoGrade>) relacionamentos);
	}
	
	
	protected Pojo getPojo() {
	    // The bean must also be a PojoBean for the product to be reached.
	    PojoBean<Pojo> pojoBean = (PojoBean<Pojo>) getBean();
	    return pojoBean.getPojo();
	}

		// Getters and Setters
	
	@Override
	public void setRelacionamentosJaRealizados(Collection<RelacionamentoGrade> relacionamentosJaRealizados) {
		this.relacionamentosJaRealizados = relacionamentosJaRealizados;
	}

	@Override
	public Collection<RelacionamentoGrade> getRelacionamentosJaRealizados() {
		return relacionamentosJaRealizados;
	}

	@Override
	public void setRelacionamentosEscolhido(String relacionamentosEscolhido) {
		this.relacionamentosEscolhido = relacionamentosEscolhido;
	}

	@Override
	public String getRelacionamentosEscolhido() {
		return relacionamentosEscolhido;
	}

	@Override
	public void setExibiuMensagemValidacao(boolean exibiuMensagemValidacao) {
		this.exibiuMensagemValidacao = exibiuMensagemValidacao;
	}

	@Override
	public boolean getExibiuMensagemValidacao() {
		return exibiuMensagemValidacao;
	}

	@Override
	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean não configurado.");
		}
		return bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	@Override
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	public RelacionamentoGradeItemHelper<RelacionamentoGrade> getRelacionamentoGradeItemHelper() {
		if (relacionamentoGradeItemHelper == null) {
			throw new ConfigurationException("O campo helper de itens de relacionamentos de grade não foi configurado corretamente!");
		}
		return relacionamentoGradeItemHelper;
	}

	@Override
	public void setRelacionamentoGradeItemHelper(RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper) {
		this.relacionamentoGradeItemHelper = relacionamentoGradeItemHelper;
	}

	public void setGradeBO(GradeBO<Grade> gradeBO) {
		this.gradeBO = gradeBO;

	}

	public GradeBO<Grade> getGradeBO() {
		if (gradeBO == null) {
			throw new ConfigurationException("O BO de grade não foi configurado corretamente");
		}
		return gradeBO;
	}
}
