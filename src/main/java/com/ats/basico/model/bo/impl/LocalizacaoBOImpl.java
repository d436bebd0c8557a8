/*
 * Applies the business rules for storage locations whose codes follow a dotted mask read from the
 * injected ParametroLocalizacao. arrayMascara turns that mask into group lengths.
 * adicionaMascaraLocalizacao uses those lengths to reformat a code, and montaMascaraLocalizacao
 * uses them to build the regex that valida checks codes against. Validation also requires a
 * description and, for a new record, a code not already stored, looked up by example through
 * buscaPeloCodigo. The mask parameter must be set before any mask operation or validation runs,
 * otherwise ConfigurationException is thrown.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.parameter.ParametroLocalizacao;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.dao.itemestoque.LocalizacaoDAO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 *
 * Implementação de regras de negócios para localização.
 * <p/>
 * Projeto ats
 */
public class LocalizacaoBOImpl<Pojo extends Localizacao>
		extends GenericBO<Pojo, Long>
		implements LocalizacaoBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = -3109271143005070600L;	
	
	private static final Logger logger = Logger.getLogger(LocalizacaoBOImpl.class);
	
	/**
	 * Rebuilt from the current mask on every getContaPattern call, so a value given through
	 * setContaPattern is replaced before it is used.
	 */
	private Pattern contaPattern = null;
	
	private ParametroLocalizacao parametroLocalizacao;
	
	public LocalizacaoBOImpl() {
	}	
	
	/**
	 * Adiciona mascara
	 * @param pojo
	 */
	@Override
	public void adicionaMascaraLocalizacao(Pojo pojo) {
			
		// apenas adiciona a mascara no pojo se a mesma tiver sido informada
		if (pojo.getCodigo() != null) {
			
			// Dots are stripped first, so an already masked code is regrouped instead of gaining
			// extra separators. With groups [2,2,3], 1234567 becomes 12.34.567, and digits past
			// the last group, as in 12345678, are dropped.
			String numero = pojo.getCodigo();
			numero = numero.replace(".", "");

			StringBuilder novoNumero = new StringBuilder();

			Integer[] grupo = arrayMascara();

			Integer inicio = 0;
			Integer fim = 0;

			for (int i = 0; i < grupo.length; i++) {
				if (i <= 0) {
					inicio += 0;
					fim += grupo[i];
				} else {
					inicio = fim;
					fim += grupo[i];
					novoNumero.append(".");
				}

				// Stops once a group would start past the last digit; Math.min below cuts a group
				// that the code only partly fills.
				if (inicio >= numero.length()) {
					break;
				}

				novoNumero.append(numero.substring(inicio, Math.min(fim, numero.length())));
			}
			pojo.setCodigo(novoNumero.toString());			
		}
			
		return;
	}

	public void setContaPattern(Pattern contaPattern) {
		this.contaPattern = contaPattern;
	}

	public Pattern getContaPattern() {
		logger.debug("EXECUTANDO LocalizacaoBOImpl::getContaPattern");
		// The mask is read again from the parameter service on each call, so a changed mask
		// applies to the next validation.
		String mascara = montaMascaraLocalizacao(arrayMascara());
		contaPattern = Pattern.compile(mascara);
		return contaPattern;
	}

	@Override
	public boolean valida(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")").toString());

		ListaMensagens msg = new ListaMensagens();

		// Errors are collected in one list and handed to ValidationUtil.trataMensagens only after
		// all checks have run.
		if (NullUtil.isEmpty(pojo.getCodigo())) {
			msg.adicionarErro("O preenchimento do campo \"Código\" é obrigatório.");
		} else {
			// The duplicate check runs only for new records, because an existing record would
			// otherwise match its own stored code.
			if (pojo.getId() == null) { 
				Pojo pojo2 = this.buscaPeloCodigo(pojo.getCodigo());
				if (pojo2 != null) {
					msg.adicionarErro("Já existe uma localização cadastrada com este código.");
				}
			}
		}

		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
		}

		// An empty code already produced the required-field error above, so the mask check is
		// skipped for it.
		if (!NullUtil.isEmpty(pojo.getCodigo())) {
			if (!validaNumeroCodigo(pojo.getCodigo())) { 
				msg.adicionarErro("A máscara para o código da localização não segue o padrão especificado.");
			}
		}

		ValidationUtil.trataMensagens( msg );

		return super.valida(pojo);
	}

	private boolean validaNumeroCodigo(final String codigoLocalizacao) {
		// matches requires the whole code to fit the pattern: with mask 99.99.999, 12.34.567
		// matches while 12.3 and 1234567 do not.
		Matcher m = getContaPattern().matcher(codigoLocalizacao);

		if (!m.matches()) {
			logger.error("A máscara da Localização não é válida");
		}

		return m.matches();
	}

	/**
	 * Every group after the first opens a nested optional group, so a later group can only appear
	 * if the earlier ones do. For example, [2,2,3] gives \d\d\.(\d\d\.(\d\d\d)?)?.
	 */
	protected String montaMascaraLocalizacao(Integer[] digitos) {

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i != digitos.length; i++) {
			int n = digitos[i];

			if (i != 0) {
				sb.append("(");
			}

			for (int j = 0; j != n; j++) {
				sb.append("\\d");
			}

			if (i != digitos.length - 1) {
				sb.append("\\.");
			}
		}

		for (int i = 1; i < digitos.length; i++) {
			sb.append(")?");
		}

		return sb.toString();
	}

	/*
	 * "99.99.99.999.99.999" ou "XX.XX.XX.XXXX.XX"
	 */
	private Integer[] arrayMascara() {
		// Each dot-separated token becomes one group length, so 99.99.999 gives [2,2,3].
		// StringTokenizer skips empty tokens, so consecutive dots add no zero-length group, and an
		// empty mask yields an empty array.
		String mascara = configMascara();

		java.util.Collection<Integer> sequencia = new ArrayList<Integer>();

		Integer[] resultado = new Integer[0];
		StringTokenizer grupos = new StringTokenizer(mascara, ".");

		while (grupos.hasMoreTokens()) {
			sequencia.add(grupos.nextToken().length());
		}

		if (sequencia.size() > 0) {
			resultado = new Integer[sequencia.size()];
			resultado = sequencia.toArray(resultado);
		}

		return resultado;
	}

	@Override
	public Pojo buscaPeloCodigo(final String codigoLocalizacao) {
		logger.debug(new StringBuilder("Entrando em buscaPeloCodigo(").append(codigoLocalizacao).append(")").toString());

		// Queries by example with only the code set, and returns the first match or null when
		// there is none.
		Pojo pojo = (Pojo) new Localizacao();
		pojo.setCodigo(codigoLocalizacao);

		Collection<Pojo> col = buscaPorExemplo(pojo);
		if (col != null && !col.isEmpty()) {
			return col.iterator().next();
		}
		return null;
	}

	@Override
	public String configMascara() {
		return getParametroLocalizacao().getMascara();
	}

	@Override
	public Boolean getAutorizado() {
		return !super.buscaTodos().isEmpty();
	}
	
	@Override
	public Boolean podeMudarMascaraLocalizacao(String mascara) {
		Collection<Pojo> temp = buscaTodos();

		// localizacoes cadastradas ou mascara nao informada
		if ((temp != null && !temp.isEmpty()) || (mascara == null || mascara.isEmpty())) {
			return false;
		}

		return true;
	}

	public ParametroLocalizacao getParametroLocalizacao() {
		
		// configMascara depends on this service, so masking and validation fail here when it was
		// not injected.
		if ( parametroLocalizacao == null ) {
			throw new ConfigurationException( "Serviço de parâmetros de localização não informado." );
		}
		
		return parametroLocalizacao;
	}

	public void setParametroLocalizacao(ParametroLocalizacao parametroLocalizacao) {
		this.parametroLocalizacao = parametroLocalizacao;
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo == null) {
			return;
		}

		// Only a new record with no active flag is defaulted to active; an existing record keeps
		// its stored value.
		if (pojo.getId() == null && pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
	}
	
	@Override
	public Paginator<Pojo> pesquisaLocalizacao(SearchFilter filter) {
		return getLocalizacaoDAO().busca(filter);
	}
	
	private LocalizacaoDAO<Pojo> getLocalizacaoDAO() {
		// Assumes the configured DAO is a LocalizacaoDAO; otherwise this cast fails when
		// pesquisaLocalizacao runs.
		return (LocalizacaoDAO<Pojo>)getDao();		
	}

}
