package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.CacheSenhaLicencaBO;
import com.ats.framework.model.pojo.acesso.CacheSenhaLicenca;
import com.ats.framework.service.acesso.AcessoFilialService;
import com.ats.framework.service.acesso.ContagemUsuarioGravacaoService;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ContagemSessaoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;
import com.ats.senha.pojo.auxiliar.InformacaoSistema;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.senha.service.SenhaSistemaService;
import com.newrelic.api.agent.Trace;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service que valida o acesso ao sistema a partir da senha de licenciamento,
 * controlando também o número de sessões permitidas.
 */
public class SenhaAtsAcessoServiceImpl implements SenhaAtsAcessoService {

	// ~ Atributos estáticos
	// ===========================================================================================================

	private static final Logger logger = LoggerFactory.getLogger(SenhaAtsAcessoServiceImpl.class);

	/** A ordem de preferência para os sistemas reconhecidos. */
	private static final TipoSistema[] SISTEMAS_RECONHECIDOS = new TipoSistema[] {
		TipoSistema.JAVA_ERP,
		TipoSistema.JAVA_BUSINESS,
		TipoSistema.JAVA_LITE,
		TipoSistema.JAVA_TELEFONIA,
		TipoSistema.JAVA_START,
		TipoSistema.JAVA_EMISSORNF };

	/** 
	 * A lista de regras de hierarquia dos sistemas.
	 */
	private static final String[] REGRAS_HIERARQUIA_SISTEMAS = {
		"JER > JBU, JLT > JST"
	};
	

	// ~ Atributos de instância
	// ===========================================================================================================
	private SenhaSistemaService senhaSistemaService;
	private CacheSenhaLicencaBO<CacheSenhaLicenca> cacheSenhaLicencaBO;
	private ContagemUsuarioGravacaoService contagemUsuarioBO;
	private AcessoFilialService acessoFilialService;

	/**
	 * Maps each parent sigla to all its descendants. It is built lazily from
	 * REGRAS_HIERARQUIA_SISTEMAS. For example, "JER > JBU, JLT > JST" gives JER -> [JBU, JLT,
	 * JST], JBU -> [JST] and JLT -> [JST].
	 */
	private Map<String, String[]> hierarquiaSistemas;
	/**
	 * Inverse of hierarquiaSistemas, mapping each child to all its ancestors. With the rule above,
	 * JST maps to JER, JBU and JLT, and JBU and JLT each map to JER.
	 */
	private Map<String, String[]> hierarquiaReversaSistemas;

	@Override
	public SenhaSistema validaAcesso(Filial filial) {
		new ValidationDSL()
			.naoNulo("filial", filial)
			.valida();

		// Stays null when the TipoPessoa is neither Fisica nor Juridica, including when it is
		// null. It then reaches validaAcesso(String) as null and meets its naoNulo check.
		String cnpjCpf = null;

		TipoPessoa tipoPessoa = filial.getTipoPessoa();
		if (tipoPessoa instanceof Fisica) {
			cnpjCpf = ((Fisica) tipoPessoa).getCpf();
		} else if (tipoPessoa instanceof Juridica) {
			cnpjCpf = ((Juridica) tipoPessoa).getCnpj();
		}

		return validaAcesso(cnpjCpf);
	}

	public SenhaSistema validaAcesso(String cnpjCpf) {
		new ValidationDSL()
		.naoNulo("CNPJ/CPF da filial", cnpjCpf)
		.valida();

		// The senha is validated again here because buscaSenha returns a same-day cached password
		// without calling validaUsoSenha.
		SenhaSistema senha = buscaSenha(cnpjCpf);
		validaUsoSenha(senha);

		return senha;
	}

	/**
	 * Valida senha para uso do sistema. Verifica se não está vencida
	 * e se habilita o uso do sistema.
	 *
	 * @param senha - senha do sistema.
	 */
	private void validaUsoSenha(SenhaSistema senha) {
		// valida() is called at once so that a null senha stops here before getDataValidade is
		// read. This happens when there is neither a server answer nor a cache.
		ValidationDSL validation = new ValidationDSL()
			.falso("Não foi possível obter a senha de uso do sistema.", senha == null)
			.valida();

		// Only a validity date strictly before getDataAtual() fails, so a password whose validity
		// is today is still accepted.
		if (senha.getDataValidade().before(DateUtil.getDataAtual())) {
			validation.erro(MessageFormat.format("Senha de validade de uso do sistema expirou em {0}. Entre em contato com o setor financeiro da Fornecedora Exemplo.", DateUtil.dataParaString(senha.getDataValidade()))).valida();
		}

		// At least one system from SISTEMAS_RECONHECIDOS must be present in the password.
		validation
			.verdadeiro("Senha de uso do sistema não habilita este módulo.", primeiroSistemaValido(senha) != null)
			.valida();
	}

