package com.ats.caixa.model.bo.cadastro.impl;

import com.ats.caixa.dao.ContaCaixaDAO;
import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContaCaixaBOImpl<Pojo extends ContaCaixa> extends GenericBO<Pojo, Long>
		implements ContaCaixaBO<Pojo> {

	private static final long serialVersionUID = -1154963665642413179L;
	private ParametroContaCaixa parametroContaCaixa;

	@Override
	public Pojo lookupPorChave(String chave){
		Pojo pojo = buscaPeloNumero(chave);
		// Returns null for accounts that are missing, inactive or not at the last level.
		if (pojo != null && pojo.getAtivo() && contaCaixaCompleta(pojo, getParametroContaCaixa().getMascara())){
			return pojo;
		}else{
			return null;
		}
	}

	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		Collection<Pojo> pojos = super.lookupPorValor(valor);
		return listaContaCaixaNivelCompleto(pojos);
	}
	
	public boolean validaContaCaixa(Pojo pojo) {
		// The first valida() call ends before validaNumeroConta's argument is evaluated. This way,
		// errors for empty fields are handled before the format check receives the number.
		new ValidationDSL()
			.naoVazio("Número da conta caixa", pojo.getContaCaixa())
			.naoVazio("Débito/Crédito", pojo.getDebitoCredito())
			.naoVazio("Descrição", pojo.getDescricao())
			.valida()
			.verdadeiro("O número de conta caixa informado não segue o formato configurado.", validaNumeroConta(pojo.getContaCaixa()))
			.valida();
		
		validaHierarquiaCaixa(pojo);
		
		return true;
	}
	
	private void validaHierarquiaCaixa(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		
		// Level 1 accounts need no parent. Deeper accounts need one, and they take debit/credit
		// from the first parent returned. Level null or 0 means the number has no groups.
		if (pojo.getNivel() != null && pojo.getNivel() > 0) {
			//valida se existe uma conta caixa pai cadastrada, se não houver, não poderá ser criada a conta caixa sem
			//ter uma conta de nível 1
			ArrayList<Pojo> pais = new ArrayList<>(getContasCaixaPai(pojo));
			if (pojo.getNivel() > 1) {
				if (!existeContaCaixaPai(pais, pojo)) {
					msg.adicionarErro("Não existe uma conta caixa pai cadastrada.");
				} else {
					// A conta filha herda o débito/crédito da conta pai
					pojo.setDebitoCredito(pais.get(0).getDebitoCredito());
				}				
			} 
		} else {
			msg.adicionarErro("Com o dado número da conta caixa, não é possível calcular o nível da conta caixa.");
		}
		ValidationUtil.trataMensagens(msg);
	}
	
	protected boolean existeContaCaixaPai(Collection<Pojo> colecao, Pojo pojo) {
		if (colecao != null && !colecao.isEmpty()) {
			return true;
		}
		return false;
	}
	
	protected boolean existeContaCaixaPai(Pojo pojo) {
		Collection<Pojo> pais = getContasCaixaPai(pojo);
		if (pais != null && !pais.isEmpty()) {
			return true;
		}
		return false;
	}
	
	protected boolean existeContaCaixaFilha(Pojo pojo) {
		Collection<Pojo> filhos = getContasCaixaFilha(pojo);
		if (filhos != null && !filhos.isEmpty()) {
			return true;
		}
		return false;
	}
	
	public Collection<Pojo> getContasCaixaFilha(Pojo pojo) {
		String codigoContaCaixa = pojo.getContaCaixa();
		int nivel = pojo.getNivel();
		return getContaCaixaDAO().getContasCaixaFilha(removeMascaraContaCaixa(codigoContaCaixa), nivel);
	}
	
	@Override
	public String getCodigoPai(String codigo) {
		//Limpa a string.
		codigo = codigo.trim().replace(".", "");
		// Mascara da conta caixa configurada
		int[] posicoes = arrayMascara(codigo, arrayMascara());
		// Finda pelos digitos do código da conta.
		int pos = 0;
		// Adds up every group but the last one. For "123.04.456" with groups [3,2,3], pos is 5 and
		// the parent code is "12304". A single-group code gives "".
		for (int i = 0; i != posicoes.length - 1; i++){
			pos += posicoes[i];
		}
		// Retorna o código do pai
		return codigo.substring(0,pos);
	}
	
	/**
	 * Recupera todas as contas pais deste nível de conta. São todas que possuem o mesmo código principal
	 * com nível inferior.
	 * 
	 *@see #arrayMascara(String)
	 * @param pojo
	 * @return
	 */
	public Collection<Pojo> getContasCaixaPai(Pojo pojo) {
		// Recupera o código da conta pai
		String codigoContaPai = getCodigoPai(pojo.getContaCaixa());
		int nivel = pojo.getNivel();
		// Executa a busca no banco.
		return getContaCaixaDAO().getContasCaixaPai(codigoContaPai, nivel);
	}
	
	@Override
	public boolean exclui(Pojo pojo){
		// An account that still has child accounts cannot be deleted.
		if (!existeContaCaixaFilha(pojo)){
			return super.exclui(pojo);
		}else{
			throw new ValidationException("Existem contas caixa filha cadastradas para esta conta caixa, logo, ela não pode ser excluída.");
		}
	}
	
	/**
	 * Retira a máscara (pontos) da ContaCaixa deste POJO
	 * @param pojo
	 */
	protected void removeMascaraContaCaixa(Pojo pojo){
		String contaCaixa = pojo.getContaCaixa();
		if (contaCaixa != null){
			pojo.setContaCaixa(removeMascaraContaCaixa(contaCaixa));
		}
	}
	
	/**
	 * Retira a máscara (pontos) da ContaCaixa informada
	 * @param contaCaixa
	 * @return
	 */
	protected String removeMascaraContaCaixa(String contaCaixa) {
		return contaCaixa.replace(".", "");
	}
	
	
	@Override
	public String adicionaMascaraContaCaixa(String numero){
		return adicionaMascaraContaCaixa(numero, configMascara());
	}
	
	/**
	 * Formata a String colocando pontos que separam um nível da conta caixa.
	 * Caso a entrada seja nula ou vazia, retorna ""
	 * @param String numero
	 * @param String mascara
	 * @return String numero
	 */
	@Override
	public String adicionaMascaraContaCaixa(String numero, String mascara){
		// Caso o número digitado pelo usuário já for nulo ou vazio.
		if (NullUtil.isEmpty(numero)){
			return "";
		}
		numero = removeMascaraContaCaixa(numero);
		
		char[] arrayNumero = numero.toCharArray();
		// Monta a nova String com pontos
		StringBuilder novoNumero = new StringBuilder();
		int[] grupo = arrayMascara(mascara);
		
		// Percorre o array de dígitos colocando um ponto a cada grupo de dígitos.
		int j = 0;
		// A number shorter than the mask returns as soon as its digits run out, so it ends with a
		// dot. With mask "999.99.99999.99999", "12304" becomes "123.04.". validaNumeroConta and
		// calculaNivel both accept that trailing dot.
		for (int i : grupo){
			for (int k = 0; k < i; k++){
				if (j < numero.length()){
					novoNumero.append(arrayNumero[j++]);
				}else{
					return novoNumero.toString();
				}
			}
			novoNumero.append(".");
		}
		// Joga a novo número na variável que será retornada
		String resultado = novoNumero.toString();
		// Ajusta em tamanho
		if (resultado.length() > mascara.length()) {
			resultado = resultado.substring(0, mascara.length());
		}
		return resultado;
	}
	
	/**
	 * Implementação básica - provavelmente deverá ser alterada nas sub-classes.
	 * 
	 * @param numeroConta
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloNumero(String numeroConta) {
		// The search-by-example uses the number without dots and returns the first match.
		// numeroConta must not be null.
		Pojo pojo = (Pojo)new ContaCaixa();
		numeroConta = removeMascaraContaCaixa(numeroConta);
		pojo.setContaCaixa(numeroConta);
		Collection<Pojo> col = buscaPorExemplo(pojo);
		if (col != null && !col.isEmpty()){
			pojo = col.iterator().next();
			return pojo;
		}
		return null;
	}
	
	/**
	 * Verifica se o número passado tem o mesmo formato numérico e o mesmo número de dígitos
	 * da máscara configurada.
	 */
	protected boolean validaNumeroConta(String numeroConta){
		// Mascara da conta caixa configurada
		int[] arrayMascara = arrayMascara();
		// Verifica o tipo da conta caixa - mesmos digitos, mesma mascara?
		int[] arrayNumero = arrayMascara(numeroConta, arrayMascara);
		// Número informado tem mais níveis que o permitido - erro.
		if (arrayNumero.length > arrayMascara.length){
			return false;
		}
		for (int i = 0; i < arrayMascara.length; i++){
			// Valida somente até a última posição do parâmetro.
			if (i < arrayNumero.length && arrayNumero[i] != arrayMascara[i]){
				return false;
			}
		}
		
		// Aceita contas caixa com a parte final não preenchida, terminando em ponto.
		if ((arrayNumero.length < arrayMascara.length) && (numeroConta.charAt(numeroConta.length() - 1) == '.')){
			numeroConta = numeroConta.substring(0, numeroConta.length() - 1);
		}

		String mascara = montaMascaraConta(arrayNumero);
		Pattern contaPattern = Pattern.compile(mascara);
		Matcher m = contaPattern.matcher(numeroConta);
		return m.matches();
	}
	
	/**
	 * 		   820400047400001
	 * Formato 111.22.23450.00001
	 * Exemplo 123.04.45678.12345
	 * Retorno [3, 2, 5, 5]
	 */
	private int[] arrayMascara(){
		return arrayMascara(configMascara());
	}
	
	/**
	 * Retorna o número da conta sem alteração.
	 * @param numeroConta
	 * @return String numeroConta
	 */
	protected String formataConta(String numeroConta) {
		return numeroConta;
	}
	
	
	/**
	 * Dado um número de conta, calcula o nível que ele representa.
	 * 
	 * @param numeroConta
	 * @return
	 */
	protected int calculaNivel(String numeroConta) {
		
		// Nível deste número de conta.
		int nivel = 0;

		// Número de conta vazio entra nível 0.
		if (numeroConta == null){ numeroConta = ""; }
		numeroConta = numeroConta.trim();

		// Counts groups separated by dots. A trailing dot adds nothing: "123.04." is level 2,
		// "123.04.45678" is level 3, and null or blank is level 0.
		int pos1 = 0;
		// Procura até o final da string
		int pos2 = numeroConta.indexOf('.');
		while (pos2 != -1){
			nivel++;
			pos1 = pos2 + 1;
			pos2 = numeroConta.indexOf('.', pos1);
		}

		// Completa até o final, se houve. Pode ter zeros.
		if (numeroConta.length() > pos1){
			nivel++;
		}
		return nivel;
	}
	
	/**
	 * Monta uma expressão de validação Regex para o número de conta.
	 * @param digitos
	 * @return
	 */
	protected String montaMascaraConta(int[] digitos){
		// Para cada grupo de dígitos, monta uma regex para tratar o conteúdo.
		StringBuffer sb = new StringBuffer();
		// [3,2,5] gives \d\d\d.(\d\d.(\d\d\d\d\d)?)?. The first group is required, and each later
		// group is optional only if every group after it is also missing.
		for (int i = 0; i != digitos.length; i++){
			final int n = digitos[i];
			// Regra referente ao primeiro grupo não ser opcional
			if (i != 0){ sb.append("(");}
			for (int j = 0; j != n; j++){
				sb.append("\\d");
			}
			if (i != digitos.length -1){
				sb.append(".");
			}
		}
		for (int i = 1; i < digitos.length; i++){
			sb.append(")?");
		}
		return sb.toString();
	}
	
	/**
	 * Obtem a quantidade de dígitos de cada grupo da máscara, separados por pontos. 
	 * @param mascara
	 * @return
	 */
	private int[] arrayMascara(String mascara){
		Collection<Integer> sequencia = new ArrayList<>();
		int[] resultado = new int[0];
		// StringTokenizer skips empty tokens, so "999..99" gives [3,2]. An empty mask gives an
		// empty array.
		StringTokenizer grupos = new StringTokenizer(mascara, ".");
		while (grupos.hasMoreTokens()){
			sequencia.add(grupos.nextToken().length());
		}
		if (sequencia.size() > 0){
			resultado = converteArray(sequencia);
		}
		return resultado;
	}
	
	/**
	 * Converte de coleção de digitos para array.
	 * @param sequencia
	 * @return
	 */
	private int[] converteArray(Collection<Integer> sequencia){
			int[] resultado = new int[sequencia.size()];
		int i = 0;
		for (int n: sequencia){
			resultado[i++] = n;
		}
		return resultado;
	}
	
	/**
	 * Distribui a String de acordo com o padrão definido em mascara
	 * @param mascara
	 * @param esperada
	 * @return
	 */
	private int[] arrayMascara(String mascara, int[] esperada){
		// Se tiver separação por pontos, usa o método antigo.
		if (mascara.contains(".")){
			return arrayMascara(mascara);
		}
		// Senão, divide conforme o esperado
		Collection<Integer> sequencia = 
				new ArrayList<>(esperada.length);
		int tamanho = mascara.length();
		
		int pos = 0;
		// Splits an undotted number by the configured group sizes. With groups [3,2,5,5]: "12345"
		// gives [3,2], "1234" gives [3,1] (the last group is cut short), and 18 digits give
		// [3,2,5,5,3]. An empty string gives [0].
		for (int n : esperada){
			pos += n;
			if (pos < tamanho){
				sequencia.add(n);
			}else{
				// Casa exato
				if (pos == tamanho){
					sequencia.add(n);
					return converteArray(sequencia);
				}
				// Se passou, então pega o "troco"
				sequencia.add(n-(pos-tamanho));
				return converteArray(sequencia);
			}
		}
		// Se não tinha grupos definidos ou faltou da quantidade do padrao, encaixa o resto.
		if (pos < tamanho){
			sequencia.add(tamanho - pos);
		}

		return converteArray(sequencia);
	}
	
	/**
	 * Recupera as configurações de máscara.
	 */
	@Override
	public String configMascara(){
		return getParametroContaCaixa().getMascara();
	}
	
	@Override
	public Collection<Pojo> listaTodasContasCaixa(String debCred){
		Collection<Pojo> novalista = new ArrayList<>();
		Collection<Pojo> lista = buscaTodos();
		if (lista != null && lista.size() > 0){
			for (Pojo pj : lista){
				if (pj.getDebitoCredito().equals(debCred)){
					novalista.add(pj);
				}
			}
		}
		// Returns null, not an empty list, when no account matches.
		if (novalista.size() <= 0){
			novalista = null;
		}
		return novalista;
	}
	
	@Override
	public Boolean existeContaCaixaCadastrada(String mascara){
		// Returns false only when mascara is given and the DAO reports that accounts already
		// exist.
		if (mascara != null){
			if (getContaCaixaDAO().existeContaCaixaCadastrada()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Valida a conta caixa: número único, máscara, nível e hierarquia, e impede a troca
	 * de débito/crédito de uma conta efetiva que já possui movimentos.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		// The number is looked up without dots, because buscaPeloNumero removes them. The result
		// is detached, so changes to it are not written back.
		Pojo pojoExistente = pojo.getContaCaixa() != null ? buscaPeloNumero(pojo.getContaCaixa()) : null;
		desanexa(pojoExistente);
		if (pojoExistente != null && !pojoExistente.getId().equals(pojo.getId())){
			throw new ValidationException("Já existe uma conta caixa registrada com este número.");
		}

		// conta Caixa é ativa por padrão.
		if (pojo.getAtivo() == null){
			pojo.setAtivo(true);
		}
		// The mask is added before the level is calculated, because calculaNivel counts dots. The
		// mask is then removed again, so the number is always stored without dots.
		pojo.setContaCaixa(adicionaMascaraContaCaixa(pojo.getContaCaixa()));
		pojo.setNivel(calculaNivel(pojo.getContaCaixa()));

		validaContaCaixa(pojo);

		// Retira a máscara da conta caixa
		removeMascaraContaCaixa(pojo);
		
		//Verifica se a conta já possui movimentos antes de trocar o débito/crédito
		if (pojo.getId() != null && pojo.getEfetivo()){
			// This is the stored copy, used to compare debit/credit. Both instances are evicted so
			// the session holds neither of them when super.valida runs.
			Pojo pojoAnt = busca(pojo);
			if ((!pojoAnt.getDebitoCredito().equals(pojo.getDebitoCredito())) && getContaCaixaDAO().possuiMovimentos(pojo)){
				throw new ValidationException("Existe uma movimentação de caixa para este movimento, portanto o seu tipo(Débito/Crédito) não pode ser alterado.");
			}
				
			((HibernateGenericDAO) getDao()).evict(pojoAnt);
			((HibernateGenericDAO) getDao()).evict(pojo);
		}
		
		super.valida(pojo);

		return true;
	}
	
	@Override
	public Collection<Pojo> lookupPorChave(String chave, String debitoCredito) {
		Collection<Pojo> pojos = getContaCaixaDAO().lookupPorChave(chave, debitoCredito);
		return listaContaCaixaNivelCompleto(pojos);
	}

	private Collection<Pojo> listaContaCaixaNivelCompleto(Collection<Pojo> pojos) {
		Collection<Pojo> contasAtivas = new ArrayList<>();
		String mascaraContaCaixa = getParametroContaCaixa().getMascara();
		for(Pojo pojo: pojos) {
			if (pojo.getAtivo() && contaCaixaCompleta(pojo, mascaraContaCaixa)) {
				contasAtivas.add(pojo);
			}
		}
		return contasAtivas;
	}

	private Boolean contaCaixaCompleta(Pojo pojo, String mascaraContaCaixa) {
		// An account counts as complete only at the deepest level, which is the number of groups
		// in the configured mask.
		if (pojo.getNivel() == calculaNivel(mascaraContaCaixa)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public Collection<Pojo> lookupPorValor(String valor, String debitoCredito) {
		Collection<Pojo> pojos = getContaCaixaDAO().lookupPorValor(valor, debitoCredito);
		return listaContaCaixaNivelCompleto(pojos);
	}
	
	@Override
	public ChaveValor<String, String> debitoCreditoContaPrincipal(String contaAtual) {
		if (NullUtil.isEmpty(contaAtual)) {
		    return new ChaveValorImpl<>("", "");
		}
		// The main account is the text before the first dot. Input without dots is used whole.
		String partes[] = contaAtual.split("\\.");
		String contaPrincipal = partes[0];
		final String creditoDebito = NullUtil.stringNotNull(getContaCaixaDAO().getDebitoCredito(contaPrincipal));
		return new ChaveValorImpl<>(contaPrincipal, creditoDebito);
	}
	
	@SuppressWarnings("unchecked")
	protected ContaCaixaDAO<Pojo> getContaCaixaDAO(){
		return (ContaCaixaDAO<Pojo>)getDao();
	}
	
	public ParametroContaCaixa getParametroContaCaixa() {
		// Every method that uses the mask passes through here, so they all fail if the parameter
		// was never set.
		if (parametroContaCaixa == null) {
			throw new ConfigurationException("O parâmetro de contas caixa não foi configurado corretamente!");
		}
		return parametroContaCaixa;
	}
	
	public void setParametroContaCaixa(ParametroContaCaixa parametroContaCaixa) {
		this.parametroContaCaixa = parametroContaCaixa;
	}
}
