/*
 * Authenticates a user by login name or e-mail, keeps the user, branch, access date, licence,
 * machine and certificate in a session service, and answers permission and licence questions from
 * that session state. The validated login methods chain the steps: credential check through the
 * business object, session start, removal of admin-conditioned permissions for non-managers,
 * blocked and time-window checks, branch selection, date selection, login registration, licence
 * validation, session-count check and post-login listeners. The four-argument variants run in a
 * transaction and call logOff on any RuntimeException before rethrowing it. Collaborators are
 * injected through setters; most getters throw ConfigurationException when unset.
 */
package com.ats.framework.service.acesso.impl;

import static com.ats.framework.util.NullUtil.booleanNotNull;
import static com.ats.framework.util.NullUtil.isEmpty;
import static org.springframework.transaction.annotation.Propagation.REQUIRED;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.CertificadoAutorizadoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.HoraRestricaoAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoFilialService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.ContagemUsuarioService;
import com.ats.framework.service.acesso.PostLoginListener;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.menu.MenuLoader;
import com.ats.framework.service.menu.impl.AtsMenuItem;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.senha.service.impl.SenhaSistemaServiceImpl;
import com.ats.ura.pojo.auxiliar.ClienteURA;
import com.ats.ura.service.UraService;
import com.google.common.base.Predicate;
import com.newrelic.api.agent.Trace;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementa o serviço de acesso.
 * 
 * @param <Perm>
 *            classe customizada de permissão
 */
public class AcessoServiceImpl<Perm extends Permissao> implements AcessoService<Perm>, PluggableBeanSupport<PostLoginListener> {

	private static final long serialVersionUID = -1582961623362582003L;
	private static final Logger logger = Logger.getLogger(AcessoServiceImpl.class);
	/**
	 * Logins that getUsuarioAdministrador treats as administrators; matched with equals, so case
	 * must match exactly.
	 */
	private static final String[] USUARIOS_ADMINISTRADORES = { "ADMIN", "MESTRE" };
	/**
	 * Views that permissaoView still serves while the session's limit-exceeded flag is set, so a
	 * user can see and manage open connections.
	 */
	private static final Set<String> VIEWS_ACESSIVEIS_EXCESSO_CONEXAO = CollectionUtil.setOf("listaUsuarioLogado", "cadastroUsuario");
	/**
	 * Token searched for in menu item conditions by filtraPermisssoes and handled specially by the
	 * menu flags predicate.
	 */
	private static final String CHAVE_PERMISSAO_ADMIN = "ADMIN";

	private UsuarioBO<Usuario> bo;
	private SessaoService sessaoService;
	private SenhaAtsAcessoService senhaAtsAcessoService;
	/**
	 * Listeners added by registerBean, each notified in registration order once a four-argument
	 * login has passed every check.
	 */
	private List<PostLoginListener> servicos = new ArrayList<PostLoginListener>();
	private MessageService messageService;
	private AcessoFilialService acessoFilialService;
	private CertificadoAutorizadoBO<CertificadoAutorizado> certificadoAutorizadoBO;
	private MenuLoader menuLoader;
	private ContagemUsuarioService contagemUsuarioService;
	private UraService uraService;
	private SenhaSistemaServiceImpl senhaSistemaService;
	/**
	 * Built lazily by getFlagsMenu and then reused; protected so a subclass can set its own
	 * predicate.
	 */
	protected Predicate<String> flagsMenu;

	@Override
	public boolean logIn(String nomeUsuario, String senha) {

		logger.info("Entrando em logIn(" + nomeUsuario + ", <senha>)");
		// checaLogIn returns null when the name or password does not match, which makes this
		// method return false without touching the session.
		Usuario usuario = getBo().checaLogIn(nomeUsuario, senha);
		if (usuario == null) {
			logger.warn("Usu\u00e1rio ou senha inv\u00e1lida.");
			return false;
		}
		// The session must exist before filtering, because filtraPermisssoes removes entries from
		// the permission map held by the session.
		getSessaoService().iniciaSessaoUsuario(usuario);

		filtraPermisssoes();

		logger.info("Usu\u00e1rio " + nomeUsuario + " conectado.");
		return true;
	}