	@Override
	public void validaNumeroSessoes(SenhaSistema senha) {
		// When abrindoNovaAba is true, nothing is counted or compared and the method returns
		// without error.
		List<ContagemSessaoUtil.InfoSessao> listaSessoes = ContagemSessaoUtil.instance().listaSessoesInquilinoAtual();
		if (ContagemSessaoUtil.instance().abrindoNovaAba(listaSessoes)) {
			return;
		}

		int quantidadeLinks = maximoSessoes(senha);
		// The comparison uses <=, so reaching the limit exactly passes. For example, 5 links
		// allowed with 5 in use is accepted, while 6 in use fails.
		int linksEmUso = calculaLinksEmUso(senha);

		new ValidationDSL()
			.verdadeiro("Foi ultrapassada a quantidade máxima de conexões permitidas.", linksEmUso <= quantidadeLinks)
			.valida();
	}

	private int calculaLinksEmUso(SenhaSistema senha) {
		// Atualiza a contagem antes de consultar a quantidade de usuários logados.
		try {
			// The count is refreshed first so that contaUsuarios reads a current figure. A failure
			// is only logged at debug level, and counting continues with whatever is stored.
			getContagemUsuarioBO().atualizaContagem();
		} catch (Exception e) {
			// A falha na atualização não impede a contagem.
			logger.debug("Não conseguiu atualizar a contagem de usuários.", e);
		}

		// Shared passwords count users across the same set of CPFs/CNPJs whose limits
		// maximoSessoesCompartilhadas adds up, so the usage and the limit cover the same branches.
		if (senha.isCompartilhado()) {
			return getContagemUsuarioBO().contaUsuarios(listaCpfsCnpjsSenhasCompartilhadas());
		}

		return getContagemUsuarioBO().contaUsuarios(senha.getCpfCnpj());
	}

	/**
	 * Encontra o primeiro sistema conhecido a partir da senha informada.
	 *
	 * @param senha - senha a ser analisada.
	 *
	 * @return o primeiro sistema conhecido na senha.
	 */
	private InformacaoSistema primeiroSistemaValido(SenhaSistema senha) {
		Map<String, InformacaoSistema> sistemas = senha.getSistemas();

		// The order of SISTEMAS_RECONHECIDOS decides which entry is returned when the password
		// holds several systems.
		for (TipoSistema tipo : SISTEMAS_RECONHECIDOS) {
			if (sistemas.containsKey(tipo.getSigla())) {
				return sistemas.get(tipo.getSigla());
			}
		}

		return null;
	}

	/*
	 * Calcula o máximo de sessões a partir da senha informada.
	 */
	private int maximoSessoes(SenhaSistema senha) {
		if (senha.isCompartilhado()) {
			return maximoSessoesCompartilhadas();
		}

		return maximoSessoesIndividual(senha);
	}

	/*
	 * Calcula o máximo de sessões compartilhadas de todas as filiais.
	 */
	private int maximoSessoesCompartilhadas() {
		int total = 0;

		// Sums the per-password limits. For example, shared passwords with 3 and 5 links give 8.
		// Branches whose password could not be obtained add nothing.
		for (SenhaSistema senha : listaSenhasCompartilhadas()) {
			total += maximoSessoesIndividual(senha);
		}
		return total;
	}

	/*
	 * Calcula o máximo de sessões a partir de uma senha não compartilhada.
	 */
	private int maximoSessoesIndividual(SenhaSistema senha) {
		Map<String, InformacaoSistema> sistemas = senha.getSistemas();
		int maximoSessoes = 0;
		TipoSistema tipo;

		// Only the first recognized system in preference order counts. For example, JAVA_ERP with
		// 10 links and JAVA_BUSINESS with 20 gives 10. Negative quantities become 0, and a
		// password with no recognized system also gives 0.
		for (TipoSistema element : SISTEMAS_RECONHECIDOS) {
			tipo = element;

			InformacaoSistema info = sistemas.get(tipo.getSigla());
			if (info != null) {
				maximoSessoes = Math.max(0, info.getQuantidadeLinks());
				break;
			}
		}

		return maximoSessoes;
	}

