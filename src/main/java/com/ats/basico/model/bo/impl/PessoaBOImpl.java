/*
 * Business rules for person records and their subtypes (clients, suppliers, carriers, companies,
 * branches), layered on GenericBO, with lookups delegated to the PessoaDAO obtained by casting
 * getDao(). Validation collects errors from the base class, contacts, the CPF or CNPJ of the
 * TipoPessoa, e-mail, address and ledger account into one ListaMensagens before raising them.
 * Before inclui and altera hand the record to the base class, verificaInstancias reloads the
 * segment, prepares the address and links dependents, contacts and complements back to their
 * owners. On save, preparaGravacao numbers new records. Collaborator BOs and services are injected
 * through setters.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.ComplementoPessoaBO;
import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.bo.ContatoBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Dependente;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.FichaCadastralPessoaFisica;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.FonteRenda;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.service.CnpjCpfService;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Pojo fixes the concrete Pessoa subtype, so subclasses reuse these rules and the `instanceof`
 * checks below branch on Filial, Empresa, Cliente, Fornecedor and Transportadora.
 */
public class PessoaBOImpl<Pojo extends Pessoa> extends GenericBO<Pojo, Long> implements PessoaBO<Pojo> {

	private static final long			serialVersionUID	= -9107572184015567043L;
	private static final Logger			logger				= Logger.getLogger(PessoaBOImpl.class);
	/**
	 * Collaborators are set through setters, and most of their getters throw
	 * ConfigurationException when one is missing, so a wiring gap shows up at first use rather
	 * than as a NullPointerException.
	 */
	private SegmentoBO<Segmento>		segmentoBO;
	private ComplementoPessoaBO<ComplementoPessoa>	complementoPessoaBO;
	private EnderecoBO<Endereco>			enderecoBO;
	private CnpjCpfService				cnpjCpfService;
	private GeradorNumerico				geradorCodigo;
	private EstadoBO<Estado> estadoBO;
	private ParametroGeralFatura		parametroGeralFatura;
	private MessageService				messageService;
	private ContaContabilBO<ContaContabil>				contaContabilBO;
	private AcessoService<Permissao>	acessoService;
	private ContatoBO<Contato>			contatoBO;

	private CidadeBO<Cidade> cidadeBO;

	@Override
	public boolean isCPFRepetido(Pojo pojo) {
		return getPessoaDAO().isCPFRepetido(pojo);
	}

	@Override
	public boolean isCNPJRepetido(Pojo pojo) {
		return getPessoaDAO().isCNPJRepetido(pojo);
	}

	/**
	 * Keeps the current TipoPessoa when it is already of the requested kind, so its id and data
	 * survive; otherwise it replaces it with a fresh Juridica or Fisica. Any tipo other than
	 * JURIDICA, null included, yields Fisica.
	 */
	@Override
	public void setTipoPessoa(Pojo pojo, TiposPessoa tipo) {
		logger.info("Entrando em \"setTipoPessoa\" (" + pojo + ", " + tipo + ")");
		if (pojo.getTipoPessoa() != null) {
			if (tipo == TiposPessoa.JURIDICA && (pojo.getTipoPessoa() instanceof Juridica)) {
				return;
			}

			if (tipo == TiposPessoa.FISICA && (pojo.getTipoPessoa() instanceof Fisica)) {
				return;
			}

		}

		if (tipo == TiposPessoa.JURIDICA) {
			pojo.setTipoPessoa(new Juridica());
		} else {
			pojo.setTipoPessoa(new Fisica());
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Base preparation runs first; the code is generated only for a new record (null id) that
		// arrived without one.
		super.preparaGravacao(pojo);

		if (pojo.getId() == null && NullUtil.isEmpty(pojo.getCodigo())) {
			// The next value from the numeric generator is formatted by NumberUtil.strZero with
			// width 8.
			pojo.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 8));
		}