	@Override
	@Trace
	public boolean logInWebService(Usuario usuario) {

		// No password check and no permission filtering happen here; the caller must pass a user
		// already identified and carrying an id.
		if (usuario == null || usuario.getId() == null) {
			logger.warn("Usu\u00e1rio inv\u00e1lido.");
			return false;
		}
		getSessaoService().iniciaSessaoUsuario(usuario);

		logger.info("Usu\u00e1rio " + NullUtil.stringNotNull(usuario.getNome()) + " conectado.");
		return true;
	}

	@Override
	@Transactional(propagation = REQUIRED)
	public boolean logOff() {
		logger.info("Entrando em logOff()");
		// The user is read before the session is finished so registraLogoff receives the user who
		// was logged in.
		final Usuario usuario = getSessaoService().getUsuario();
		getSessaoService().finalizaSessaoUsuario();
		getBo().registraLogoff(usuario);
		// Recounts users for the current tenant once this session is gone.
		getContagemUsuarioService().atualizaContagemInquilinoAtual();
		return true;
	}

	@Override
	public boolean selecionaFilial(Filial filial) {

		logger.debug("Entrando em selecionaFilial(" + filial + ")");
		// carregaFilial resolves the given branch; a null result is rejected as a blank branch.
		filial = inicializaFilial(filial);
		if (filial == null) {
			logger.warn("Filial n\u00e3o pode ficar em branco.");
			return false;
		}
		if (getUsuario() == null) {
			logger.error("Usu\u00e1rio n\u00e3o logado.");
			return false;
		}
		// A null or empty branch list means no restriction; only a non-empty list limits access,
		// e.g. list {A, B} rejects branch C.
		if (getUsuario().getFiliais() != null && !getUsuario().getFiliais().isEmpty() && !getUsuario().getFiliais().contains(filial)) {
			logger.warn("Usu\u00e1rio n\u00e3o autorizado a acessar a filial.");
			return false;
		}
		getSessaoService().setFilial(filial);
		return true;
	}

	private Filial inicializaFilial(final Filial filial) {
		return getAcessoFilialService().carregaFilial(filial);
	}

	@Override
	public boolean selecionaDataAcesso(Date data) {

		logger.debug("Entrando em selecionaDataAcesso(" + data + ")");
		if (data == null) {
			logger.warn("Data n\u00e3o pode ficar em branco.");
			return false;
		}
		if (getUsuario() == null) {
			logger.error("Usu\u00e1rio n\u00e3o logado.");
			return false;
		}
		// Any date other than DateUtil.getDataAtual needs getAlteraDataMovimento to be true;
		// booleanNotNull turns a null flag into false.
		if (!data.equals(DateUtil.getDataAtual()) && !booleanNotNull(getUsuario().getAlteraDataMovimento())) {
			logger.warn("O usu\u00e1rio n\u00e3o tem permiss\u00e3o para alterar a data.");
			return false;
		}
		getSessaoService().setDataAcesso(data);
		return true;
	}

	@Override
	public boolean logado() {
		// Logged in means both user and branch are in the session; a user flagged to require a
		// certified computer also needs machine and certificate from registraMaquina.
		if(getUsuario()==null || getFilial()==null ) {
			return false;
		}
		if(booleanNotNull(getUsuario().getExigeComputadorCertificado())) {
			if (getSessaoService().getCertificado() == null || getSessaoService().getMaquina() == null) {
				return false;	
			}
		}
		
		return true;
	}
	

	@Override
	@SuppressWarnings("unchecked")
	public Perm permissaoView(String nomeView) {

		if (!logado()) {
			logger.warn("Usu\u00e1rio n\u00e3o logado");
			return null;
		}
		// While the session limit is exceeded, only the two views in
		// VIEWS_ACESSIVEIS_EXCESSO_CONEXAO can yield a permission.
		if (getSessaoService().isLimiteSessoesExcedido() && !VIEWS_ACESSIVEIS_EXCESSO_CONEXAO.contains(nomeView)) {
			logger.debug("Acesso limitado por excesso de conex\u00f5es.");
			return null;
		}
		// The session map is keyed by view name; the cast to Perm is unchecked.
		final Perm permissao = (Perm) getSessaoService().getPermissoes().get(nomeView);
		if (permissao == null) {
			logger.debug("Usu\u00e1rio n\u00e3o tem permiss\u00e3o para acessar a view.");
		}
		return permissao;
	}

