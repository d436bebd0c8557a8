/*
 * Cost centre business object. Validation strips the code to its digits, checks the required
 * fields and at least one filial, then checks that the code and description are unique. Mask
 * helpers format and unformat codes with a '#' pattern taken from ParametroContas. Key-value
 * lookups list cost centres of the logged-in filial or of a given one. Collaborators are injected
 * by setters, and their getters throw ConfigurationException while unset.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.dao.CentroCustoDAO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação dos métodos de negócio para CentroCusto.
 * 
 * @param <Pojo>
 */
public class CentroCustoBOImpl<Pojo extends CentroCusto> extends GenericBO<Pojo, Long> implements CentroCustoBO<Pojo> {

	private static final long serialVersionUID = -8911820586660185180L;
	private static final Logger logger = Logger.getLogger(CentroCustoBOImpl.class);
	private FilialBO<Filial> filialBO;
	private ParametroContas parametroContas;
	private AcessoService<Permissao> acessoService;

	/**
	 * Valida o centro de custo: código, descrição, filiais e unicidade de código e descrição.
	 * 
	 * @param pojo
	 *            a CentroCusto a ser validada
	 * @return true; falhas de validação lançam exceção.
	 */
	@Override
	public boolean valida(final Pojo pojo) {
		// The code is stored unmasked, so the uniqueness check compares digits only; with a mask
		// such as "#.##.###", "1.02.003" becomes "102003".
		pojo.setCodigo(removeMascara(pojo.getCodigo()));
		// Required fields and filiais are checked in the first stage; the repeated code and
		// description queries run only after that stage passes.
		new ValidationDSL()
		.naoVazio("Código", pojo.getCodigo())
		.naoVazio("Descrição", pojo.getDescricao())
		.verdadeiro("O preenchimento do campo \"Filial\" é obrigatório, selecione pelo menos uma filial.", validaFiliais(pojo))
		.valida()
		.verdadeiro("Já existe um centro de custo cadastrado com este código.", !getCentroCustoDAO().isCodigoRepetido(pojo))
		.verdadeiro("Já existe um centro de custo cadastrado com esta descrição.", !getCentroCustoDAO().isDescricaoRepetida(pojo))
		.valida();		 

		// The base result is not used; failures are expected to arrive as exceptions, and
		// otherwise true is returned.
		super.valida(pojo);
		return true;
	}

	// *********************************************************************************
	// VALIDAÇÃO
	// *********************************************************************************

	/**
	 * Método que valida se a Lista de Filiais da Classe CentroCusto, foi preenchida. (Obrigatório)
	 * 
	 * @param pojo
	 *            a Classe CentroCusto que deve ter a lista de Filiais validada.
	 * @return true se houver ao menos uma filial
	 */
	private boolean validaFiliais(final Pojo pojo) {
		logger.debug("Iniciando processo de validação em CentroCustoBOImpl::validaFiliais();");
		// A null or empty filial list fails the check.
		return !NullUtil.isEmpty(pojo.getFiliais());
	}

	// *********************************************************************************
	// BUSCA GENÉRICA
	// *********************************************************************************

	@Override
	public Collection<Pojo> buscaAtivos() {
		// Active means the "ativo" field equals true.
		return super.buscaPorCampo("ativo", true);
	}

	// *********************************************************************************
	// MÁSCARA
	// *********************************************************************************

	@Override
	public String getMascaraCodigo() {
		return getParametroContas().getMascaraCentroCusto();
	}

	@Override
	public String aplicaMascara(final String codigo) {
		// A null or empty code gives "" without reading the mask parameter.
		if (NullUtil.isEmpty(codigo)) {
			return "";
		}

		// The input is stripped to digits first, so a code already masked is reformatted rather
		// than doubled.
		final char[] digitos = removeMascara(codigo).toCharArray();
		final char[] mascara = getMascaraCodigo().toCharArray();

		final StringBuilder mascarado = new StringBuilder();
		int d = 0;
		// '#' takes the next digit and any other mask character is copied. The loop ends when
		// digits or mask run out: with "#.##.###", "102003" gives "1.02.003", "102" gives "1.02"
		// with no trailing separator, and digits beyond the mask are dropped.
		for (int m = 0; d < digitos.length && m < mascara.length; m++) {
			final char chm = mascara[m];
			if (chm == '#') {
				mascarado.append(digitos[d]);
				d = d + 1;
			} else {
				mascarado.append(chm);
			}
		}

		return mascarado.toString();
	}

	@Override
	public String removeMascara(final String codigo) {
		if (NullUtil.isEmpty(codigo)) {
			return "";
		}

		final StringBuilder sb = new StringBuilder();

		// Only '0' to '9' are kept; separators, letters and spaces are all dropped.
		for (final char ch : codigo.toCharArray()) {
			if (ch >= '0' && ch <= '9') {
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	// *********************************************************************************
	// PRÉ-PROCESSAMENTOS
	// *********************************************************************************

	@Override
	public void inicializaParaExibicao(final Pojo pojo) {
		// The filiais collection is initialized before the pojo is shown.
		PersistentUtil.inicializa(pojo.getFiliais());
	}

	// *********************************************************************************
	// LookUp : Chave-Valor
	// *********************************************************************************

	@Override
	public Collection<ChaveValor<Long, String>> listaFilialLogadaChaveValor() {
		// The filial comes from the access service, so this lookup fails with
		// ConfigurationException when that service is unset.
		return getCentroCustoDAO().listaPorFilialChaveValor(getAcessoService().getFilial());
	}

	@Override
	public Collection<ChaveValor<Long, String>> listaCentroCustoFilialChaveValor(Filial filial) {
		return getCentroCustoDAO().listaPorFilialChaveValor(filial);
	}

	// *********************************************************************************
	// PRIVATE
	// *********************************************************************************

	@SuppressWarnings("unchecked")
	private CentroCustoDAO<Pojo> getCentroCustoDAO() {
		return (CentroCustoDAO<Pojo>) getDao();
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("A FilialBO não está configurada.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public ParametroContas getParametroContas() {
		if (parametroContas == null) {
			throw new ConfigurationException("Serviço de parâmetros de contas não informado.");
		}
		return parametroContas;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}
}
