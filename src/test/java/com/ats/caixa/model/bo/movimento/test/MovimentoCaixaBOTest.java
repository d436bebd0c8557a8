package com.ats.caixa.model.bo.movimento.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.caixa.dao.MovimentoCaixaDAO;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.bo.movimento.impl.MovimentoCaixaBOImpl;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Teste unitário para o serviço de movimento do caixa diário.
 */
public class MovimentoCaixaBOTest extends TestCase {
	
	/**
	 * Built directly rather than taken from the application context; every collaborator is a jMock
	 * mock set below.
	 */
	private MovimentoCaixaBOImpl<MovimentoCaixa> bo;

	private Mockery mockery;

	private ParametroBO<Parametro> parametroBO;
	
	private AberturaCaixaUtilBasicoService aberturaCaixaBasicoUtilService;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		// setUp runs before each test, so every test gets a fresh Mockery and a fresh BO.
		this.mockery = new Mockery();
		this.parametroBO = this.mockery.mock(ParametroBO.class);
		this.aberturaCaixaBasicoUtilService = this.mockery.mock(AberturaCaixaUtilBasicoService.class);
		
		this.bo = new MovimentoCaixaBOImpl<MovimentoCaixa>();
		this.bo.setParametroBO(this.parametroBO);
		this.bo.setAberturaCaixaUtilService(this.aberturaCaixaBasicoUtilService);
	}
	
	@Override
	protected void tearDown() throws Exception {
		this.mockery.assertIsSatisfied();
		super.tearDown();
	}
	
	/**
	 * Teste para a validação do pojo do movimento de caixa.
	 */
	public void testValidaPojo() {
		
		/**
		 * Configura a chamada do serviço de parâmetros.
		 */
		this.mockery.checking(new Expectations() {
			{
				// With utFechCaixa false, the abertura service mock has no expectations, so any
				// call to it from valida makes jMock throw and fails the test.
				allowing(parametroBO).getParametroLogico("pedido.finan.utFechCaixa");
				will(returnValue(false));
				
				// The tesouraria sub-caixa parameter always answers 1 in these tests.
				allowing(parametroBO).getParametroLong("aberturaCaixa.subCxTesouraria");
				will(returnValue( 1L ));				
			}
		});
		
		/**
		 * Cria um movimento de caixa para teste.
		 */
		MovimentoCaixa mov = new MovimentoCaixa();
		mov.setContaCaixa(new ContaCaixa());
		mov.setSubCaixa(new SubCaixa());
		mov.setDebitoCredito("C");
		mov.setFilial(new Filial());
		mov.setDataMovimento(DateUtil.getDataAtual());
		mov.setValorMovimento(10.01D);
		
		/**
		 * Cria o mockery da helper de parâmetros de caixa.
		 */
		final ParametroCaixa parametroCaixa = this.mockery
				.mock(ParametroCaixa.class);
		// The ParametroCaixa mock is injected after the BO is built, and before valida is called.
		this.bo.setParametroCaixa(parametroCaixa);
		
		/**
		 * Simula as respostas do parâmetro de caixa. Nesta situação a quantidade
		 * de dias do lançamento anterior é de 30 dias.
		 */
		this.mockery.checking(new Expectations() {
			{
				// Both limits answer 30 for any filial, giving a window of 30 days before and 30
				// days after the current date.
				atLeast(1).of(parametroCaixa).getQtdDiasLancAnt(with(any(Filial.class)));
				will(returnValue(30));

				atLeast(1).of(parametroCaixa).getQtdDiasLancPos(with(any(Filial.class)));
				will(returnValue(30));
			}
		});
		
		/**
		 * Valida o movimento para o dia de hoje.
		 */
		this.bo.valida(mov);
		
		// fail() throws AssertionFailedError, which is not a ValidationException, so the empty
		// catch swallows only the expected rejection.
		try {
			
			/**
			 * Altera a data do movimento para uma data anterior ao período. A validação
			 * deverá não permitir o movimento.
			 */ 
			mov.setDataMovimento(DateUtil.stringParaData("01/04/2011"));			
			this.bo.valida(mov);			
			fail("Aceitou data anterior ao período.");
			
		} catch (ValidationException e) { }
		
		try {
			/**
			 * Altera a data do movimento para uma data posterior ao período. A validação
			 * deverá não permitir o movimento.
			 */ 
			Calendar dataPosterior = Calendar.getInstance();
			dataPosterior.add(Calendar.DAY_OF_MONTH, 31);
			mov.setDataMovimento(dataPosterior.getTime());
			// One day past the 30-day upper limit from the current date, so only the upper
			// bound can reject it.
			this.bo.valida(mov);			
			fail("Aceitou data posterior ao período.");			
		} catch (ValidationException e) { }
		
	}
	
	/**
	 * With utFechCaixa true and the sub-caixa reported as closed, valida must reject even a
	 * movement dated today.
	 */
	public void testValidaPojoCXFechado() {
		
		/**
		 * Configura a chamada do serviço de parâmetros.
		 */
		this.mockery.checking(new Expectations() {
			{
			    
				allowing(parametroBO).getParametroLogico("pedido.finan.utFechCaixa");
				will(returnValue(true));
				
				allowing(parametroBO).getParametroLong("aberturaCaixa.subCxTesouraria");
				will(returnValue( 1L ));		
				
				// Answers false for any sub-caixa id, so every sub-caixa counts as closed.
				allowing(aberturaCaixaBasicoUtilService).isSubCaixaAbertoById(with(any(Long.class)));
				will(returnValue(false));		
				
			}
		});
		
		/**
		 * Cria um movimento de caixa para teste.
		 */
		MovimentoCaixa mov = new MovimentoCaixa();
		mov.setContaCaixa(new ContaCaixa());
		mov.setSubCaixa(new SubCaixa());
		mov.setDebitoCredito("C");
		mov.setFilial(new Filial());
		mov.setDataMovimento(DateUtil.getDataAtual());
		mov.setValorMovimento(10.01D);
		
		/**
		 * Cria o mockery da helper de parâmetros de caixa.
		 */
		final ParametroCaixa parametroCaixa = this.mockery
				.mock(ParametroCaixa.class);
		this.bo.setParametroCaixa(parametroCaixa);
		
		/**
		 * Simula as respostas do parâmetro de caixa. Nesta situação a quantidade
		 * de dias do lançamento anterior é de 30 dias.
		 */
		this.mockery.checking(new Expectations() {
			{
				atLeast(1).of(parametroCaixa).getQtdDiasLancAnt(with(any(Filial.class)));
				will(returnValue(30));

				atLeast(1).of(parametroCaixa).getQtdDiasLancPos(with(any(Filial.class)));
				will(returnValue(30));
			}
		});
		
		/**
		 * Valida o movimento para o dia de hoje.
		 */
		try {
		    
		    this.bo.valida(mov);
		    fail("Caixa está fechado");
		} catch (ValidationException e) { }
		
		try {
			
			/**
			 * Altera a data do movimento para uma data anterior ao período. A validação
			 * deverá não permitir o movimento.
			 */ 
			mov.setDataMovimento(DateUtil.stringParaData("01/04/2011"));			
			this.bo.valida(mov);			
			fail("Aceitou data anterior ao período.");
			
		} catch (ValidationException e) { }
		
		try {
			/**
			 * Altera a data do movimento para uma data posterior ao período. A validação
			 * deverá não permitir o movimento.
			 */ 
			mov.setDataMovimento(DateUtil.stringParaData("01/08/2011"));			
			this.bo.valida(mov);			
			fail("Aceitou data posterior ao período.");			
		} catch (ValidationException e) { }
		
	}
	
	/**
	 * Same parameters as the closed case, but the sub-caixa is reported open, so today's movement
	 * must pass and only the date window rejects.
	 */
	public void testValidaPojoCXAberto() {
		
		/**
		 * Configura a chamada do serviço de parâmetros.
		 */
		this.mockery.checking(new Expectations() {
			{
			    
				allowing(parametroBO).getParametroLogico("pedido.finan.utFechCaixa");
				will(returnValue(true));
				
				allowing(parametroBO).getParametroLong("aberturaCaixa.subCxTesouraria");
				will(returnValue( 1L ));		
				
				allowing(aberturaCaixaBasicoUtilService).isSubCaixaAbertoById(with(any(Long.class)));
				// Answers true for any sub-caixa id, so every sub-caixa counts as open.
				will(returnValue(true));		
				
			}
		});
		
		/**
		 * Cria um movimento de caixa para teste.
		 */
		MovimentoCaixa mov = new MovimentoCaixa();
		mov.setContaCaixa(new ContaCaixa());
		mov.setSubCaixa(new SubCaixa());
		mov.setDebitoCredito("C");
		mov.setFilial(new Filial());
		mov.setDataMovimento(DateUtil.getDataAtual());
		mov.setValorMovimento(10.01D);
		
		/**
		 * Cria o mockery da helper de parâmetros de caixa.
		 */
		final ParametroCaixa parametroCaixa = this.mockery
				.mock(ParametroCaixa.class);
		this.bo.setParametroCaixa(parametroCaixa);
		
		/**
		 * Simula as respostas do parâmetro de caixa. Nesta situação a quantidade
		 * de dias do lançamento anterior é de 30 dias.
		 */
		this.mockery.checking(new Expectations() {
			{
				atLeast(1).of(parametroCaixa).getQtdDiasLancAnt(with(any(Filial.class)));
				will(returnValue(30));

				atLeast(1).of(parametroCaixa).getQtdDiasLancPos(with(any(Filial.class)));
				will(returnValue(30));
			}
		});
		
		/**
		 * Valida o movimento para o dia de hoje.
		 */
	    this.bo.valida(mov);		    
		
		try {
			
			/**
			 * Altera a data do movimento para uma data anterior ao período. A validação
			 * deverá não permitir o movimento.
			 */ 
			mov.setDataMovimento(DateUtil.stringParaData("01/04/2011"));			
			this.bo.valida(mov);			
			fail("Aceitou data anterior ao período.");
			
		} catch (ValidationException e) { }
		
		try {
			/**
			 * Altera a data do movimento para uma data posterior ao período. A validação
			 * deverá não permitir o movimento.
			 */ 
			mov.setDataMovimento(DateUtil.stringParaData("01/08/2011"));			
			this.bo.valida(mov);			
			fail("Aceitou data posterior ao período.");			
		} catch (ValidationException e) { }
		
	}

	/**
	 * A credit of 10.00 outside the period, reversed through a credit account, takes 10.00 off the
	 * balance: the reversal keeps its inverted (debit) flag.
	 */
	public void testEstornoForaDoPeriodoInverteSaldo() {
		final ParametroCaixa parametroCaixa = this.mockery.mock(ParametroCaixa.class);
		final FilialBO<Filial> filialBO = this.mockery.mock(FilialBO.class);
		final MovimentoCaixaDAO<MovimentoCaixa> dao = this.mockery.mock(MovimentoCaixaDAO.class);
		final SaldoDiarioCaixaBO saldoBO = this.mockery.mock(SaldoDiarioCaixaBO.class);
		this.bo.setParametroCaixa(parametroCaixa);
		this.bo.setFilialBO(filialBO);
		this.bo.setDao(dao);
		this.bo.setSaldoBO(saldoBO);
		final Filial filial = new Filial();
		this.mockery.checking(new Expectations() {
			{
				allowing(parametroBO).getParametroLogico("pedido.finan.utFechCaixa");
				will(returnValue(false));
				allowing(parametroCaixa).getQtdDiasLancAnt(filial);
				will(returnValue(0));
				allowing(parametroCaixa).getQtdDiasLancPos(filial);
				will(returnValue(0));
				allowing(filialBO).busca(filial);
				will(returnValue(filial));
				oneOf(dao).inclui(with(any(MovimentoCaixa.class)));
				oneOf(saldoBO).reprocessaSaldo(with(equal(-10D)), with(any(Date.class)), with(same(filial)), with(any(SubCaixa.class)));
			}
		});
		MovimentoCaixa mov = new MovimentoCaixa();
		mov.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
		mov.setValorMovimento(10D);
		mov.setFilial(filial);
		mov.setSubCaixa(new SubCaixa());
		mov.setDataMovimento(DateUtil.stringParaData("01/04/2011"));
		ContaCaixa contaEstorno = new ContaCaixa();
		contaEstorno.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);

		this.bo.excluiOuEstorna(mov, DateUtil.getDataAtual(), contaEstorno);
	}

}
