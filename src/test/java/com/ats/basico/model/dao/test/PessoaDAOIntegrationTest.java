package com.ats.basico.model.dao.test;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.filtro.PessoaFilter;
import com.ats.framework.test.BaseTestCase;

import java.util.Collection;

/**
 * Teste de integração para PessoaDAO. 
 */
public class PessoaDAOIntegrationTest extends BaseTestCase {

	// Registros presentes no banco de dados
	private static final String CNPJ_TESTE_EXISTENCIA = "17493032000179";
	private static final String CPF_TESTE_EXISTENCIA = "00147599695";

	// Registros ausentes do banco de dados
	private static final String CNPJ_TESTE_INEXISTENCIA = "06123861000143";
	private static final String CPF_TESTE_INEXISTENCIA = "74790471691";

	/**
	 * Testa o método PessoaDAO.isCNPJRepetido().
	 */
	public void testIsCNPJRepetido() {
		PessoaDAO<Pessoa> dao = getDAOTeste();

		// Inclui no banco de dados o registro com CNPJ de existência:
		try {
			// Flushed so that the CNPJ query below finds the row in the database and not only
			// pending in the session.
			Pessoa pessoa = criaPessoaJuridica(CNPJ_TESTE_EXISTENCIA);
			getDAOTeste().inclui(pessoa);
			getDAOTeste().flush();
		} catch (Throwable e) {
			logger.error(e);
			// Any Throwable while preparing data ends the test here, before the assertions run.
			fail("Não foi possível incluir a pessoa de CNPJ=" + CNPJ_TESTE_EXISTENCIA + " para testes.");
		}

		// Executa o teste:
		Pessoa pessoaExistente = criaPessoaJuridica(CNPJ_TESTE_EXISTENCIA);
		Pessoa pessoaInexistente = criaPessoaJuridica(CNPJ_TESTE_INEXISTENCIA);

		// Teste 1 - Pesquisando um CNPJ que está presente no banco de dados:
		assertTrue("Não encontrou a pessoa de CNPJ=" + CNPJ_TESTE_EXISTENCIA + " no banco de dados.", dao.isCNPJRepetido(pessoaExistente));

		// Teste 2 - Pesquisando um registro com CNPJ que não está presente no banco de dados:
		assertFalse("Encontrou a pessoa de CNPJ=" + CNPJ_TESTE_INEXISTENCIA + " no banco de dados quando esta não deveria estar presente.", dao.isCNPJRepetido(pessoaInexistente));
	}

	/**
	 * Testa o método PessoaDAO.isCPFRepetido().
	 */
	public void testIsCPFRepetido() {
		PessoaDAO<Pessoa> dao = getDAOTeste();

		// Inclui no banco de dados o registro com CPF de existência:
		{
			try {
				Pessoa pessoa = criaPessoaFisica(CPF_TESTE_EXISTENCIA);
				getDAOTeste().inclui(pessoa);
				// Same flush as in the CNPJ test, needed before isCPFRepetido queries the
				// database.
				getDAOTeste().flush();
			} catch (Throwable e) {
				logger.error(e);
				fail("Não foi possível incluir a pessoa de CPF=" + CPF_TESTE_EXISTENCIA + " para testes.");
			}
		}

		// Executa o teste:
		Pessoa pessoaExistente = criaPessoaFisica(CPF_TESTE_EXISTENCIA);
		Pessoa pessoaInexistente = criaPessoaFisica(CPF_TESTE_INEXISTENCIA);

		// Teste 1 - Pesquisando um CPF que está presente no banco de dados:
		assertTrue("Não encontrou a pessoa de CPF=" + CPF_TESTE_EXISTENCIA + " no banco de dados.", dao.isCPFRepetido(pessoaExistente));

		// Teste 2 - Pesquisando um registro com CPF que não está presente no banco de dados:
		assertFalse("Encontrou a pessoa de CPF=" + CPF_TESTE_INEXISTENCIA + " no banco de dados quando esta não deveria estar presente.", dao.isCPFRepetido(pessoaInexistente));
	}

