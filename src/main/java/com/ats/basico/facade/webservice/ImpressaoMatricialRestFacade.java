package com.ats.basico.facade.webservice;

import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Facade RESTful para impressão matricial.
 */
@Consumes({ MediaType.APPLICATION_JSON + "; charset=UTF-8" })
@Produces({ MediaType.APPLICATION_JSON + "; charset=UTF-8" })
public interface ImpressaoMatricialRestFacade {

	/**
	 * Inicializa a sessão de impressão no servidor.
	 * 
	 * @return configuraçãoo de impressão do servidor.
	 */
	@POST
	@Path("/")
	ConfiguracaoImpressao iniciar();

	/**
	 * Obtém a configuração de uma impressão.
	 * 
	 * @param impressaoId identificador da impressão hospedada no servidor.
	 * @return configuraçãoo de impressão do servidor.
	 */
	@GET
	@Path("/impressao/{impressaoId: \\d+}/")
	Response getConfig(@PathParam("impressaoId") Long impressaoId);

	/**
	 * Obtém o comando de impressão web de uma impressão.
	 * 
	 * @param impressaoId identificador da impressão hospedada no servidor.
	 * @return o comando web a ser executado na página em que a impressão foi
	 *         iniciada.
	 */
	@GET
	@Path("/impressao/{impressaoId: \\d+}/web/")
	Response getComandoWeb(@PathParam("impressaoId") Long impressaoId);

	/**
	 * Define o comando de impressão web de uma impressão.
	 * 
	 * @param impressaoId identificador da impressão hospedada no servidor.
	 * @param comandoWeb  o novo comando web a ser executado na página em que a
	 *                    impressão foi iniciada.
	 */
	@POST
	@Path("/impressao/{impressaoId: \\d+}/web/")
	Response setComandoWeb(@PathParam("impressaoId") Long impressaoId, ComandoWeb comandoWeb);

	/**
	 * Obtém o comando de impressão Java Web Start de uma impressão.
	 * 
	 * @param impressaoId identificador da impressão hospedada no servidor.
	 * @return o comando da aplicação Java Web Start a ser executado com crescente
	 *         prioridade pela lista de comandos retornada.
	 */
	@GET
	@Path("/impressao/{impressaoId: \\d+}/jws/")
	Response getComandoJws(@PathParam("impressaoId") Long impressaoId);

	/**
	 * Define o comando de impressão Java Web Start de uma impressão.
	 * 
	 * @param impressaoId identificador da impressão hospedada no servidor.
	 * @param comandoJws  o novo comando a ser executado pela aplicação Java Web
	 *                    Start com crescente prioridade pela lista de comandos.
	 */
	@POST
	@Path("/impressao/{impressaoId: \\d+}/jws/")
	Response setComandoJws(@PathParam("impressaoId") Long impressaoId, ComandoJws comandoJws);

	/**
	 * Obtém uma pulsação de "coração" da impressão. Essa pulsação serve para
	 * indicar a conexão de um cliente a uma determinada sessão de impressão com o
	 * intuito de exibir o indicador de "impressora ligada" em interfaces. Caso um
	 * cliente seja apto a obter a informação de pulsação, poderá se identificar
	 * solicitando a adição do cabeçalho <i>http_if_none_match</i> na requisição ao
	 * servidor. Caso a identificação de sessão não seja informada pelo cabeçalho,
	 * versões antigas serão "presas" na chamada get caso nenhuma atualização ocorra
	 * dentro do intervalo de <i>heartbeat</i>.
	 * 
	 * @param impressaoId identificador da impressão hospedada no servidor.
	 */
	@GET
	@Path("/impressao/{impressaoId: \\d+}/heartbeat/")
	Response getHeartBeat(@PathParam("impressaoId") Long impressaoId);

	/**
	 * Classe base para os comandos de impressão
	 */
	public abstract class AbstractComandoImpressao {

		/**
		 * Classes nested in an interface are implicitly public and static, so these payload types
		 * can be created without an enclosing instance. This int defaults to 0 until set.
		 */
		private int versaoProtocolo;

		/**
		 * Retorna a versão do protocolo de comunicação entre impressora local e servidor.
		 *
		 * @return versão do protocolo de comunicação entre impressora local e servidor
		 */
		public int getVersaoProtocolo() {
			return versaoProtocolo;
		}

		/**
		 * Define a versão do protocolo de comunicação entre impressora local e servidor.
		 *
		 * @param versaoProtocolo versão do protocolo de comunicação entre impressora local e servidor.
		 */
		public void setVersaoProtocolo(int versaoProtocolo) {
			this.versaoProtocolo = versaoProtocolo;
		}
	}

	/**
	 * Representa a configuração básica da impressão.
	 */
	public class ConfiguracaoImpressao extends AbstractComandoImpressao {

		/**
		 * This stays null until assigned. The path patterns accept only digits for impressaoId, so
		 * a request with a non-numeric id matches none of these routes.
		 */
		private Long impressaoId;

		/**
		 * Retorna o identificador da impressão no servidor.
		 * 
		 * @return o identificador da impressão no servidor.
		 */
		public Long getImpressaoId() {
			return impressaoId;
		}

		/**
		 * Define o identificador da impressão.
		 * 
		 * @param impressaoId o identificador da impressão no servidor.
		 */
		public void setImpressaoId(Long impressaoId) {
			this.impressaoId = impressaoId;
		}
	}

	/**
	 * Representa um comando que deve ser executado preferencialmente pelo
	 * "browser".
	 */
	public class ComandoWeb extends AbstractComandoImpressao {

