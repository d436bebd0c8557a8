/*
 * Checks that generating participant content from a C100 record that references a participant code
 * produces a 0150 record whose address has no "|" character. The person lookup and the decorator
 * are jMock mocks injected through setters; the expectations are registered before geraConteudo
 * runs, and the generated list is then searched for the 0150 record.
 */
package com.ats.efd.service.conteudo.abertura.test;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0150RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.service.conteudo.abertura.ParticipanteConteudoArquivoEFDService;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ParticipanteConteudoArquivoEFDServiceTest extends TestCase {

    private Mockery mockery;
    private ParticipanteConteudoArquivoEFDService service;
    private PessoaBO<Pessoa> pessoaBO;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    protected void setUp() throws Exception {
        super.setUp();
        this.mockery = new Mockery();
        this.service = new ParticipanteConteudoArquivoEFDService();

        // Both collaborators are mocked, so the service never reaches real data access during the
        // test.
        this.pessoaBO = mockery.mock(PessoaBO.class);
        this.decoratorFactory = mockery.mock(DecoratorFactory.class);
        service.setPessoaBO(this.pessoaBO);
        service.setDecoratorFactory(this.decoratorFactory);
    }

    public void testGeraConteudo() {
        final ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();
        RegistroC100RegistroEFD reg = new RegistroC100RegistroEFD();
        // This code must match the buscaPeloCodigo expectation below, or the lookup returns
        // nothing useful.
        reg.setCodigoParticipante("00000004");
        conteudo.getRegistros().add(reg);
        final Pessoa pessoa = PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
        // The address is replaced by a fresh one, and the city and country are filled in by hand
        // with numeric codes.
        pessoa.setEndereco(new Endereco());
        pessoa.getEndereco().setCidade(new Cidade());
        pessoa.getEndereco().getCidade().setCodigoIBGE(415241);
        pessoa.getEndereco().getCidade().setPais(new Pais());
        pessoa.getEndereco().getCidade().getPais().setCodigoOficial(545);
        
        // A fresh Endereco may have a null logradouro; string concatenation then gives "null |
        // teste", which still puts a pipe in the input.
        pessoa.getEndereco().setLogradouro(pessoa.getEndereco().getLogradouro() + " | teste");

        final PessoaDecorator dec = new PessoaDecorator(pessoa);

        this.mockery.checking(new Expectations() {
            {
                // allowing accepts any number of calls, including none, so the test fails only
                // through the final assertion and not through call counts.
                allowing(decoratorFactory).decora(pessoa);
                will(returnValue(dec));

                allowing(pessoaBO).buscaPeloCodigo("00000004");
                will(returnValue(pessoa));
            }
        });

        service.geraConteudo(conteudo);
        
        Registro0150RegistroEFD regGerado = null;
        // Takes the first 0150 found; if none was generated, regGerado stays null and the
        // assertion below throws NullPointerException.
        for (AbstractRegistroEFD regEFD : conteudo.getRegistros()) {        	
        	if (regEFD instanceof Registro0150RegistroEFD) {
        		regGerado = (Registro0150RegistroEFD)regEFD;
        		break;
        	}
        }
        // The "|" character serves as the field separator in EFD lines, so generation has to strip
        // it from the address.
        assertFalse(regGerado.getEndereco().contains("|"));
    }
}