	/*
	 * Retorna as senhas compartilhadas cadastradas.
	 */
	private Iterable<SenhaSistema> listaSenhasCompartilhadas() {
		List<SenhaSistema> compartilhadas = new ArrayList<SenhaSistema>();

		// Any exception from buscaSenha, including an expired password rejected by validaUsoSenha,
		// is logged at trace level, and that branch is skipped.
		for (String cpfCnpj : getAcessoFilialService().listaCpfsCnpjsFiliais()) {
			SenhaSistema senha = null;
			try {
				senha = buscaSenha(cpfCnpj);
			} catch (Exception e) {//NOSONAR
				logger.trace(new StringBuilder("Não se conseguiu obter a senha para o CNPJ ").append(cpfCnpj).toString(), e);
			}
			
			if (senha != null && senha.isCompartilhado()) {
				compartilhadas.add(senha);
			}
		}

		return compartilhadas;
	}

	/*
	 * Retorna os CPFs/CNPJs de todos os senhas compartilhadas
	 * cadastradas.
	 */
	private Iterable<String> listaCpfsCnpjsSenhasCompartilhadas() {
		// CPFs/CNPJs are stripped of formatting before going into the Set, so one document written
		// in two formats is counted once.
		Set<String> cnpjs = new HashSet<String>();

		for (SenhaSistema senha : listaSenhasCompartilhadas()) {
			cnpjs.add(CNPJCPFUtil.removeFormatacao(senha.getCpfCnpj()));
		}
		return cnpjs;
	}

	/**
	 * Pega a senha do servidor de senhas, a partir do CNPJ/CPF informado.
	 *
	 * @param cnpjCpf - CNPJ ou CPF a ser consultado.
	 *
	 * @return a senha consultada no servidor de senhas.
	 */
	private SenhaSistema buscaSenha(String cnpjCpf) {
		CacheSenhaLicenca cache = getCacheSenhaLicencaBO().buscaPeloCnpj(cnpjCpf);

		// Só precisa de nova validação se a senha for de uma data anterior ao dia atual.
		if (cache != null) {
			// True when the date of the last update, with the time dropped, is today or later. In
			// that case the server is not consulted and the cached text is parsed as is.
			boolean consultaHoje = !DateUtil.somenteData(cache.getDataHoraUltimaAtualizacao()).before(DateUtil.getDataAtual());

			if (consultaHoje) {
				return getSenhaSistemaService().parse(cache.getSenha());
			}
		}

		SenhaSistema senha = null;

		try {
			// Any server error is logged and treated like an absent answer, which leads to the
			// cache fallback below.
			senha = getSenhaSistemaService().buscaCnpj(cnpjCpf);
		} catch (Exception erro) {
			logger.error("Erro ao obter a senha do servidor da Fornecedora Exemplo", erro);
		}

		// A cache reaching this point is from an earlier day, since same-day caches were already
		// returned. Its stored text is reused, and only registraValidacao is called.
		if (senha == null) {
			// Caso aconteça algum erro na busca da senha no portal de licenças,
			// utiliza-se a senha do cache, desde que SEJA de outra data.
			if (cache == null) {
				return null;
			}
			getCacheSenhaLicencaBO().registraValidacao(cnpjCpf);
			return getSenhaSistemaService().parse(cache.getSenha());
		}

		// The password is validated before caching. An expired or non-enabling server password
		// therefore throws here and never replaces the stored one.
		validaUsoSenha(senha);

		getCacheSenhaLicencaBO().registraSenha(cnpjCpf, senha.getSenha());

		return senha;
	}
	
