/*
 * Unit tests for VeiculoBOImpl, which is wired in setUp to jMock mocks of the vehicle DAO, the
 * access service and the vehicle parameters. One test checks how plate searches reach the DAO. The
 * others run bo.valida through validacaoCampoPessoa with a stubbed license (SenhaSistema), to show
 * when a vehicle without a Pessoa is rejected. Builder helpers create a fully filled vehicle and a
 * license map keyed by system sigla.
 */
package com.ats.ordemservico.model.bo.test;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.bo.impl.VeiculoBOImpl;
import com.ats.ordemservico.model.config.ParametroVeiculo;
import com.ats.ordemservico.model.dao.VeiculoDAO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.enumeration.Combustivel;
import com.ats.senha.pojo.auxiliar.InformacaoSistema;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class VeiculoBOTest extends TestCase {

	private Mockery mockery;
	
	public VeiculoDAO<Veiculo> dao;
	public VeiculoBOImpl<Veiculo> bo;
	public AcessoService<Permissao> acessoService;
	public ParametroVeiculo parametroVeiculo;
	
	private static final Logger logger = Logger.getLogger(VeiculoBOTest.class);
	
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		
		dao = mockery.mock(VeiculoDAO.class);
		acessoService = mockery.mock(AcessoService.class);
		parametroVeiculo = mockery.mock(ParametroVeiculo.class);
		
		bo = new VeiculoBOImpl<>();
		bo.setDao(dao);
		bo.setAcessoService(acessoService);
		bo.setParametroVeiculo(parametroVeiculo);
	}
	
	//TESTES
	public void testBuscaVeiculoPorPlaca() {
		
		mockery.checking(new Expectations() {{
			// jMock rejects any call that is not listed, so the DAO may only receive "ABC-1234"
			// (at least twice) and "A" (at least once). The lowercase inputs "abc-1234", "abc1234"
			// and "a" therefore have to arrive in these forms.
			atLeast(2).of(dao).buscaVeiculoPorPlaca("ABC-1234"); will(returnValue(new Veiculo()));
			atLeast(1).of(dao).buscaVeiculoPorPlaca("A"); will(returnValue(null));
		}});
		
		try{
			bo.buscaVeiculoPorPlaca("");
		}catch (Exception e) {
			fail("Falhou ao buscar placa vazia.");
		}
		
		bo.buscaVeiculoPorPlaca("abc-1234");
		bo.buscaVeiculoPorPlaca("abc1234");
		bo.buscaVeiculoPorPlaca("a");
		
		// There is no tearDown in this class, so the atLeast counts are only verified by this
		// explicit check.
		mockery.assertIsSatisfied();
	}
	
	public void testValidaCampoPessoaOSEmBranco() {
		Veiculo veiculo = criaVeiculo();
		SenhaSistema senhaSistema = criaSenhaSistema(TipoSistema.JAVA_OS);
		
		try{
			validacaoCampoPessoa(veiculo, senhaSistema);
			// fail throws an Error rather than an Exception, so it escapes the catch below instead
			// of being taken as the expected validation error.
			fail("Erra esperado um erro de validação, favor verificar.");
		}catch (Exception e) {
			logger.warn("Erro de validação conforme esperado.");
			logger.warn(e.getMessage());
			// The license lists only JAVA_OS and the vehicle has no Pessoa, so the message must
			// name the required "Cliente" field.
			realizaMatches(e.getMessage(), ".*campo \"Cliente\" é obrigatório.*");
		}
	}
	
	public void testValidaCampoPessoaOSPreenchida() {
		Veiculo veiculo = criaVeiculo();
		veiculo.setPessoa((Pessoa) PessoaBuilder.novaPessoa(Cliente.class).constroi());
		SenhaSistema senhaSistema = criaSenhaSistema(TipoSistema.JAVA_OS);
		
		try{
			validacaoCampoPessoa(veiculo, senhaSistema);
		}catch (Exception e) {
			fail("Erro inesperado, favor verificar.");
			logger.warn(e.getMessage());
		}
	}
	
	
	public void testValidaCampoPessoaEntrega() {
		Veiculo veiculo = criaVeiculo();
		// Same vehicle without a Pessoa, but the license lists JAVA_CENTRO_DISTRIBUICAO, and
		// validation is expected to pass.
		SenhaSistema senhaSistema = criaSenhaSistema(TipoSistema.JAVA_CENTRO_DISTRIBUICAO);
		
		try{
			validacaoCampoPessoa(veiculo, senhaSistema);

		}catch (Exception e) {
			fail("Erro inesperado, favor verificar.");
		}
	}
	
	//COMUNS
	
	private void validacaoCampoPessoa(final Veiculo veiculo, final SenhaSistema senhaSistema) {
		final Veiculo v = veiculo;
		final SenhaSistema s = senhaSistema;
		
		// Every dependency is stubbed with allowing or ignoring, so valida may call each one any
		// number of times. The stubs make plate and chassis mandatory, report no duplicate
		// plate/chassis/renavam and return an empty DAO message list, which leaves the Pessoa rule
		// as the outcome under test.
		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getLicencaUso(); will(returnValue(s));
				allowing(parametroVeiculo).getPlacaObrigatoria(); will(returnValue(true));
				allowing(parametroVeiculo).getChassiObrigatorio(); will(returnValue(true));
				allowing(dao).listaVeiculosPorPlacaChassiRenavam(v); will(returnValue(CollectionUtil.listOf()));
				allowing(dao).valida(v); will(returnValue(new ListaMensagens()));
				ignoring(dao).clean();
			}
		});
		
		bo.valida(veiculo);
	}
	
	private void realizaMatches(String msg, String msgEsperada) {
		// String.matches must match the whole message, hence the leading and trailing ".*".
		// Because "." does not match line breaks, a message spanning several lines would fail this
		// check.
		assertTrue("Não deu a mensagem de erro esperada. Deu: " + msg, msg.matches(msgEsperada));
	}
	
	//CRIA OBJETOS
	private Veiculo criaVeiculo() {
		Veiculo veiculo = new Veiculo();
		
		veiculo.setAnoFabricacao(2004);
		veiculo.setAnoModelo(2005);
		veiculo.setAtivo(true);
		veiculo.setCidade(new Cidade());
		veiculo.setCombustivel(Combustivel.FLEX);
		veiculo.setCor("PRETO");
		veiculo.setEstado(new Estado());
		veiculo.setModelo(new Modelo());
		// Chassis and plate are filled in because validacaoCampoPessoa stubs both as mandatory.
		veiculo.setNumChassi("123456789");
		veiculo.setNumeroMotor("123456789");
		veiculo.setPlaca("AAA-1234");
		veiculo.setRenavam("AAAAA123456789");

		return veiculo;
		
	}
	
	
	private SenhaSistema criaSenhaSistema (TipoSistema... tipo) {
		
		SenhaSistema senhaSistema = new SenhaSistema();
		senhaSistema.setSistemas(criaMapaSistemas(tipo));
		
		return senhaSistema;
		
	}	
	
	private Map<String, InformacaoSistema> criaMapaSistemas(TipoSistema... tipo) {
		Map<String, InformacaoSistema> map = new HashMap<String, InformacaoSistema>();
		for(TipoSistema tp : CollectionUtil.listOf(tipo)){
			// Keyed by the type's sigla, so passing the same TipoSistema twice leaves a single
			// entry.
			map.put(tp.getSigla(), criaInformacaoSistema(tp));
		}
		return map;
	}
	
	private InformacaoSistema criaInformacaoSistema(TipoSistema tipo) {
		InformacaoSistema info = new InformacaoSistema();
		// Each licensed system gets one link and carries both its sigla and its type, matching the
		// map key.
		info.setQuantidadeLinks(1);
		info.setSigla(tipo.getSigla());
		info.setTipoSistema(tipo);
		return info;
	}
	
}
