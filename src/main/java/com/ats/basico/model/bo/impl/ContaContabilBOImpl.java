/*
 * Business rules for accounting accounts whose codes follow a dot-separated mask read from the
 * injected ParametroContabilidade. Before saving, preparaGravacao derives the level from the
 * masked code and stores the code without dots. valida checks required fields first, then the
 * code's structure, duplicates and the existence of a parent account.
 * adicionaMascaraContaContabil, arrayMascara and montaMascaraConta turn codes and masks into group
 * lengths and regexes for that check. The lookups keep only active accounts whose level equals the
 * mask's level.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.ParametroContabilidade;
import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.dao.ContaContabilDAO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContaContabilBOImpl<Pojo extends ContaContabil> extends GenericBO<Pojo, Long> implements ContaContabilBO<Pojo> {

	private static final long	serialVersionUID = -8607284765730531184L;
	/**
	 * Must be set through setParametro before any mask operation; getParametro throws
	 * ConfigurationException while it is null.
	 */
	private ParametroContabilidade parametro;

	public ContaContabilBOImpl() {

	}

	@Override
	public String configMascara() {
		return getParametro().getMascaraConta();
	}

	@Override
	public Boolean existeContaContabilCadastrada() {
		return !NullUtil.isEmpty(this.buscaTodos());
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getCodigo())) {
			pojo.setNivel(this.calculaNivel(pojo.getCodigo()));
			pojo.setCodigo(this.removeMascaraContaContabil(pojo.getCodigo()));
		}

		super.preparaGravacao(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL();

		validation.naoVazio("Nº da conta", pojo.getCodigo()).verdadeiro("O preenchimento do campo \"Nº reduzido\" é obrigatório.", NullUtil.integerNotNull(pojo.getCodigoReduzido()) != 0)
				.naoNulo("Natureza", pojo.getNatureza()).naoVazio("Descrição", pojo.getDescricao()).valida();

		this.validaEstruturaConta(pojo.getCodigo(), validation);

		if (!NullUtil.isEmpty(pojo.getCodigo())) {
			// The code/level duplicate check runs only when a level is already known.
			if (pojo.getNivel() != null) {
				validation.verdadeiro("Já existe uma conta cadastrada com o número/nível informado. ", !this.getContaCaontabilDAO().isCodigoNivelRepetido(pojo));
			}
		}
		this.validaHierarquiaConta(pojo, validation);
		if (pojo.getCodigoReduzido() != null) {
			validation.verdadeiro("Já existe uma conta cadastrada com o número reduzido informado. ", !this.getContaCaontabilDAO().isCodigoReduzidoRepetida(pojo));
		}

		if (!NullUtil.isEmpty(pojo.getDescricao())) {
			validation.verdadeiro("Já existe uma conta cadastrada com a descrição informada.", !this.getContaCaontabilDAO().isDescricaoRepetida(pojo));
		}
		validation.valida();
		
		return super.valida(pojo);
	}

	/**
	 * The second condition catches digits beyond the mask, because adicionaMascaraContaContabil
	 * truncates to the mask length. Example with mask "9.99.999": "12345678" masks to "1.23.456",
	 * and 6 stripped digits against 8 gives an error.
	 */
	public void validaEstruturaConta(String contaContabil, ValidationDSL validationDSL) {
	    String contaMascarada = this.adicionaMascaraContaContabil(contaContabil);
	    if (!this.validaNumeroConta(contaMascarada)
	            || this.removeMascaraContaContabil(NullUtil.stringNotNull(contaContabil)).length() > this.removeMascaraContaContabil(contaMascarada).length()) {
	        validationDSL.adiciona(new ListaMensagens().adicionarErro("O número da conta contábil informada não segue o formato configurado."));
	    }
	}

	/**
	 * For levels above 1, the parent code is the masked code minus its last group, looked up
	 * without dots. Example: "1.23.456" gives parent "1.23", which is queried as "123".
	 */
	public void validaHierarquiaConta(Pojo pojo, ValidationDSL validationDSL) {
	    String mascaraConta = this.adicionaMascaraContaContabil(pojo.getCodigo());
	    if (pojo.getNivel() > 1) {
	        String mascaraPai = this.removerGrupoFinal(mascaraConta);

	        if (!NullUtil.isEmpty(mascaraPai)) {
	            mascaraPai = this.removeMascaraContaContabil(mascaraPai);
	            if (!this.getContaCaontabilDAO().existeContaPai(mascaraPai)) {
	                validationDSL.adiciona(new ListaMensagens().adicionarErro("Não existe uma conta pai cadastrada."));
	            }
	        }
	    }
	}

	private String removerGrupoFinal(String codigo) {
	    // Drops the final digit group together with an optional dot on either side of it. Example:
	    // "1.23.456" becomes "1.23"; a null code becomes "".
	    return codigo == null ? "" : codigo.replaceFirst("\\.?(\\d)+\\.?$", "");
	}

	/**
	 * Counts the dots, plus one if any text follows the last dot. Examples: "1.23.456" gives 3,
	 * "1.23." gives 2, "1203" gives 1, and null or blank gives 0.
	 */
	protected int calculaNivel(String numeroConta) {
		int nivel = 0;
		if (numeroConta == null) {
			numeroConta = "";
		}

		numeroConta = numeroConta.trim();
		int inicio = 0;

		for (int ponto = numeroConta.indexOf('.'); ponto != -1; ponto = numeroConta.indexOf('.', inicio)) {
			nivel++;
			inicio = ponto + 1;
		}

		if (numeroConta.length() > inicio) {
			nivel++;
		}

		return nivel;
	}

	/**
	 * remove mascara, deixando somente numeros
	 * 
	 * @param codigo
	 * @return conta com numeros
	 */
	protected String removeMascaraContaContabil(String codigo) {
		// Only dots are removed; any other character stays in the result.
		return codigo.replace(".", "");
	}

	/**
	 * metodo que insere os pontos na conta de acordo com a mascara configurada
	 * 
	 * @param numero
	 */
	@Override
	public String adicionaMascaraContaContabil(String numero) {
		if (NullUtil.isEmpty(numero)) {
			return "";
		}

		numero = this.removeMascaraContaContabil(numero);
		char[] arrayNumero = numero.toCharArray();

		StringBuilder novoNumero = new StringBuilder();
		String mascara = this.configMascara();
		int[] grupo = this.arrayMascara(mascara);
		int j = 0;
		for (int valor : grupo) {
			for (int i = 0; i < valor; i++) {
				if (j >= numero.length()) {
					return novoNumero.toString();
				}
				novoNumero.append(arrayNumero[j++]);
			}
			novoNumero.append('.');
		}
		String resultado = novoNumero.toString();
		if (resultado.length() > mascara.length()) {
			resultado = resultado.substring(0, mascara.length());
		}

		return resultado;
	}

	/**
	 * Returns the length of each dot-separated token. StringTokenizer skips empty tokens, so
	 * "9..99" gives {1,2}, and an empty mask gives an empty array.
	 */
	private int[] arrayMascara(String mascara) {
		Collection<Integer> sequencia = new ArrayList<Integer>();
		int[] resultado = new int[0];
		StringTokenizer grupos = new StringTokenizer(mascara, ".");
		while (grupos.hasMoreTokens()) {
			String grupo = grupos.nextToken();
			sequencia.add(grupo.length());
		}

		if (sequencia.size() > 0) {
			resultado = this.converteArray(sequencia);
		}
		return resultado;
	}

	private int[] converteArray(Collection<Integer> sequencia) {
		int[] resultado = new int[sequencia.size()];
		int i = 0;
		for (int valor : sequencia) {
			resultado[i++] = valor;
		}
		return resultado;
	}

	/**
	 * A dotted number keeps its own groups. An undotted one is cut by the expected group lengths,
	 * and a final shorter group takes the remainder. With expected {1,2,3}: "123" gives {1,2},
	 * "12" gives {1,1}, and "1234567" gives {1,2,3,1}, which is then rejected for having too many
	 * groups.
	 */
	private int[] arrayMascara(String mascara, int[] esperada) {

		if (mascara.contains(".")) {
			return this.arrayMascara(mascara);
		} else {
			Collection<Integer> sequencia = new ArrayList<Integer>(esperada.length);
			int tamanho = mascara.length();
			int pos = 0;
			for (int valor : esperada) {
				pos += valor;
				if (pos < tamanho) {
					sequencia.add(valor);
				} else if (pos == tamanho) {
					sequencia.add(valor);

					return this.converteArray(sequencia);
				} else {
					pos -= valor;
					break;

				}
			}
			if (pos < tamanho) {
				sequencia.add(tamanho - pos);
			}
			return this.converteArray(sequencia);

		}
	}

	private int[] arrayMascara() {
		return this.arrayMascara(this.configMascara());
	}

	/**
	 * Metodo que valida o numero da conta de acordo com as restricoes da mascara
	 * 
	 * @return true se o numero segue a mascara
	 */
	protected boolean validaNumeroConta(String numeroConta) {
		int[] arrayMascara = this.arrayMascara();
		int[] arrayNumero = this.arrayMascara(numeroConta, arrayMascara);

		// Este numero tem mais sequencias que a mascara
		if (arrayNumero.length > arrayMascara.length) {
			return false;
		}

		// Every group present must match the mask's length exactly, so a short last group such as
		// {1,1} against {1,2} fails.
		for (int i = 0; i < arrayMascara.length; i++) {
			// grupos ausentes no numero nao sao verificados
			if (i < arrayNumero.length) {
				if (arrayNumero[i] != arrayMascara[i]) {
					return false;
				}
			}

		}

		if (arrayNumero.length < arrayMascara.length) {
			// permite que o cara digite 1. ao inves de 1
			if (numeroConta.charAt(numeroConta.length() - 1) == '.') {
				numeroConta = numeroConta.substring(0, numeroConta.length() - 1);
			}
		}

		// The regex is built from the number's own group lengths, which already passed the length
		// comparison above.
		String mascara = this.montaMascaraConta(arrayNumero);
		Pattern contaPattern = Pattern.compile(mascara);

		Matcher m = contaPattern.matcher(numeroConta);
		return m.matches();
	}

	/**
	 * Monta uma mascara por exemplo o array {3,2,2,4} retorna \\d\\d\\d.(\\d\\d.(\\d\\d.(\\d\\d\\d\\d)?)?)?
	 * 
	 * @param digitos
	 *            com a quantidade de digitos em cada grupo
	 * @return uma regex
	 */
	protected String montaMascaraConta(int[] digitos) {
		// A single-group array yields only digit tokens with no parentheses; {1,2} yields
		// \d.(\d\d)?.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i != digitos.length; i++) {
			int tamanho = digitos[i];
			if (i != 0) {
				sb.append("(");
			}
			for (int j = 0; j != tamanho; j++) {
				sb.append("\\d");
			}
			if (i != digitos.length - 1) {
				sb.append(".");
			}
		}
		// Todos os grupos a partir do 2. se tornam opcionais.
		for (int i = 1; i < digitos.length; i++) {
			sb.append(")?");
		}

		return sb.toString();
	}

	private Boolean contaCompleta(Pojo pojo) {

		// An account is complete when its level equals the mask's level. With mask "9.99.999",
		// only level-3 accounts qualify.
		if (pojo.getNivel() == this.calculaNivel(this.getParametro().getMascaraConta())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Pojo lookupPorChave(String chave) {
		// No nature, active or completeness filter is applied here.
		return this.buscaChaveCodigoECodigoReduzido(chave);
	}

	@Override
	public Pojo buscaPorChave(String chave, NaturezaContaContabil natureza) {
		// The key is passed to the DAO with its dots, unlike the two-argument lookupPorChave, and
		// the results are not filtered.
		return CollectionUtil.primeiro(NullUtil.collectionNotNull(this.getContaCaontabilDAO().lookupPorChave(chave, natureza)));
	}

	@Override
	public Pojo buscaChaveCodigoECodigoReduzido(String chave) {
		// Builds an example object with only the stripped code set, and returns the first match
		// from buscaPorExemplo or null when none match.
		Pojo conta = (Pojo) new ContaContabil();

		String codigoSemMascara = NullUtil.stringNotNull(removeMascaraContaContabil(chave));

		conta.setCodigo(codigoSemMascara);

		Collection<Pojo> cols = this.buscaPorExemplo(conta);

		if (cols != null && !cols.isEmpty()) {
			conta = cols.iterator().next();
			return conta;
		} else {
			return null;
		}
	}

	@Override
	public Collection<Pojo> lookupPorChave(String chave, NaturezaContaContabil natureza) {
		Collection<Pojo> contasAtivasAnalitica = new ArrayList<Pojo>();

		// Both lookups keep only active accounts at the mask's full level; this one strips the
		// dots from the key first.
		chave = this.removeMascaraContaContabil(chave);
		Collection<Pojo> contas = this.getContaCaontabilDAO().lookupPorChave(chave, natureza);
		for (ContaContabil conta : NullUtil.collectionNotNull(contas)) {
			if (conta.getAtivo() && this.contaCompleta((Pojo) conta)) {
				contasAtivasAnalitica.add((Pojo) conta);
			}
		}

		return contasAtivasAnalitica;
	}

	@Override
	public Collection<Pojo> lookupPorValor(String valor, NaturezaContaContabil natureza) {
		Collection<Pojo> contasAtivasAnalitica = new ArrayList<Pojo>();
		// The value is passed unchanged, and the same active, full-level filter as lookupPorChave
		// is applied.
		Collection<Pojo> contas = this.getContaCaontabilDAO().lookupPorValor(valor, natureza);
		for (ContaContabil conta : NullUtil.collectionNotNull(contas)) {
			if (conta.getAtivo() && this.contaCompleta((Pojo) conta)) {
				contasAtivasAnalitica.add((Pojo) conta);
			}
		}

		return contasAtivasAnalitica;
	}

	/**
	 * Indica se a conta é analitica, ou seja, só pode ter conta pai e completa. Sem isso ela não pode ser sintetica ou sintetica principal.
	 */
	@Override
	public Boolean isContaAnalitica(Pojo pojo) {
		Boolean retorno = false;
		if (!PersistentUtil.isNull(pojo)) {

			if (NullUtil.integerNotNull(pojo.getNivel()) > 0) {

				String numeroConta = NullUtil.stringNotNull(pojo.getCodigo());

				// The account's own stripped code is passed to existeContaPai; completeness is
				// checked only when that returns true.
				retorno = this.getContaCaontabilDAO().existeContaPai(this.removeMascaraContaContabil(numeroConta));

				if (retorno) {
					retorno = this.contaCompleta(pojo);
				}

			}
		}
		return retorno;
	}

	protected ContaContabilDAO<Pojo> getContaCaontabilDAO() {
		return (ContaContabilDAO<Pojo>) this.getDao();
	}

	public ParametroContabilidade getParametro() {
		if (parametro == null) {
			throw new ConfigurationException("ParametroContabilidade não informado");
		}
		return parametro;
	}

	public void setParametro(ParametroContabilidade parametro) {
		this.parametro = parametro;
	}

}