	/**
	 * Cria uma pessoa com todos os seus dados para o teste.
	 * @param cnpj CNPJ
	 * @return Pessoa
	 */
	private Pessoa criaPessoaJuridica(String cnpj) {
		Juridica juridica = new Juridica();
		juridica.setCnpj(cnpj);

		return criaPessoa(juridica);
	}

	/**
	 * Cria uma pessoa com todos os seus dados para o teste.
	 * @param cpf CPF
	 * @return Pessoa
	 */
	private Pessoa criaPessoaFisica(String cpf) {
		Fisica fisica = new Fisica();
		fisica.setCpf(cpf);

		return criaPessoa(fisica);
	}

	/**
	 * Testa o método PessoaDAO.listaOrdenada() com vários filtros.
	 */
	public void testListaOrdenada() {
		PessoaDAO<Pessoa> dao = getDAOTeste();

		logger.info("Teste 1");
		PessoaFilter filtro = new PessoaFilter();
		// Only runs the query for each filter. The size is logged and nothing is asserted, so
		// these steps fail only on an exception.
		efetuaListagemListaOrdenada(dao, filtro);

		logger.info("Teste 2");
		filtro.setNome("A");
		efetuaListagemListaOrdenada(dao, filtro);

		logger.info("Teste 3");
		filtro.setNome(null);
		filtro.setConsideraFisica(true);
		filtro.setConsideraJuridica(false);
		efetuaListagemListaOrdenada(dao, filtro);

		logger.info("Teste 4");
		filtro.setConsideraJuridica(true);
		filtro.setConsideraFisica(false);
		efetuaListagemListaOrdenada(dao, filtro);

		logger.info("Teste 5");
		// The filter object is reused, so Teste 5 keeps the flags from earlier steps and adds
		// code, name, document and status criteria together.
		filtro.setCodigo("123");
		filtro.setNome("123");
		filtro.setCnpjCpf("1111180");
		filtro.setConsideraJuridica(false);
		filtro.setConsideraFisica(true);
		filtro.setAtivo(true);
		filtro.setBloqueado(true);
		efetuaListagemListaOrdenada(dao, filtro);
	}

	/**
	 * Efetua a listagem de um filtro.
	 * @param dao DAO de empresa usado para os testes.
	 * @param filtro
	 */
	private void efetuaListagemListaOrdenada(PessoaDAO<Pessoa> dao, PessoaFilter filtro) {
		Collection<Pessoa> lista = dao.listaOrdenada(filtro, null, 0, 0);
		logger.debug(lista.size() + " registros retornados.");
	}

	/**
	 * Cria uma pessoa com todos os seus dados para o teste.
	 * @param tipo TipoPessoa
	 * @return Pessoa
	 */
	private Pessoa criaPessoa(TipoPessoa tipo) {
		// Empresa is the concrete Pessoa used, which matches the empresaDAO bean used below.
		Pessoa pessoa = new Empresa();
		pessoa.setAtivo(true);
		pessoa.setBloqueado(false);
		pessoa.setCelular(new Telefone());
		pessoa.setCodigo("000001");
		pessoa.setNome("José da Silva");
		pessoa.setTipoPessoa(tipo);
		pessoa.setEndereco(new Endereco());
		pessoa.getEndereco().setTipo("Rua");
		pessoa.getEndereco().setLogradouro("dos Zés");
		pessoa.getEndereco().setNumero("213");

		return pessoa;
	}

	/**
	 * Busca o DAO no contexto Spring.
	 */
	@SuppressWarnings("unchecked")
	private PessoaDAO<Pessoa> getDAOTeste() {
		// The cast is unchecked for the generic type. A bean that is not a PessoaDAO fails here
		// with ClassCastException.
		return (PessoaDAO<Pessoa>) applicationContext.getBean("empresaDAO");
	}
}