	public boolean temPermissao(String nomeView) {

		Perm perm = permissaoView(nomeView);
		// Any one of the five flags being true is enough; null flags count as false.
		return perm != null && (booleanNotNull(perm.getPodeIncluir()) || booleanNotNull(perm.getPodeAlterar())
				|| booleanNotNull(perm.getPodeExcluir()) || booleanNotNull(perm.getPodeImprimir())
				|| booleanNotNull(perm.getPodeConsultar()));
	}

	public boolean possuiPermissaoInclusao(String nomeView) {

		Perm perm = permissaoView(nomeView);
		return perm != null && booleanNotNull(perm.getPodeIncluir());
	}

	@Override
	public Usuario getUsuario() {
		return getSessaoService().getUsuario();
	}

	@Override
	public Filial getFilial() {
		return getSessaoService().getFilial();
	}

	@Override
	public String getCodigoCliente() {

		// Only a legal-entity branch has a client code, found through its CNPJ; any other person
		// type gives an empty string.
		final TipoPessoa tipoPessoa = getAcessoFilialService().filialLogada().getTipoPessoa();
		if (tipoPessoa instanceof Juridica) {

			final SenhaSistema senhaSistema = getSenhaSistemaService().buscaCnpj(((Juridica) tipoPessoa).getCnpj());
			return senhaSistema.getCodigoCliente();
		}

		return "";
	}

	public SenhaSistemaServiceImpl getSenhaSistemaService() {
		return senhaSistemaService;
	}


	public void setSenhaSistemaService(SenhaSistemaServiceImpl senhaSistemaService) {
		this.senhaSistemaService = senhaSistemaService;
	}

	@Override
	public Date getDataAcesso() {
		return getSessaoService().getDataAcesso();
	}