	@Trace
	@Override
	public boolean temAcesso(SenhaSistema senha, String nome) {
		// nome is a sigla. The lookup order is the system itself, then its sinonimo, then each
		// ancestor from the reverse hierarchy, stopping at the first entry with more than 0 links.
		Map<String, InformacaoSistema> sistemas = senha.getSistemas();
		InformacaoSistema sistema = sistemas.get(nome);
		
		TipoSistema tipo = TipoSistema.porSigla(nome);

		// Caso o sistema seja conhecido, acha algum sinônimo para se verificar na senha.
		if (tipo == null) {
			logger.debug("Tipo desconhecido: {}", nome);
		} else {
			// Se não achou o sistema na senha ou se não tem links registrados, utiliza-se o sinônimo se ele existir.
			if ((sistema == null || sistema.getQuantidadeLinks() <= 0) && tipo.getSinonimo() != null) {
				sistema = sistemas.get(tipo.getSinonimo().getSigla());
			}
		}

		// Não achou o sistema na senha ou se não tem links registrados, testa o uso na hierarquia dos sistemas.
		if (sistema == null || sistema.getQuantidadeLinks() <= 0) {
			// The hierarchy is looked up by nome, not by the sinonimo. For example, a password
			// with links only for JER grants JST, since the reverse entry of JST lists JER.
			String[] filhos = getHierarquiaReversaSistemas().get(nome);

			if (filhos != null) {
				Iterator<String> it = Arrays.asList(filhos).iterator();

				// The condition also covers an entry found earlier, directly or via sinonimo, that
				// has 0 links.
				while (it.hasNext() && (sistema == null || sistema.getQuantidadeLinks() <= 0)) {
					sistema = sistemas.get(it.next());
				}
			}
		}

		if (sistema != null && sistema.getQuantidadeLinks() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Obtém a hierarquia dos sistemas, onde a chave de cada entrada é a
	 * sigla do sistema pai, e o valor é um vetor de siglas dos sistemas
	 * filhos deste. Sistemas filhos podem ser obtidos de seus pais e avós.
	 */
	public Map<String, String[]> getHierarquiaSistemas() {
		// Inicialização preguiçosa, com sincronização.
		if (hierarquiaSistemas == null) synchronized (this) {
			// The linked map and linked sets keep first-appearance order. The final arrays list
			// direct children first and then grandchildren appended by completaFilhos.
			Map<String, Set<String>> mapa = new LinkedHashMap<String, Set<String>>();
			Set<String> itens;

			for (String regra : REGRAS_HIERARQUIA_SISTEMAS) {
				// Levels are split by ">" and items within a level by ",", with surrounding spaces
				// ignored. "A > B, C > D" makes A the parent of B and C, and each of B and C the
				// parent of D.
				String[] tempNiveis = regra.split("\\s*\\>\\s*");
				String[][] niveis = new String[tempNiveis.length][];

				// Separa os itens por vírgulas e nível.
				for (int n = 0; n != tempNiveis.length; n++) {
					niveis[n] = tempNiveis[n].trim().split("\\s*\\,\\s*");

					for (int j = 0, len = niveis[n].length; j != len; j++) {
						niveis[n][j] = niveis[n][j].trim();
					}
				}

				// Monta um mapa com cada item do nível n acima apontado para cada item do nível n + 1 abaixo.
				for (int nivelPai = 0, numNiveisPai = niveis.length - 1; nivelPai < numNiveisPai; nivelPai++) {
					for (String pai : niveis[nivelPai]) {
						itens = mapa.get(pai);

						if (itens == null) {
							itens = new LinkedHashSet<String>();
							mapa.put(pai, itens);
						}

						for (String filho : niveis[nivelPai + 1]) {
							if (!itens.contains(filho)) {
								itens.add(filho);
							}
						}
					}
				}
			}

			// Dá uma olhada em cada item e preenche os filhos dos filhos (netos) no mapa.
			for (String pai : mapa.keySet()) {
				// Se já houver descendentes do pai, preenche a partir dos filhos de cada filho.
				completaFilhos(mapa, pai, 0);
			}

			hierarquiaSistemas = converteParaMapaArrays(mapa);
		}

		return hierarquiaSistemas;
	}

	/**
	 * Obtém a hierarquia reversa dos sistemas, onde a chave de cada entrada é a
	 * sigla do sistema filho, e o valor é um vetor de siglas dos sistemas
	 * pais deste. Sistemas filhos podem ser obtidos de seus pais e avós.
	 */
	public Map<String, String[]> getHierarquiaReversaSistemas() {
		// Inicialização preguiçosa, com sincronização.
		if (hierarquiaReversaSistemas == null) synchronized (this) {
			Map<String, Set<String>> mapa = new LinkedHashMap<String, Set<String>>();

			// The reverse map is built from the completed hierarchy, so a child lists every
			// ancestor, not only its direct parents.
			for (Map.Entry<String, String[]> entrada : getHierarquiaSistemas().entrySet()) {
				String pai = entrada.getKey();

				for (String filho : entrada.getValue()) {
					MapUtil.incluiSet(mapa, filho, pai);
				}
			}

			hierarquiaReversaSistemas = converteParaMapaArrays(mapa);
		}

		return hierarquiaReversaSistemas;
	}

	/**
	 * Converte o mapa passado em uma estrutura onde cada chave é mantida e
	 * o valor de cada uma é convertido para vetor.
	 */
	private Map<String, String[]> converteParaMapaArrays(Map<String, Set<String>> mapa) {
		Map<String, String[]> mapaFinal = new HashMap<String, String[]>();

		for (Map.Entry<String, Set<String>> entrada : mapa.entrySet()) {
			Set<String> set = entrada.getValue();
			mapaFinal.put(entrada.getKey(), set.toArray(new String[set.size()]));
		}

		return mapaFinal;
	}

	/**
	 * Se já existem filhos informados para a chave pai dada, então este método completa o conjunto de filhos da chave
	 * pai com os filhos de cada um de seus filhos.
	 */
	private void completaFilhos(Map<String, Set<String>> mapa, String chave, int nivel) {
		// A chain deeper than 100 levels, such as a cyclic rule "A > B > A", ends with this error
		// instead of recursing further.
		if (nivel > 100) {
			throw new StackOverflowError("O método completaFilhos() entrou em loop infinito.");
		}

		Set<String> filhos = mapa.get(chave);

		if (NullUtil.isEmpty(filhos)) {
			return;
		}

		// Children are completed first, so the netos read below already include their own
		// descendants.
		for (String filho : filhos.toArray(new String[filhos.size()])){
			completaFilhos(mapa, filho, nivel + 1);
		}

		// The loop runs over a copy because filhos grows inside it. Adding to the live set while
		// iterating it would throw ConcurrentModificationException.
		for (String filho : filhos.toArray(new String[filhos.size()])) {
			Set<String> netos = mapa.get(filho);

			if (!NullUtil.isEmpty(netos)) {
				for (String neto : netos) {
					if (!filhos.contains(neto)) {
						filhos.add(neto);
					}
				}
			}
		}
	}

	@Override
	public String getClasseLogotipo(SenhaSistema senha) {
		// With no recognized system, getClasseLogotipo returns "" while nomeSistema returns null.
		TipoSistema tipo = tipoSistema(senha);
		return tipo == null ? "" : tipo.getSigla();
	}

	@Override
	public String nomeSistema(SenhaSistema senha) {
		TipoSistema tipo = tipoSistema(senha);
		return tipo == null ? null : (EnumUtil.descreve(tipo).trim());
	}

	/**
	 * Uses the same preference order as primeiroSistemaValido and maximoSessoesIndividual.
	 */
	private TipoSistema tipoSistema(SenhaSistema senha) {
		Map<String, InformacaoSistema> sistemas = senha.getSistemas();
		for (TipoSistema tipo : SISTEMAS_RECONHECIDOS) {
			if (sistemas.containsKey(tipo.getSigla())) {
				return tipo;
			}
		}
		return null;
	}

	// ~ Get's e Set's
	// ====================================================================================================================
	public SenhaSistemaService getSenhaSistemaService() {
		// These getters throw ConfigurationException on first use when the dependency was not
		// injected.
		if (senhaSistemaService == null) {
			throw new ConfigurationException("senhaSistemaService não configurado");
		}
		return senhaSistemaService;
	}

	public void setSenhaSistemaService(SenhaSistemaService senhaSistemaService) {
		this.senhaSistemaService = senhaSistemaService;
	}

	public CacheSenhaLicencaBO<CacheSenhaLicenca> getCacheSenhaLicencaBO() {
		if (cacheSenhaLicencaBO == null) {
			throw new ConfigurationException("BO de cache de senhas de licenciamento não informado.");
		}
		return cacheSenhaLicencaBO;
	}

	public void setCacheSenhaLicencaBO(CacheSenhaLicencaBO<CacheSenhaLicenca> cacheSenhaLicencaBO) {
		this.cacheSenhaLicencaBO = cacheSenhaLicencaBO;
	}

	public ContagemUsuarioGravacaoService getContagemUsuarioBO() {
		if (contagemUsuarioBO == null) {
			throw new ConfigurationException("BO de contagem de usuário não informado.");
		}
		return contagemUsuarioBO;
	}

	public void setContagemUsuarioBO(ContagemUsuarioGravacaoService contagemUsuarioBO) {
		this.contagemUsuarioBO = contagemUsuarioBO;
	}
	public AcessoFilialService getAcessoFilialService() {
		if (acessoFilialService == null) {
			throw new ConfigurationException("AcessoFilialService não informado.");
		}
		return acessoFilialService;
	}

	public void setAcessoFilialService(AcessoFilialService acessoFilialService) {
		this.acessoFilialService = acessoFilialService;
	}
}
