package com.ats.framework.service.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.AcessoBasicoService;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.ura.pojo.auxiliar.ClienteURA;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * The logInValidado and logInValidadoEmail overloads differ only in the optional filial and
 * dataAcesso. They throw on an invalid login, while logInWebService and logInEmail report failure
 * through their boolean instead. The validated variants take the password as char[], so the caller
 * can overwrite it after the call. logInEmail takes a String, which cannot be cleared.
 * getClienteURA may return null. In the getClasseLogotipo example, the expression drops the last 9
 * characters of the simple class name: a 15-character name gives its first 6, upper-cased. A name
 * shorter than 9 characters makes substring throw StringIndexOutOfBoundsException.
 */
public interface AcessoService<Perm extends Permissao> extends AcessoBasicoService<Perm> {

	/** Seta as informações da filial no usuário */
	boolean selecionaFilial(Filial filial);
	
	/** Seta a data de acesso */
	boolean selecionaDataAcesso(Date dataAcesso);
	
	/** Retorna o usuário logado */
	Usuario getUsuario();

	/** Retorna a filial da sessão */
	Filial getFilial();

	/** Retorna a data de acesso */
	Date getDataAcesso();

	/** Informa se o usuário logado é administrador */
	Boolean getUsuarioAdministrador();

	/** Informa se o usuário logado é Gerente */
	Boolean getUsuarioGerente();
	
	// TODO Verificar a necessidade dessa verificação
	/** Informa se já foi ultrapassado o número de tentativas de acesso */
	boolean usuarioBloqueado();
	
	// TODO Adaptar essas informações de intervalo de horas de acesso para o usuário poder logar ou não
	/** Verifica o intervalo de acesso do usuário */	
	boolean selecionaIntervaloAcesso();

	// TODO Ver se tem equivalente à classe de licença
	/** Retorna a licença de uso */
	SenhaSistema getLicencaUso();
	
	/**
	 *
	 * Este método retorna o objeto ClienteURA (ou null).
	 *
	 * @return ClienteURA
	 */
	ClienteURA getClienteURA();
		
	/**
	 * Este método irá executar o login do sistema de forma sempre 
	 * válida, lançando uma Exception de 'AtsException' em caso de login inválido.
	 * 
	 * Não é necessário validar o objeto de 'Usuario' caso essa chamada seja feita.
	 *
	 * @param usuario
	 * @param senha
	 * @throws AtsException
	 */
	void logInValidado(final String usuario, final char[] senha);

	/**
	 * Este método irá executar o login do sistema de forma sempre 
	 * válida, lançando uma Exception de 'AtsException' em caso de login inválido.
	 * 
	 * Não é necessário validar o objeto de 'Usuario' caso essa chamada seja feita.
	 *
	 * @param usuario
	 * @param senha
	 * @param filial
	 * @throws AtsException
	 */
	void logInValidado(final String usuario, final char[] senha, final Filial filial);

	/**
	 * Este método irá executar o login do sistema de forma sempre 
	 * válida, lançando uma Exception de 'AtsException' em caso de login inválido.
	 * 
	 * Não é necessário validar o objeto de 'Usuario' caso essa chamada seja feita.
	 *
	 * @param usuario
	 * @param senha
	 * @param filial
	 * @param dataAcesso
	 * @throws AtsException
	 */
	void logInValidado(final String usuario, final char[] senha, final Filial filial, final Date dataAcesso);

	/**
	 *
	 * Este método irá executar o login do sistema de forma sempre 
	 * válida, não lançando exceções.
	 * 
	 * Não é necessário validar o objeto de 'Usuario' caso essa chamada seja feita.
	 * 
	 * Nota: esta chamada foi criada para ser usada nos Web Services. Caso queira usar seus próprios métodos 
	 * de logIn validados antes dessa chamada, utilize o método 'aoLogarValidado'.
	 * 
	 * @return boolean - se o logIn foi feito ou não. 
	 *
	 * @param usuario
	 * @return true se logado, false se não
	 */
	boolean logInWebService(final Usuario usuario);

	/**
	 * 
	 * Este método deve retornar o nome do logotipo do sistema.
	 * 
	 * Nota: Caso seja usado o AtsMaven, isto será gerenciado automaticamente pelos arquivos modelos 
	 * de objeto POJO.
	 * 
	 * Você poderá (pode?) informar o nome do logotipo da seguinte forma:
	 * 
	 * return getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - 9).toUpperCase();
	 *
	 * @return String
	 */
	String getClasseLogotipo();

	/**
	 * 
	 * Retorna o nome do sistema sendo utilizado. Este nome é mostrado na de LogIn.
	 *
	 * @return String
	 */
	String nomeSistema();

	/**
	 *
	 * Este método verifica se uma rotina pode ser acessada, ou seja, se o sistema sendo
	 * utilizado possui senha suficiente para exibir essa rotina na tela.
	 *
	 * @param tipo - do sistema
	 * @return boolean - se o acesso é permitido
	 */
	boolean permiteAcesso(TipoSistema tipo);
	
	/**
	 * Verifica se a licença de acesso permite trabalhar com telefonia.
	 * 
	 * @return boolean
	 */
	boolean getLicencaTelefonia();
	
	/**
	 * Salva as informações da máquina do usuário. Se não existir certificado, usa o certificado autotestado
	 * @param informacoesMaquinaUsuario
	 * @param certificado
	 */
	void registraMaquina(InformacoesMaquinaUsuario informacoesMaquinaUsuario, X509Certificate certificado);

	/**
	 * 
	 * Igual a logInValidado, porém usando E-mail e Senha
	 *
	 * @param email
	 * @param senha
	 * @throws AtsException
	 */
	void logInValidadoEmail(String email, char[] senha);

	/**
	 * 
	 * Igual a logInValidado, porém usando E-mail e Senha
	 *
	 * @param email
	 * @param senha
	 * @param filial
	 * @throws AtsException
	 */
	void logInValidadoEmail(String email, char[] senha, Filial filial);

	/**
	 * 
	 * Igual a logInValidado, porém usando E-mail e Senha
	 *
	 * @param email
	 * @param senha
	 * @param filial
	 * @param dataAcesso
	 * @throws AtsException
	 */
	void logInValidadoEmail(String email, char[] senha, Filial filial, Date dataAcesso);

	/**
	 * 
	 * Igual ao logInWebService, porém usando E-mail e Senha
	 *
	 * @param email
	 * 
	 * @return true se logado, false se não
	 */
	boolean logInEmail(String email, String senha);

	/**
	 * Retorna o código do cliente do contrato de licença. 
	 * ARRUMAR ACESSO SOB DEMANDA
	 * @return String
	 */
	String getCodigoCliente();

}