	@Override
	public Boolean getUsuarioAdministrador() {

		final Usuario usuario = getUsuario();
		// With no session user the login is null, which matches no administrator entry, so the
		// result is false.
		final String login = usuario == null ? null : usuario.getLogin();
		for (String adm : USUARIOS_ADMINISTRADORES) {
			if (adm.equals(login)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Boolean getUsuarioGerente() {

		// Administrators count as managers even when their gerente flag is not set.
		if (getUsuarioAdministrador()) {
			return true;
		}
		final Usuario usuario = getUsuario();
		return usuario == null ? false : booleanNotNull(usuario.getGerente());
	}

	@Override
	public boolean usuarioBloqueado() {

		final Usuario usuario = getUsuario();
		// With no session user the result is true, so an absent user is treated as blocked.
		return usuario == null ? true : booleanNotNull(usuario.getBloqueado());
	}

	@Override
	public boolean selecionaIntervaloAcesso() {

		final Usuario usuario = getUsuario();
		if (usuario == null) {
			return false;
		}
		final DiasSemana diaSemanaCorrente = DateUtil.getDiaSemana(new Date());
		// The first day entry that has a period and matches today's weekday decides the result;
		// with no such entry access is refused.
		for (final DiaAcesso diaAcesso : usuario.getDiasAcesso()) {

			if (diaAcesso.getPeriodo() != null) {

				if (diaAcesso.getDiaSemana().equals(diaSemanaCorrente)) {
					return dentroIntervalo(diaAcesso, usuario.getHorasRestricaoAcesso());
				}
			}
		}
		return false;
	}

	private boolean dentroIntervalo(final DiaAcesso diaAcesso, Set<HoraRestricaoAcesso> horaRestricao) {

		final Date horaCorrente = new Date();
		// Period times are moved onto today's date so they can be compared with the current
		// moment, e.g. period 08:00–18:00 and now 12:00 stays inside.
		final Date horaInicio = DateUtil.alterarParaDataCorrente(diaAcesso.getPeriodo().getHoraInicio());
		final Date horaFinal = DateUtil.alterarParaDataCorrente(diaAcesso.getPeriodo().getHoraFinal());
		boolean retorno = true;

		if (horaInicio == null || horaFinal == null) {
			retorno = false;
		} else {

			if (horaInicio != null && horaCorrente.before(horaInicio)) {
				retorno = false;
			}
			if (horaFinal != null && horaCorrente.after(horaFinal)) {
				retorno = false;
			}
		}

		// Restriction periods are only examined when the current time already falls inside the
		// allowed period.
		if (!retorno || NullUtil.isEmpty(horaRestricao)) {
			return retorno;
		}

		for (HoraRestricaoAcesso horaRestricaoAcesso : horaRestricao) {

			if (horaRestricaoAcesso.getPeriodo() != null && horaRestricaoAcesso.getPeriodo().getHoraInicio() != null
					&& horaRestricaoAcesso.getPeriodo().getHoraFinal() != null) {

				final Date horaInicioRestricao = DateUtil
						.alterarParaDataCorrente(horaRestricaoAcesso.getPeriodo().getHoraInicio());
				final Date horaFinalRestricao = DateUtil
						.alterarParaDataCorrente(horaRestricaoAcesso.getPeriodo().getHoraFinal());

				// Comparisons are strict, so restriction 12:00–13:00 blocks 12:30 but not exactly
				// 12:00 or 13:00; entries with incomplete periods are skipped.
				if (horaInicioRestricao.before(horaCorrente) && horaFinalRestricao.after(horaCorrente)) {
					retorno = false;
				}
			}
		}

		return retorno;
	}

	@Override
	@Trace
	public void logInValidado(final String nomeUsuario, final char[] senha) {

		// Java evaluates each chained call's arguments only after the calls before it return, so
		// logIn runs after the emptiness stage's valida() returns; blocked status and time window
		// are both evaluated before the last valida().
		final String senhaString = new String(senha);
		new ValidationDSL().naoVazio("usu\u00e1rio", nomeUsuario).naoVazio("senha", senhaString).valida().verdadeiro(
				"Usu\u00e1rio e/ou senha inv\u00e1lidos.", logIn(nomeUsuario, senhaString)).valida().falso(
				"Este usu\u00e1rio est\u00e1 bloqueado para acesso.", usuarioBloqueado()).verdadeiro(
				"Este usu\u00e1rio n\u00e3o tem permiss\u00e3o de acessar neste hor\u00e1rio.", selecionaIntervaloAcesso()).valida();
	}

	@Override
	@Trace
	public void logInValidado(final String nomeUsuario, final char[] senha, final Filial filial) {

		// The branch is checked for null and then selected only after the credential, block and
		// time-window checks return.
		logInValidado(nomeUsuario, senha);
		new ValidationDSL().naoNulo("filial", filial).valida().verdadeiro("O usu\u00e1rio n\u00e3o possui acesso a esta filial.",
				selecionaFilial(filial)).valida();
	}

	public boolean validaDataComDataAtual(Date data) {
		// Only a date after getDataAtual fails; today or any earlier date passes.
		if(data.after(DateUtil.getDataAtual())) {
			return false;
		}
		return true;
	}

	@Override
	@Trace
	@Transactional(propagation = REQUIRED)
	public void logInValidado(final String nomeUsuario, final char[] senha, final Filial filial, final Date data) {

		try {
			final String senhaString = new String(senha);
			// All four inputs are checked before the three-argument login starts a session.
			final ValidationDSL validation = new ValidationDSL().naoVazio("usu\u00e1rio", nomeUsuario).naoVazio("senha",
					senhaString).naoNulo("filial", filial).naoNulo("data", data).valida();
			logInValidado(nomeUsuario, senha, filial);
			// The same validation object is reused for the date checks.
			validation.verdadeiro(
					"Este usu\u00e1rio n\u00e3o tem permiss\u00e3o de alterar a data de movimenta\u00e7\u00e3o.\nDeve ser considerada a data corrente.",
					selecionaDataAcesso(data)).valida();
			
			// selecionaDataAcesso has already stored the date in the session when this check runs,
			// so a later failure relies on the catch block's logOff.
			validation.verdadeiro("Login deve ser com data menor ou igual a data atual",
					validaDataComDataAtual(data)).valida();
			// The login is registered only after every input, branch and date check has returned.
			registraLogin(nomeUsuario);
			// The licence is stored in the session before the session-count check, since the menu
			// flags, logo and permiteAcesso read it from there.
			final SenhaSistema licencaUso = getSenhaAtsAcessoService().validaAcesso(filial);
			getSessaoService().setLicencaUso(licencaUso);
			validaNumeroSessoes(licencaUso);

			for (PostLoginListener postLoginListener : servicos) {

				postLoginListener.aposLogin(getUsuario());
			}
		} catch (RuntimeException e) {
			try {
				logOff();
			} catch (Exception e2) {
				logger.warn("Erro ao efetuar logoff.", e2);
			}
			throw e;
		}
	}

	private void registraLogin(final String nomeUsuario) {
		getBo().registraLogin(nomeUsuario);
	}

	public Long getIdUsuario() {

		final Usuario usuario = getUsuario();
		return usuario != null ? usuario.getId() : null;
	}

	public String getLoginUsuario() {

		final Usuario usuario = getUsuario();
		return usuario != null ? usuario.getLogin() : null;
	}

	@Override
	public SenhaSistema getLicencaUso() {
		return getSessaoService().getLicencaUso();
	}

	@Override
	public ClienteURA getClienteURA() {

		// Both a missing licence and missing URA data yield null, each with its own warning.
		final SenhaSistema licenca = getLicencaUso();
		if (licenca == null) {

			logger.warn("A filial n\u00e3o tem licen\u00e7a de uso do sistema.");
			return null;
		}

		final ClienteURA ura = getUraService().consultaCliente(licenca);
		if (ura == null) {

			logger.warn("Os dados da URA da filial n\u00e3o foram encontrados.");
			return null;
		}

		return ura;
	}

	public Predicate<String> getFlagsMenu() {

		// The predicate reads the session on every call, so caching it once is enough for all
		// users of this instance.
		if (flagsMenu == null) {
			flagsMenu = new Predicate<String>() {

				@Override
				public boolean apply(final String nome) {

					// The admin token is decided by the gerente flag alone, not by
					// getUsuarioGerente, so an administrator login without that flag gets false.
					if (CHAVE_PERMISSAO_ADMIN.equals(nome)) {

						Usuario usuario = getUsuario();
						return usuario == null ? false : booleanNotNull(usuario.getGerente());
					}

					final SenhaSistema licenca = getLicencaUso();
					// Any other name is checked against the licence; without a licence every name
					// is refused.
					return licenca == null ? false : getSenhaAtsAcessoService().temAcesso(licenca, nome);
				}
			};
		}
		return flagsMenu;
	}

	@Override
	public String getClasseLogotipo() {

		// The logo class is lowercased and prefixed, e.g. "ABC" gives "logotipoabc"; an empty
		// class stays empty.
		final String retorno = getSenhaAtsAcessoService().getClasseLogotipo(getSessaoService().getLicencaUso()).toLowerCase();
		if (retorno.isEmpty()) {
			return "";
		}
		return "logotipo" + retorno;
	}

	@Override
	public String nomeSistema() {
		return getSenhaAtsAcessoService().nomeSistema(getSessaoService().getLicencaUso());
	}

	@Override
	public boolean getLicencaTelefonia() {
		// True only when the lowercased logo class is exactly "jtf".
		return getSenhaAtsAcessoService().getClasseLogotipo(getSessaoService().getLicencaUso()).toLowerCase().equals("jtf");
	}

	@Override
	public boolean permiteAcesso(TipoSistema tipoSistema) {

		final SenhaSistema licenca = getLicencaUso();
		// The system type's sigla is the name checked against the licence; no licence means no
		// access.
		return licenca == null ? false : getSenhaAtsAcessoService().temAcesso(licenca, tipoSistema.getSigla());
	}

	private void validaNumeroSessoes(SenhaSistema licencaUso) {

		// Exceeding the session limit is fatal only for users who cannot manage sessions; managers
		// and users with either listing view get warnings instead, and the limit flag then
		// restricts them in permissaoView.
		try {
			getSenhaAtsAcessoService().validaNumeroSessoes(licencaUso);
		} catch (ValidationException e) {

			final Usuario usuario = getUsuario();
			// The limit flag is still unset here, so temPermissao sees the user's normal
			// permissions.
			if (usuario != null && (booleanNotNull(usuario.getGerente()) || temPermissao("listaUsuarioLogado")
					|| temPermissao("cadastroUsuario"))) {

				for (String msg : e.getMensagens().getMensagens()) {
					getMessageService().warn(msg);
				}
				getMessageService()
						.warn("O acesso foi limitado por excesso de conex\u00f5es."
								+ "\nV\u00e1 em Utilit\u00e1rios -> Controle de acesso -> Listagem de usu\u00e1rios logados para ver as conex\u00f5es abertas."
								+ "\nCaso n\u00e3o tenha acesso a esta tela, \u00e9 poss\u00edvel configurar a permiss\u00e3o em Utilit\u00e1rios -> Controle de acesso -> Usu\u00e1rio");
				getSessaoService().setLimiteSessoesExcedido(true);
			} else {
				throw e;
			}
		}
	}

	@Override
	public void registerBean(PostLoginListener bean) {

		if (logger.isDebugEnabled()) {

			logger.debug("Entrando em registerBean(" + bean + ")");
		}
		// There is no duplicate check; a bean registered twice is notified twice.
		servicos.add(bean);
	}

	@Override
	public void registraMaquina(final InformacoesMaquinaUsuario maquina, final X509Certificate certificado) {

		// Only the machine data is required here; the certificate is passed to busca as given.
		new ValidationDSL().naoNulo("Dados da m\u00e1quina", maquina).valida();
		// Whatever busca returns is stored as the certificate; if it is null, logado() fails for
		// users that require a certified computer.
		final CertificadoAutorizado autorizado = getCertificadoAutorizadoBO().busca(getUsuario(), maquina, certificado);
		getSessaoService().setMaquina(maquina);
		getSessaoService().setCertificado(autorizado);
	}

	private void filtraPermisssoes() {

		// Managers and administrators keep every permission.
		if (getUsuarioGerente()) {
			return;
		}

		for (AtsMenuItem menuItem : getMenuLoader().getItens()) {

			// Matching is by substring, so any condition text containing the token removes that
			// menu action's permission for this session.
			if (!isEmpty(menuItem.getAcao()) && !isEmpty(menuItem.getCondicao())
					&& menuItem.getCondicao().contains(CHAVE_PERMISSAO_ADMIN)) {
				getSessaoService().getPermissoes().remove(menuItem.getAcao());
			}
		}
	}

	public Boolean getDeveSalvarFiltroUsuario(Long idUsuario) {
		// Delegates to the business object with the given user id.
		return getBo().getDeveSalvarFiltroUsuario(idUsuario);
	}

	@Override
	public void logInValidadoEmail(final String email, final char[] senha) {

		final String senhaString = new String(senha);
		// Same staged checks as the login-name variant, with credentials checked by e-mail through
		// logInEmail.
		new ValidationDSL().naoVazio("E-mail", email).naoVazio("senha", senhaString).valida().verdadeiro(
				"Usu\u00e1rio e/ou senha inv\u00e1lidos.", logInEmail(email, senhaString)).valida().falso(
				"Este usu\u00e1rio est\u00e1 bloqueado para acesso.", usuarioBloqueado()).verdadeiro(
				"Este usu\u00e1rio n\u00e3o tem permiss\u00e3o de acessar neste hor\u00e1rio.", selecionaIntervaloAcesso()).valida();
	}

	@Override
	public void logInValidadoEmail(final String email, final char[] senha, final Filial filial) {

		logInValidadoEmail(email, senha);
		new ValidationDSL().naoNulo("filial", filial).valida().verdadeiro("O usu\u00e1rio n\u00e3o possui acesso a esta filial.",
				selecionaFilial(filial)).valida();
	}

	@Override
	public boolean logInEmail(String email, String senha) {

		logger.info("Entrando em logIn(" + email + ", <senha>)");
		// Looks the user up by e-mail; on success starts the session and filters permissions as
		// logIn does.
		Usuario usuario = getBo().checaLogInEmail(email, senha);
		if (usuario == null) {
			logger.warn("Email ou senha inv\u00e1lida.");
			return false;
		}
		getSessaoService().iniciaSessaoUsuario(usuario);

		filtraPermisssoes();

		logger.info("Usu\u00e1rio " + email + " conectado.");
		return true;
	}

	@Override
	@Trace
	@Transactional(propagation = REQUIRED)
	public void logInValidadoEmail(final String email, final char[] senha, final Filial filial, final Date data) {

		try {
			final String senhaString = new String(senha);
			// All four inputs are checked before the three-argument e-mail login starts a session.
			final ValidationDSL validation = new ValidationDSL().naoVazio("Email", email).naoVazio("senha", senhaString)
					.naoNulo("filial", filial).naoNulo("data", data).valida();
			logInValidadoEmail(email, senha, filial);
			validation.verdadeiro(
					"Este usu\u00e1rio n\u00e3o tem permiss\u00e3o de alterar a data de movimenta\u00e7\u00e3o.\nDeve ser considerada a data corrente.",
					selecionaDataAcesso(data)).valida();
			validation.verdadeiro("Login deve ser com data menor ou igual a data atual",
					validaDataComDataAtual(data)).valida();
			// registraLogin takes a login name, so the session user's login is passed rather than
			// the e-mail used to sign in.
			registraLogin(getLoginUsuario());
			final SenhaSistema licencaUso = getSenhaAtsAcessoService().validaAcesso(filial);
			getSessaoService().setLicencaUso(licencaUso);
			validaNumeroSessoes(licencaUso);

			for (PostLoginListener postLoginListener : servicos) {

				postLoginListener.aposLogin(getUsuario());
			}
		} catch (RuntimeException e) {
			try {
				logOff();
			} catch (Exception e2) {
				logger.warn("Erro ao efetuar logoff.", e2);
			}
			throw e;
		}
	}

	public UsuarioBO<Usuario> getBo() {
		// Unlike most getters here, a missing business object is only logged and null is returned.
		if (bo == null) {
			logger.error("DAO n\u00e3o configurado!");
		}
		return bo;
	}

	public void setBo(UsuarioBO<Usuario> bo) {
		this.bo = bo;
	}

	public SessaoService getSessaoService() {
		// Also only logs when unset and returns null; nearly every method depends on this service.
		if (sessaoService == null) {
			logger.error("Servi\u00e7o de Sess\u00e3o n\u00e3o configurado");
		}
		return sessaoService;
	}

	public void setSessaoService(SessaoService sessao) {
		sessaoService = sessao;
	}

	public SenhaAtsAcessoService getSenhaAtsAcessoService() {

		// Throws instead of returning null, so licence-related calls fail with a configuration
		// error when the service is unset.
		if (senhaAtsAcessoService == null) {
			throw new ConfigurationException("Servi\u00e7o de verifica\u00e7\u00e3o de senha de licenciamento n\u00e3o informado.");
		}
		return senhaAtsAcessoService;
	}

	public void setSenhaAtsAcessoService(SenhaAtsAcessoService senhaAtsAcessoService) {
		this.senhaAtsAcessoService = senhaAtsAcessoService;
	}

	public MessageService getMessageService() {

		if (messageService == null) {
			throw new ConfigurationException("Servi\u00e7o de mensagens n\u00e3o informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public AcessoFilialService getAcessoFilialService() {

		if (acessoFilialService == null) {
			throw new ConfigurationException("AcessoFilialService n\u00e3o informado.");
		}
		return acessoFilialService;
	}

	public void setAcessoFilialService(AcessoFilialService acessoFilialService) {
		this.acessoFilialService = acessoFilialService;
	}

	public CertificadoAutorizadoBO<CertificadoAutorizado> getCertificadoAutorizadoBO() {

		if (certificadoAutorizadoBO == null) {
			throw new ConfigurationException("BO de certificado autorizado n\u00e3o informado.");
		}
		return certificadoAutorizadoBO;
	}

	public void setCertificadoAutorizadoBO(CertificadoAutorizadoBO<CertificadoAutorizado> certificadoAutorizadoBO) {
		this.certificadoAutorizadoBO = certificadoAutorizadoBO;
	}

	public MenuLoader getMenuLoader() {

		if (menuLoader == null) {
			throw new ConfigurationException("Carregador de menus n\u00e3o informado.");
		}
		return menuLoader;
	}

	public void setMenuLoader(MenuLoader menuLoader) {
		this.menuLoader = menuLoader;
	}

	public ContagemUsuarioService getContagemUsuarioService() {

		// Used by logOff; when unset the ConfigurationException raised there is caught and logged
		// by the login rollback.
		if (contagemUsuarioService == null) {
			throw new ConfigurationException("Servi\u00e7o de contagem de usu\u00e1rios n\u00e3o informado.");
		}
		return contagemUsuarioService;
	}

	public void setContagemUsuarioService(ContagemUsuarioService contagemUsuarioService) {
		this.contagemUsuarioService = contagemUsuarioService;
	}

	public UraService getUraService() {

		// Needed only by getClienteURA.
		if (uraService == null) {
			throw new ConfigurationException("Servi\u00e7o de URA n\u00e3o informado.");
		}
		return uraService;
	}

	public void setUraService(UraService uraService) {
		this.uraService = uraService;
	}
	
	

}