		if (pojo.getFichaCadastral() != null && pojo.getFichaCadastral() instanceof FichaCadastralPessoaFisica) {
			FichaCadastralPessoaFisica fichaFisica = (FichaCadastralPessoaFisica) pojo.getFichaCadastral();

			if (!NullUtil.isEmpty(fichaFisica.getFonteRenda())) {
				// Each income source gets its back-reference to the ficha so the association is
				// consistent on both sides when persisted.
				for (FonteRenda renda : fichaFisica.getFonteRenda()) {
					renda.setFichaCadastralPessoaFisica(fichaFisica);
				}
			}
		}
	}

	@Override
	public boolean valida(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em valida(" + pojo + ")");
		}

		ListaMensagens msg = new ListaMensagens();

		// Defaults are applied before validation so a null ativo or bloqueado flag is never
		// reported as an error or saved as null.
		if (pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}

		pojo.setBloqueado(NullUtil.booleanNotNull(pojo.getBloqueado()));

		try {
			// Base-class errors are caught and merged so the user gets them together with the
			// checks below instead of only the first failure.
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		// The duplicate-code query is skipped when the code is null; the empty code is already
		// reported by naoVazio.
		ValidationDSL validation = new ValidationDSL(msg)
				.naoVazio("Código", pojo.getCodigo())
				.verdadeiro("Já existe um registro com este código.", pojo.getCodigo() == null || !isCodigoDuplicado(pojo))
				.naoVazio("Nome", pojo.getNome())
				.naoNulo("Tipo Pessoa", pojo.getTipoPessoa())
				.verdadeiro("Número de telefone inválido", TelefoneUtil.isValid(pojo.getTelefone()))
				.verdadeiro("Número de celular inválido", TelefoneUtil.isValid(pojo.getCelular()))
				.verdadeiro("Número de FAX inválido", TelefoneUtil.isValid(pojo.getFax()));

		// A failing contact does not stop the loop; its messages are grouped under "Contato" plus
		// the contact's name when it has one.
		for (Contato contato : NullUtil.collectionNotNull(pojo.getContatos())) {
			try {
				getContatoBO().valida(contato);
			} catch (ValidationException e) {
				String descricao = "Contato";

				if (!NullUtil.isEmpty(contato.getNome())) {
					descricao += " \"" + contato.getNome() + "\"";
				}

				msg.adicionarLista(descricao, e.getMensagens());
			}
		}

		if (pojo.getTipoPessoa() != null) {
			// Runs before the CPF/CNPJ checks so they see the TipoPessoa that will actually be
			// saved.
			corrigeTipoPessoaDuplicado(pojo);

			if (pojo.getTipoPessoa() instanceof Fisica) {
				Fisica fisica = (Fisica) pojo.getTipoPessoa();
				validaPessoaFisica(pojo, fisica, msg);
			} else {
				Juridica juridica = (Juridica) pojo.getTipoPessoa();
				validaPessoaJuridica(pojo, juridica, msg);
			}
		}

		if (!NullUtil.isEmpty(pojo.getEmail())) {
			validation.contemExpressao("email", pojo.getEmail(), "^[\\w.%&'*+/=?^_-]+@([\\w%_-]+\\.)+[\\w%_-]+$");
		}

		// The address is validated only for clients, suppliers and carriers, and only when the
		// billing parameter requires it.
		if (isValidarEndereco(pojo)) {
			validaEnderecoPessoa(validation, pojo.getEndereco());
		}

		trataAlteracaoFicha(pojo);
		// Unlike the collected checks, a ledger account failure throws ValidationException at
		// once, before validation.valida() raises the accumulated list.
		validaContacontabil(pojo, msg);
		validation.valida();

		// The method either throws or returns true.
		return true;
	}

	/**
	 * Only clients keep a registration form; for any other type it is dropped. A kept form is
	 * stamped with the access date moved to the current time and with the current user.
	 */
	private void trataAlteracaoFicha(Pojo pojo) {
		if (!isCliente(pojo.getClass())) {
			pojo.setFichaCadastral(null);
		}

		if (pojo.getFichaCadastral() == null) {
			return;
		}

		pojo.getFichaCadastral().setDataUltimaAtualizacao(DateUtil.alterarParaHoraCorrente(getAcessoService().getDataAcesso()));
		pojo.getFichaCadastral().setUsuario(getAcessoService().getUsuario());
	}

	private void validaContacontabil(Pojo pojo, ListaMensagens msg) {
		if (pojo != null && pojo.getContaContabil() != null) {
			ContaContabil conta = pojo.getContaContabil();
			if (!PersistentUtil.isNull(conta)) {
				if (!getContaContabilBO().isContaAnalitica(conta)) {
					throw new ValidationException("Conta contábil inválida." + "\nA conta contábil informada não é uma conta analitica.");
				}

				// Takes from the account code as many characters as the first dot-separated group
				// of the mask. With mask "1.1.01" and code "1.1.01.0001" the prefix is "1".
				String ini = conta.getCodigo().substring(0, NullUtil.stringNotNull(new StringTokenizer(getContaContabilBO().configMascara(), ".").nextToken()).length());
				validaConta(pojo, ini);

			}
		}
	}

	/**
	 * Clients need a prefix that parses to 1 and starts with "1"; suppliers need 2 and "2". With a
	 * mask "01.1" a client prefix "01" parses to 1 but does not start with "1", so it is rejected.
	 * Other types are not checked.
	 */
	private void validaConta(Pojo pojo, String ini) {
		if (isCliente(pojo.getClass())) {
			if (!(NumberUtil.parseInt(ini).equals(1) && ini.startsWith("1"))) {
				throw new ValidationException(msgContaContabil(pojo.getClass(), 1));
			}
		} else if (isFornecedor(pojo.getClass())) {
			if (!(NumberUtil.parseInt(ini).equals(2) && ini.startsWith("2"))) {
				throw new ValidationException(msgContaContabil(pojo.getClass(), 2));
			}
		}
	}

	private String msgContaContabil(Class<?> classe, Integer ini) {
		// The article "a" is used for carriers and "o" for every other type; the type name comes
		// from the class's simple name with a lowercase first letter.
		return MessageFormat.format("A conta contábil d{0} {1} deve começar com {2}.", isTransportadora(classe) ? "a" : "o", StringUtil.inicialMinuscula(classe.getSimpleName()), ini);
	}

	private Boolean isCliente(Class<?> classe) {
		return Cliente.class.isAssignableFrom(classe);
	}

	private Boolean isTransportadora(Class<?> classe) {
		return Transportadora.class.isAssignableFrom(classe);
	}

	private Boolean isFornecedor(Class<?> classe) {
		return Fornecedor.class.isAssignableFrom(classe);
	}

	/**
	 * When the DAO reports the TipoPessoa as repeated, a copy with id and version cleared replaces
	 * it, and the original is detached, so the person is saved with its own new TipoPessoa row.
	 */
	private void corrigeTipoPessoaDuplicado(Pojo pojo) {
		if (!getPessoaDAO().isTipoPessoaRepetido(pojo)) {
			return;
		}

		TipoPessoa nova = ClassUtil.copiaObjeto(pojo.getTipoPessoa());

		nova.setId(null);
		nova.setVersion(null);

		desanexa(pojo.getTipoPessoa());

		pojo.setTipoPessoa(nova);
	}

	protected boolean isCodigoDuplicado(Pojo pojo) {
		return getPessoaDAO().isCodigoRepetido(pojo);
	}

	/**
	 * Companies and branches always require a CNPJ; for other types it is required only when
	 * getCpfCnpjObrigatorio says so.
	 */
	protected void validaPessoaJuridica(Pojo pojo, Juridica juridica, ListaMensagens msg) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em validaPessoaJuridica(" + pojo + ", " + juridica + ", " + msg + ")");
		}

		String cnpj = juridica.getCnpj();
		if (!NullUtil.isEmpty(cnpj)) {
			getCnpjCpfService().validaJuridica(cnpj, "Pessoa jurídica", msg);
		} else if (pojo instanceof Filial || pojo instanceof Empresa || getCpfCnpjObrigatorio(pojo)) {
			msg.adicionarErro("O preenchimento do campo \"CNPJ\" é obrigatório.");
		}

		// Companies and branches skip the duplicate-CNPJ check and validate only the state
		// registration.
		if (pojo instanceof Filial || pojo instanceof Empresa) {
			new ValidationDSL(msg)
					.verdadeiro("Inscrição estadual inválida.",
							NullUtil.isEmpty(juridica.getInscricaoEstadual()) || pojo.getEndereco() == null || pojo.getEndereco().getCidade() == null || NullUtil.booleanNotNull(
									getEstadoBO().inscricaoEstadualValida(pojo.getEndereco().getCidade().getEstado(), juridica.getInscricaoEstadual()), true))
					.valida();
			return;
		}

		new ValidationDSL(msg)
				.verdadeiro("Já existe um registro com este CNPJ.", NullUtil.isEmpty(juridica.getCnpj()) || !getPessoaDAO().isCNPJRepetido(pojo))
				.verdadeiro("Inscrição estadual inválida.",
						NullUtil.isEmpty(juridica.getInscricaoEstadual()) || pojo.getEndereco() == null || pojo.getEndereco().getCidade() == null || NullUtil.booleanNotNull(
								getEstadoBO().inscricaoEstadualValida(pojo.getEndereco().getCidade().getEstado(), juridica.getInscricaoEstadual()), true))
				.valida();
	}

	protected void validaPessoaFisica(Pojo pojo, Fisica fisica, ListaMensagens msg) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em validaPessoaFisica(" + pojo + ", " + fisica + ", " + msg + ")");
		}

		// Normalised to false up front because the unboxing in the produtor rural test further
		// down would fail on null.
		fisica.setProdutorRural(NullUtil.booleanNotNull(fisica.getProdutorRural()));

		String cpf = fisica.getCpf();
		if (!NullUtil.isEmpty(cpf)) {
			getCnpjCpfService().validaFisica(cpf, "Pessoa física", msg);
		} else if (pojo instanceof Filial || pojo instanceof Empresa || getCpfCnpjObrigatorio(pojo)) {
			msg.adicionarErro("O preenchimento do campo \"CPF\" é obrigatório.");
		}

		if (pojo instanceof Filial || pojo instanceof Empresa) {
			new ValidationDSL(msg)
					.verdadeiro("A data de nascimento não deve ser maior que a data atual.",
							(fisica.getDataNascimento() == null || DateUtil.somenteData(fisica.getDataNascimento()).before(DateUtil.getDataAtual())) && validarDataNascimentoDependentes(fisica))
					.valida();
		} else {
			new ValidationDSL(msg)
					.verdadeiro("Já existe um registro com este CPF.", NullUtil.isEmpty(fisica.getCpf()) || !getPessoaDAO().isCPFRepetido(pojo))
					.verdadeiro("A data de nascimento não deve ser maior que a data atual.",
							(fisica.getDataNascimento() == null || DateUtil.somenteData(fisica.getDataNascimento()).before(DateUtil.getDataAtual())) && validarDataNascimentoDependentes(fisica))
					.valida();
		}

		// The state registration of an individual is checked only for rural producers who entered
		// one.
		if (fisica.getProdutorRural() && !NullUtil.isEmpty(fisica.getInscricaoEstadual())) {
			new ValidationDSL(msg)
					.verdadeiro("Inscrição estadual inválida.",
							NullUtil.isEmpty(fisica.getInscricaoEstadual()) || pojo.getEndereco() == null || pojo.getEndereco().getCidade() == null || NullUtil.booleanNotNull(
									getEstadoBO().inscricaoEstadualValida(pojo.getEndereco().getCidade().getEstado(), fisica.getInscricaoEstadual()), true))
					.valida();
		}
	}

	private boolean getCpfCnpjObrigatorio(Pojo pojo) {
		if (pojo.getEndereco() != null) {
			if (pojo.getEndereco().getCidade() != null) {
				// A city whose IBGE code equals 9999999 waives the CPF/CNPJ requirement. With no
				// address or city, the billing parameter decides.
				if (pojo.getEndereco().getCidade().getCodigoIBGE().equals(9999999)) {
					return false;
				}
			}
		}
		return getParametroGeralFatura().getCpfCnpjObrigatorio();
	}

	/**
	 * Returns false as soon as any dependent's birth date is today or later; a null list, or
	 * dependents without a date, pass.
	 */
	private boolean validarDataNascimentoDependentes(Fisica fisica) {
		if (fisica.getDependentes() != null) {
			for (Dependente dep : fisica.getDependentes()) {
				if (dep.getDataNascimento() != null && !DateUtil.somenteData(dep.getDataNascimento()).before(DateUtil.getDataAtual())) {
					return false;
				}
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo limpa(Pojo pojo) {
		// Resets to a blank form: empty phone, fax, mobile and address objects, so the screen can
		// bind to them, with the person active and not blocked.
		pojo = super.limpa(pojo);
		pojo.setTelefone(new Telefone());
		pojo.setFax(new Telefone());
		pojo.setCelular(new Telefone());
		pojo.setEndereco(new Endereco());
		pojo.setTipoPessoa(null);
		pojo.setAtivo(true);
		pojo.setBloqueado(false);
		pojo.setObservacao("");
		pojo.setNome("");
		pojo.setEmail("");
		pojo.setComplementoPessoa(null);
		return pojo;
	}

	/**
	 * Any exception here is logged and rethrown, so inclui and altera do not persist a partly
	 * prepared record.
	 */
	private void verificaInstancias(Pojo pojo) {
		// Declared outside the try so the segment variable exists across the steps below.
		Segmento segmento = null;
		try {
			pojo.setEndereco(getEnderecoBO().preparaEndereco(pojo.getEndereco()));
			segmento = pojo.getSegmento();

			if (segmento != null) {
				// A chosen segment is replaced by the instance returned from SegmentoBO.busca.
				segmento = getSegmentoBO().busca(segmento);
			}
			pojo.setSegmento(segmento);

			if (pojo.getTipoPessoa() instanceof Fisica) {
				pojo.setTipoPessoa(preparaNovosDependentes(pojo.getTipoPessoa()));
			}

			preparaNovosContatos(pojo);
			preparaNovosComplementosPessoa(pojo);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		}
	}

	/**
	 * A null list becomes an empty list; ids that are zero or negative, for example -1, are
	 * cleared so the item is inserted as new.
	 */
	private void preparaNovosComplementosPessoa(Pojo pojo) {
		if (pojo.getComplementoPessoa() == null) {
			pojo.setComplementoPessoa(new ArrayList<>());
		}

		for (ComplementoPessoa complementoPessoa : pojo.getComplementoPessoa()) {
			if (NullUtil.longNotNull(complementoPessoa.getId()) <= 0L) {
				complementoPessoa.setId(null);
			}
		}
	}

	/**
	 * Dependents with zero, negative or null id get a null id, and each is linked back to its
	 * Fisica. The same object is always returned.
	 */
	private TipoPessoa preparaNovosDependentes(TipoPessoa tipoPessoa) {
		Fisica fisica = (Fisica) tipoPessoa;

		if (fisica != null) {
			for (Dependente dependente : NullUtil.collectionNotNull(fisica.getDependentes())) {
				if (NullUtil.longNotNull(dependente.getId()) <= 0L) {
					dependente.setId(null);
				}
				dependente.setFisica(fisica);
			}

			return fisica;
		}
		return fisica;
	}

	/**
	 * Same id rule as for dependents; each contact also gets this person as its owner before
	 * saving.
	 */
	private void preparaNovosContatos(Pojo pojo) {
		for (Contato contato : NullUtil.collectionNotNull(pojo.getContatos())) {
			if (NullUtil.longNotNull(contato.getId()) <= 0L) {
				contato.setId(null);
			}

			contato.setPessoa(pojo);
		}
	}

	@Override
	public void inclui(Pojo pojo) {
		// Child links and id normalisation must happen before the base insert so the children are
		// persisted against this person.
		verificaInstancias(pojo);
		super.inclui(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		verificaInstancias(pojo);
		super.altera(pojo);
	}

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getPessoaDAO().buscaPeloCodigo(codigo);
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		// The key is trimmed before the length check, so surrounding spaces do not count toward
		// the 10-character limit.
		chave = StringUtil.aplicarTrim(chave);

		new ValidationDSL()
				.tamanhoMaximo("código", chave, 10)
				.valida();

		return super.lookupPorChave(chave);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// When there are dependents or complements, their collections are emptied and the person
		// is updated first, so those child rows are removed before the base deletion runs.
		if (pojo.getTipoPessoa() instanceof Fisica && ((Fisica) pojo.getTipoPessoa()).getDependentes() != null || pojo.getComplementoPessoa() != null) {
			if (pojo.getComplementoPessoa() != null) {
				pojo.getComplementoPessoa().clear();
			}

			if (pojo.getTipoPessoa() instanceof Fisica && ((Fisica) pojo.getTipoPessoa()).getDependentes() != null) {
				((Fisica) pojo.getTipoPessoa()).getDependentes().clear();
			}

			getDao().altera(pojo);
		}
		super.preparaExclusao(pojo);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Default applied only when no value was given.
		if (pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}

		if (pojo.getEndereco() != null) {
			getEnderecoBO().preencheDefaults(pojo.getEndereco());
		}

		return super.preencheDefaults(pojo);
	}

	@Override
	public Pojo retornaPessoaPeloCpfCnpj(String cpfCnpj) {
		return getPessoaDAO().retornaPessoaPeloCpfCnpj(cpfCnpj);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo == null) {
			return;
		}

		// força a carga do estado da cidade do endereço
		if (pojo.getEndereco() != null) {
			if (pojo.getEndereco().getCidade() != null) {
				if (pojo.getEndereco().getCidade().getEstado() != null) {
					pojo.getEndereco().getCidade().getEstado().getUf();
				}
			}
		}
		// e das coleções que a gravação percorre (verificaInstancias), pois o diálogo grava o pojo em outra requisição
		PersistentUtil.inicializa(pojo.getContatos());
		PersistentUtil.inicializa(pojo.getComplementoPessoa());
		if (pojo.getTipoPessoa() instanceof Fisica) {
			PersistentUtil.inicializa(((Fisica) pojo.getTipoPessoa()).getDependentes());
		}
	}

	@Override
	public Paginator<Pojo> pesquisaPessoa(SearchFilter filter) {
		return getPessoaDAO().busca(filter);
	}

	@Override
	public Paginator<Pojo> pesquisaPessoas(SearchFilter filter, Class<? extends Pessoa>... pessoas) {
		return getPessoaDAO().pesquisaPessoas(filter, pessoas);
	}

	@Override
	public boolean temCnpjCpf(Pojo pojo) {
		return !NullUtil.isEmpty(getCnpjCpf(pojo));
	}

	private String getCnpjCpf(Pojo pojo) {
		if (pojo == null) {
			return null;
		}

		// Deproxied so the instanceof tests see the real Fisica or Juridica class. Returns the
		// CPF, the CNPJ, or null when there is no type.
		TipoPessoa tipo = deproxy(pojo.getTipoPessoa(), TipoPessoa.class);

		return tipo instanceof Fisica ? ((Fisica) tipo).getCpf() : (tipo instanceof Juridica ? ((Juridica) tipo).getCnpj() : null);
	}

	@Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF(Date version, Long ultimoIdSincronizado, @SuppressWarnings("rawtypes") Class classe) {
		// A null DAO result becomes an empty collection, so callers can iterate without a null
		// check.
		return NullUtil.collectionNotNull(getPessoaDAO().getPessoaParaSincronizacaoECF(version, ultimoIdSincronizado, classe));
	}

	@Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date version, Long ultimoIdSincronizado, @SuppressWarnings("rawtypes") Class classe) {
		return NullUtil.collectionNotNull(getPessoaDAO().getPessoaParaSincronizacaoECF_v2(version, ultimoIdSincronizado, classe));
	}

	@Override
	public Date versionPessoa(Long idPessoa) {
		return getPessoaDAO().versionPessoa(idPessoa);
	}

	@Override
	public List<Pojo> lookupCpfCnpj(String valor, int maxResult) {
		return getPessoaDAO().lookupCpfCnpj(valor, maxResult);
	}

	/**
	 * Pessoa física, ou cliente que não é contribuinte de ICMS, é consumidor final.
	 */
	@Override
	public boolean isConsumidorFinal(Pojo pojo) {

		// Deproxied because a lazy proxy would fail the instanceof Cliente test.
		Pessoa pessoa = PersistentUtil.deproxy(pojo, Pessoa.class);

		if (PersistentUtil.pertenceClasse(pessoa.getTipoPessoa(), Fisica.class)) {
			return true;
		} else if (pessoa instanceof Cliente) {
			// A null contribuinteICMS counts as not a contributor, so that client is treated as a
			// final consumer.
			if (!NullUtil.booleanNotNull(((Cliente) pessoa).getContribuinteICMS())) {
				return true;
			}
		}
		return false;
	}

	protected boolean isValidarEndereco(Pojo pojo) {
		if ((pojo instanceof Fornecedor || pojo instanceof Transportadora || pojo instanceof Cliente) && NullUtil.booleanNotNull(getParametroGeralFatura().getEnderecoObrigatorio())) {
			return true;
		}

		return false;
	}

	@Override
	public void validaEnderecoPessoa(ValidationDSL validation, Endereco endereco) {
		// A null address fails naoNulo, and valida() raises it immediately, without the field
		// checks.
		if (endereco == null) {
			validation.naoNulo("Endereço", endereco).valida();
			return;
		}
		Cep cep = deproxCep(endereco.getCep());
		// The city is reloaded through CidadeBO and deproxied before the null check.
		Cidade cidade = getCidade(endereco);

		validation
				.naoNulo("CEP", cep)
				.naoVazio("Logradouro", endereco.getLogradouro())
				.naoVazio("Número", endereco.getNumero())
				.naoVazio("Bairro", endereco.getBairro())
				.naoNulo("Cidade", cidade)
				.valida();
	}

	@Override
	public Boolean bloqueiaClienteComRestricaoAutomaticamente() {
		final ParametroGeralFatura param = getParametroGeralFatura();
		// A null flag on the billing parameter means clients are not blocked automatically.
		return param != null ? NullUtil.booleanNotNull(param.getBloqClienteAutomaticamente()) : false;
	}

	@Override
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter filter) {
		return getPessoaDAO().pesquisaOtimizada(filter);
	}

	private Cep deproxCep(Cep cep) {
		return PersistentUtil.deproxy(cep, Cep.class);
	}

	private Cidade deproxCidade(Cidade cidade) {
		return PersistentUtil.deproxy(cidade, Cidade.class);
	}

	/**
	 * Reloads first and deproxies afterwards, so the returned object is the real Cidade class.
	 */
	private Cidade getCidade(Endereco endereco) {
		Cidade cidade = endereco.getCidade();
		cidade = recarregaCidade(cidade);
		cidade = deproxCidade(cidade);

		return cidade;
	}

	@SuppressWarnings("unused")
	private Cidade recarregaCidade(Endereco endereco) {
		Cidade cidade = endereco.getCidade();
		cidade = recarregaCidade(cidade);
		return cidade;
	}

	/**
	 * Only a city that PersistentUtil.isNull does not report as null is reloaded; otherwise the
	 * argument is returned unchanged.
	 */
	private Cidade recarregaCidade(Cidade cidade) {
		if (!PersistentUtil.isNull(cidade)) {
			cidade = getCidadeBO().recarrega(cidade);
		}
		return cidade;
	}

	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String valor, Class... classes) {
		return getPessoaDAO().buscaPeloCodigoDescricaoSemelhate(valor, classes);
	}

	@SuppressWarnings("unchecked")
	protected PessoaDAO<Pojo> getPessoaDAO() {
		return (PessoaDAO<Pojo>) getDao();
	}

	public ComplementoPessoaBO<ComplementoPessoa> getComplementoPessoaBO() {
		return complementoPessoaBO;
	}

	public void setComplementoPessoaBO(ComplementoPessoaBO<ComplementoPessoa> complementoPessoaBO) {
		this.complementoPessoaBO = complementoPessoaBO;
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	public CnpjCpfService getCnpjCpfService() {
		if (cnpjCpfService == null) {
			throw new ConfigurationException("Serviço de CNPJ/CPF não encontrado.");
		}
		return cnpjCpfService;
	}

	public void setCnpjCpfService(CnpjCpfService cnpjCpfService) {
		this.cnpjCpfService = cnpjCpfService;
	}

	public GeradorNumerico getGeradorCodigo() {

		if (geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}

		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}

	public SegmentoBO<Segmento> getSegmentoBO() {

		if (segmentoBO == null) {
			throw new ConfigurationException("BO de segmento não informado.");
		}

		return segmentoBO;

	}

	public void setSegmentoBO(SegmentoBO<Segmento> segmentoBO) {
		this.segmentoBO = segmentoBO;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}
		return parametroGeralFatura;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public EstadoBO<Estado> getEstadoBO() {
		if (estadoBO == null) {
			throw new ConfigurationException("BO de estado não informado.");
		}
		return estadoBO;
	}

	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		if (contaContabilBO == null) {
			throw new ConfigurationException("BO de conta contábil não configurado corretamente.");
		}
		return contaContabilBO;
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}

	public ContatoBO<Contato> getContatoBO() {
		if (contatoBO == null) {
			throw new ConfigurationException("ContatoBO não foi configurado.");
		}
		return contatoBO;
	}

	public void setContatoBO(ContatoBO<Contato> contatoBO) {
		this.contatoBO = contatoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		if (cidadeBO == null) {
			throw new ConfigurationException("BO de cidade não configurado.");
		}
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	@Override
	public void decorate(DadoPesquisaPessoa pessoa) {
		// Fills the given search row with the properties of the data the DAO loads for that row's
		// id.
		ClassUtil.copiaPropriedades(getPessoaDAO().dadosPesquisaPessoa(pessoa.getId()), pessoa);
	}

}
