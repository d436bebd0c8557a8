/*
 * Checks that participant content built from a record carrying a participant code yields a 0150
 * record whose address contains no pipe. The person lookup and the decorator factory are jMock
 * mocks injected in setUp. The test stubs lookup of code "00000004" to return a prepared client
 * and decoration to return a wrapper over it. It then adds a configuration to the context and a
 * filter with a matrix branch, runs the service and scans the records for the first 0150.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura.test;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0150RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.abertura.ParticipanteConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ParticipanteConteudoArquivoEFDContribuicaoServiceTest extends TestCase {
	
	/**
	 * Creates the mocks; only "allowing" expectations are declared, so no call is required to
	 * happen.
	 */
	private Mockery mockery;
	private ParticipanteConteudoArquivoEFDContribuicaoService service;
	private PessoaBO<Pessoa> pessoaBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mockery = new Mockery();
		this.service = new ParticipanteConteudoArquivoEFDContribuicaoService();
		this.pessoaBO = this.mockery.mock(PessoaBO.class);
		this.decoratorFactory = this.mockery.mock(DecoratorFactory.class);
		// The service must hold the mocks before geraConteudo runs, or it would not use the
		// stubbed lookup and decoration.
		this.service.setPessoaBO(this.pessoaBO);
		this.service.setDecoratorFactory(this.decoratorFactory);
	}
	
	public void testGeraConteudo() {
		
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		RegistroC100RegistroEFDContribuicao reg = new RegistroC100RegistroEFDContribuicao();
		// This code must match the one stubbed on pessoaBO; jMock fails any call with an argument
		// no expectation covers.
		reg.setCodigoParticipante("00000004");
		conteudo.getRegistros().add(reg);
		
		final Pessoa pessoa = PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
		pessoa.setEndereco(new Endereco());
		pessoa.getEndereco().setCidade(new Cidade());
		// Sample codes 415241 and 545 fill the city and country.
		pessoa.getEndereco().getCidade().setCodigoIBGE(415241);
		pessoa.getEndereco().getCidade().setPais(new Pais());
		pessoa.getEndereco().getCidade().getPais().setCodigoOficial(545);
		// Appending " | teste" puts a pipe in the street, which the generated 0150 address must
		// not keep.
		pessoa.getEndereco().setLogradouro(pessoa.getEndereco().getLogradouro() + " | teste");
		
		// The decorator wraps the same pessoa, so it sees the street with the pipe.
		final PessoaDecorator dec = new PessoaDecorator(pessoa);
		
		this.mockery.checking(new Expectations(){{
			
			// "allowing" accepts any number of calls, zero included, with arguments matched by
			// equality.
			allowing(decoratorFactory).decora(pessoa); will(returnValue(dec));
			allowing(pessoaBO).buscaPeloCodigo("00000004"); 
			will(returnValue(pessoa));
			
		}});
		
		ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		// The configuration is stored in the context keyed by its own class.
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);
		conteudo.setFiltro(new ArquivoEFDContribuicaoFilter());
		conteudo.getFiltro().setMatriz(new Filial());
		
		//Ação
		this.service.geraConteudo(conteudo);
		
		// Stays null if no 0150 is produced; the check below would then throw
		// NullPointerException, making the test error out instead of failing an assertion.
		Registro0150RegistroEFDContribuicao regGerado = null;
		
		// Stops at the first 0150 found, so only that one record's address is checked.
		for(AbstractRegistroEFDContribuicao regEFD : conteudo.getRegistros()) {
			if(regEFD instanceof Registro0150RegistroEFDContribuicao) {
				regGerado = (Registro0150RegistroEFDContribuicao) regEFD;
				break;
			}
		}
		
		assertFalse(regGerado.getEndereco().contains("|"));
				
	}
}
