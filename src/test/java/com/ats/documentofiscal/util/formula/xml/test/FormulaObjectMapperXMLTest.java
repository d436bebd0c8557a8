/*
 * Runs the formula mapper against two mocked resources that serve XML test files from the
 * classpath. A jMock ResourcePatternResolver stands in for the Spring loader, so the mapper's cast
 * and its pattern lookup both work without a container.
 */
package com.ats.documentofiscal.util.formula.xml.test;

import com.ats.documentofiscal.util.formula.xml.FormulaAtributoXML;
import com.ats.documentofiscal.util.formula.xml.FormulaObjectMapperXML;
import com.ats.documentofiscal.util.formula.xml.FormulaObjectXML;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;

public class FormulaObjectMapperXMLTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(FormulaObjectMapperXMLTest.class);

	private Mockery mockery;
	private FormulaObjectMapperXML objMapper;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();

		final ResourcePatternResolver loader = mockery.mock(ResourcePatternResolver.class);

		final Resource resource = mockery.mock(Resource.class);

		// The second mock gets an explicit name because jMock needs a distinct name for each mock
		// of the same type.
		final Resource resource2 = mockery.mock(Resource.class, "resource2");

		objMapper = new FormulaObjectMapperXML();
		objMapper.setResourceLoader(loader);
		// The path is never resolved, because the mocked getResources accepts any string.
		objMapper.setConfigLocation("teste/teste.xml");

		mockery.checking(new Expectations() {
			{

				allowing(loader).getResources(with(any(String.class)));
				will(returnValue(new Resource[] { resource, resource2 }));

				allowing(resource).getInputStream();
				// Each call opens a fresh stream. The mapper closes every stream after reading, so
				// each load needs a new one.
				will(new CustomAction("Retorna XML de teste") {
					public Object invoke(Invocation invocation) throws Throwable {
						return FormulaObjectMapperXMLTest.class.getResourceAsStream("resource/camposFormula-nota.xml");
					}
				});

				allowing(resource2).getInputStream();
				will(new CustomAction("Retorna XML de teste") {
					public Object invoke(Invocation invocation) throws Throwable {
						return FormulaObjectMapperXMLTest.class.getResourceAsStream("resource/camposFormula-price.xml");
					}
				});
			}
		});
	}

	public void testBuscaObjeto() {
		// The test passes as long as the lookup does not throw, which means one of the two files
		// must define this name.
		LogUtil.debugDumpXML(logger, "Mapeamento de XML", objMapper.buscaObjeto("NotaEntradaMercadoria"));
	}

	public void testMapeiaXML() {
		ArrayList<FormulaObjectXML> mapeiaXML = objMapper.mapeiaXML();
		LogUtil.debugDumpXML(logger, "Mapeamento de XML", mapeiaXML);

		for (FormulaObjectXML fox : mapeiaXML) {
			// Objects with no attributes are skipped.
			if (!NullUtil.isEmpty(fox.getAtributos())) {
				for (FormulaAtributoXML atr : fox.getAtributos()) {
					assertTrue("Erro em um dos atributos de " + fox.getNome(),
							atr instanceof FormulaAtributoXML);
				}
			}
		}
	}
}
