/*
 * Validates and guards deletion of CNAE records, reaching the CNAE DAO by casting the generic DAO.
 * Validation collects every error (missing code or description, a code under seven characters, a
 * code already registered) and hands them to ValidationUtil before the parent validation. Deletion
 * is refused while any service list or branch refers to the record, and the message names the
 * service lists involved. The service-list and branch BOs are injected through setters, and their
 * getters throw ConfigurationException when missing.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CnaeBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.ListaServicoBO;
import com.ats.basico.model.dao.CNAEDAO;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.BooleanUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.List;

public class CnaeBOImpl<Pojo extends Cnae> extends GenericBO<Pojo, Long> implements CnaeBO<Pojo> {

	private static final long serialVersionUID = -3565935311634505580L;
	private ListaServicoBO<ListaServico> listaServicoBO;
	private FilialBO<Filial> filialBO;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// A null active flag is shown as active.
		pojo.setAtivo(BooleanUtil.defaultTrue(pojo.getAtivo()));
	}

	@Override
	public boolean valida(Pojo pojo) {

		ListaMensagens msg = new ListaMensagens();

		if ((pojo.getCodigoCnae() == null) || (pojo.getCodigoCnae().equals(""))) {
			msg.adicionarErro("O preenchimento  do campo \"Código CNAE\" é obrigatório.");
		}

		if ((pojo.getDescricao() == null) || (pojo.getDescricao().equals(""))) {
			msg.adicionarErro("O preenchimento  do campo \"Descrição CNAE\" é obrigatório.");
		}

		// Applies only to non-empty codes, so an empty code yields only the required-field error;
		// "12345" (5 characters) fails and "1234567" passes, since characters are counted, not
		// digits.
		if ((NullUtil.length(pojo.getCodigoCnae()) > 0) && (NullUtil.length(pojo.getCodigoCnae()) < 7)) {
			msg.adicionarErro("O código do CNAE deve ter pelo menos 7 dígitos.");
		}

		// The duplicate lookup runs only when a code was typed.
		if ((NullUtil.length(pojo.getCodigoCnae()) > 0) && getCnaeDAO().codigoRepetido(pojo)) {
			msg.adicionarErro("O código " + pojo.getCodigoCnae() + " já está cadastrado.");
		}

		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo cnae) {
		ListaMensagens msg = new ListaMensagens();

		Collection<ListaServico> listas = getListaServicoBO().usaCnae(cnae);

		if (!NullUtil.isEmpty(listas)) {
			String listaServico = "";

			for (ListaServico serv : listas) {
				// No separator precedes the first item, because the text is still empty; later
				// items get ", ", so A and B become "A", "B" with quotes.
				listaServico += listaServico.length() > 1 ? ", " : "";
				listaServico += "\"" + serv.getDescricao() + "\"";
			}

			msg.adicionarErro("Este registro está relacionado à(s) lista(s) de serviços " + listaServico + ", e portanto sua exclusão não é permitida.");
		}

		if (getFilialBO().filialUsandoCnae(cnae)) {
			msg.adicionarErro("Este registro está relacionado a uma filial, e portanto sua exclusão não é permitida.");
		}

		ValidationUtil.trataMensagens(msg);

		return super.exclui(cnae);
	}

	/**
	 * Returns key/value pairs for active records only, using the lookup fields defined by the
	 * parent.
	 */
	public Collection<ChaveValor> listaChaveValor() {
		return getCnaeDAO().listaChaveValorAtivo(getCampoLookupChave(), getCampoLookupValor());
	}

	@Override
	public List<Pojo> cnaeSemelhantes(String codigoCnae) {
		return (List<Pojo>) getCnaeDAO().cnaeSemelhantes(codigoCnae);
	}

	@SuppressWarnings("unchecked")
	private CNAEDAO<Cnae> getCnaeDAO() {
		return (CNAEDAO<Cnae>) getDao();
	}

	public ListaServicoBO<ListaServico> getListaServicoBO() {
		if (listaServicoBO == null) {
			throw new ConfigurationException("BO de lista de servicos não informado.");
		}

		return listaServicoBO;
	}

	public void setListaServicoBO(ListaServicoBO<ListaServico> listaServicoBO) {
		this.listaServicoBO = listaServicoBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}

		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