		/**
		 * This is null unless set, and only meaningful to web clients, as the accessors describe.
		 */
		private String comando;
		/**
		 * Each callback key maps to an array of values. The map is stored and returned as the same
		 * reference, with no copy made.
		 */
		private Map<String, String[]> callbacks;

		/**
		 * Esse método retorna o comando de impressão que será executado via REST
		 * caso a requisição tenha sido feita por um cliente web.
		 *
		 * @return comando de impressão tratado por clientes web não desenvolvidos para JWS
		 */
		public String getComando() {
			return comando;
		}

		/**
		 * Esse método define o comando de impressão que será executado via REST
		 * caso a requisição tenha sido feita por um cliente web.
		 *
		 * @param comando comando de impressão tratado por clientes web não desenvolvidos para JWS
		 */
		public void setComando(String comando) {
			this.comando = comando;
		}

		/**
		 * Este método recupera a lista de <i>callbacks</i> do comando parciais de impressão conforme
		 * está sendo definido e executado pela impressora por um cliente web. O objetivo dessa
		 * informação é confirmar ao servidor dos possíveis erros em tratar uma impressão parcial.
		 *
		 * @return Lista de <i>callbacks</i> do comando parcial de impressão.
		 */
		public Map<String, String[]> getCallbacks() {
			return callbacks;
		}

		/**
		 * Este método define a lista de <i>callbacks</i> do comando parciais de impressão conforme
		 * está sendo definido e executado pela impressora por um cliente web. O objetivo dessa
		 * informação é confirmar ao servidor dos possíveis erros em tratar uma impressão parcial.
		 *
		 * @param callbacks Lista de <i>callbacks</i> do comando parcial de impressão.
		 */
		public void setCallbacks(Map<String, String[]> callbacks) {
			this.callbacks = callbacks;
		}

	}

	/**
	 * Representa um comando que deve ser executado pela aplicação JWS 
	 * "coringa".
	 */
	public class ComandoJws extends AbstractComandoImpressao {

		/**
		 * This is null when not set. The setter's doc ties this value to whether the JWS
		 * application only ends printer use.
		 */
		private String tipo;
		/**
		 * Order matters: the docs describe these commands as executed with increasing priority
		 * along the array. The array is kept by reference.
		 */
		private ComandoAplicativo[] comandos;

		/**
		 * Retorna o tipo de aplicação a ser inicalizado pelo JWS para executar 
		 * os comandos.
		 * 
		 * @return tipo de aplicação a ser executado pelo JWS.
		 */
		public String getTipo() {
			return tipo;
		}

		/**
		 * Define o tipo de aplicação a ser inicalizado pelo JWS para executar 
		 * os comandos. Por outro lado, indica que o JWS deverá apenas encerrar 
		 * o uso da impressora.
		 * 
		 * @param tipo o tipo de aplicação a ser executado pelo JWS.
		 */
		public void setTipo(String tipo) {
			this.tipo = tipo;
		}

		/**
		 * Retorna a lista de comandos a serem executados pelo JWS.
		 * 
		 * @return a lista de comandos a serem executados pelo JWS.
		 */
		public ComandoAplicativo[] getComandos() {
			return comandos;
		}

		/**
		 * Define a lista de comandos a serem executados pelo JWS.
		 * 
		 * @param comandos a lista de comandos a serem executados pelo JWS.
		 */
		public void setComandos(ComandoAplicativo[] comandos) {
			this.comandos = comandos;
		}

	}

	/**
	 * Representa um comando a ser delegado a uma instância de aplicação em 
	 * execução.
	 */
	public class ComandoAplicativo {

		/**
		 * Selects the running application instance whose namespace receives comando.
		 */
		private String namespace;
		private String comando;
		/**
		 * Elements are typed only as Object, so the runtime type of each argument is decided by
		 * the JSON binding, not by this class.
		 */
		private Object[] argumentos;

		/**
		 * Retorna o "namespace" de instância relativo ao comando de impressão 
		 * a ser executado.
		 * 
		 * @return o "namespace" de instância relativo ao comando de impressão.
		 */
		public String getNamespace() {
			return namespace;
		}

		/**
		 * Define o "namespace" de instância relativo ao comando de impressão 
		 * a ser executado.
		 * 
		 * @param namespace o "namespace" de instância relativo ao comando de 
		 * impressão.
		 */
		public void setNamespace(String namespace) {
			this.namespace = namespace;
		}

		/**
		 * Obtém o comando de impressão que deverá ser executado pela aplicação.
		 * 
		 * @return o comando de impressão relativo ao "namespace" de instância.
		 */
		public String getComando() {
			return comando;
		}

		/**
		 * Define o comando de impressão que deverá ser executado 
		 * pela aplicação.
		 * 
		 * @param comando o comando de impressão relativo ao "namespace" de 
		 * instância.
		 */
		public void setComando(String comando) {
			this.comando = comando;
		}

		/**
		 * Obtém os argumentos do comando de impressão que deverão ser passados 
		 * para a instância de aplicação.
		 * 
		 * @return os argumentos do comando de impressão para a aplicação.
		 */
		public Object[] getArgumentos() {
			return argumentos;
		}

		/**
		 * Define os argumentos do comando de impressão que deverão ser 
		 * passados para a aplicação.
		 * 
		 * @param argumentos os argumentos do comando de impressão para a 
		 * aplicação.
		 */
		public void setArgumentos(Object[] argumentos) {
			this.argumentos = argumentos;
		}

	}

}
