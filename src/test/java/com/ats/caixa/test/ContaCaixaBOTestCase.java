package com.ats.caixa.test;

import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.caixa.model.bo.cadastro.impl.ContaCaixaBOImpl;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.bo.test.BOTest;

/**
 * Classe para teste do BO de ContaCaixa.
 */
public class ContaCaixaBOTestCase<Pojo extends ContaCaixa, B extends ContaCaixaBOImpl<Pojo>> extends BOTest<Pojo, B> {

	/**
	 * Números da conta caixa que será usada no teste.
	 */
	private String[] numerosContasTeste;
	
	/**
	 * Altera o pojo, utilizado para o teste de alteração. Desmarca a conta como efetiva.
	 * 
	 * @param pojo Pojo que será modificado.
	 */
	@Override
	public void alteraPojo(Pojo pojo) {
		// Prepared pojos are always effective, so setting false makes the change visible after the
		// update.
		pojo.setEfetivo(false);
	}

	/**
	 * Compara os pojos informados pelo número da conta caixa.
	 * 
	 * @param pojo1 Um dos pojos para comparação.
	 * @param pojo2 Outro pojo para comparação.
	 * 
	 * @return Verdadeiro se o pojo é igual.
	 */
	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		// Only the account number counts; a null number on pojo1 throws NullPointerException.
		if (!pojo1.getContaCaixa().equals(pojo2.getContaCaixa())) {
			return false;
		}
		return true;
	}

	/**
	 * Retorna a interface de parâmetros para a conta caixa.
	 * 
	 * @return Bean para a conta caixa.
	 */
	private ParametroContaCaixa getParametroContaCaixa() {
		return (ParametroContaCaixa) applicationContext.getBean("parametroContaCaixa");
	}

	/**
	 * Cria números de contas criando todo o caminho necessário.
	 * 
	 * @return Cria números de contas para serem usados nos testes.
	 */
	private String[] getNumerosContasTeste() {
		// Cached per instance; JUnit 3 creates one instance per test method, so each test
		// recomputes the numbers and rechecks the parent chain.
		if (numerosContasTeste == null) {

			// Cria os números das contas teste
			numerosContasTeste = new String[3];

			// Calcula a conta base utilizada para testes
			String base = getParametroContaCaixa().getMascara().replace('#', '1');
			
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Conta caixa base: ").append(base).toString());
			}
			
			// Cria todo o caminho das contas pais da conta base
			cadastraContasPai(base);

			// Cria o números de teste
			for (int i = 0; i != numerosContasTeste.length; i++) {
				String s = Integer.toString(i + 1);
				// The trailing digits of the base are replaced by the counter. With base
				// "1.11.1111" the numbers are "1.11.1111", "1.11.1112" and "1.11.1113", so all of
				// them share the parents "1" and "1.11". This works only while the counter stays
				// one digit.
				numerosContasTeste[i] = new StringBuilder(base.substring(0, base.length() - s.length())).append(s)
						.toString();
			}
		}

		return numerosContasTeste;
	}

	/**
	 * Cadastra as contas pai que ainda não existem no sistema.
	 * 
	 * @param base Conta base, no formato da máscara, da qual são extraídas as contas pai.
	 */
	private void cadastraContasPai(String base) {

		// Recupera a primeira posição do ponto
		int idx = base.indexOf('.');
		// BO para a conta caixa
		B bo = createBO();
		// Para não pesquisar, utilizar o mesmo pai para todos os registros
		ContaCaixa contaPai = null;
		// Executa enquanto for localizado ponto.
		while (idx != -1) {
			// Recupera o número da conta: tudo que está à esquerda do ponto
			String numeroConta = base.substring(0, idx);

			// Verifica se já existe a conta. Recupera ela
			ContaCaixa conta = bo.buscaPeloNumero(numeroConta);
			// Verifica se o pai não existe
			if (conta == null) {
				// Cria a conta pai
				conta = new ContaCaixa();
				// Only the prefixes before each '.' are created, not the full base. Each new level
				// takes debit or credit from the level above, and the first level uses "D".
				conta.setContaCaixa(numeroConta);
				conta.setDescricao(new StringBuilder("Conta Pai ").append(numeroConta).toString());
				// Seta o tipo débito crédito conforme a conta pai. Caso seja a primeira conta, usa débito
				conta.setDebitoCredito(contaPai != null ? contaPai.getDebitoCredito() : "D");

				// Inclui a nova conta
				bo.inclui((Pojo) conta);
				// Descarrega os dados no banco
				bo.flush();

				// Teste após cadastro
				assertNotNull(new StringBuilder("Gravação da conta pai ").append(numeroConta).append(" falhou.").toString(),
						bo.buscaPeloNumero(numeroConta));
				
				// Verifica se a busca funciona sem os pontos
				assertNotNull(new StringBuilder("Busca da conta pai ").append(numeroConta).append(" (sem pontos) falhou.").toString(),
						bo.buscaPeloNumero(numeroConta.replace(".", "")));
			}

			// Coloca a conta como pai
			contaPai = conta;

			// Continua pesquisando
			idx = base.indexOf('.', idx + 1);
		}
	}

	/**
	 * Cria o BO para ser utilizado durante o teste.
	 * 
	 * @return BO para ser testado.
	 */
	@Override
	public B createBO() {
		// Unchecked cast; the "contaCaixaBO" bean must really be a B.
		return (B) applicationContext.getBean("contaCaixaBO");
	}
	
	/**
	 * Efetua um teste simples no BO. Apenas incluindo contas efetivas.
	 */
	public void testBasicoBO() 
	{
		// cria pojo para ser usado no teste
		Pojo pojo = createPojoVazio();
		// cria segundo pojo para teste após a primeira gravação
		Pojo pojo2 = createPojoVazio();
		// cria o bo para teste
		B mybo = createBO();
		
		// Preparing fills valid defaults and creates the parent accounts on first use. The numbers
		// are then overwritten so the two inclusions use distinct accounts.
		preparaPojoParaInclusao(pojo);
		preparaPojoParaInclusao(pojo2);
		
		// prepara pojo 1
		pojo.setContaCaixa(getNumerosContasTeste()[1]);
		pojo.setDebitoCredito("C");
		pojo.setDescricao("TESTE DE CADASTRO DE CONTA CAIXA.");
		pojo.setEfetivo(true);
		pojo.setNivel(0);
		
		
		// Inclui o pojo
		mybo.inclui(pojo);
		
		// prepara pojo 2
		pojo2.setContaCaixa(getNumerosContasTeste()[2]);
		pojo2.setDebitoCredito("C");
		pojo2.setDescricao("TESTE DE CADASTRO DE CONTA CAIXA 2.");
		pojo2.setEfetivo(true);
		pojo2.setNivel(0);
		
		// Inclui o pojo
		mybo.inclui(pojo2);

	}
	
	/**
	 * Cria e retorna um POJO vazio, ou seja, sem nenhum parâmetro setado, utilizando o construtor sem argumentos.
	 * 
	 * @return Um POJO do tipo passado no parâmetro da classe.
	 */
	@Override
	public Pojo createPojoVazio() {
		// Unchecked cast; even if Pojo is bound to a subclass, a plain ContaCaixa is returned.
		return (Pojo) new ContaCaixa();
	}

	/**
	 * Prepara o POJO para ser incluso, preenchendo-o com informações válidas.
	 * 
	 * @param pojo Pojo que terá os parâmetros setados.
	 */
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		// The first call to getNumerosContasTeste writes the parent accounts to the database.
		pojo.setContaCaixa(getNumerosContasTeste()[0]);
		pojo.setDebitoCredito("C");
		pojo.setDescricao("TESTE DE CONTA CAIXA.");
		pojo.setEfetivo(true);
		pojo.setNivel(0);
	}
}
