/*
 * Integration test that runs EFD file generation against the real Spring context and database,
 * outside an application server. Before each test a Hibernate session is opened and bound to the
 * current thread, so the injected business objects and service reuse it. After each test the
 * session is unbound and closed. The test fills a filter for one branch and one month, writes the
 * generated file to disk and passes only when the message list holds no errors.
 */
package com.ats.efd.service.conteudo.test;

import com.ats.arquivofiscal.service.GeracaoArquivoFiscalService;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;

import javax.annotation.Resource;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The classpath*: pattern gathers matching spring-*.xml files from every classpath root, including
 * jars, so beans from other modules are available for injection.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {
		"classpath*:META-INF/spring-*.xml",
		"/META-INF/spring-*.xml",
		"/conf/spring/*.xml" })
public class ConteudoEFDIntegrationTest {

	Logger logger = LoggerFactory.getLogger( ConteudoEFDIntegrationTest.class );

	/////// Dependencia da sessionFactory pois estamos rodando fora do servidor ////////
	SessionFactory sessionFactory;
	/////////////////////////////////////////////////////////////////////////////////
	
	FilialBO<Filial> filialBO;
	GeracaoArquivoFiscalService<ArquivoEFDFilter> service;
	
	@Before
	public void setUp() throws Exception {
        // With allowCreate set to true, a new session is opened when none is already bound to this
        // thread.
        Session s = SessionFactoryUtils.getSession( sessionFactory, true );
        // Binding the holder to the thread lets later Spring Hibernate calls in the same thread
        // find and reuse this session.
        TransactionSynchronizationManager.bindResource( sessionFactory,  new SessionHolder( s ) );
	}

	@After
	public void tearDown() throws Exception {
        // The resource is removed from the thread before the session is closed, so nothing later
        // in the thread can pick up a closed session.
        SessionHolder sessionHolder = ( SessionHolder )TransactionSynchronizationManager.unbindResource( sessionFactory );
        SessionFactoryUtils.closeSession( sessionHolder.getSession() );
	}

	@Test
	public void testaGeracaoArquivo() throws Exception{
		
		ArquivoEFDFilter filtro = new ArquivoEFDFilter();
		ListaMensagens msg = new ListaMensagens();

		filtro.setFilial( filialBO.buscaPeloCodigo("FL001"));
		
		filtro.getPeriodo().setDataInicio( DateUtil.stringParaData( "01/06/2011" ) );
		filtro.getPeriodo().setDataFinal( DateUtil.stringParaData( "30/06/2011") );
		filtro.setFinalidadeArquivo( TipoFinalidadeEFD.ORIGINAL );
		
		filtro.setSaldoCredorAnterior( new BigDecimal("97.50") );
		
		filtro.getIcmsRecolher().setCodigoReceita( "ABCDEF123456789" );
		filtro.getIcmsRecolher().setDataVencimento( DateUtil.stringParaData( "31/01/2012" ) );
		
		filtro.getStRecolher().setCodigoReceita( "123456789ABCDEF" );
		filtro.getStRecolher().setDataVencimento( DateUtil.stringParaData( "31/12/2011" ) );
		
		// The relative path resolves against the working directory, so a temp directory must
		// already exist there or the stream cannot be opened.
		Writer wr = new OutputStreamWriter( new FileOutputStream( "temp/sped.txt" ), "ISO8859-1" );
		try {
			service.geraArquivo( filtro, msg, wr );
			wr.flush();
		} finally {
			wr.close();
		}

		logger.debug("Mensagens retornadas: {}", msg );

		Assert.assertTrue( msg.getErros().isEmpty() );
		
	}

	// The bean name, not the type, picks which generation service implementation is injected.
	@Resource(name = "geracaoArquivoEFDSemEADService")
	public void setService(GeracaoArquivoFiscalService<ArquivoEFDFilter> service) {
		this.service = service;
	}

	@Resource(name = "filialBO")
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	
	@Resource( name = "sessionFactory" )
	public void setSessionFactory( SessionFactory sessionFactory ) {
		this.sessionFactory = sessionFactory;
	}
}
